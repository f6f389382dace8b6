// Stand-in for androidx.lifecycle.
package androidx.lifecycle

interface Observer

class LiveData {
    private val observers = mutableSetOf<Observer?>()

    /**
     * Accepts any thread, whereas androidx LiveData throws IllegalStateException when
     * observeForever is called off the main thread.
     */
    fun observeForever(observer: Observer) {
        observers += observer
    }

    fun hasObservers() = observers.isNotEmpty()

    fun removeObserver(observer: Observer?) {
        observers -= observer
    }
}
