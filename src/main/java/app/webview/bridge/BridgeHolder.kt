/*
 * Adapts one object to many callback interfaces: each constructor records a kind and a delegate,
 * and each method casts delegate to the one type that method needs. So a method only works on an
 * instance built with the matching delegate, and a mismatch fails with ClassCastException. The
 * stream readers pull bytes from an InputStream delegate, the layout helpers read a ConfigManager,
 * and the diff checks read old and new lists from a DiffState. Delegate is mutable: setItemList
 * replaces it, and create checks that this has happened.
 */
package app.webview.bridge

import billing.ConfigFiles
import billing.HttpClientProvider

import recycler.ConfigManager
import recycler.DiffState
import recycler.ListDiffer
import recycler.ListSource
import recycler.RecyclerLayoutParams

import logging.Digests
import logging.JsonFormat
import logging.LogSink

import loader.AssetLoader
import loader.FetcherFactory
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry

import resource.EndOfStreamException
import resource.IndexListener
import resource.ResourceStateWrapper

import compat.ViewRegistry

import content.ContentSource

import app.instances.AppInfo

import android.content.ContentProviderClient
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Base64
import android.util.JsonWriter
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.internal.measurement.zzs
import com.google.android.gms.internal.measurement.zzv
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.gson.p_2

import dispatch.Dispatcher

import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.EnumSet
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference

import common.ClickAction
import common.HeaderItemBinding
import common.TextFieldHelper
import common.ThreadConfig

import binding.BindingRoot
import boundary.BoundaryReflection
import callbacks.Callback
import command.ViewCommand
import construct.InstanceFactory
import engine.DispatchTask
import engine.ResourceHandle
import executor.ExecutorUtils
import handlers.AsyncHandlers
import inject.InstanceSource
import options.LoadOptions
import pager.IndexCallback
import pager.ScrollCallback
import results.Result
import state.Defaults
import state.StateHolder
import tasks.TaskHolder
import tasks.TaskHelper
import threading.MainThread
import transcode.ResourceConverter
import webkit.WebViewFactoryAdapter
import webkit.WebViewVersion

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

import analytics.ErrorLogger
import analytics.ErrorReporter
import analytics.ServerKeyMapper
import analytics.StatsSink

// A loose grab-bag of small value-holders and adapter shims.
class BridgeHolder : SuccessContinuation<Result?, Void?>,
    ContentSource,
    ListSource,
    WebViewFactoryAdapter,
    LogSink,
    InstanceSource,
    Callback,
    LoaderFactory,
    FetcherFactory,
    IndexListener,
    BindingRoot,
    ResourceConverter,
    ViewCommand,
    IndexCallback,
    ScrollCallback,
    InstanceFactory,
    zzv,
    ErrorReporter {

    /**
     * A shared slot for one instance, exposed to Java as a static field; volatile so a write on
     * one thread is seen by reads on others.
     */
    companion object {
        @Volatile
        @JvmField
        var instance: BridgeHolder? = null
    }

    // kind picks the role of this instance; delegate holds the state of that role.
    @JvmField
    val kind: Int

    /**
     * Methods cast this without checking kind, so its runtime type, not kind, decides which
     * methods can run.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Sets only kind and leaves delegate null; among the methods, close and queryContent treat a
     * null delegate as a no-op, and create rejects it.
     */
    constructor(i: Int, z1: Boolean) {
        kind = i
    }

    /**
     * Pairs any delegate with any kind; nothing checks that the two agree.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Fills in a default delegate by kind: 27 gets an AtomicReference seeded with
     * Defaults.initial, 20 an empty HashMap, 19 a Handler on the main looper, and every other
     * value an empty HashSet, which getItems expects.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            27 -> delegate = AtomicReference(Defaults.initial)
            20 -> delegate = HashMap<Any, Any>()
            19 -> {
                val looper = Looper.getMainLooper()
                // From API 28 AsyncHandlers.create is used; below it, reflection reaches Handler's
                // hidden (Looper, Callback, boolean) constructor, with true passed as the async
                // flag.
                if (Build.VERSION.SDK_INT >= 28) {
                    delegate = AsyncHandlers.create(looper)
                } else {
                    try {
                        val ctor = Handler::class.java.getDeclaredConstructor(
                            Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                        )
                        delegate = ctor.newInstance(looper, null, true) as Handler
                    } catch (_: IllegalAccessException) {
                        delegate = Handler(looper)
                    } catch (_: InstantiationException) {
                        delegate = Handler(looper)
                    } catch (_: NoSuchMethodException) {
                        delegate = Handler(looper)
                    } catch (e: InvocationTargetException) {
                        // The constructor itself threw, so an unchecked cause is rethrown
                        // unchanged and any other cause is wrapped in RuntimeException.
                        val cause = e.cause
                        if (cause is RuntimeException) throw cause
                        if (cause is Error) throw cause
                        throw RuntimeException(cause)
                    }
                }
            }
            else -> delegate = HashSet<Any>()
        }
    }

    constructor(text: EditText) {
        this.kind = 23
        this.delegate = TextFieldHelper(text)
    }

    constructor(o: Any?) {
        this.kind = 6
        this.delegate = o
        val version = WebViewVersion.code
    }

    /**
     * Access checks are lifted once here, so later reflective reads through this field do not
     * repeat them.
     */
    constructor(field: Field) {
        this.kind = 22
        this.delegate = field
        field.isAccessible = true
    }

    constructor(holder: TaskHolder, name: String) {
        this.kind = 1
        this.delegate = holder
    }

    /**
     * The client can be null when no provider serves the uri, so close and queryContent both allow
     * null.
     */
    constructor(context: Context, uri: Uri) {
        this.kind = 14
        this.delegate = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    fun getItems(): Set<*> {
        // Locks on the set itself and returns a read-only view backed by the live set, not a
        // snapshot, so later additions show through it.
        synchronized(delegate as HashSet<*>) {
            return Collections.unmodifiableSet(delegate as HashSet<*>)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setItemList(list: ArrayList<*>) {
        // Validates the list before storing it. For example, ["subs", "play_pass_subs", "subs"]
        // gives types {"subs"} and passes, because play_pass_subs is skipped, while ["subs",
        // "inapp"] gives two types and throws.
        if (list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val types = HashSet<Any?>()
        for (product in list as ArrayList<ConfigFiles>) {
            if ("play_pass_subs" != product.productType) {
                types.add(product.productType)
            }
        }
        if (types.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        // Replaces whatever delegate was there; create later requires this value to be non-null.
        delegate = zzco.zzk<ConfigFiles>(list as ArrayList<ConfigFiles>)
    }

    override fun onSwipeOrNext(v: View): Boolean {
        // Kind 3 dismisses a swiped view; any other kind moves the pager to the next page.
        if (kind == 3) {
            val dispatch = delegate as SwipeDismissBehavior<*>
            val canSwipe = dispatch.r(v)
            if (!canSwipe) return false
            val views = ViewRegistry.views
            val isRtl = v.layoutDirection == View.LAYOUT_DIRECTION_RTL
            var multiplier = dispatch.d
            // The view moves left by its width when d is 0 in a right-to-left layout or 1 in a
            // left-to-right one, and right otherwise. For example, width 300 with d 1 in
            // left-to-right gives an offset of -300.
            val dir = if ((multiplier == 0 && isRtl) ||
                (multiplier == 1 && !isRtl)
            ) {
                -v.width
            } else {
                v.width
            }
            v.offsetLeftAndRight(dir)
            v.alpha = 0f
            return true
        }
        // The index comes from the passed view's current item, but the move is applied to the
        // binding's pager, and only when its K flag is set; true is returned either way.
        val targetId = (v as ViewPager2).currentItem + 1
        val pager = (delegate as HeaderItemBinding).pager as ViewPager2
        if (pager.K) {
            pager.c(targetId, true)
        }
        return true
    }

    override fun getView(): View {
        return delegate as LinearLayout
    }

    override fun getSupportedFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun close() {
        val client = delegate as ContentProviderClient?
        if (client != null) {
            // Since API 24 ContentProviderClient is AutoCloseable and takes this branch; release
            // is reached only on older devices.
            if ((client as Any) is AutoCloseable) {
                (client as AutoCloseable).close()
                return
            }
            if ((client as Any) is ExecutorService) {
                ExecutorUtils.shutdown(client as ExecutorService)
                return
            }
            client.release()
        }
    }

    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        // BoundaryReflection.castTo adapts the untyped object from the factory to the
        // WebViewProviderBoundaryInterface type.
        return BoundaryReflection.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    override fun readUnsignedShort(): Int {
        // Big-endian: bytes 0x12 then 0x34 give 0x1234, which is 4660. End of stream in either
        // read throws EndOfStreamException.
        val b0 = readUnsignedByte().toInt()
        val b1 = readUnsignedByte().toInt()
        return (b0 shl 8) or b1
    }

    override fun queryContent(uri: Uri, mimeType: Array<String?>?, requestType: Array<String?>?): Cursor? {
        try {
            val client = delegate as ContentProviderClient? ?: return null
            // The selection is fixed as "query = ?", with requestType supplying its argument and
            // mimeType passed as the projection.
            return client.query(uri, mimeType, "query = ?", requestType, null, null)
        } catch (e: RemoteException) {
            // A failed call returns null, the same result as having no client, so callers cannot
            // tell the two apart.
            return null
        }
    }

    override fun builder(registry: LoaderRegistry): Loader {
        // Builds a new AssetLoader over delegate's AssetManager on every call; the registry is not
        // consulted.
        return AssetLoader(0, delegate as AssetManager, this)
    }

    override fun onResult(name: String, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        (delegate as StatsSink).handleResponse(name, status, error, body, headers)
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryReflection.castTo(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getChildStart(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerLayoutParams
        delegate as ConfigManager
        // Start edge = left minus the left decoration inset minus the left margin; for example,
        // left 100, inset 8 and margin 4 give 88.
        return view.left - (view.layoutParams as RecyclerLayoutParams).decorInsets.left - layoutParams.leftMargin
    }

    override fun get(): Any {
        val provider = delegate as HttpClientProvider
        return DispatchTask(provider.dispatcher as Dispatcher, provider.config as ThreadConfig)
    }

    override fun getParentStart(): Int {
        return (delegate as ConfigManager).paddingLeft()
    }

    override fun convert(resource: ResourceHandle?, options: LoadOptions): ResourceHandle? {
        // A null resource passes through as null; any other is wrapped together with the
        // delegate's Resources.
        if (resource == null) {
            return null
        }
        return ResourceStateWrapper(delegate as Resources, resource)
    }

    override fun onIndexChanged(i: Int) {}

    // Small bodies are written inline; large ones only as an MD5 digest.
    override fun writeTo(writer: JsonWriter) {
        val format = JsonFormat.instance
        writer.name("params").beginObject()
        val body = delegate as ByteArray
        val length = body.size
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into longer output. The size limit
        // checks the raw byte length, so 9999 bytes are written inline and 10000 as a digest.
        val encoded = Base64.encodeToString(body, 0)
        if (length < 10000) {
            writer.name("body").value(encoded)
        } else {
            val digest = Digests.digest(encoded, "MD5")
            // When no digest is produced, neither body field is written, but bodylength still is.
            if (digest != null) {
                writer.name("bodydigest").value(digest)
            }
        }
        writer.name("bodylength").value(length.toLong())
        writer.endObject()
    }

    override fun getParentEnd(): Int {
        val manager = delegate as ConfigManager
        // For example, width 1080 with right padding 16 gives a parent end of 1064.
        return manager.width - manager.paddingRight()
    }

    override fun readUnsignedByte(): Short {
        // read returns 0 to 255, or -1 at end, so the Short is never negative.
        val ch = (delegate as java.io.InputStream).read()
        if (ch == -1) {
            throw EndOfStreamException()
        }
        return ch.toShort()
    }

    override fun createFetcher(manager: AssetManager, name: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j(manager, name, 0)
    }

    override fun readFully(n: Int, buf: ByteArray): Int {
        var total = 0
        var read = 0
        // Keeps reading until n bytes arrive or the stream ends; a short stream returns a partial
        // count. For example, n 10 with 6 bytes then end returns 6.
        while (total < n) {
            read = (delegate as java.io.InputStream).read(buf, total, n - total)
            if (read == -1) break
            total += read
        }
        // Throws only when the stream ended before any byte was read; n of 0 returns 0 without
        // reading.
        if (total == 0 && read == -1) {
            throw EndOfStreamException()
        }
        return total
    }

    override fun getChildAt(index: Int): View? {
        return (delegate as ConfigManager).childAt(index)
    }

    override fun onScrolled(i: Int) {}

    override fun skip(n: Long): Long {
        var toSkip = n
        if (toSkip > 0) {
            while (true) {
                // InputStream.skip can return 0 before the end, so a single read then tells
                // whether the end was reached (stop) or consumes one byte.
                val actuallySkipped = (delegate as java.io.InputStream).skip(toSkip)
                if (actuallySkipped <= 0) {
                    if ((delegate as java.io.InputStream).read() == -1) break
                    toSkip--
                } else {
                    toSkip -= actuallySkipped
                }
                if (toSkip <= 0) break
            }
        }
        // Returns the count actually skipped. For n 100, a skip of 60, then 0 plus a byte read,
        // then 39 gives 100; n of 0 or less returns 0.
        return n - toSkip
    }

    override fun getChildEnd(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerLayoutParams
        delegate as ConfigManager
        // End edge = right plus the right decoration inset plus the right margin, mirroring
        // getChildStart.
        return view.right + (view.layoutParams as RecyclerLayoutParams).decorInsets.right + layoutParams.rightMargin
    }

    override fun then(result: Result?): Task<Void?> {
        // A null result completes at once with null and starts nothing.
        if (result == null) {
            return Tasks.forResult(null)
        }
        val helper = (delegate as TaskHolder).helper
        // Starts the helper and a fetch on the background executor at the same time; whenAll
        // finishes after both and fails if either fails.
        return Tasks.whenAll(TaskHelper.start(helper), helper.store.fetch(null, helper.executors.background))
    }

    // The element class is erased at runtime, so any enum type satisfies the compiler here.
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        val type = delegate as Type
        // Needs a parameterized type whose first argument is a Class: EnumSet<Color> passes, while
        // a raw EnumSet or EnumSet<T> throws.
        if (type !is ParameterizedType) {
            throw p_2("Invalid EnumSet type: " + type.toString())
        }
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw p_2("Invalid EnumSet type: " + type.toString())
        }
        return EnumSet.noneOf(elementType as Class<Thread.State>)
    }

    fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val diffBridge = this.delegate as DiffState
        val o1 = (diffBridge.oldList as List<*>)[oldPosition]
        val o2 = (diffBridge.newList as List<*>)[newPosition]
        // Two non-null items compare with AppInfo equality; exactly one null throws
        // AssertionError; two nulls count as the same.
        if (o1 != null && o2 != null) {
            val itemCallback = (diffBridge.differ as ListDiffer).config.itemCallback
            val oldItem = o1 as AppInfo
            val newItem = o2 as AppInfo
            return oldItem == newItem
        }
        if (o1 != null || o2 != null) {
            throw AssertionError()
        }
        return true
    }

    fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val diffBridge = this.delegate as DiffState
        val o1 = (diffBridge.oldList as List<*>)[oldPosition]
        val o2 = (diffBridge.newList as List<*>)[newPosition]
        // Items match by id alone, so an edited entry with the same id still counts as the same
        // item.
        if (o1 != null && o2 != null) {
            val itemCallback = (diffBridge.differ as ListDiffer).config.itemCallback
            val oldItem = o1 as AppInfo
            val newItem = o2 as AppInfo
            return oldItem.id == newItem.id
        }
        // Unlike areContentsTheSame, exactly one null is not an error here; it simply returns
        // false.
        return o1 == null && o2 == null
    }

    fun create(): ClickAction {
        // Requires setItemList to have run; a delegate of some other type fails the cast instead.
        if (delegate as zzco<*>? == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        return ClickAction(this)
    }

    fun checkThreadState() {
        // Returns at once on the thread whose id equals MainThread.id; elsewhere the stored value
        // must be a StateHolder or the cast throws.
        if (Thread.currentThread().id == MainThread.id) {
            return
        }
        (delegate as AtomicReference<*>).get() as StateHolder
    }

    fun checkChangePayload(oldPosition: Int, newPosition: Int) {
        val diffBridge = this.delegate as DiffState
        val o1 = (diffBridge.oldList as List<*>)[oldPosition]
        val o2 = (diffBridge.newList as List<*>)[newPosition]
        // Both items must be non-null; when they are, the method returns without producing any
        // payload.
        if (o1 == null || o2 == null) {
            throw AssertionError()
        }
        val itemCallback = (diffBridge.differ as ListDiffer).config.itemCallback
    }

    // Picks the logger for the level, then passes as many arguments as were given.
    override fun zza(level: zzs, format: String, args: List<*>, internal: Boolean, service: Boolean) {
        val mapper = delegate as ServerKeyMapper
        // Ordinal 0 selects error, 1 warning, 4 notice, 3 debug and anything else info; for
        // warning and notice, internal takes precedence over service.
        val logger: ErrorLogger = when (level.ordinal) {
            0 -> mapper.logs().errorLog
            1 -> if (internal) {
                mapper.logs().internalWarnLog
            } else if (!service) {
                mapper.logs().warnLog
            } else {
                mapper.logs().serviceWarnLog
            }
            4 -> if (internal) {
                mapper.logs().internalNoticeLog
            } else if (!service) {
                mapper.logs().noticeLog
            } else {
                mapper.logs().serviceNoticeLog
            }
            3 -> mapper.logs().debugLog
            else -> mapper.logs().infoLog
        }
        // logTwo takes the first argument before the format, so [a, b] becomes logTwo(a, format,
        // b); zero arguments or more than three log only the format and drop the arguments.
        when (args.size) {
            1 -> logger.logOne(format, args[0])
            2 -> logger.logTwo(args[0], format, args[1])
            3 -> logger.logThree(format, args[0], args[1], args[2])
            else -> logger.log(format)
        }
    }
}
