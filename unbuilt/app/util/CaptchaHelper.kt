// Moved verbatim from src/main/java/app/util/CaptchaHelper.kt: library internals nothing in the app calls
// (Firebase components, the GMS dynamite class loader, kotlinx Task.await/startUndispatched, wrapper
// boxing, Firebase Auth's recaptcha e-mail check). They need types no served package or project class has.
// The imports they used:
import android.content.Context
import android.os.Looper
import app.billing.BillingCallbacks
import app.billing.MainExecutor
import app.home.MultiCallback
import app.ui.adapter.WrapperAdapter
import app.webview.bridge.BridgeRequest
import bindings.HeaderItemBinding
import bindings.PlaceholderItemBinding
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
import java.util.concurrent.CancellationException

        /**
         * Builds dependency components around a bridge request, finds and caches a class loader
         * taken from a dedicated thread, joins Task results and undispatched blocks to coroutine
         * results, boxes wrapper values, and starts an email check whose path depends on recaptcha
         * settings. Only getDynamiteClassLoader touches the shared cachedClassLoader and
         * dynamiteThread fields, and it is synchronized so one caller searches at a time. Inside
         * checkEmailProvider, tasks are chained: either recaptcha verify, then the adapter, then
         * PlaceholderItemBinding, or requestToken(null), then HeaderItemBinding. Subclasses must
         * supply requestToken.
         */
        @JvmStatic
        fun createComponent(bridgeName: String, token: String?): Component<*> {
            // The factory gets this same request object, so the built component carries this name
            // and possibly null token.
            val request = BridgeRequest(bridgeName, token)
            return Component.builder(BridgeRequest::class.java).apply {
                type = 1
                factory = BridgeFactory(request, 8)
            }.build()
        }

        @JvmStatic
        fun createContextComponent(bridgeName: String, callback: MultiCallback): Component<*> {
            return Component.builder(BridgeRequest::class.java).apply {
                type = 1
                // Unlike createComponent, this component declares Context as a required
                // dependency.
                add(Dependency.required(Context::class.java))
                factory = ServiceFactory(3, bridgeName, callback)
            }.build()
        }

        /**
         * Null means no loader has been found yet, so the next call runs the search again.
         */
        @JvmField
        var cachedClassLoader: ClassLoader? = null

        /**
         * Once set, this thread is reused and the thread groups are not searched again.
         */
        @JvmField
        var dynamiteThread: Thread? = null

        // Finds or starts the GmsDynamite thread and caches its context class loader
        @JvmStatic
        @Synchronized
        fun getDynamiteClassLoader(): ClassLoader? {
            // The search runs only while the cache is null, so a thread whose loader reads as null
            // is read again on every call.
            if (cachedClassLoader == null) {
                var thread = dynamiteThread
                var loader: ClassLoader? = null
                if (thread == null) {
                    // Searching from the main looper thread's group places any new dynamiteLoader
                    // group directly under it.
                    val rootGroup = Looper.getMainLooper().thread.threadGroup
                    if (rootGroup != null) {
                        synchronized(Void::class.java) {
                            try {
                                // The array is sized from the current group count and filled by
                                // enumerate, and the loop keeps the first group named
                                // dynamiteLoader.
                                val children = arrayOfNulls<ThreadGroup>(rootGroup.activeGroupCount())
                                rootGroup.enumerate(children)
                                var dynGroup: ThreadGroup? = null
                                for (g in children) {
                                    if ("dynamiteLoader" == g!!.name) {
                                        dynGroup = g
                                        break
                                    }
                                }
                                // Creating the group under the root lets later searches find it by
                                // name.
                                if (dynGroup == null) {
                                    dynGroup = ThreadGroup(rootGroup, "dynamiteLoader")
                                }
                                val threads = arrayOfNulls<Thread>(dynGroup.activeCount())
                                dynGroup.enumerate(threads)
                                for (t in threads) {
                                    if ("GmsDynamite" == t!!.name) {
                                        thread = t
                                        break
                                    }
                                }
                                // A thread started here has its context class loader set to null,
                                // so the read below gives null unless it is set again later.
                                if (thread == null) {
                                    val created = DynamiteThread(dynGroup, "GmsDynamite")
                                    thread = created
                                    created.contextClassLoader = null
                                    created.start()
                                }
                            } catch (e: SecurityException) {
                                // A SecurityException ends the search, leaving thread as found so
                                // far, possibly null.
                                e.message
                            }
                        }
                    }
                    // Null is stored as well, so a failed search is tried again next time.
                    dynamiteThread = thread
                }
                if (thread != null) {
                    // dynamiteThread equals thread at this point, so the loader is read from the
                    // thread being locked.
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
            // The checks run in order: a stored exception is thrown first, then cancellation, so a
            // task with an exception throws it whether or not it was also cancelled.
            return if (task.isComplete) {
                val error = task.exception
                if (error != null) throw error
                if (task.isCanceled) throw CancellationException("Task " + task + " was cancelled normally.")
                task.result
            } else {
                // For a pending task, a completion listener on MainExecutor.instance delivers the
                // outcome through this continuation, and getResult's value is returned unchanged.
                val continuation = Callback2(1, CoroutineFrames.intercepted(frame))
                continuation.setup()
                task.addOnCompleteListener(MainExecutor.instance, BillingCallbacks(continuation, 0))
                continuation.getResult()
            }
        }

        @JvmStatic
        fun runUndispatched(coroutine: AppRulesAdapter, receiver: AppRulesAdapter, block: (AppRulesAdapter, AppRulesAdapter) -> Any?): Any? {
            val result = try {
                // A throw from block becomes Failure(false, e), so completeWith handles it like
                // any other result.
                block(receiver, coroutine)
            } catch (e: Throwable) {
                Failure(false, e)
            }
            // If block suspended, the marker is returned before completeWith runs.
            if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
            val retval = coroutine.completeWith(result)
            // PENDING maps to suspension, a Failure rethrows its cause, and any other value is
            // unboxed.
            return if (retval === CoroutineLauncher.PENDING) {
                CoroutineSingletons.COROUTINE_SUSPENDED
            } else if (retval is Failure) {
                throw retval.cause
            } else {
                CoroutineLauncher.unbox(retval)
            }
        }

        @JvmStatic
        fun wrapValue(wrapper: Wrapper): Wrapper {
            // Wrappers are never wrapped twice: PlainWrapper and SerializableWrapper pass through,
            // other Serializable wrappers get a SerializableWrapper, and the rest become the
            // delegate of a new PlainWrapper.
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


    fun checkEmailProvider(auth: FirebaseAuth, identifier: String, action: RecaptchaAction): Task<*> {
        // This one adapter, with this object as its delegate, is handed to both task chains below.
        val adapter = WrapperAdapter(24, false).apply {
            this.delegate = this@CaptchaHelper
        }

        // When auth.f() gives null, recaptcha is skipped and the token path at the end runs.
        val recaptcha = auth.f()
        if (recaptcha != null) {
            // The config is read under recaptcha.lock, and the check counts as enabled only if a
            // config exists and zzc accepts EMAIL_PASSWORD_PROVIDER.
            val enabled = synchronized(recaptcha.lock) {
                val config = recaptcha.config as zzagm?
                config != null && config.zzc("EMAIL_PASSWORD_PROVIDER")
            }
            if (enabled) {
                // Verification runs with forceRefresh false, then the adapter, then
                // PlaceholderItemBinding, which gets the same identifier, recaptcha, action and
                // adapter.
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

        // This runs when recaptcha is absent or not enabled for email, and HeaderItemBinding
        // receives the same action, auth, identifier and adapter.
        return requestToken(null).continueWithTask(
            HeaderItemBinding(12).apply {
                this.action = action
                this.auth = auth
                this.identifier = identifier
                this.adapter = adapter
            }
        )
    }

    /**
     * The fallback path always calls this with null.
     */
    abstract fun requestToken(value: String?): Task<*>
