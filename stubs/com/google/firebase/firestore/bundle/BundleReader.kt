// Stand-in for Cloud Firestore's bundle reader.
package com.google.firebase.firestore.bundle

import com.google.firebase.firestore.core.Query

class BundleReader(
    val documents: Map<String, Any>,
    val namedQueries: Map<String, Query>,
)
