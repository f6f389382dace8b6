// Stand-in for Play services' SafetyNet client, a device service.
package com.google.android.gms.safetynet

import android.content.Context

/**
 * Holds only a context, while Play services' SafetyNetClient comes from SafetyNet.getClient and
 * offers calls such as attest.
 */
class SafetyNetClient(val context: Context?)
