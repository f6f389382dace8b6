// Stand-in for Cloud Firestore's async queue.
package com.google.firebase.firestore.util

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

class AsyncQueue {
    companion object {
        fun b(runnable: Runnable?, failure: Array<Throwable?>?, semaphore: Semaphore?) {
            try {
                runnable!!.run()
            } catch (t: Throwable) {
                failure!![0] = t
            } finally {
                semaphore!!.release()
            }
        }

        fun <T> c(callable: Callable<Task<T>>?, executor: Executor?, source: TaskCompletionSource<T>?) {
            callable!!.call().whenCompleteAsync({ result, failure ->
                if (failure != null) source!!.completeExceptionally(failure) else source!!.complete(result)
            }, executor)
        }
    }
}
