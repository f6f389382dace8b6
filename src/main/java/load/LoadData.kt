/*
 * An empty class: instances carry no data and compare by identity.
 */
package load

class LoadData
