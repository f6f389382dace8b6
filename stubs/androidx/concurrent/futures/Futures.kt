// Stand-in for androidx.concurrent.futures, on CompletableFuture.
package androidx.concurrent.futures

import java.util.concurrent.CompletableFuture

class k_2<T> {
    val future = CompletableFuture<T>()

    fun a(value: T) = future.complete(value)

    fun b(throwable: Throwable) = future.completeExceptionally(throwable)
}
