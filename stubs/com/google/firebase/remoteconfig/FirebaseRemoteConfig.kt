// Stand-in for Firebase Remote Config, in memory.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig {
    /**
     * Remote Config sets defaults through setDefaultsAsync, which returns a Task; this stub
     * exposes a plain property.
     */
    var defaults: Map<String, Any> = emptyMap()
}
