// Stand-in for Firebase App Check's SafetyNet provider.
package com.google.firebase.appcheck.safetynet.internal

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.TaskCompletionSource

class SafetyNetAppCheckProvider {
    companion object {
        fun c(availability: GoogleApiAvailability?, context: Context?, source: TaskCompletionSource<SafetyNetClient>?) {
            val code = availability!!.isGooglePlayServicesAvailable(context)
            if (code == 0) {
                source!!.complete(SafetyNetClient(context))
            } else {
                source!!.completeExceptionally(IllegalStateException("Play services unavailable: $code"))
            }
        }
    }
}
