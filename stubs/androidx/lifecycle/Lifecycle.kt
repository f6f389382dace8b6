// Stand-in for androidx.lifecycle.
package androidx.lifecycle

interface G_2

class LiveData {
    private val observers = mutableSetOf<G_2?>()

    fun observeForever(observer: G_2) {
        observers += observer
    }

    fun hasObservers() = observers.isNotEmpty()

    fun removeObserver(observer: G_2?) {
        observers -= observer
    }
}
