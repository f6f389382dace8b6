/*
 * Request is simply a Runnable; EntryHandler takes a nullable receiver and map entry.
 */
package bridge

import host.Receiver

interface Request : Runnable

fun interface EntryHandler {
    fun handle(receiver: Receiver?, entry: Map.Entry<*, *>?)
}
