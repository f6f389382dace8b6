/*
 * Pairs an executor with a check for running on Android's main looper thread.
 */
package client

import android.os.Looper
import java.util.concurrent.ExecutorService

class Client(val dispatcher: ExecutorService) {
    val isMainThread: Boolean
        get() = Looper.getMainLooper().isCurrentThread
}
