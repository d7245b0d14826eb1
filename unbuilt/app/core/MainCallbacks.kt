// Parts of app/core/MainCallbacks.kt that nothing in the app reaches (only kind 20, the HTTP logger of ApiClient, is
// built): the WorkManager foreground-info default, Firebase component registrars, window-insets padding, the event
// JSON transformer, request-dispatch callbacks, the notification-permission flag and the PH_Pay remote-config copy.
// They need types no served package or project class has. Moved verbatim.

package app.core

import activityresult.ActivityResultListener
import android.view.View
import codec.EventCodecRegistry
import com.bumptech.glide.PreferenceAccess
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.pack.deeply.words.pages.activity.MainActivity
import common.ConfigFiles
import common.RequestDispatcher
import common.RequestInfo
import components.ComponentCreator
import encoding.JsonEventEncoder
import futures.CompleterResolver
import futures.FutureCompleter
import bririnia.InsetsListener
import bririnia.InsetsSnapshot
import motion.MotionListener
import okhttp3.logging.HttpLoggingInterceptor
import selriTra.CollectAction
import prefs.PreferenceStore
import app.purchase.RemoteUtils
import registry.DependencyContainer
import remoteconfig.RemoteConfigAccess
import results.TaskResult
import sessions.EventRecord
import transform.PayloadTransformer
import java.nio.charset.Charset

// Shared callback object; [kind] selects which listener role each call plays.
class MainCallbacks(val kind: Int) :
    OnFailureListener,
    ComponentCreator,
    PayloadTransformer,
    RequestDispatcher,
    OnCompleteListener<Any>,
    HttpLoggingInterceptor.Logger,
    CollectAction,
    InsetsListener,
    CompleterResolver,
    MotionListener,
    ActivityResultListener
{

    // Fails the completer with an IllegalStateException instead of supplying foreground info, then
    // returns a fixed label string. It never reads kind, so every instance behaves the same.
    override fun getForegroundInfoAsync2(completer: FutureCompleter): Any? {
        completer.setException(IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for`getForegroundInfoAsync()`"))
        return "default failing getForegroundInfoAsync"
    }


    // Kinds 8, 9 and 10 call TransportRegistrar's c, b and a, in that order. Any other kind falls
    // through to FirebaseInstallationsRegistrar.
    override fun registerComponents(container: DependencyContainer): Any? = when (kind) {
        8 -> TransportRegistrar.c(container)
        9 -> TransportRegistrar.b(container)
        10 -> TransportRegistrar.a(container)
        else -> FirebaseInstallationsRegistrar.a(container)
    }

    // Kind 25 copies the bottom of getInsets(2) into the bottom padding. Every other kind copies
    // the top of getInsets(1) into the top padding. The other three padding sides are kept, and
    // the same insets object is returned.
    override fun applyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        if (kind != 25) {
            val top = insets.impl.getInsets(1).top
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            return insets
        }
        MainActivity.DEFAULT_TAB
        val bottom = insets.impl.getInsets(2).bottom
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
        return insets
    }

    override fun apply(input: Any): Any {
        val event = input as EventRecord
        EventCodecRegistry.instance.javaClass
        // Encodes the record as a JSON string and returns its UTF-8 bytes. Input that is not an
        // EventRecord fails the cast with ClassCastException.
        val serialized = JsonEventEncoder.instance.encode(event).toByteArray(Charset.forName("UTF-8"))
        return serialized
    }

    override fun dispatchRequest(callback: ConfigFiles, request: RequestInfo) {
        // Kinds 11 to 13 pass the request to the matching callback. Kind 14 calls onPaused and any
        // other kind calls onResumed, both without the request.
        when (kind) {
            13 -> callback.onCancelled(request)
            12 -> callback.onEnded(request)
            11 -> callback.onStarted(request)
            14 -> callback.onPaused()
            else -> callback.onResumed()
        }
    }


    override fun onActivityResult(result: Any) {
        // The cast throws unless the result is a Boolean. The stored flag is set to true whatever
        // the result was, so it records that the request was made, not how it ended.
        val granted = result as Boolean
        PreferenceStore.lazyStore
        PreferenceAccess.storage().putBoolean("isRequestedPostPermission", true)
    }

    override fun onComplete(task: Task<Any>) {
        // Only kind 16 copies the remote-config string PH_Pay into RemoteUtils.cachedLocale. Other
        // kinds only check whether the task succeeded and return.
        if (kind != 16) {
            if (task.isSuccessful) {
                val result = task.result as TaskResult
            }
            return
        }
        val previous = RemoteUtils.cachedLocale
        RemoteUtils.cachedLocale = RemoteConfigAccess.instance().getString("PH_Pay")
    }
}
