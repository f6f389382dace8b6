// Stand-in for androidx.fragment.app.
package androidx.fragment.app

import android.app.SharedElementCallback

/**
 * Androidx Fragment takes no callback in its constructor; it stores one set through
 * setEnterSharedElementCallback.
 */
open class Fragment(private val enterTransitionCallback: SharedElementCallback? = null) {
    open fun getEnterTransitionCallback() = enterTransitionCallback
}

class H0_2(val c: Fragment) {
    val effects = mutableSetOf<e_2>()
    val isComplete get() = effects.isEmpty()

    fun c(effect: e_2) {
        effects -= effect
    }
}

class e_2(operation: H0_2) {
    val c = Info(operation)

    init {
        operation.effects += this
    }

    class Info(val a: H0_2)
}

class n_2(val o: Boolean)
