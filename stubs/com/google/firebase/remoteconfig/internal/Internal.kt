// Stand-in for Firebase Remote Config internals.
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.common.util.BiConsumer

/**
 * Empty here; Remote Config's container holds fetched configs and their fetch time.
 */
class ConfigContainer

class ConfigGetParameterHandler {
    companion object {
        fun a(listener: BiConsumer<String, ConfigContainer>?, key: String?, container: ConfigContainer?) {
            listener!!.accept(key!!, container!!)
        }
    }
}
