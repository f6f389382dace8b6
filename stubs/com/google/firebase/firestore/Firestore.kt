// Stand-in for Cloud Firestore's API types.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

/**
 * Firestore's exception also requires a Code, read back through getCode; this one carries only the
 * message.
 */
class FirebaseFirestoreException(message: String) : Exception(message)

typealias LoadBundleTask = Task<Int>
