/*
 * Bundles several unrelated callback roles into one class whose kind, fixed at construction, picks
 * the behaviour of the methods that branch on it. With kind 2, decodeData writes digit pairs or
 * single characters as codewords. With any other kind it packs groups of four 6-bit values into
 * three characters through the companion's unpackFourChars, and kind 19 makes both media source
 * setters expect an AssetFileDescriptor rather than a ParcelFileDescriptor. The companion also
 * holds tab indicator geometry, a plain GET connection opener and the launch chain launchOverlay →
 * launchIntentData → startIntent, where flags read from FlagRegistry.instance at each call choose
 * tracked or plain launching and custom-tab handling.
 */
package app.core

import app.ui.adapter.WrapperAdapter
import adconfig.FlagRegistry
import adlaunch.LaunchResultListener
import adlaunch.LeaveAppListener
import adlaunch.ShareInfo
import adlog.AdLogger
import adsinternal.AlphaHolder
import adutil.AdLog
import adutil.IntentHelper
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.View
import animation.AnimationMath
import barcode.EncodingState
import cache.UrlResponse
import com.bumptech.glide.TextEncoderUtil
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel
import com.google.android.gms.internal.ads.zzbcv
import com.google.android.gms.internal.ads.zzbde
import com.google.android.gms.internal.ads.zzdsj
import com.google.android.material.tabs.TabLayout
import display.DisplayUtils
import hashing.DigestHolder
import launching.CoroutineLauncher
import bririnia.InsetsController
import purchase.Analytics
import app.purchase.BundleUploadJob
import app.purchase.RequestHelper
import scopes.ConnectionPolicy
import tabs.TabItemView
import java.io.IOException
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.logging.Level
import org.json.JSONObject

/**
 * Only decodeData, setExtractorSource and setRetrieverSource read kind. The View constructor fixes
 * it at 22, which equals neither 2 nor 19, so those methods take their else branches for such
 * instances.
 */
class AdOverlayLauncher(val kind: Int) :
    barcode.SymbolEncoder,
    media.MediaSourceInitializer,
    logging.LevelLogger,
    reporting.ErrorSink,
    logstore.LogStore,
    trimming.StackTrimmer,
    adapter.ServerHolder,
    handlers.CheckChangeHandler,
    app.purchase.ApiClient,
    network.NetworkListener,
    pools.ObjectFactory,
    kotlin.coroutines.ContextKey
{
    // On SDK 30 and above an InsetsController is built around the anchor and its view is set again
    // explicitly. Older SDKs get a WrapperAdapter instead; neither object is kept in a field.
    constructor(viewAnchor: View) : this(kind = 22) {
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = InsetsController(viewAnchor, 11)
            controller.view = viewAnchor
        } else {
            val adapter = WrapperAdapter(viewAnchor, 11)
        }
    }

    override fun onStart() { }

    // Both log methods write to standard output rather than to a logging framework; logError also
    // prints the full stack trace there.
    override fun logInfo(level: Level, message: String) {
        println("[$level] $message")
    }

    override fun logError(level: Level, message: String, error: Throwable) {
        println("[$level] $message")
        error.printStackTrace(System.out)
    }

    override fun logTimed(sequence: Long, message: String) { }

    // Returns the same JSONObject it was given, after passing it and this instance to
    // RequestHelper.fillDeviceInfo, so callers may use either reference.
    override fun wrapPayload(payload: JSONObject): JSONObject {
        RequestHelper.fillDeviceInfo(this, payload)
        return payload
    }

    override fun decodeData(state: EncodingState) {
        when (kind) {
            // Reads from state.pos and writes one step's output per call: a digit pair, a mode
            // switch codeword, or one character. The caller is expected to loop while
            // state.newEncoding stays unchanged.
            2 -> {
                val pos = state.pos
                val msg = state.message
                val n = msg.length
                var digitCount = 0
                var p = pos
                // Counts consecutive digits starting at pos; only whether the count reaches 2
                // matters, so an empty remainder simply leaves it at 0.
                if (p < n) {
                    var c = msg[p]
                    while (TextEncoderUtil.isDigit(c) && p < n) {
                        digitCount++
                        p++
                        if (p < n) c = msg[p]
                    }
                } else {
                    digitCount = 0
                }
                // Two leading digits become one codeword, and pos advances by 2. For example "47"
                // gives 4*10+7+130 = 177.
                if (digitCount >= 2) {
                    val firstChar = msg[state.pos]
                    val secondChar = msg[state.pos + 1]
                    if (TextEncoderUtil.isDigit(firstChar) && TextEncoderUtil.isDigit(secondChar)) {
                        val first = firstChar.code - 48
                        val second = secondChar.code - 48
                        val value = first * 10 + second + 130
                        state.writeCodeword(value.toChar())
                        state.pos += 2
                    } else {
                        throw IllegalArgumentException("not digits: ".plus(firstChar).plus(secondChar))
                    }
                } else {
                    val c = state.currentChar()
                    // When lookAheadTest reports another mode, a switch codeword is written and
                    // newEncoding is set, but pos is not advanced, so the same character is
                    // encoded again under the new mode.
                    val newMode = TextEncoderUtil.lookAheadTest(msg, state.pos, 0)
                    when (newMode) {
                        1 -> {
                            state.writeCodeword('æ')
                            state.newEncoding = 1
                        }
                        2 -> {
                            state.writeCodeword('ï')
                            state.newEncoding = 2
                        }
                        3 -> {
                            state.writeCodeword('î')
                            state.newEncoding = 3
                        }
                        4 -> {
                            state.writeCodeword('ð')
                            state.newEncoding = 4
                        }
                        5 -> {
                            state.writeCodeword('ç')
                            state.newEncoding = 5
                        }
                        0 -> {
                            val current = c.toChar()
                            // Extended characters cost two codewords: a shift codeword and then
                            // c-127, so c = 200 writes 73. Other characters write c+1, so 'A' (65)
                            // becomes 66.
                            if (TextEncoderUtil.isExtendedAscii(current)) {
                                state.writeCodeword('ë')
                                state.writeCodeword((c - 127).toChar())
                                state.pos++
                            } else {
                                state.writeCodeword((c + 1).toChar())
                                state.pos++
                            }
                        }
                        else -> throw IllegalStateException("Illegal mode: ".plus(newMode))
                    }
                }
            }
            else -> {
                // Maps each input character to a 6-bit value and packs every four values into
                // three codewords through unpackFourChars, until the input ends or the look-ahead
                // asks for another mode.
                val buffer = StringBuilder()
                val msg = state.message
                val sb = state.codewords
                while (state.hasMoreCharacters()) {
                    val c = state.currentChar()
                    // Characters 32..63 keep their code, 64..94 lose 64 (so '@' becomes 0 and 'A'
                    // becomes 1), and any other character is rejected with an exception.
                    if (c in 32..63) {
                        buffer.append(c.toChar())
                    } else if (c in 64..94) {
                        buffer.append((c - 64).toChar())
                    } else {
                        TextEncoderUtil.illegalCharacter(c.toChar())
                        throw NullPointerException()
                    }
                    state.pos++
                    if (buffer.length >= 4) {
                        sb.append(unpackFourChars(buffer))
                        buffer.delete(0, 4)
                        // The mode is re-checked only after a full group of four, so the loop can
                        // stop only on a group boundary or at the end of input.
                        val newMode2 = TextEncoderUtil.lookAheadTest(msg, state.pos, 4)
                        if (newMode2 != 4) {
                            state.newEncoding = 0
                            break
                        }
                    }
                }
                // Value 31 is appended as an end marker, so charCount below is always at least 1,
                // and a buffer holding only the marker means no data values are pending.
                buffer.append('\u001f')
                try {
                    val charCount = buffer.length
                    var remaining: Int
                    if (charCount != 0) {
                        // With only the marker pending, the symbol is resized for the codewords
                        // written so far, then once more for one extra if the unread input would
                        // not fit. If the rest of the input fits in at most 2 free codewords, the
                        // method returns without writing the marker.
                        if (charCount == 1) {
                            state.updateSymbolInfo(sb.length)
                            remaining = state.symbolInfo.dataCapacity - sb.length
                            val indexInString = msg.length - state.skipAtEnd
                            val availableSymbols = indexInString - state.pos
                            if (availableSymbols > remaining) {
                                state.updateSymbolInfo(sb.length + 1)
                                remaining = state.symbolInfo.dataCapacity - sb.length
                            }
                            if (availableSymbols <= remaining && remaining <= 2) {
                                state.newEncoding = 0
                                return
                            }
                        }
                        if (charCount > 4) {
                            throw IllegalStateException("Count must not exceed 4")
                        }
                        // remaining counts the data values in the buffer without the marker, so it
                        // ranges from 0 to 3.
                        remaining = charCount - 1
                        val packed = unpackFourChars(buffer)
                        // A short tail of at most 2 values at end of input is dropped from this
                        // mode unless the symbol, grown to hold those values, still has at least 3
                        // free codewords. In that case it is resized for the whole packed group
                        // and the group is written.
                        var tooFewRemainingChars = !state.hasMoreCharacters() && remaining <= 2
                        if (remaining <= 2) {
                            state.updateSymbolInfo(sb.length + remaining)
                            if (state.symbolInfo.dataCapacity - sb.length >= 3) {
                                state.updateSymbolInfo(sb.length + packed.length)
                                tooFewRemainingChars = false
                            }
                        }
                        // Dropping the tail clears symbolInfo and rewinds pos by the unwritten
                        // value count, so those characters are read again by whichever mode the
                        // caller chooses next.
                        if (tooFewRemainingChars) {
                            state.symbolInfo = null
                            state.pos -= remaining
                        } else {
                            sb.append(packed)
                        }
                    }
                } catch (throwable: Throwable) {
                    state.newEncoding = 0
                    throw throwable
                }
                state.newEncoding = 0
            }
        }
    }

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, resource: Any) {
        // The resource is cast without a check: a kind-19 instance given a ParcelFileDescriptor,
        // or any other kind given an AssetFileDescriptor, fails with ClassCastException. The asset
        // form passes its offset and length so only that slice is read.
        when (kind) {
            19 -> {
                val afd = resource as AssetFileDescriptor
                extractor.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            else -> {
                extractor.setDataSource((resource as ParcelFileDescriptor).fileDescriptor)
            }
        }
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, resource: Any) {
        when (kind) {
            19 -> {
                val afd = resource as AssetFileDescriptor
                retriever.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            else -> {
                retriever.setDataSource((resource as ParcelFileDescriptor).fileDescriptor)
            }
        }
    }

    override fun getNullValue(): String? = null

    // Traces of up to 1024 frames are returned unchanged, as the same array. Longer ones keep the
    // first 512 and last 512 frames: with 2000 frames the result holds indices 0..511 followed by
    // 1488..1999.
    override fun trimStackTrace(stackTrace: Array<StackTraceElement?>): Array<StackTraceElement?> {
        val maxDepth = 1024
        return if (stackTrace.size <= maxDepth) {
            stackTrace
        } else {
            val n = maxDepth / 2
            val result = arrayOfNulls<StackTraceElement>(maxDepth)
            System.arraycopy(stackTrace, 0, result, 0, n)
            System.arraycopy(stackTrace, stackTrace.size - n, result, n, n)
            result
        }
    }

    // NoSuchAlgorithmException is wrapped in an unchecked RuntimeException, so callers need no
    // checked handling.
    override fun createSha256Digest(): Any = try {
        DigestHolder(MessageDigest.getInstance("SHA-256"))
    } catch (nsae: NoSuchAlgorithmException) {
        throw RuntimeException(nsae)
    }

    override fun registerPageListener(labels: String, callbackFunction: Function1<*, *>) {
        Analytics.logScope
        // Launches a BundleUploadJob carrying the callback, the labels and this instance on the
        // scope from ConnectionPolicy.scope(), and returns without waiting for it.
        CoroutineLauncher.launchDefault(ConnectionPolicy.scope(), null, BundleUploadJob(callbackFunction, labels, this, null), 3)
    }

    override fun logSerializable(code: Int, serializableObject: Serializable) {
        // Only codes 6, 7 and 8 get past this check, and for them the object is cast to Throwable,
        // which throws ClassCastException if it is some other Serializable.
        if (code != 6 && code != 7 && code != 8) return
        val e = serializableObject as Throwable
    }

    override fun getDeviceId(): String = RequestHelper.getSimOperator2()

    fun drawTabIndicator(
        layoutTabs: TabLayout,
        startSelectedTab: View?,
        endSelectedTab: View?,
        indicatorPosition: Float,
        tabIndicatorDrawable: Drawable
    ) {
        // A null tab gives an empty RectF, so the missing side contributes 0 to both edges passed
        // on below.
        val startIndicator = getTabIndicatorRect(layoutTabs, startSelectedTab)
        val endIndicator = getTabIndicatorRect(layoutTabs, endSelectedTab)
        // Only the left and right edges come from the tab rectangles, each passed with
        // indicatorPosition to AnimationMath.lerp. Top and bottom are copied from the drawable's
        // current bounds, so vertical placement must be set elsewhere.
        tabIndicatorDrawable.setBounds(
            AnimationMath.lerp(indicatorPosition, startIndicator.left.toInt(), endIndicator.left.toInt()),
            tabIndicatorDrawable.bounds.top,
            AnimationMath.lerp(indicatorPosition, startIndicator.right.toInt(), endIndicator.right.toInt()),
            tabIndicatorDrawable.bounds.bottom
        )
    }

    companion object {
        fun getTabIndicatorRect(layoutTabs: TabLayout, selectedTab: View?): RectF {
            if (selectedTab == null) return RectF()
            // Content-sized indicators apply only to TabItemView tabs; any other view, or
            // full-width mode, uses the tab's own bounds.
            if (!layoutTabs.tabIndicatorFullWidth) {
                val tabView = selectedTab as? TabItemView
                if (tabView != null) {
                    val contentWidth = tabView.contentWidth
                    val contentHeight = tabView.contentHeight
                    // The content width is widened to at least 24dp and centred on the tab. A tab
                    // from 100 to 300 px with 30 px content at density 2 gets a 48 px width,
                    // giving left 176 and right 224.
                    val minWidth = DisplayUtils.dpToPx(tabView.context, 24).toInt()
                    val effectiveWidth = if (contentWidth < minWidth) minWidth else contentWidth
                    val centerX = (tabView.left + tabView.right) / 2
                    val centerY = (tabView.top + tabView.bottom) / 2
                    return RectF(
                        (centerX - effectiveWidth / 2).toFloat(),
                        (centerY - contentHeight / 2).toFloat(),
                        (centerX + effectiveWidth / 2).toFloat(),
                        (centerY + contentHeight / 2).toFloat()
                    )
                }
            }
            return RectF(
                selectedTab.left.toFloat(),
                selectedTab.top.toFloat(),
                selectedTab.right.toFloat(),
                selectedTab.bottom.toFloat()
            )
        }

        // Packs up to four 6-bit values into up to three 8-bit characters.
        fun unpackFourChars(alternateMatrixRaw: StringBuilder): String {
            val alternateMatrix = alternateMatrixRaw
            val buffLen = alternateMatrix.length
            // An empty buffer is rejected; a shorter buffer has its missing values treated as 0.
            if (buffLen == 0) {
                throw IllegalStateException("StringBuilder must not be empty")
            }
            val c1 = alternateMatrix[0]
            val c2 = if (buffLen >= 2) {
                alternateMatrix[1].toChar()
            } else {
                '\u0000'
            }
            val c3 = if (buffLen >= 3) {
                alternateMatrix[2].toChar()
            } else {
                '\u0000'
            }
            val c4 = if (buffLen >= 4) {
                alternateMatrix[3].toChar()
            } else {
                '\u0000'
            }
            // Kotlin's infix shl binds looser than +, so this builds ((c1<<6 | c2)<<6 | c3)<<6 |
            // c4, a 24-bit value. Four values of 1 give 266305.
            val i = (((c1.code shl 6) + c2.code shl 6) + c3.code shl 6) + c4.code
            // The 24-bit value is split into three 8-bit characters; 266305 splits into 4, 16 and
            // 65.
            val c1f = (i shr 16 and 255).toChar()
            val c2f = (i shr 8 and 255).toChar()
            val c3f = (i and 255).toChar()
            val buff = StringBuilder(3)
            buff.append(c1f)
            // Output length follows input length: 1 value gives 1 character, 2 give 2, and 3 or 4
            // give 3.
            if (buffLen >= 2) {
                buff.append(c2f)
            }
            if (buffLen >= 3) {
                buff.append(c3f)
            }
            return buff.toString()
        }

        @Throws(IOException::class)
        fun openUrlConnection(url: String): UrlResponse {
            // The cast fails with ClassCastException for a URL that does not open an
            // HttpURLConnection, and connect() failures surface as IOException to the caller.
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestMethod("GET")
            connection.connect()
            return UrlResponse(connection)
        }

        fun launchOverlay(
            context: Context,
            overlayInfo: AdOverlayInfoParcel,
            shouldCallOnOverlayOpened: Boolean,
            networkExtrasBundle: zzdsj?
        ) {
            // Type 4 without an overlay listener skips the ad activity: click callbacks fire
            // first, and then the launcher info is handed straight to launchIntentData.
            if (overlayInfo.overlayType == 4 && overlayInfo.overlayListener == null) {
                val clickListener = overlayInfo.clickListener
                clickListener?.onAdClicked()
                val clickHandler = overlayInfo.clickHandler
                clickHandler?.zzdf()
                val activity = overlayInfo.adWebView.zzi()
                val launcherInfo = overlayInfo.launcherInfo
                // The web view's activity is used only when the launcher info asks for direct
                // launch and an activity is available; otherwise the caller's context is used.
                val finalContext: Context =
                    if (launcherInfo != null && launcherInfo.directLaunch && activity != null) activity else context
                val launcher = AlphaHolder.instance.launcher
                val listener = launcherInfo?.launchListener
                val requestId = overlayInfo.requestId
                launchIntentData(
                    finalContext,
                    launcherInfo,
                    overlayInfo.intentListener,
                    listener,
                    networkExtrasBundle,
                    requestId
                )
                return
            }
            // Builds an explicit Intent for the ad activity class in the caller's package, passing
            // the overlay parcel inside a Bundle under the overlay key.
            val intent = Intent()
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity")
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", overlayInfo.versionInfo.useClientJar)
            intent.putExtra("shouldCallOnOverlayOpened", shouldCallOnOverlayOpened)
            val bundle = Bundle(1)
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", overlayInfo)
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle)
            // A non-Activity context gets an extra flag before the start, since only an Activity
            // context is used without it.
            if (context !is Activity) {
                intent.addFlags(268435456)
            }

            val zznx: zzbcv = zzbde.zznx
            // The zznx flag, read at each call, chooses the tracked launch with extras and request
            // id, or the plain launch.
            if (FlagRegistry.instance.flags.zzb(zznx) as Boolean) {
                val intentHelper = AlphaHolder.instance.intentHelper
                IntentHelper.launchTracked(context, intent, networkExtrasBundle, overlayInfo.requestId)
            } else {
                val intentHelper = AlphaHolder.instance.intentHelper
                IntentHelper.launch(context, intent)
            }
        }

        fun startIntent(
            context: Context,
            intent: Intent,
            leaveListener: LeaveAppListener?,
            resultListener: LaunchResultListener?,
            directLaunch: Boolean,
            networkExtrasBundle: zzdsj?,
            requestId: String?
        ): Boolean {
            // Direct launch opens only the Intent's data URI and ignores the rest of the Intent.
            // The leave listener fires only if openUri returned without throwing.
            if (directLaunch) {
                val intentUri = intent.data
                var result: Int
                try {
                    result = AlphaHolder.instance.intentHelper.openUri(context, intentUri)
                    leaveListener?.zzg()
                } catch (exception: ActivityNotFoundException) {
                    val anfErrorMsg = exception.message
                    AdLog.level
                    AdLogger.warn(anfErrorMsg)
                    result = 6
                }
                // Direct launch reports the raw result code through zzb and returns true only when
                // that code is 5.
                resultListener?.zzb(result)
                return result == 5
            }
            try {
                AdLog.debug("Launching an intent: " + intent.toURI())

                val zznx: zzbcv = zzbde.zznx
                // Uses the same zznx flag choice between tracked and plain launch as
                // launchOverlay.
                if (FlagRegistry.instance.flags.zzb(zznx) as Boolean) {
                    val intentHelper = AlphaHolder.instance.intentHelper
                    IntentHelper.launchTracked(context, intent, networkExtrasBundle, requestId)
                } else {
                    val intentHelper = AlphaHolder.instance.intentHelper
                    IntentHelper.launch(context, intent)
                }
                // Listeners are notified only after the launch call returns, so a thrown
                // ActivityNotFoundException skips the leave callback and reports false instead.
                leaveListener?.zzg()
                resultListener?.zza(true)
                return true
            } catch (e: ActivityNotFoundException) {
                val anfErrorMsg = e.message
                AdLog.level
                AdLogger.warn(anfErrorMsg)
                resultListener?.zza(false)
                return false
            }
        }

        fun launchIntentData(
            context: Context,
            shareInfo: ShareInfo?,
            leaveListener: LeaveAppListener?,
            resultListener: LaunchResultListener?,
            networkExtrasBundle: zzdsj?,
            requestId: String?
        ): Boolean {
            // Without share info nothing is launched and false is returned after a warning.
            if (shareInfo != null) {
                zzbde.zza(context)
                val intent = shareInfo.intent
                // A ready-made Intent in the share info takes priority; url, mime type, package,
                // component and flags are then ignored.
                if (intent != null) {
                    return startIntent(
                        context,
                        intent,
                        leaveListener,
                        resultListener,
                        shareInfo.directLaunch,
                        networkExtrasBundle,
                        requestId
                    )
                }
                val intentToLaunch = Intent()
                val intentData = shareInfo.url
                // TextUtils.isEmpty treats null and "" alike, so a missing URL returns false
                // before any Intent is started.
                if (TextUtils.isEmpty(intentData)) {
                    AdLog.level
                    AdLogger.warn("Open GMSG did not contain a URL.")
                    return false
                }
                val mType = shareInfo.mimeType
                // setData clears any type already on the Intent, so data and type are set together
                // through setDataAndType when a type is given.
                if (!TextUtils.isEmpty(mType)) {
                    val parsed = Uri.parse(intentData)
                    intentToLaunch.setDataAndType(parsed, mType)
                } else {
                    val parsed = Uri.parse(intentData)
                    intentToLaunch.setData(parsed)
                }
                intentToLaunch.setAction("android.intent.action.VIEW")
                val packageName = shareInfo.packageName
                if (!TextUtils.isEmpty(packageName)) {
                    intentToLaunch.setPackage(packageName)
                }
                val componentNameString = shareInfo.componentName
                if (!TextUtils.isEmpty(componentNameString)) {
                    // Splits at the first slash only, so "pkg/pkg.Main" gives package "pkg" and
                    // class "pkg.Main". A string with no slash aborts the launch.
                    val components = componentNameString.split("/", limit = 2)
                    if (components.size < 2) {
                        AdLog.level
                        AdLogger.warn("Could not parse component name from open GMSG: $componentNameString")
                        return false
                    }
                    intentToLaunch.setClassName(
                        components[0],
                        components[1]
                    )
                }
                val intentFlags = shareInfo.flags
                if (!TextUtils.isEmpty(intentFlags)) {
                    var parsedIntentFlags: Int
                    try {
                        parsedIntentFlags = Integer.parseInt(intentFlags)
                    } catch (e: NumberFormatException) {
                        AdLog.level
                        AdLogger.warn("Could not parse intent flags.")
                        parsedIntentFlags = 0
                    }
                    intentToLaunch.addFlags(parsedIntentFlags)
                }

                val zzeQ: zzbcv = zzbde.zzeQ
                val registry = FlagRegistry.instance
                // The zzeQ flag adds a launch flag and the custom-tabs opt-out extra. Only when
                // zzeQ is off is zzeP checked, to let IntentHelper.prepareCustomTab adjust the
                // Intent.
                if (registry.flags.zzb(zzeQ) as Boolean) {
                    intentToLaunch.addFlags(268435456)
                    intentToLaunch.putExtra("android.support.customtabs.extra.user_opt_out", true)
                } else {
                    val zzeP: zzbcv = zzbde.zzeP
                    if (registry.flags.zzb(zzeP) as Boolean) {
                        val intentHelper = AlphaHolder.instance.intentHelper
                        IntentHelper.prepareCustomTab(context, intentToLaunch)
                    }
                }

                // The built Intent follows the same start path as a supplied one, so directLaunch
                // from the share info still decides between opening the URI and starting the
                // Intent.
                return startIntent(
                    context,
                    intentToLaunch,
                    leaveListener,
                    resultListener,
                    shareInfo.directLaunch,
                    networkExtrasBundle,
                    requestId
                )
            }
            AdLog.level
            AdLogger.warn("No intent data for launcher overlay.")
            return false
        }
    }

}
