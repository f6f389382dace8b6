// Stand-in for the Flutter Firebase Auth plugin, a sign-in service, in memory.
package io.flutter.plugins.firebase.auth

import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth.*

class GeneratedAndroidFirebaseAuth {
    class AuthPigeonFirebaseApp(val appName: String)

    class PigeonIdTokenResult(val token: String)

    interface Result<T> {
        fun success(result: T?)

        fun error(error: Throwable)
    }
}

class FlutterFirebaseAuthUser {
    companion object {
        val signedIn = HashMap<String, String>()

        /**
         * forceRefresh is ignored here, whereas the plugin passes it on to the user's getIdToken.
         */
        fun F(app: AuthPigeonFirebaseApp?, result: Result<PigeonIdTokenResult>?, forceRefresh: Boolean?) {
            val token = signedIn[app!!.appName]
            if (token == null) {
                result!!.error(IllegalStateException("No user signed in to ${app.appName}"))
            } else {
                result!!.success(PigeonIdTokenResult(token))
            }
        }
    }
}
