// Stand-in for Cloud Firestore's mutation.
package com.google.firebase.firestore.model.mutation

/**
 * Firestore's Mutation is abstract, with subclasses such as SetMutation and DeleteMutation; this
 * one carries just a key and a value.
 */
class Mutation(
    val key: String,
    val value: Any?,
)
