/*
 * Supports selection and byte-writing tasks: a SelectionState's Controller sends the registry's
 * Int-keyed handle map to its listener on refresh, only while dirty is set, and clears the flag
 * first.
 */
package session

import java.io.OutputStream

class SelectionTask(val owner: Owner) {

    class Owner(val state: Any?)
}

class SelectionState(val controller: Controller) {
    var selectedId: String? = null
}

class Controller(private val listener: (Map<Int, Any>) -> Unit) {
    val registry = Registry()
    var dirty = false

    fun refresh() {
        if (dirty) {
            dirty = false
            // The live map itself is passed, not a copy, so a listener that keeps it will see
            // later changes.
            listener(registry.handles.entries)
        }
    }
}

class Registry {
    val handles = Handles()

    class Handles {
        val entries = HashMap<Int, Any>()
    }
}

class SessionItem(
    private val handle: Any?,
    private val index: Int,
) {
    fun handle() = handle

    fun index() = index
}

class StreamWriter(val output: OutputStream)
