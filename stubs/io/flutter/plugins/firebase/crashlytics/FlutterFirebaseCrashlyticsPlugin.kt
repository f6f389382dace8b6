// Stand-in for the Flutter Firebase Crashlytics plugin.
package io.flutter.plugins.firebase.crashlytics

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp

class FlutterFirebaseCrashlyticsPlugin {
    val collectionEnabled = HashMap<String, Boolean>()

    companion object {
        fun e(plugin: FlutterFirebaseCrashlyticsPlugin?, source: TaskCompletionSource<Map<String, Any>>?, app: FirebaseApp?) {
            val enabled = plugin!!.collectionEnabled[app!!.name] ?: true
            source!!.complete(mapOf("isCrashlyticsCollectionEnabled" to enabled))
        }
    }
}
