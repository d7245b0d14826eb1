// Parts of app/cache/ContextHolder.kt that nothing in the app reaches: the other constructors and the
// members of its library-internal roles (Play ads zz* callbacks, Crashlytics breadcrumbs/settings, barcode
// encoding, Glide model loaders, Lottie composition parsing, GIF buffers, measurement consent). They need
// types no served package or project class has. Moved verbatim; the built class keeps kind 13 (LaunchActivity's
// open-ad listener).

package app.cache

import analytics.AnalyticsEventReceiver
import adsclient.ClientLog
import adsconfig.FlagRegistry
import adsinternal.AdsServices
import adsutil.AdsLog
import android.content.ClipDescription
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkDatabase
import animation.CompositionFactory
import animation.CompositionResult
import barcode.BarcodeWriter
import binding.RootViewProvider
import breadcrumbs.BreadcrumbSource
import com.bumptech.glide.load.data.DataFetcher
import com.google.android.gms.internal.ads.zzaqh
import com.google.android.gms.internal.ads.zzaqm
import com.google.android.gms.internal.ads.zzbde
import com.google.android.gms.internal.ads.zzcak
import com.google.android.gms.internal.ads.zzgdj
import com.google.android.gms.tasks.OnFailureListener
import com.pack.deeply.words.pages.activity.LaunchActivity
import compat.TripleHolder
import crashreport.BreadcrumbHandler
import crashreport.CommonUtils
import crashreport.LogTask
import encoding.BarcodeEncoder
import gif.HeaderParser
import inputcontent.PlatformContentInfo
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import loaders.LoaderRegistry
import loaders.ModelLoader
import loaders.ModelLoaderFactory
import loaders.ModelLoaderWrapper
import loaders.ResourceUriLoader
import loaders.UriFetcherFactory
import logging.Logger
import matrix.BitMatrix
import measurement.ConsentParser
import measurement.ConsentStatus
import measurement.EventInterceptor
import measurement.MeasurementScope
import net.NetworkFetcher
import org.json.JSONException
import org.json.JSONObject
import signals.SdkWebView
import signals.SignalGenerator
import storage.FileStore
import supplier.ValueSupplier
import support.Pings
import support.ServiceException
import text.StringUtil
import tokens.RefreshScheduler
import tokens.TokenRefresher

/** Holds a single payload whose role is selected by [kind]; each callback casts the payload to the type it expects. */
class ContextHolder : AnalyticsEventReceiver, BreadcrumbSource, BarcodeEncoder, zzaqh, zzgdj<SdkWebView>, ValueSupplier,
    ModelLoaderFactory, UriFetcherFactory, RootViewProvider, OnFailureListener, EventInterceptor {

    /**
     * Kind 8 holds a SignalGenerator, and both webview callbacks (zzb and zza with a Throwable)
     * cast the payload back to it, so those callbacks work only on holders built by this
     * constructor.
     */
    constructor(generator: SignalGenerator) {
        kind = 8
        payload = generator
    }

    /**
     * Kind 19 keeps the app's manifest meta-data. If the application has no meta-data,
     * Bundle.EMPTY is stored instead, so getSessionsEnabled can cast without a null check.
     * getApplicationInfo can throw NameNotFoundException, and that exception escapes the
     * constructor.
     */
    constructor(context: Context) {
        kind = 19
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        payload = metaData ?: Bundle.EMPTY
    }

    /**
     * Kind 9 keeps only the root layout as its payload, and getRoot returns it.
     */
    constructor(root: LinearLayout, firstText: AppCompatTextView, secondText: AppCompatTextView) {
        kind = 9
        payload = root
    }

    /**
     * Delegates to the (payload, kind) constructor with the CacheHolder as payload and kind 0.
     * parseAnimationStream casts the payload to CacheHolder, so it needs a holder built this way.
     */
    constructor(cacheHolder: CacheHolder, fetcher: NetworkFetcher) : this(cacheHolder, 0)

    constructor(workDatabase: WorkDatabase) {
        kind = 18
        payload = workDatabase
    }

    /**
     * Kind 6 stores the Crashlytics settings file inside the store's files directory, and
     * readJsonFile reads that file.
     */
    constructor(store: FileStore) : this(File(store.filesDir as File, "com.crashlytics.settings.json"), 6)

    /**
     * Only kinds 2 and 7 get a payload here. Kind 2 gets the BarcodeWriter that encode uses. Kind
     * 7 gets an empty ArrayDeque that obtainBuffer and recycleBuffer use as a parser pool. Any
     * other kind leaves the payload unassigned by this constructor.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> payload = BarcodeWriter(0)
            7 -> payload = ArrayDeque<Any>()
        }
    }

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) {
        kind = 14
        // On API 25 and above the content is wrapped in PlatformContentInfo; on older levels it
        // goes into a TripleHolder tagged with 20.
        payload = if (Build.VERSION.SDK_INT >= 25) {
            PlatformContentInfo(contentUri, description, linkUri)
        } else {
            TripleHolder(contentUri, description, linkUri, 20)
        }
    }

    fun getSessionsEnabled(): Boolean? {
        val metadata = payload as Bundle

        // The result is null rather than false when the key is absent, so a caller can tell an
        // unset flag from a disabled one. For example, missing key gives null, and
        // firebase_sessions_enabled=false gives false.
        return if (metadata.containsKey("firebase_sessions_enabled")) {
            metadata.getBoolean("firebase_sessions_enabled")
        } else {
            null
        }
    }

    override fun zza(error: zzaqm) {
        (payload as zzcak).zzd(error)
    }

    override fun getRoot(): View = payload as LinearLayout

    /**
     * Replaces the payload with the handler, which may be null. logCustomEvent reads this payload
     * and does nothing while it is null.
     */
    override fun setSource(handler: BreadcrumbHandler?) {
        payload = handler
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
    }

    /** Returns the json object stored in the settings file, or `null` if the file does not exist or cannot be read. */
    fun readJsonFile(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
        var fileInputStream: FileInputStream? = null
        var result: JSONObject? = null
        var input: String
        // A missing file gives null through the else branch. Any exception while opening, reading
        // or parsing returns null early, and the finally block still closes the stream.
        try {
            val settingsFile = payload as File
            if (settingsFile.exists()) {
                fileInputStream = FileInputStream(settingsFile)
                input = CommonUtils.streamToString(fileInputStream)
                result = JSONObject(input)
            } else {
                Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
                result = null
            }
        } catch (ignored: Exception) {
            return null
        } finally { CommonUtils.closeQuietly(fileInputStream) }

        return result
    }

    /** Removes the child at [index], first detaching it and clearing its animation. */
    fun removeAnim(index: Int) {
        // getChildAt returns null for an index with no child, so detaching and clearing the
        // animation are skipped in that case. When a child exists, it is reported as detached
        // before removeViewAt takes it out.
        val child: View? = (payload as RecyclerView).getChildAt(index)
        child?.let {
            (payload as RecyclerView).dispatchChildDetached(it)
            it.clearAnimation()
        }
        (payload as RecyclerView).removeViewAt(index)
    }

    override fun onFailure(e: Exception) {
        // Only a ServiceException schedules a new refresh; any other failure is ignored.
        if (e is ServiceException) {
            val logger = RefreshScheduler.logger
            logger.debug("Failure to refresh token; scheduling refresh after failure")
            val scheduler = (payload as TokenRefresher).scheduler as RefreshScheduler
            // Double the delay up to 960 seconds; any other value restarts at 30 seconds.
            scheduler.delaySeconds = when (scheduler.delaySeconds.toInt()) {
                // The delay runs 30, 60, 120, 240, 480, 960 and then stays at 960. An unexpected
                // value such as 45 drops back to 30.
                30, 60, 120, 240, 480 -> 2L * scheduler.delaySeconds
                960 -> 960L
                else -> 30L
            }

            // nextRefreshMillis is an absolute wall-clock time. For example, a 240-second delay
            // gives now plus 240000 ms.
            scheduler.nextRefreshMillis = scheduler.delaySeconds * 1000L + System.currentTimeMillis()

            logger.debug(StringUtil.withPrefix(scheduler.nextRefreshMillis, "Scheduling refresh for "))

            // The handler gets the same millisecond delay, so the refresh task runs at about
            // nextRefreshMillis.
            scheduler.handler.postDelayed(scheduler.refreshTask, scheduler.delaySeconds * 1000L)
        }
    }

    override fun encode(contents: String?, format: Int, hints: EnumMap<*, *>?): BitMatrix {
        // Only format 15 is accepted; any other format throws IllegalArgumentException.
        if (format != 15) {
            throw IllegalArgumentException(
                "Can only encode UPC-A, but got " + com.google.android.gms.internal.play_billing.a_2.q(format)
            )
        }
        // A leading zero is added before the writer encodes with 8. For example, "12345678901"
        // becomes "012345678901".
        val padded = "0" + contents
        return (payload as BarcodeWriter).encode(padded, 8, hints)
    }

    /**
     * Success path. When the zzkf flag is on, it reports "sgs" with the current retry count and
     * marks the generator initialized, which stops the retries in zza(Throwable).
     */
    override fun zzb(result: SdkWebView?) {
        val logLevel = ClientLog.level
        AdsLog.info("Initialized webview successfully for SDKCore.")
        val factoryEnabled = FlagRegistry.instance.flags.zzb(zzbde.zzkf) as Boolean
        if (factoryEnabled) {
            val that = payload as SignalGenerator
            Pings.report(that.reporter, "sgs", Pair("se", "query_g"),
                Pair("ad_format", "BANNER"),
                Pair("rtype", Integer.toString(6)),
                Pair("scar", "true"),
                Pair("sgi_rn", Integer.toString(that.retryCount.get())))

            that.initialized.set(true)
        }
    }

    /**
     * Returns the payload unchanged, whatever the kind.
     */
    override fun get(): Any? = payload

    /**
     * The format is chosen from the content type or from the cache key's part before '?'. When
     * cacheName is non-null, the stream is first written to a temp file through CacheHolder and
     * parsed from that file, and the file is renamed after a successful parse.
     */
    @Throws(IOException::class)
    fun parseAnimationStream(context: Context, cacheKey: String, inputStream: InputStream, extension: String?, cacheName: String?): CompositionResult {
        var extension = extension
        val cacheHolder = payload as CacheHolder

        // A null content type is treated as JSON. The result then depends only on whether the key
        // ends in .lottie or .tgs.
        extension = extension ?: "application/json"
        val fileType: CacheFileType
        val result: CompositionResult

        // Example: key "a/anim.lottie?v=2" with type "text/plain" takes the ZIP branch, because
        // "a/anim.lottie" ends with ".lottie".
        if (extension.contains("application/zip") ||
            extension.contains("application/x-zip") ||
            extension.contains("application/x-zip-compressed") ||
            cacheKey.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].endsWith(".lottie")) {

            Logger.debug()
            fileType = CacheFileType.ZIP
            result = if (cacheName != null) {
                val file: File = cacheHolder.writeTempFile(cacheKey, inputStream, fileType)
                CompositionFactory.fromZipStream(context, ZipInputStream(FileInputStream(file)), cacheKey)
            } else {
                CompositionFactory.fromZipStream(context, ZipInputStream(inputStream), null)
            }

        } else if (extension.contains("application/gzip") ||
            extension.contains("application/x-gzip") ||
            cacheKey.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].endsWith(".tgs")) {

            Logger.debug()
            fileType = CacheFileType.GZIP
            result = if (cacheName != null) {
                val file = cacheHolder.writeTempFile(cacheKey, inputStream, fileType)
                CompositionFactory.fromJsonInputStream(cacheKey, GZIPInputStream(FileInputStream(file)))
            } else {
                CompositionFactory.fromJsonInputStream(null, GZIPInputStream(inputStream))
            }

        } else {
            Logger.debug()
            fileType = CacheFileType.JSON
            result = if (cacheName != null) {
                val file = cacheHolder.writeTempFile(cacheKey, inputStream, fileType)
                CompositionFactory.fromJsonInputStream(cacheKey, FileInputStream(file.absolutePath))
            } else {
                CompositionFactory.fromJsonInputStream(null, inputStream)
            }
        }

        // Only a parsed result that came through the cache is promoted. The temp file named by
        // buildCacheFileName(…, true) is renamed to the same path without ".temp". A failed rename
        // only logs a warning, and the result is still returned.
        if (cacheName != null && result.value != null) {
            val fileNameBase = CacheHolder.buildCacheFileName(cacheKey, fileType, true)
            val tempFile = File(cacheHolder.parentDir(), fileNameBase)
            val cachedFile = File(tempFile.absolutePath.replace(".temp", ""))
            val renamed = tempFile.renameTo(cachedFile)

            Logger.debug()

            if (!renamed) {
                Logger.warning("Unable to rename cache file " + tempFile.absolutePath + " to " + cachedFile.absolutePath + ".")
            }
        }

        return result
    }

    override fun createDataFetcher(uri: Uri): DataFetcher<*> =
        com.bumptech.glide.load.data.a_2(payload as ContentResolver, uri, 0)

    /**
     * Failure path. It reports the error and an "sgf" ping, then calls initializeWebView again
     * only while zzkf is on, the generator is not initialized, and the retry count before
     * incrementing is below the zzkg limit. With a limit of 3, failures at counts 0, 1 and 2
     * retry; the fourth failure stops.
     */
    override fun zza(error: Throwable) {
        AdsServices.instance.errorReporter.zzw(error, "SignalGeneratorImpl.initializeWebViewForSignalCollection")
        val that = payload as SignalGenerator
        Pings.report(
            that.reporter, "sgf", Pair("sgf_reason", error.message),
            Pair("se", "query_g"),
            Pair("ad_format", "BANNER"),
            Pair("rtype", Integer.toString(6)),
            Pair("scar", "true"),
            Pair("sgi_rn", Integer.toString(that.retryCount.get()))
        )

        val logLevel = ClientLog.level
        AdsLog.warning()

        val signalsEnabled = FlagRegistry.instance.flags.zzb(zzbde.zzkf) as Boolean
        if (signalsEnabled && !that.initialized.get()) {
            val num = that.retryCount.getAndIncrement()
            val retryLimit = FlagRegistry.instance.flags.zzb(zzbde.zzkg) as Int
            if (num < retryLimit) {
                that.initializeWebView()
            }
        }
    }

    override fun logEvent(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val firebaseAnalytics = payload as MeasurementScope
        // Only a null or empty origin is accepted. The event is logged as "_err" under origin
        // "auto" with the current time.
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }

        firebaseAnalytics.logEventInternal("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    /**
     * The bundle is serialized by toJsonWithParameters, prefixed with "$A$:", and submitted as a
     * LogTask stamped with milliseconds since the core started. A JSONException drops the event
     * silently.
     */
    override fun logCustomEvent(bundle: Bundle?, s: String?) {
        (payload as BreadcrumbHandler?)?.let {
            try {
                val message = "\$A\$:" + toJsonWithParameters(bundle!!, s)
                val core = it.core
                val elapsed = System.currentTimeMillis() - core.startTime
                core.workers.common.submit(LogTask(core, elapsed, message, 0))
            } catch (ignored: JSONException) {

            }
        }
    }

    override fun buildLoader(registry: LoaderRegistry): ModelLoader {
        val loader: ModelLoader
        val result: ModelLoader

        // For kind 10, a ResourceUriLoader is built over the registry's Uri-to-AssetFileDescriptor
        // loader and the Resources payload. Every other kind wraps this holder in a
        // ModelLoaderWrapper.
        when(kind) {
            10 -> {
                loader = registry.build(Uri::class.java, AssetFileDescriptor::class.java)
                result = ResourceUriLoader(payload as Resources, loader)
            }
            else -> result = ModelLoaderWrapper(this)
        }

        return result
    }

    fun obtainBuffer(): HeaderParser {
        // Locks the same deque as recycleBuffer. It reuses a pooled parser when one is available
        // and creates a new one when the pool is empty.
        synchronized(payload!!) {
            @Suppress("UNCHECKED_CAST")
            val instance = (payload as ArrayDeque<HeaderParser>).poll()

            return if (instance == null) HeaderParser()
            else instance
        }
    }

    fun recycleBuffer(buffer: HeaderParser) {
        synchronized((payload as ArrayDeque<*>)) {
            @Suppress("UNCHECKED_CAST")
            val pool = payload as ArrayDeque<HeaderParser>
            // The pool holds at most 10 parsers; a buffer returned to a full pool is dropped.
            if (pool.size < 10) {
                pool.offer(buffer)
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toJsonWithParameters(name: Bundle, fullName: String?): String {
            val json = JSONObject()
            val meta = JSONObject()
            for (prop in name.keySet()) {
                meta.put(prop, name.get(prop))
            }
            json.put("name", fullName)
            json.put("parameters", meta)
            return json.toString()
        }

        @JvmStatic
        fun toStringHolder(s: String?): ContextHolder { return ContextHolder(obtainFrom(s), 22) }

        /**
         * Only a one-character string is parsed, through ConsentParser.fromChar on its single
         * char. Null, empty or longer input such as "ab" gives UNINITIALIZED.
         */
        private fun obtainFrom(provider: String?) = if (!TextUtils.isEmpty(provider) && provider!!.length <= 1) {
            ConsentParser.fromChar(provider[0])
        } else {
            ConsentStatus.UNINITIALIZED
        }
    }
}
