// Stand-in for the Flutter Cloud Firestore plugin, in memory.
package io.flutter.plugins.firebase.firestore

import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.model.mutation.Mutation
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore.*

class GeneratedAndroidFirebaseFirestore {
    class FirestorePigeonFirebaseApp(val appName: String)

    // Only two types here; the plugin also defines GET and UPDATE commands.
    enum class PigeonTransactionType { SET, DELETE_TYPE }

    class PigeonTransactionCommand(
        val type: PigeonTransactionType,
        val path: String,
        val data: Map<String, Any?>? = null,
    )

    // Only success here; Pigeon's generated Result also has error(Throwable).
    fun interface Result<T> {
        fun success(result: T?)
    }
}

class FlutterFirebaseFirestorePlugin {
    companion object {
        val clients = HashMap<String, FirestoreClient>()

        fun H(app: FirestorePigeonFirebaseApp?, commands: List<PigeonTransactionCommand>?, result: Result<Void>?) {
            val client = clients.getOrPut(app!!.appName) { FirestoreClient() }
            client.write(commands!!.map { Mutation(it.path, if (it.type == PigeonTransactionType.SET) it.data else null) })
            result!!.success(null)
        }
    }
}
