// Stand-in for Firebase's app.
package com.google.firebase

/**
 * Firebase's FirebaseApp has no public constructor; apps come from FirebaseApp.initializeApp.
 */
class FirebaseApp(val name: String)
