// Stand-in for Firebase Crashlytics' core, in memory.
package com.google.firebase.crashlytics.internal.common

class CrashlyticsCore {
    val recorded = mutableListOf<Pair<Throwable?, Map<String, String>?>>()

    companion object {
        fun i(core: CrashlyticsCore?, throwable: Throwable?, attributes: Map<String, String>?) {
            // Unlike Crashlytics, this stub keeps each report in memory only and never writes or
            // sends it.
            core!!.recorded += throwable to attributes
        }
    }
}
