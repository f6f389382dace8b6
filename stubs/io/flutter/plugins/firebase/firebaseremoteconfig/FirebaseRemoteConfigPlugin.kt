// Stand-in for the Flutter Firebase Remote Config plugin.
package io.flutter.plugins.firebase.firebaseremoteconfig

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseRemoteConfigPlugin {
    val configs = HashMap<String, FirebaseRemoteConfig>()

    companion object {
        fun j(defaults: Map<String, Any>?, config: FirebaseRemoteConfig?, source: TaskCompletionSource<Void>?) {
            config!!.defaults = defaults!!
            source!!.complete(null)
        }

        fun e(app: FirebaseApp?, plugin: FirebaseRemoteConfigPlugin?, source: TaskCompletionSource<Map<String, Any>>?) {
            val config = plugin!!.configs.getOrPut(app!!.name) { FirebaseRemoteConfig() }
            source!!.complete(mapOf("parameters" to config.defaults))
        }
    }
}
