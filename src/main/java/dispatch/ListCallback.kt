/*
 * Wraps a Target that is handed either a result list or an error.
 */
package dispatch

class ListCallback(val target: Target) {

    interface Target {
        fun onResult(results: List<*>?)

        fun onError(e: Throwable)
    }
}
