// Stand-in for the Flutter Firebase Analytics plugin.
package io.flutter.plugins.firebase.analytics

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseAnalyticsPlugin {
    var userId: String? = null
        private set

    companion object {
        fun v(plugin: FlutterFirebaseAnalyticsPlugin?, id: String?, source: TaskCompletionSource<Void>?) {
            // Unlike the plugin, which passes the id to Firebase Analytics, this stub only stores
            // it.
            plugin!!.userId = id
            source!!.complete(null)
        }
    }
}
