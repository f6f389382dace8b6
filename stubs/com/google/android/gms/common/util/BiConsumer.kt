// Stand-in for Play services' BiConsumer, as the JDK's.
package com.google.android.gms.common.util

typealias BiConsumer<T, U> = java.util.function.BiConsumer<T, U>
