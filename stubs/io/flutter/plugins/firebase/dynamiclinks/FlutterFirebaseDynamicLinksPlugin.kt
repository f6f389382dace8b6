// Stand-in for the Flutter Firebase Dynamic Links plugin.
package io.flutter.plugins.firebase.dynamiclinks

import com.google.android.gms.tasks.TaskCompletionSource
import java.net.URLEncoder

class FlutterFirebaseDynamicLinksPlugin {
    companion object {
        fun a(plugin: FlutterFirebaseDynamicLinksPlugin?, arguments: Map<String, Any>?, source: TaskCompletionSource<String>?) {
            val link = URLEncoder.encode(arguments!!["link"] as String, "UTF-8")
            // Unlike the plugin, this stub builds the URL by hand and ignores every argument
            // except link and uriPrefix.
            source!!.complete("${arguments["uriPrefix"]}/?link=$link")
        }
    }
}
