/*
 * Packs up to three untyped captured values and an integer selector into one Runnable, so one
 * class can be posted to any executor or queue for many unrelated deferred actions. When run
 * executes, kind picks one inline action. That action casts first, second and third back to the
 * types it expects and calls into the matching component. The secondary constructors fix the kind
 * and, for some actions, the slot order, so callers must store values in the arrangement the
 * chosen action reads back. A mismatch shows up only at run time, as a ClassCastException or
 * NullPointerException.
 */
package dispatch

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.H0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.n_2
import androidx.lifecycle.Observer

import bridge.EntryHandler
import bridge.Request
import client.Client
import collect.FixedList
import collect.ListBuilder
import events.EventTarget
import host.Host
import host.Receiver
import load.LoadData
import media.PlayerSession
import session.SelectionState
import session.SelectionTask
import session.SessionItem
import session.StreamWriter
import source.PeriodId
import source.SourceListener
import tracking.QueueTracker

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.safetynet.internal.SafetyNetAppCheckProvider
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.core.Query
import com.google.firebase.firestore.model.mutation.Mutation
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.dynamiclinks.FlutterFirebaseDynamicLinksPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore

import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

/**
 * Runnable carrying up to three captured values; [kind] selects the action performed by [run].
 */
class TaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Any kind outside 0 to 28, negatives included, falls through to runFirestoreTask, so an
     * unexpected kind does not fail here; its slots are cast as Firestore transaction arguments
     * instead.
     */
    override fun run() = when (kind) {
        0 -> deliverResult()
        1 -> removeObserver()
        2 -> runForHost()
        3 -> submitToHost()
        4 -> handleEntry()
        5 -> submitToClient()
        6 -> runForClient()
        7 -> runDynamicLinksTask()
        8 -> updateQueue()
        9 -> endTransition()
        10 -> fetchEnterTransitionCallback()
        11 -> runSafetyNetTask()
        12 -> runCrashlyticsTask()
        13 -> runEventListener()
        14 -> loadBundle()
        15 -> runFirestoreListTask()
        16 -> runFirestoreStringTask()
        17 -> runGuarded()
        18 -> callTask()
        19 -> notifyParameterListener()
        20 -> applySelection()
        21 -> writeBytes()
        22 -> notifyListener()
        23 -> runAnalyticsTask()
        24 -> runAuthUserTask()
        25 -> runCoreTask()
        26 -> runCrashlyticsPluginTask()
        27 -> runRemoteConfigTask()
        28 -> runRemoteConfigAppTask()
        else -> runFirestoreTask()
    }

    /**
     * Fixes kind 3, so submitToHost reads the host from first, the request from second and the
     * completer from third.
     */
    constructor(
        dependencies: Host?,
        callback: Request?,
        taskCompletionSource: CallbackToFutureAdapter.Completer<Void?>?,
    ) : this(dependencies, callback, taskCompletionSource, 3)

    /**
     * Same layout as the Host constructor, but fixes kind 5 and so routes to submitToClient.
     */
    constructor(
        dependencies: Client?,
        callback: Request?,
        taskCompletionSource: CallbackToFutureAdapter.Completer<Void?>?,
    ) : this(dependencies, callback, taskCompletionSource, 5)

    /**
     * Stores the throwable in first and the core in second, the reverse of the parameter order;
     * runCrashlyticsTask swaps them back, so the two must change together.
     */
    constructor(
        crashlyticsCore: CrashlyticsCore?,
        exception: Throwable?,
        presetAttributes: Map<String, String>?,
    ) : this(exception, crashlyticsCore, presetAttributes, 12)

    /**
     * Puts the list in third and the other value in second, the layout that deliverResult,
     * runFirestoreListTask and runFirestoreTask read back; the kind stays up to the caller.
     */
    constructor(
        first: Any?,
        list: List<*>?,
        second: Any?,
        kind: Int,
    ) : this(first, second, list, kind)

    /**
     * Kind 0; second must be a ListCallback, or the cast throws before either branch runs.
     */
    inline fun deliverResult() {
        val e = first as Throwable?
        val callback = second as ListCallback
        val results = third as List<*>?
        when {
            // An error wins: when first holds a throwable, any results in third are ignored, and
            // onResult is reached only when first is null.
            e != null -> callback.target.onError(e)
            else -> callback.target.onResult(results)
        }
    }

    /**
     * Kind 1 detaches the observer from the source of the first entry whose key equals the id in
     * third; with no match or a null source nothing is removed.
     */
    inline fun removeObserver() {
        var target: ObserverEntry? = null
        val entries = first as ArrayList<*>
        val observer = second as Observer?
        val id = third as String?
        try {
            for (item in entries) {
                // Kotlin == compares string content, and a null id matches only a null key.
                if ((item as ObserverEntry).key() == id) {
                    target = item
                    break
                }
            }
            // An IllegalArgumentException thrown anywhere in the try is swallowed, so a failed
            // detach never escapes run.
            target?.source()?.removeObserver(observer)
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * isMainThread picks the runnable; only the chosen one must be non-null, so the other slot may
     * hold null.
     */
    inline fun runForHost() {
        val dependencies = first as Host
        val main = second as Runnable?
        val secondary = third as Runnable?
        if (dependencies.isMainThread) {
            main!!.run()
        } else {
            secondary!!.run()
        }
    }

    /**
     * A successful submit completes the completer with null; a RuntimeException from submit goes
     * to the completer instead of leaving run.
     */
    inline fun submitToHost() {
        val dependencies = first as Host?
        val callback = second as Request?
        val completer = third as CallbackToFutureAdapter.Completer<Void?>?
        try {
            // A null host throws NullPointerException, which is a RuntimeException and so is also
            // reported through setException.
            dependencies!!.dispatcher.submit(callback)
            completer!!.set(null)
        } catch (e: RuntimeException) {
            completer!!.setException(e)
        }
    }

    inline fun handleEntry() {
        (first as EntryHandler).handle(second as Receiver?, third as Map.Entry<*, *>?)
    }

    /**
     * Same flow as submitToHost, except that first is cast to Client.
     */
    inline fun submitToClient() {
        val dependencies = first as Client?
        val callback = second as Request?
        val completer = third as CallbackToFutureAdapter.Completer<Void?>?
        try {
            dependencies!!.dispatcher.submit(callback)
            completer!!.set(null)
        } catch (e: RuntimeException) {
            completer!!.setException(e)
        }
    }

    /**
     * Same choice as runForHost, with first cast to Client; the unselected runnable may be null.
     */
    inline fun runForClient() {
        val dependencies = first as Client
        val main = second as Runnable?
        val secondary = third as Runnable?
        if (dependencies.isMainThread) {
            main!!.run()
        } else {
            secondary!!.run()
        }
    }

    /**
     * Kind 7 forwards the three slots in order with no checks, so nulls reach the helper
     * unchanged.
     */
    inline fun runDynamicLinksTask() {
        FlutterFirebaseDynamicLinksPlugin.a(
            first as FlutterFirebaseDynamicLinksPlugin?,
            second as Map<String, Any>?,
            third as TaskCompletionSource<String>?,
        )
    }

    /**
     * Kind 8 rebuilds the tracker's queue from the builder and sets the playing and reading
     * periods. It fills in the current period only if none is set, then refreshes the timelines
     * from the player's current timeline.
     */
    inline fun updateQueue() {
        val session = first as PlayerSession
        val builder = second as ListBuilder
        val readingPeriod = third as PeriodId?
        val analytics = session.analytics
        val periods = builder.build()
        val tracker = analytics.queueTracker
        val playerApi = analytics.player
        // These bare !! expressions throw before any tracker field is written if the player or
        // tracker is null.
        playerApi!!
        tracker!!
        tracker.queue = FixedList.copyOf(periods)
        // An empty list keeps the previous playing and reading periods. For periods [p0, p1], p0
        // becomes the playing period, and the reading period in third must then be non-null.
        if (!periods.isEmpty()) {
            tracker.playingPeriod = periods.get(0)
            tracker.readingPeriod = readingPeriod!!
        }
        // An existing current period is kept; it is looked up from the new queue only while it is
        // null.
        if (tracker.currentPeriod == null) {
            tracker.currentPeriod = QueueTracker.findCurrentPeriod(
                playerApi,
                tracker.queue,
                tracker.playingPeriod,
                tracker.period,
            )
        }
        tracker.updateTimelines(playerApi.currentTimeline())
    }

    /**
     * Kind 9 ends the container's view transition first, and only then passes the info object from
     * third along its chain of fields.
     */
    inline fun endTransition() {
        val container = first as ViewGroup
        val view = second as View?
        val oldInfo = third as e_2
        container.endViewTransition(view)
        oldInfo.c.a.c(oldInfo)
    }

    /**
     * Kind 10 uses only the flag in the third value to choose a fragment: when it is true it reads
     * the out operation's enter transition callback, otherwise the in operation's.
     */
    inline fun fetchEnterTransitionCallback() {
        val inOperation = first as H0_2
        val outOperation = second as H0_2
        val transitionInfo = third as n_2
        val inFragment = inOperation.c
        val outFragment = outOperation.c
        val isPop: Boolean = transitionInfo.o
        if (isPop) {
            outFragment.getEnterTransitionCallback()
        } else {
            inFragment.getEnterTransitionCallback()
        }
    }

    /**
     * Kind 11 forwards the availability, context and completion source in slot order.
     */
    inline fun runSafetyNetTask() {
        SafetyNetAppCheckProvider.c(
            first as GoogleApiAvailability?,
            second as Context?,
            third as TaskCompletionSource<SafetyNetClient>?,
        )
    }

    /**
     * Passes second before first, which undoes the swap made by the CrashlyticsCore constructor
     * and puts the core argument first again.
     */
    inline fun runCrashlyticsTask() {
        CrashlyticsCore.i(
            second as CrashlyticsCore?,
            first as Throwable?,
            third as Map<String, String>?,
        )
    }

    /**
     * second goes through uncast, so any value type is accepted there; only the third slot must be
     * a FirebaseFirestoreException or null.
     */
    inline fun runEventListener() {
        AsyncEventListener.a(
            first as AsyncEventListener<Any?>?,
            second,
            third as FirebaseFirestoreException?,
        )
    }

    /**
     * Kind 14 forwards the client, reader and load task in slot order.
     */
    inline fun loadBundle() {
        FirestoreClient.c(
            first as FirestoreClient?,
            second as BundleReader?,
            third as LoadBundleTask?,
        )
    }

    /**
     * Reads the mutation list from third and the completion source from second, which matches the
     * constructor that puts a list into third.
     */
    inline fun runFirestoreListTask() {
        FirestoreClient.e(
            first as FirestoreClient?,
            third as List<Mutation>?,
            second as TaskCompletionSource<Void>?,
        )
    }

    /**
     * Kind 16 forwards the client, the string and the query completion source in slot order.
     */
    inline fun runFirestoreStringTask() {
        FirestoreClient.i(
            first as FirestoreClient?,
            second as String?,
            third as TaskCompletionSource<Query>?,
        )
    }

    /**
     * Kind 17 forwards a runnable, a throwable array and a semaphore in slot order.
     */
    inline fun runGuarded() {
        AsyncQueue.b(first as Runnable?, second as Array<Throwable?>?, third as Semaphore?)
    }

    /**
     * Kind 18 forwards the callable, the executor and the completion source in slot order.
     */
    inline fun callTask() {
        AsyncQueue.c(
            first as Callable<Task<Any?>>?,
            second as Executor?,
            third as TaskCompletionSource<Any?>?,
        )
    }

    /**
     * Kind 19 forwards the consumer, the key string and the container in slot order.
     */
    inline fun notifyParameterListener() {
        ConfigGetParameterHandler.a(
            first as BiConsumer<String, ConfigContainer>?,
            second as String?,
            third as ConfigContainer?,
        )
    }

    /**
     * Kind 20 stores the selected id on the owner's state. When the item has a handle, it
     * registers that handle under the item's index and marks the controller dirty.
     */
    inline fun applySelection() {
        val task = first as SelectionTask
        val selectedId = second as String?
        val item = third as SessionItem
        val state = task.owner.state as SelectionState
        val controller = state.controller
        state.selectedId = selectedId
        val handle = item.handle()
        if (handle != null) {
            val registry = controller.registry
            val index = item.index()
            registry.handles.entries.put(index, handle)
            controller.dirty = true
        }
        // refresh runs whether or not a handle was registered, so every id change is followed by a
        // refresh.
        controller.refresh()
    }

    /**
     * Any exception from the write is swallowed, a null array included, so a failed write goes
     * unnoticed by whoever ran this.
     */
    inline fun writeBytes() {
        val writer = first as StreamWriter
        val bytes = second as ByteArray?
        try {
            writer.output.write(bytes)
        } catch (e: Exception) {
        }
    }

    /**
     * The listener gets the target's index and period id, along with the load data from third,
     * which may be null.
     */
    inline fun notifyListener() {
        val target = first as EventTarget
        val loadData = third as LoadData?
        (second as SourceListener).onEvent(target.index, target.periodId, loadData)
    }

    /**
     * Kind 23 forwards the plugin, the string and the completion source in slot order.
     */
    inline fun runAnalyticsTask() {
        FlutterFirebaseAnalyticsPlugin.v(
            first as FlutterFirebaseAnalyticsPlugin?,
            second as String?,
            third as TaskCompletionSource<Void>?,
        )
    }

    /**
     * third is a nullable Boolean, so a missing flag reaches the helper as null rather than false.
     */
    inline fun runAuthUserTask() {
        FlutterFirebaseAuthUser.F(
            first as GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp?,
            second as GeneratedAndroidFirebaseAuth.Result<GeneratedAndroidFirebaseAuth.PigeonIdTokenResult>?,
            third as Boolean?,
        )
    }

    /**
     * Kind 25 forwards the plugin, the app and the initialize-response source in slot order.
     */
    inline fun runCoreTask() {
        FlutterFirebaseCorePlugin.n(
            first as FlutterFirebaseCorePlugin?,
            second as FirebaseApp?,
            third as TaskCompletionSource<GeneratedAndroidFirebaseCore.PigeonInitializeResponse>?,
        )
    }

    /**
     * Kind 26 forwards the plugin, the completion source and the app in slot order.
     */
    inline fun runCrashlyticsPluginTask() {
        FlutterFirebaseCrashlyticsPlugin.e(
            first as FlutterFirebaseCrashlyticsPlugin?,
            second as TaskCompletionSource<Map<String, Any>>?,
            third as FirebaseApp?,
        )
    }

    /**
     * Kind 27 forwards the settings map, the config instance and the completion source in slot
     * order.
     */
    inline fun runRemoteConfigTask() {
        FirebaseRemoteConfigPlugin.j(
            first as Map<String, Any>?,
            second as FirebaseRemoteConfig?,
            third as TaskCompletionSource<Void>?,
        )
    }

    /**
     * Kind 28 forwards the app, the plugin and the completion source in slot order.
     */
    inline fun runRemoteConfigAppTask() {
        FirebaseRemoteConfigPlugin.e(
            first as FirebaseApp?,
            second as FirebaseRemoteConfigPlugin?,
            third as TaskCompletionSource<Map<String, Any>>?,
        )
    }

    /**
     * Like runFirestoreListTask, this reads the command list from third and passes it ahead of the
     * result held in second.
     */
    inline fun runFirestoreTask() {
        FlutterFirebaseFirestorePlugin.H(
            first as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp?,
            third as List<GeneratedAndroidFirebaseFirestore.PigeonTransactionCommand>?,
            second as GeneratedAndroidFirebaseFirestore.Result<Void>?,
        )
    }
}
