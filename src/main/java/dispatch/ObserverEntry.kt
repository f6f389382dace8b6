/*
 * Holds a nullable key and LiveData, read back through accessor methods.
 */
package dispatch

import androidx.lifecycle.LiveData

class ObserverEntry(
    private val key: String?,
    private val source: LiveData?,
) {
    fun key() = key

    fun source() = source
}
