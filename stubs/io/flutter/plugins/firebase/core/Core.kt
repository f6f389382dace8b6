// Stand-in for the Flutter Firebase Core plugin.
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.PigeonInitializeResponse

class GeneratedAndroidFirebaseCore {
    /**
     * Carries only the name; the plugin's response also carries the app's options and plugin
     * constants.
     */
    class PigeonInitializeResponse(val name: String)
}

class FlutterFirebaseCorePlugin {
    companion object {
        fun n(plugin: FlutterFirebaseCorePlugin?, app: FirebaseApp?, source: TaskCompletionSource<PigeonInitializeResponse>?) {
            source!!.complete(PigeonInitializeResponse(app!!.name))
        }
    }
}
