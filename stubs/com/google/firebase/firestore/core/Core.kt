// Stand-in for Cloud Firestore's client core, in memory.
package com.google.firebase.firestore.core

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.model.mutation.Mutation

class Query

class AsyncEventListener<T>(private val listener: (T?, FirebaseFirestoreException?) -> Unit) {
    private var muted = false

    fun mute() {
        muted = true
    }

    companion object {
        fun <T> a(listener: AsyncEventListener<T>?, value: T?, error: FirebaseFirestoreException?) {
            // Calls the listener on the caller's thread, whereas Firestore's AsyncEventListener
            // hands each event to its executor and checks muted there.
            if (!listener!!.muted) listener.listener(value, error)
        }
    }
}

class FirestoreClient {
    val documents = HashMap<String, Any>()
    private val namedQueries = HashMap<String, Query>()

    fun write(mutations: List<Mutation>) {
        for (mutation in mutations) {
            if (mutation.value == null) documents -= mutation.key else documents[mutation.key] = mutation.value
        }
    }

    companion object {
        fun c(client: FirestoreClient?, reader: BundleReader?, task: LoadBundleTask?) {
            client!!.documents += reader!!.documents
            client.namedQueries += reader.namedQueries
            // Completes with the document count, where Firestore's LoadBundleTask yields a
            // LoadBundleTaskProgress.
            task!!.complete(reader.documents.size)
        }

        fun e(client: FirestoreClient?, mutations: List<Mutation>?, source: TaskCompletionSource<Void>?) {
            client!!.write(mutations!!)
            source!!.complete(null)
        }

        fun i(client: FirestoreClient?, name: String?, source: TaskCompletionSource<Query>?) {
            source!!.complete(client!!.namedQueries[name])
        }
    }
}
