package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.NetworkRequest
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import app.billing.BillingCallbacks
import app.billing.MainExecutor
import app.home.MultiCallback
import app.ralsavo.config.ToastHelper
import app.ui.adapter.WrapperAdapter
import app.webview.bridge.BridgeRequest
import bindings.HeaderItemBinding
import bindings.PlaceholderItemBinding
import app.ralsavo.config.PreferenceStore
import com.google.android.gms.internal.firebase_auth_api.zzagm
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import components.Component
import components.Dependency
import coroutines.Callback2
import coroutines.CoroutineLauncher
import coroutines.Failure
import dynamite.DynamiteThread
import holders.AlphaHolder
import intrinsics.CoroutineFrames
import intrinsics.CoroutineSingletons
import io.nekohasekai.sfa.bg.BridgeFactory
import rules.AppRulesAdapter
import services.ServiceFactory
import wrappers.PlainWrapper
import wrappers.SerializableWrapper
import wrappers.Wrapper
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.CancellationException

abstract class CaptchaHelper {

    companion object {
        @JvmStatic
        fun recordClick() {
            val store = PreferenceStore.getInstance()
            val flag = ToastHelper.isSameDay(System.currentTimeMillis(), PreferenceStore.getInstance().getLong("click_last_time", System.currentTimeMillis()))
            PreferenceStore.getInstance().putLong("click_last_time", System.currentTimeMillis())
            var count = 0
            // The stored counter is read only when isSameDay holds. Otherwise it is reset to 0 and
            // this call counts as 1.
            if (flag) {
                count = PreferenceStore.getInstance().getInt("today_click_amount", 0)
            } else {
                PreferenceStore.getInstance().putInt("today_click_amount", 0)
            }
            count++
            store.putInt("today_click_amount", count)
        }

        @JvmStatic
        fun recordShow() {
            val store = PreferenceStore.getInstance()
            val flag = ToastHelper.isSameDay(System.currentTimeMillis(), PreferenceStore.getInstance().getLong("show_last_time", System.currentTimeMillis()))
            PreferenceStore.getInstance().putLong("show_last_time", System.currentTimeMillis())
            var count = 0
            // The same counting rule as for clicks, but applied to shows.
            if (flag) {
                count = PreferenceStore.getInstance().getInt("today_show_amount", 0)
            } else {
                PreferenceStore.getInstance().putInt("today_show_amount", 0)
            }
            count++
            store.putInt("today_show_amount", count)
        }

        @JvmStatic
        fun createComponent(bridgeName: String, token: String?): Component<*> {
            val request = BridgeRequest(bridgeName, token)
            return Component.builder(BridgeRequest::class.java).apply {
                // Both components are registered with type 1 and keyed by the BridgeRequest class.
                type = 1
                factory = BridgeFactory(request, 8)
            }.build()
        }

        @JvmStatic
        fun createContextComponent(bridgeName: String, callback: MultiCallback): Component<*> {
            return Component.builder(BridgeRequest::class.java).apply {
                type = 1
                // The Context dependency is required, so this component can only be built where a
                // Context is provided.
                add(Dependency.required(Context::class.java))
                factory = ServiceFactory(3, bridgeName, callback)
            }.build()
        }

        @JvmStatic
        fun findParentView(
            editorInfo: EditorInfo,
            ic: InputConnection?,
            tv: TextView
        ) {
            if (ic != null && editorInfo.hintText == null) {
                var parent = tv.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun getCapabilities(networkRequest: NetworkRequest): IntArray {
            // From API 31, NetworkRequest exposes the full capability and transport arrays
            // directly.
            return if (Build.VERSION.SDK_INT >= 31) {
                networkRequest.capabilities
            } else {
                // Before API 31 the capabilities are probed one by one
                val allCaps = intArrayOf(
                    17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16,
                    6, 9,
                )
                val list = ArrayList<Int>()
                // The bound 29 equals the size of allCaps. The result follows the probing order,
                // not numeric order, and it is empty when nothing matches.
                for (i in 0 until 29) {
                    val cap = allCaps[i]
                    if (networkRequest.hasCapability(cap)) {
                        list.add(cap)
                    }
                }
                list.toIntArray()
            }
        }

        @JvmStatic
        fun getTransportTypes(networkRequest: NetworkRequest): IntArray {
            return if (Build.VERSION.SDK_INT >= 31) {
                networkRequest.transportTypes
            } else {
                // Before API 31 the transports are probed one by one
                val allTransports = intArrayOf(2, 0, 3, 6, 9, 8, 4, 1, 5)
                val list = ArrayList<Int>()
                // The bound 9 equals the size of allTransports. The result follows the order of
                // that list.
                for (i in 0 until 9) {
                    val transport = allTransports[i]
                    if (networkRequest.hasTransport(transport)) {
                        list.add(transport)
                    }
                }
                list.toIntArray()
            }
        }

        @JvmStatic
        fun getCountryFlagRes(code: String): Int {
            // Codes are lowercased with Locale.ROOT, so "US" and "us" match on every device
            // locale. Unknown codes fall through to the default resource.
            return when (code.lowercase(Locale.ROOT)) {
                "us" -> 2131755235
                "nl" -> 2131755202
                "de" -> 2131755032
                "sg" -> 2131755223
                "hk" -> 2131755044
                "jp" -> 2131755187
                "gb", "uk" -> 2131755233
                "lu" -> 2131755195
                "ca" -> 2131755026
                "au" -> 2131755014
                "tr" -> 2131755230
                "ru" -> 2131755220
                "se" -> 2131755222
                "fr" -> 2131755040
                "br" -> 2131755025
                "pl" -> 2131755214
                "kr" -> 2131755193
                "tw" -> 2131755231
                "ch" -> 2131755027
                "es" -> 2131755036
                "it" -> 2131755186
                "in" -> 2131755183
                "il" -> 2131755165
                "ir" -> 2131755185
                "fast" -> 2131755078
                "free" -> 2131755082
                "id" -> 2131755163
                "ee" -> 2131755034
                "ie" -> 2131755164
                "iq" -> 2131755184
                "fj" -> 2131755039
                "ge" -> 2131755042
                "gr" -> 2131755043
                "ro" -> 2131755219
                "no" -> 2131755203
                "pk" -> 2131755213
                "pt" -> 2131755217
                "cy" -> 2131755030
                "cz" -> 2131755031
                "dk" -> 2131755033
                "eg" -> 2131755035
                "et" -> 2131755037
                "fi" -> 2131755038
                "ae" -> 2131755008
                "ar" -> 2131755010
                "at" -> 2131755013
                "be" -> 2131755017
                "bg" -> 2131755018
                "cl" -> 2131755028
                "cn" -> 2131755029
                "lt" -> 2131755194
                "lv" -> 2131755196
                "md" -> 2131755197
                "mo" -> 2131755198
                "mx" -> 2131755199
                "my" -> 2131755200
                "ng" -> 2131755201
                "hr" -> 2131755045
                "hu" -> 2131755046
                "ke" -> 2131755188
                "sa" -> 2131755221
                "si" -> 2131755224
                "pe" -> 2131755205
                "ph" -> 2131755206
                "is" -> 2131755154
                "th" -> 2131755229
                "to" -> 2131755228
                "ua" -> 2131755232
                "vn" -> 2131755247
                "nz" -> 2131755204
                "za" -> 2131755248
                else -> 2131755069
            }
        }

        @JvmField
        var cachedClassLoader: ClassLoader? = null

        @JvmField
        var dynamiteThread: Thread? = null

        // Finds or starts the GmsDynamite thread and caches its context class loader
        @JvmStatic
        @Synchronized
        fun getDynamiteClassLoader(): ClassLoader? {
            // The class loader is looked up once and cached; if every lookup fails the cache stays
            // null, so the next call tries again.
            if (cachedClassLoader == null) {
                var thread = dynamiteThread
                var loader: ClassLoader? = null
                if (thread == null) {
                    // The dynamite thread group is placed under the main looper thread's group, so
                    // all callers share one group and thread.
                    val rootGroup = Looper.getMainLooper().thread.threadGroup
                    if (rootGroup != null) {
                        // This extra lock on Void::class serialises thread-group scanning with any
                        // other code that locks the same class.
                        synchronized(Void::class.java) {
                            try {
                                // activeGroupCount is only an estimate; enumerate fills at most
                                // this many slots.
                                val children = arrayOfNulls<ThreadGroup>(rootGroup.activeGroupCount())
                                rootGroup.enumerate(children)
                                var dynGroup: ThreadGroup? = null
                                for (g in children) {
                                    if ("dynamiteLoader" == g!!.name) {
                                        dynGroup = g
                                        break
                                    }
                                }
                                // If no group named "dynamiteLoader" exists yet, one is created
                                // under the root group.
                                if (dynGroup == null) {
                                    dynGroup = ThreadGroup(rootGroup, "dynamiteLoader")
                                }
                                // Threads are matched by the exact name "GmsDynamite", so an
                                // existing loader thread is reused rather than started twice.
                                val threads = arrayOfNulls<Thread>(dynGroup.activeCount())
                                dynGroup.enumerate(threads)
                                for (t in threads) {
                                    if ("GmsDynamite" == t!!.name) {
                                        thread = t
                                        break
                                    }
                                }
                                if (thread == null) {
                                    val created = DynamiteThread(dynGroup, "GmsDynamite")
                                    thread = created
                                    // The new thread starts with a null context class loader; the
                                    // loader read below comes from whatever the thread sets later.
                                    created.contextClassLoader = null
                                    created.start()
                                }
                            } catch (e: SecurityException) {
                                e.message
                            }
                        }
                    }
                    // The thread is remembered even when it is null, so a later call scans again.
                    dynamiteThread = thread
                }
                if (thread != null) {
                    // The loader is read while holding the thread's monitor.
                    synchronized(thread) {
                        try {
                            loader = dynamiteThread!!.contextClassLoader
                        } catch (e: SecurityException) {
                            e.message
                        }
                    }
                }
                cachedClassLoader = loader
            }
            return cachedClassLoader
        }

        @JvmStatic
        fun <T> await(task: Task<T>, frame: AlphaHolder): Any? {
            // For a completed task, a failure takes precedence over cancellation; only a
            // successful task yields its result.
            return if (task.isComplete) {
                val error = task.exception
                if (error != null) throw error
                if (task.isCanceled) throw CancellationException("Task " + task + " was cancelled normally.")
                task.result
            } else {
                // For a pending task, the coroutine suspends and is resumed by a completion
                // listener that runs on MainExecutor.instance.
                val continuation = Callback2(1, CoroutineFrames.intercepted(frame))
                continuation.setup()
                task.addOnCompleteListener(MainExecutor.instance, BillingCallbacks(continuation, 0))
                continuation.getResult()
            }
        }

        @JvmStatic
        fun runUndispatched(coroutine: AppRulesAdapter, receiver: AppRulesAdapter, block: (AppRulesAdapter, AppRulesAdapter) -> Any?): Any? {
            // A throw from the block is captured as a Failure and passed to completeWith instead
            // of escaping here.
            val result = try {
                block(receiver, coroutine)
            } catch (e: Throwable) {
                Failure(false, e)
            }
            // A suspending block returns the marker unchanged; completion then happens when the
            // coroutine resumes.
            if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
            val retval = coroutine.completeWith(result)
            // PENDING from completeWith means the coroutine has not finished yet, so the caller
            // sees a suspension.
            return if (retval === CoroutineLauncher.PENDING) {
                CoroutineSingletons.COROUTINE_SUSPENDED
            } else if (retval is Failure) {
                // A Failure result is rethrown to the caller with its original cause.
                throw retval.cause
            } else {
                CoroutineLauncher.unbox(retval)
            }
        }

        @JvmStatic
        fun wrapValue(wrapper: Wrapper): Wrapper {
            // Wrapping is idempotent: a PlainWrapper or SerializableWrapper is returned as is. Any
            // other Serializable gets a SerializableWrapper, and everything else is put inside a
            // new PlainWrapper.
            if (wrapper !is PlainWrapper) {
                return when (wrapper) {
                    is SerializableWrapper -> wrapper
                    is Serializable -> SerializableWrapper(wrapper)
                    else -> {
                        PlainWrapper().also { it.delegate = wrapper }
                    }
                }
            }
            return wrapper
        }

        @JvmStatic
        fun getStreamingServiceRes(service: String): Int {
            // Matching ignores case. Alternate spellings are listed together and share one
            // resource. Unknown names get the default.
            return when (service.lowercase(Locale.ROOT)) {
                "netflix" -> 2131755243
                "youtube" -> 2131755245
                "disney+" -> 2131755240
                "bbc iplayer" -> 2131755239
                "amazon prime video" -> 2131755238
                "abema tv" -> 2131755237
                "xnxx" -> 2131755244
                "hbo/hulu" -> 2131755242
                "pornhub ultra hd", "pornhub ultra hd (4k)" -> 2131755216
                "pornhub", "pronhub" -> 2131755215
                else -> 2131755236
            }
        }

        @JvmStatic
        fun getGameNameRes(service: String): Int {
            // Names are matched in lower case, with aliases grouped per resource. Anything else
            // gets the default.
            return when (service.lowercase(Locale.ROOT)) {
                "roblox" -> 2131755123
                "pok\u00e9mon tcg", "pokemon tcg" -> 2131755114
                "league of legends", "lol", "lol wild rift" -> 2131755104
                "mobile legends: bang bang" -> 2131755053
                "pubg" -> 2131755117
                "free fire" -> 2131755241
                "call of duty: mobile" -> 2131755074
                "garena delta force" -> 2131755085
                "in-bgmi" -> 2131755086
                else -> 2131755041
            }
        }

        @JvmStatic
        fun setDrawableTint(drawable: Drawable, tint: Int) {
            drawable.setTint(tint)
        }
    }

    fun checkEmailProvider(auth: FirebaseAuth, identifier: String, action: RecaptchaAction): Task<*> {
        val adapter = WrapperAdapter(24, false).apply {
            this.delegate = this@CaptchaHelper
        }

        // When auth.f() returns null, recaptcha is skipped and the plain token path below is
        // taken.
        val recaptcha = auth.f()
        if (recaptcha != null) {
            // The config is read under recaptcha.lock so that it is not seen half-updated. A
            // missing config counts as disabled.
            val enabled = synchronized(recaptcha.lock) {
                val config = recaptcha.config as zzagm?
                config != null && config.zzc("EMAIL_PASSWORD_PROVIDER")
            }
            if (enabled) {
                // With the email/password provider enabled, verification runs first and its result
                // passes through adapter before the request continues.
                return recaptcha.verify(identifier, false, action).continueWithTask(adapter).continueWithTask(
                    PlaceholderItemBinding(
                        12,
                        identifier,
                        recaptcha,
                        action,
                        adapter
                    )
                )
            }
        }

        // Without recaptcha enforcement, a token is requested with a null value and the same
        // action, auth and identifier are handed on.
        return requestToken(null).continueWithTask(
            HeaderItemBinding(12).apply {
                this.action = action
                this.auth = auth
                this.identifier = identifier
                this.adapter = adapter
            }
        )
    }

    abstract fun requestToken(value: String?): Task<*>
}
