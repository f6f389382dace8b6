/*
 * Exercises TaskRunnable, built from three arguments plus an Int kind or from three arguments
 * alone, whose run does the work that kind selects. Each test passes the objects a kind expects
 * and checks what reached a listener, callback, future or the shared got list. got records calls
 * in order, so assertions on it also pin their ordering. The future helper reads back a
 * CompletableFuture handed to a task without blocking.
 */
package dispatch

import android.view.View
import android.widget.FrameLayout
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.*
import androidx.lifecycle.*
import bridge.*
import client.Client
import collect.ListBuilder
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.*
import com.google.firebase.firestore.model.mutation.Mutation
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import events.EventTarget
import host.*
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.auth.*
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth.*
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.PigeonInitializeResponse
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.dynamiclinks.FlutterFirebaseDynamicLinksPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.firestore.*
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore.*
import load.LoadData
import media.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.*
import source.*
import tracking.QueueTracker
import java.io.*
import java.util.concurrent.*
import java.util.function.BiConsumer

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    /**
     * Collects everything callbacks report; JUnit makes a new test object per method, so each test
     * starts with it empty.
     */
    private val got = mutableListOf<Any?>()

    /**
     * Builds the four-argument TaskRunnable and calls run directly on the test thread.
     */
    private fun run(first: Any?, second: Any?, third: Any?, kind: Int) = TaskRunnable(first, second, third, kind).run()

    /**
     * Gives job a fresh future, then reads it without waiting: the value, the raw failure, or
     * "pending" if job left it incomplete; handle turns a failure into a normal value, so getNow
     * never throws.
     */
    private fun <T> future(job: (CompletableFuture<T>) -> Unit): Any? =
        CompletableFuture<T>().also(job).handle { value, failure -> failure ?: value }.getNow("pending")

    @Test
    fun deliversResultsUnlessThereIsAnError() {
        val callback = ListCallback(object : ListCallback.Target {
            override fun onResult(results: List<*>?) { got += results }
            override fun onError(e: Throwable) { got += e }
        })
        val error = Exception()
        // Kind 0 takes an error, a ListCallback and a list: a null error delivers the list, and a
        // non-null one goes to onError with the list dropped.
        run(null, callback, listOf(1), 0)
        run(error, callback, listOf(2), 0)
        assertEquals(listOf(listOf(1), error), got)
    }

    @Test
    fun removesTheObserverOfTheFirstMatchingEntry() {
        val observer = object : Observer {}
        // Keys a, null and null, each with its own LiveData observed by the same observer.
        val entries = listOf("a", null, null).mapTo(ArrayList()) { ObserverEntry(it, LiveData()) }
        entries.forEach { it.source()!!.observeForever(observer) }
        run(entries, observer, null, 1)
        // Only the second source loses the observer, the first of the two null-key entries; the
        // third keeps it.
        assertEquals(listOf(true, false, true), entries.map { it.source()!!.hasObservers() })
    }

    @Test
    fun runsForTheThreadAndSubmitsToTheDispatcher() {
        val pool = Executors.newSingleThreadExecutor()
        for ((dependencies, kind) in listOf(Host(pool) to 2, Client(pool) to 6)) {
            // On the test thread, which Robolectric runs as the main looper's thread, the test
            // expects the second argument to run; on the pool thread, the third.
            run(dependencies, Runnable { got += "main" }, null, kind)
            // get waits for the pool task, so got reads main then other for each kind.
            pool.submit { run(dependencies, null, Runnable { got += "other" }, kind) }.get()
        }
        val request = object : Request { override fun run() { got += "request" } }
        val completers = ArrayList<CallbackToFutureAdapter.Completer<Void?>>()
        // getFuture calls its resolver at once, so completers holds all four before any
        // TaskRunnable runs.
        val futures = List(4) { CallbackToFutureAdapter.getFuture<Void?> { completers += it } }
        // The three-argument form takes the Host or Client, a Request and a completer; the request
        // should run on the dispatcher and the future succeed with null.
        TaskRunnable(Host(pool), request, completers[0]).run()
        TaskRunnable(Client(pool), request, completers[1]).run()
        // The single-thread pool runs tasks in order, so once this empty task finishes both
        // requests have run.
        pool.submit {}.get()
        pool.shutdown()
        // After shutdown the pool rejects work; run must not throw, and the completer instead
        // fails with RejectedExecutionException.
        TaskRunnable(Host(pool), request, completers[2]).run()
        TaskRunnable(Client(pool), request, completers[3]).run()
        // A zero timeout reads without waiting; unwrapping the ExecutionException's cause gives
        // the rejection class, and a success adds null.
        futures.forEach { got += runCatching { it.get(0, TimeUnit.SECONDS) }.exceptionOrNull()?.let { it.cause ?: it }?.javaClass }
        val rejected = RejectedExecutionException::class.java
        assertEquals(listOf("main", "other", "main", "other", "request", "request", null, null, rejected, rejected), got)
    }

    @Test
    fun handsEntriesAndEventsToListeners() {
        val receiver = object : Receiver {}
        val entry = mapOf(1 to 2).entries.first()
        // Kind 4 calls the handler with the receiver and the entry, in that order.
        run(EntryHandler { r, e -> got.addAll(listOf(r, e)) }, receiver, entry, 4)
        val periodId = PeriodId("p")
        val data = LoadData()
        // Kind 22 unpacks the EventTarget's index 4 and PeriodId and passes them with the LoadData
        // to the listener.
        run(EventTarget(4, periodId), SourceListener { i, p, d -> got.addAll(listOf(i, p, d)) }, data, 22)
        val container = ConfigContainer()
        // Kind 19 gives the consumer the key and the container.
        run(BiConsumer<String, ConfigContainer> { k, c -> got.addAll(listOf(k, c)) }, "k", container, 19)
        val error = FirebaseFirestoreException("x")
        val listener = AsyncEventListener<Any?> { value, e -> got.addAll(listOf(value, e)) }
        // Kind 13 passes the value and the error to the listener.
        run(listener, "v", error, 13)
        listener.mute()
        // After mute the listener is skipped, so w never reaches got.
        run(listener, "w", null, 13)
        assertEquals(listOf(receiver, entry, 4, periodId, data, "k", container, "v", error), got)
    }

    @Test
    fun updatesTheQueue() {
        val (a, b, c) = listOf("a", "b", "c").map(::PeriodId)
        val tracker = QueueTracker()
        // a, b and c have uids "a", "b" and "c"; the timeline is [x, b, a] at index 1, so the
        // player's current uid is b.
        val session = PlayerSession(PlayerSession.Analytics(tracker, PlayerCore(listOf("x", "b", "a"), 1)))
        val builder = ListBuilder().add(a, b)
        // Kind 8 takes the session, a queue builder and a third period id.
        run(session, builder, c, 8)
        // Adding c after the run leaves tracker.queue as [a, b], so the queue was built from the
        // builder during run.
        builder.add(c)
        assertEquals(listOf(a, b), tracker.queue)
        // c's uid is not in the timeline, so only a and b get timeline entries.
        assertEquals(setOf(a, b), tracker.timelines.keys)
        run(session, ListBuilder(), null, 8)
        // After a second run with an empty builder and no id, the test expects playing a, reading
        // c and current b, b being the player's current uid.
        assertEquals(listOf(a, c, b), listOf(tracker.playingPeriod, tracker.readingPeriod, tracker.currentPeriod))
    }

    @Test
    fun endsTheTransitionAndPicksTheEnterCallback() {
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        val view = View(container.context)
        container.addView(view)
        // With the transition started, removeView keeps the view as a disappearing child whose
        // parent is still the container.
        container.startViewTransition(view)
        container.removeView(view)
        val operation = H0_2(Fragment())
        // Kind 9 gets the container, the view and an effect already registered with operation;
        // afterwards the parent must be null, showing the transition ended, and the effect
        // removed.
        run(container, view, e_2(operation), 9)
        assertEquals(listOf(null, true), listOf(view.parent, operation.isComplete))
        fun fragment(name: String) = object : Fragment() {
            // Records which fragment was asked and returns no callback.
            override fun getEnterTransitionCallback() = null.also { got += name }
        }
        // With isPop true the test expects the second operation's fragment to be asked, otherwise
        // the first's, so got reads out then in.
        for (isPop in listOf(true, false)) run(H0_2(fragment("in")), H0_2(fragment("out")), n_2(isPop), 10)
        assertEquals(listOf("out", "in"), got)
    }

    @Test
    fun runsSafetyNetCrashlyticsAndQueueTasks() {
        val context = RuntimeEnvironment.getApplication()
        // Kind 11 completes the future with a SafetyNetClient when the availability code is 0, and
        // fails it with IllegalStateException for any other code such as 2.
        assertTrue(future<Any> { run(GoogleApiAvailability(0), context, it, 11) } is SafetyNetClient)
        assertTrue(future<Any> { run(GoogleApiAvailability(2), context, it, 11) } is IllegalStateException)
        val core = CrashlyticsCore()
        val thrown = RuntimeException()
        // The three-argument form records the throwable with its key-value map on the core.
        TaskRunnable(core, thrown, mapOf("k" to "v")).run()
        assertEquals(listOf(thrown to mapOf("k" to "v")), core.recorded)
        val failure = arrayOfNulls<Throwable>(1)
        val semaphore = Semaphore(0)
        // Kind 17 runs the Runnable, stores what it throws in slot 0 and releases the semaphore
        // anyway, leaving one permit.
        run(Runnable { throw thrown }, failure, semaphore, 17)
        assertEquals(listOf(thrown, 1), listOf(failure[0], semaphore.availablePermits()))
        for (task in listOf(CompletableFuture.completedFuture<Any?>(5), CompletableFuture.failedFuture(thrown))) {
            // Kind 18 calls the Callable and copies its future's value or failure into the given
            // one; Executor(Runnable::run) does that on this thread, so the future is done before
            // getNow reads it.
            got += future<Any?> { run(Callable { task }, Executor(Runnable::run), it, 18) }
        }
        assertEquals(listOf(5, thrown), got)
    }

    @Test
    fun loadsBundlesAndWritesDocuments() {
        val client = FirestoreClient()
        val query = Query()
        // Two documents and one named query, latest.
        val reader = BundleReader(mapOf("d/1" to 1, "d/2" to 2), mapOf("latest" to query))
        // Kind 14 loads the bundle and yields its document count, 2.
        got += future<Int> { run(client, reader, it, 14) }
        got += future<Query> { run(client, "latest", it, 16) }
        // Kind 16 looks up a named query by name; an unknown name gives null.
        got += future<Query> { run(client, "other", it, 16) }
        // A null value deletes d/1 and d/3 is added, leaving d/2 and d/3; the Void future
        // completes with null.
        got += future<Void> { TaskRunnable(client, listOf(Mutation("d/1", null), Mutation("d/3", 3)), it, 15).run() }
        assertEquals(listOf(2, query, null, null, mapOf("d/2" to 2, "d/3" to 3)), got + client.documents)
    }

    @Test
    fun appliesSelectionAndWritesBytes() {
        // The listener copies the map it receives, since the Controller passes its live map.
        val state = SelectionState(Controller { got += HashMap(it) })
        val task = SelectionTask(SelectionTask.Owner(state))
        // Kind 20 takes the task, a selection id and an item; with a null handle it sets s1 and
        // the listener is not called.
        run(task, "s1", SessionItem(null, 0), 20)
        got += state.selectedId
        // A non-null handle is stored under its index 3, the listener receives {3=h} during the
        // run, and selectedId then reads s2.
        run(task, "s2", SessionItem("h", 3), 20)
        assertEquals(listOf("s1", mapOf(3 to "h"), "s2"), got + state.selectedId)
        val out = ByteArrayOutputStream()
        // Kind 21 writes the bytes to the writer's stream.
        run(StreamWriter(out), byteArrayOf(1, 2), null, 21)
        // A stream whose write throws must not make run throw; its byte is simply lost.
        run(StreamWriter(object : OutputStream() { override fun write(b: Int) = error("closed") }), byteArrayOf(1), null, 21)
        assertArrayEquals(byteArrayOf(1, 2), out.toByteArray())
    }

    @Test
    fun runsFlutterPluginTasks() {
        val app = FirebaseApp("app")
        val arguments = mapOf("uriPrefix" to "https://x.page.link", "link" to "https://x.com/?a")
        // Kind 7 URL-encodes link and appends it to uriPrefix as the link query parameter.
        got += future<String> { run(FlutterFirebaseDynamicLinksPlugin(), arguments, it, 7) }
        val analytics = FlutterFirebaseAnalyticsPlugin()
        // Kind 23 sets the plugin's user id, read back on the next line.
        future<Void> { run(analytics, "user", it, 23) }
        got += analytics.userId
        // signedIn is a shared companion map, so this entry stays for later tests in the same
        // process.
        FlutterFirebaseAuthUser.signedIn["signed"] = "token"
        val result = object : GeneratedAndroidFirebaseAuth.Result<PigeonIdTokenResult> {
            override fun success(result: PigeonIdTokenResult?) { got += result!!.token }
            override fun error(error: Throwable) { got += error.javaClass }
        }
        // Kind 24 fetches the named app's token: signed succeeds with token, none fails with
        // IllegalStateException.
        run(AuthPigeonFirebaseApp("signed"), result, false, 24)
        run(AuthPigeonFirebaseApp("none"), result, true, 24)
        // Kind 25 completes with a PigeonInitializeResponse carrying the app's name.
        got += (future<Any> { run(FlutterFirebaseCorePlugin(), app, it, 25) } as PigeonInitializeResponse).name
        val crashlytics = FlutterFirebaseCrashlyticsPlugin().apply { collectionEnabled["app"] = false }
        // Kind 26 takes the future second and the app third, and reports the app's collection
        // flag, false here.
        got += future<Any> { run(crashlytics, it, app, 26) }
        val remoteConfig = FirebaseRemoteConfigPlugin().apply { configs["app"] = FirebaseRemoteConfig() }
        // Kind 27 stores the map as the config's defaults; kind 28 then reports them under
        // parameters.
        future<Void> { run(mapOf("k" to 1), remoteConfig.configs["app"], it, 27) }
        got += future<Any> { run(app, remoteConfig, it, 28) }
        val link = "https://x.page.link/?link=https%3A%2F%2Fx.com%2F%3Fa"
        val constants = listOf(mapOf("isCrashlyticsCollectionEnabled" to false), mapOf("parameters" to mapOf("k" to 1)))
        assertEquals(listOf(link, "user", "token", IllegalStateException::class.java, "app") + constants, got)
    }

    @Test
    fun appliesTransactionCommandsOnTheDefaultBranch() {
        // Kind -1 must act exactly like 29, so the commands are applied on the default branch.
        for (kind in listOf(29, -1)) {
            val client = FirestoreClient().apply { documents["old"] = 0 }
            // clients is a shared companion map; each loop replaces the app entry with a fresh
            // client.
            FlutterFirebaseFirestorePlugin.clients["app"] = client
            val commands = listOf(
                PigeonTransactionCommand(PigeonTransactionType.SET, "new", mapOf("a" to 1)),
                PigeonTransactionCommand(PigeonTransactionType.DELETE_TYPE, "old"),
            )
            // SET writes new with its data and DELETE_TYPE removes old, so each client ends with
            // only new, and then success adds done.
            TaskRunnable(FirestorePigeonFirebaseApp("app"), commands, GeneratedAndroidFirebaseFirestore.Result<Void> { got += "done" }, kind).run()
            got += client.documents
        }
        val applied = mapOf("new" to mapOf("a" to 1))
        assertEquals(listOf("done", applied, "done", applied), got)
    }
}
