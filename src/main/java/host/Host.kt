/*
 * Pairs an executor with a main-looper thread check, and declares the empty Receiver interface.
 */
package host

import android.os.Looper
import java.util.concurrent.ExecutorService

class Host(val dispatcher: ExecutorService) {
    val isMainThread: Boolean
        get() = Looper.getMainLooper().isCurrentThread
}

interface Receiver
