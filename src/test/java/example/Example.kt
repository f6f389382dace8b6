/*
 * Runs three TaskRunnable kinds by hand: 21 writes bytes to standard output, 17 runs a failing
 * Runnable, keeping its exception and releasing the semaphore, and 0 hands a list to a
 * ListCallback.
 */
package example

import dispatch.ListCallback
import dispatch.TaskRunnable
import session.StreamWriter
import java.util.concurrent.Semaphore

fun main() {
    TaskRunnable(StreamWriter(System.out), "kind 21 wrote these bytes\n".toByteArray(), null, 21).run()
    val failure = arrayOfNulls<Throwable>(1)
    val semaphore = Semaphore(0)
    // error throws IllegalStateException, so the printout shows it and one permit.
    TaskRunnable(Runnable { error("boom") }, failure, semaphore, 17).run()
    println("kind 17 kept ${failure[0]}; permits ${semaphore.availablePermits()}")
    val callback = ListCallback(object : ListCallback.Target {
        override fun onResult(results: List<*>?) = println("kind 0 delivered $results")
        override fun onError(e: Throwable) = println("kind 0 failed with $e")
    })
    TaskRunnable(null, callback, listOf("a", "b"), 0).run()
}
