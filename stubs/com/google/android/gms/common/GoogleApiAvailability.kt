// Stand-in for Play services' availability, a device service.
package com.google.android.gms.common

import android.content.Context

class GoogleApiAvailability(private val resultCode: Int) {
    /**
     * Returns the code passed in, whereas Play services checks the services installed on the
     * device.
     */
    fun isGooglePlayServicesAvailable(context: Context?) = resultCode
}
