// Stand-in for Play services tasks, as CompletableFuture.
package com.google.android.gms.tasks

import java.util.concurrent.CompletableFuture

typealias Task<T> = CompletableFuture<T>

/**
 * Play services keeps a TaskCompletionSource apart from its Task, which getTask returns, and
 * completes it with setResult or setException; in this stub both are one CompletableFuture.
 */
typealias TaskCompletionSource<T> = CompletableFuture<T>
