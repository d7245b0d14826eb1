/*
 * Bundles many unrelated roles in one class, where the integer kind chosen by each constructor
 * fixes what primary and secondary hold, and every method casts those two fields to the types its
 * own role expects. Roles include Play Billing log sending, Reed-Solomon error-correction encoding
 * over a cache of generator polynomials, and a grouped linked map that putIntoBucket,
 * removeFromBucket, evictOldest and toString share through a sentinel head and a key-to-entry map.
 * Others cover digest-key caching, a Room dependency query, rollout parsing, fetching and caching
 * Crashlytics settings, resuming a billing setup continuation, opening a reCAPTCHA URL and holding
 * an inter-process file lock. A method called on an instance built for a different kind fails with
 * a ClassCastException or NullPointerException on its first cast. Some roles need a set order of
 * calls: tryLock before releaseLock, and registerKey before getMatchingValues can find anything.
 */
package app.support

import adsnet.PingClient
import adsnet.PingRequest
import adsruntime.AdsRuntime
import ads.PingHandler
import ads.PingResult
import analytics.AnalyticsEventReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.WorkDatabase_Impl
import appinfo.ApplicationInfo
import billing.BillingClient
import billing.BillingClientStateListener
import billing.BillingEventLogger
import billing.BillingLogTransport
import app.receivers.BillingResult
import billingflow.BillingScope
import billingflow.DisconnectLogBlock
import billingflow.SetupFailureLogBlock
import bitmap.BitmapEncoder
import bitmap.BitmapResource
import cct.CctDestination
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzadk
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzjz
import com.google.android.gms.internal.play_billing.zzkd
import com.google.android.gms.internal.play_billing.zzku
import com.google.android.gms.internal.play_billing.zzlk
import com.google.android.gms.internal.play_billing.zzlq
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.internal.RecaptchaActivity
import com.pack.deeply.words.R
import compat.ContextCompat
import configerrors.ConfigClientException
import configstore.ConfigCacheClient
import configstore.ConfigContainer
import continuations.ContinuationResumer
import coroutines.CoroutineLauncher
import coroutines.PendingContinuation
import crashutil.CommonUtils
import crashutil.SettingsFetchCallable
import customtabs.TabsIntentBuilder
import datastore.DataStoreProvider
import dbutil.DbQueries
import digest.PoolableDigestContainer
import emoji.EmojiEditableFactory
import emoji.EmojiTextWatcher
import encoding.Encoding
import factories.KindFactory
import frames.FrameInfo
import helpers.MultiAdapter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.RandomAccessFile
import java.net.MalformedURLException
import java.net.URL
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import jobs.JobHandle
import kotlin.coroutines.CoroutineContext
import load.Key
import load.Options
import load.ResourceEncoder
import org.json.JSONException
import org.json.JSONObject
import pairs.StringPair
import parsing.SettingsJsonParser
import pool.BitmapPool
import pool.LinkedEntry
import pool.Poolable
import pools.FactoryPools
import recycler.BoundFlags
import recycler.BoundsCallback
import registry.DecoderEntry
import resource.Resource
import reedsolomon.GenericGF
import reedsolomon.GenericGFPoly
import rollouts.RolloutAssignmentBuilder
import rollouts.RolloutAssignmentSpec
import rollouts.RolloutsState
import settings.Settings
import settings.SettingsController
import settings.SettingsRequest
import storage.StoreHandle
import tokens.StartStopToken
import transforms.DefaultSettingsTransform
import transport.TransportRuntime
import util.HexChars
import util.LruCache
import values.CallbackValue
import workers.CrashlyticsWorkers

/**
 * Multi-purpose holder; [kind] selects which role this instance plays and how
 * [primary] and [secondary] are interpreted.
 */
open class ThreadConfig(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?
) : BillingClientStateListener, PingHandler, SuccessContinuation<Void?, Any?>, ResourceEncoder,
    BillingEventLogger, OnCompleteListener<Uri> {

    /**
     * The flag argument is ignored; both fields start null and stay null unless a caller assigns
     * them later.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * Kind 22: settingsUrl reads the app info from primary; the dispatcher in secondary is stored
     * but not read by any method here.
     */
    constructor(appInfo: ApplicationInfo, blockingDispatcher: CoroutineContext) : this(22, appInfo, blockingDispatcher)

    /**
     * Kind 18 backs getStringResource: primary holds the app's resources and secondary holds the
     * package that owns one of its known string resources, so names are looked up in the app's own
     * package.
     */
    constructor(context: Context) : this(18, null, null) {
        Preconditions.checkNotNull(context)
        val resources = context.resources
        primary = resources
        secondary = resources.getResourcePackageName(R.string.invite_share_msg)
    }

    /**
     * Kind 5 backs the three billing log methods, which read the log context from primary and the
     * transport from secondary.
     */
    constructor(context: Context, logContext: zzku) : this(5, null, null) {
        val logTransport = BillingLogTransport()
        // A failure to start the transport runtime or build the transport is not thrown; it only
        // sets failed on the transport holder, so the logger is still built.
        try {
            TransportRuntime.initialize(context)
            logTransport.transport = TransportRuntime.getInstance().newFactory(CctDestination.INSTANCE)
                .getTransport("PLAY_BILLING_LIBRARY", Encoding("proto"), MultiAdapter(4))
        } catch (e: Throwable) {
            logTransport.failed = true
        }
        secondary = logTransport
        primary = logContext
    }

    constructor(job: JobHandle) : this(27, null, job)

    /**
     * Kind 0 backs getDependentWorkIds; the adapter created in secondary is not read by any method
     * here.
     */
    constructor(database: WorkDatabase_Impl) : this(0, database, null) {
        secondary = EntityAdapter(database, 0)
    }

    /**
     * Kind 2 backs generateErrorCorrection. The cache starts with the constant polynomial 1 at
     * index 0, so index d always holds the generator of degree d.
     */
    constructor(galoisField: GenericGF) : this(2, galoisField, null) {
        val generators = ArrayList<GenericGFPoly>()
        secondary = generators
        generators.add(GenericGFPoly(galoisField, intArrayOf(1)))
    }

    /**
     * Kinds with no branch below fall into the else branch and get a FrameInfo scratch object, as
     * kind 3 does.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            4 -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }

            // Kind 10 is the grouped linked map: a sentinel head of a circular doubly linked list
            // plus a map from key to its list entry.
            10 -> {
                primary = LinkedEntry(null)
                secondary = HashMap<Any?, Any?>()
            }

            // Kind 11 backs getOrComputeKey: an LRU cache of computed key strings, plus a
            // thread-safe pool of 10 from which computeDigestHex borrows digest containers.
            11 -> {
                primary = LruCache(1000L)
                secondary = FactoryPools.threadSafe(10, KindFactory(16))
            }

            // Kind 17 backs registerKey and getMatchingValues: an ordered list of keys plus a map
            // from each key to its registrations.
            17 -> {
                primary = ArrayList<Any?>()
                secondary = HashMap<Any?, Any?>()
            }

            else -> {
                primary = FrameInfo(0)
                secondary = null
            }
        }
    }

    /**
     * Kind 3 always returns this same value from getCachedValue, whatever frame data
     * obtainConfiguredItem writes.
     */
    constructor(value: CallbackValue) : this(3, FrameInfo(0), value)

    /**
     * Kind 19 wraps its map so that each single map call is synchronized.
     */
    constructor(provider: DataStoreProvider) : this(19, null, null) {
        secondary = Collections.synchronizedMap(HashMap<Any?, Any?>())
        primary = provider
    }

    /**
     * Kind 16: the fresh Any() in secondary is the lock object on which containsId and the three
     * work-spec methods synchronize before they touch primary.
     */
    constructor(delegate: AppMetadata) : this(16, delegate, Any())

    /**
     * Kind 7 keeps one BoundFlags scratch object with no flags set; findChildView and
     * isViewWithinBoundFlags overwrite it on every check.
     */
    constructor(callback: BoundsCallback) : this(7, callback, null) {
        val flags = BoundFlags()
        flags.boundFlags = 0
        secondary = flags
    }

    /**
     * Kind 13 backs the billing setup callbacks, which resume the continuation in primary with the
     * client in secondary or with null.
     */
    constructor(continuation: PendingContinuation, billingClient: BillingClient) : this(13, null, null) {
        primary = continuation
        secondary = billingClient
    }

    /**
     * The order is reversed compared with the parameters: then() reads the workers from primary
     * and the controller from secondary.
     */
    constructor(controller: SettingsController, workers: CrashlyticsWorkers) : this(9, null, null) {
        secondary = controller
        primary = workers
    }

    /**
     * Kind 21 attaches an emoji text watcher to the field and gives it an editable factory that
     * all kind 21 instances share.
     */
    constructor(editText: EditText) : this(21, editText, null) {
        val watcher = EmojiTextWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked creation: the second null check inside the lock stops two threads from
        // each building and installing a factory.
        if (EmojiEditableFactory.instance == null) {
            val lock = EmojiEditableFactory.LOCK
            synchronized(lock) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // The class is looked up without being initialized. If the lookup fails,
                        // the error is swallowed and the factory is still installed with
                        // watcherClass unset.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    /**
     * A null failure is ignored. Any exception from building or sending the log record is caught
     * and logged, so billing code calling this never sees a logging error.
     */
    fun logFailure(apiFailure: zzjz?) {
        if (apiFailure == null) {
            return
        }
        try {
            val builder = zzlk.zzc()
            builder.zzo(primary as zzku)
            builder.zza(apiFailure)
            (secondary as BillingLogTransport).send(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Same as logFailure, but it records a success payload through zzm instead of a failure
     * payload through zza.
     */
    fun logSuccess(apiSuccess: zzkd?) {
        if (apiSuccess == null) {
            return
        }
        try {
            val builder = zzlk.zzc()
            builder.zzo(primary as zzku)
            builder.zzm(apiSuccess)
            (secondary as BillingLogTransport).send(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Unlike the two methods above, this one has no null guard on its argument; errors from
     * building or sending are caught and logged the same way.
     */
    fun logEvent(event: zzlq) {
        try {
            val logTransport = secondary as BillingLogTransport
            val builder = zzlk.zzc()
            builder.zzo(primary as zzku)
            builder.zzp(event)
            logTransport.send(builder.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Borrows a digest container from the pool in secondary, feeds it the key's bytes and turns
     * the digest into lowercase-position hex characters, two per byte.
     */
    fun computeDigestHex(key: Key): String {
        val container = (secondary as PooledHandler).acquire() as PoolableDigestContainer
        val digestHex: String
        // The finally block returns the container to the pool even when updateDiskCacheKey or
        // digest throws, so a failed call does not drain the pool.
        try {
            key.updateDiskCacheKey(container.messageDigest)
            val digest: ByteArray = container.messageDigest.digest()
            val chars = HexChars.sha256Chars
            // The char buffer is shared by all callers, so filling it and copying it into a new
            // String both happen under its lock; otherwise two concurrent digests could mix their
            // characters.
            digestHex = synchronized(chars) {
                for (index in digest.indices) {
                    val value = digest[index].toInt()
                    val charIndex = index * 2
                    val hexDigits = HexChars.hexDigits
                    // Example: a byte 0xA7 becomes the Int -89; (-89 and 0xff) ushr 4 is 10 and
                    // -89 and 0xf is 7, so hexDigits[10] and hexDigits[7] are written.
                    chars[charIndex] = hexDigits[(value and 0xff) ushr 4]
                    chars[charIndex + 1] = hexDigits[value and 0xf]
                }
                String(chars)
            }
        } finally {
            (secondary as PooledHandler).release(container)
        }
        return digestHex
    }

    /**
     * Checks membership under the lock held in secondary, the same lock that the removal methods
     * below use.
     */
    fun containsId(id: AlphaAnimatedView): Boolean {
        return synchronized(secondary!!) {
            val store = primary as AppMetadata
            (store.runs as LinkedHashMap<*, *>).containsKey(id)
        }
    }

    /**
     * Reed-Solomon encodes in place: dataArray holds the data followed by ecCount slots, and the
     * remainder of the data polynomial times x^ecCount divided by the degree-ecCount generator
     * fills those slots. Example: size 10 and ecCount 4 give dataLength 6, with check symbols in
     * indices 6 to 9.
     */
    fun generateErrorCorrection(ecCount: Int, dataArray: IntArray) {
        if (ecCount == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }
        val dataLength = dataArray.size - ecCount
        // Rejects arrays with no room for data, for example size 4 with ecCount 4.
        if (dataLength <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }
        @Suppress("UNCHECKED_CAST")
        val generators = secondary as ArrayList<GenericGFPoly>
        val cachedCount = generators.size
        val galoisField = primary as GenericGF
        // Extends the generator cache only up to the degree asked for. Example: a cache holding
        // only [1] and ecCount 3 gains degrees 1, 2 and 3, each one the previous generator times
        // (x + exp[d - 1 + generatorBase]).
        if (ecCount >= cachedCount) {
            // Extend the cached generator polynomials up to the requested degree.
            var lastGenerator = generators[generators.size - 1]
            var degree = generators.size
            while (degree <= ecCount) {
                var factor = IntArray(2)
                factor[0] = 1
                val expIndex = degree - 1 + galoisField.generatorBase
                factor[1] = galoisField.expTable[expIndex]
                if (factor[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < 2 && factor[firstNonZero] == 0) {
                        firstNonZero++
                    }
                    if (firstNonZero == 2) {
                        factor = intArrayOf(0)
                    } else {
                        val trimmedLength = 2 - firstNonZero
                        val trimmed = IntArray(trimmedLength)
                        System.arraycopy(factor, firstNonZero, trimmed, 0, trimmedLength)
                        factor = trimmed
                    }
                }
                val generatorField = lastGenerator.field
                if (generatorField != galoisField) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val coefficients = lastGenerator.coefficients
                // A zero leading coefficient yields the field's zero polynomial. Otherwise this is
                // a schoolbook product where coefficient addition in the field is XOR; index 0
                // holds the highest-degree coefficient.
                if (coefficients[0] == 0 || factor[0] == 0) {
                    lastGenerator = generatorField.zero
                } else {
                    val coefficientCount = coefficients.size
                    val factorCount = factor.size
                    val product = IntArray(coefficientCount + factorCount - 1)
                    for (coeffIndex in 0 until coefficientCount) {
                        val coefficient = coefficients[coeffIndex]
                        for (termIndex in 0 until factorCount) {
                            product[coeffIndex + termIndex] =
                                product[coeffIndex + termIndex] xor generatorField.multiply(coefficient, factor[termIndex])
                        }
                    }
                    lastGenerator = GenericGFPoly(generatorField, product)
                }
                generators.add(lastGenerator)
                degree++
            }
        }
        // After the extension above, the cache always has an entry at index ecCount.
        val generator = generators[ecCount]
        var message = IntArray(dataLength)
        System.arraycopy(dataArray, 0, message, 0, dataLength)
        if (dataLength == 0) {
            throw IllegalArgumentException()
        }
        // Strips leading zero coefficients so the polynomial's degree matches its highest nonzero
        // term. All-zero data collapses to [0].
        if (dataLength > 1 && message[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < dataLength && message[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == dataLength) {
                message = intArrayOf(0)
            } else {
                val trimmedLength = dataLength - firstNonZero
                val trimmed = IntArray(trimmedLength)
                System.arraycopy(message, firstNonZero, trimmed, 0, trimmedLength)
                message = trimmed
            }
        }
        if (ecCount < 0) {
            throw IllegalArgumentException()
        }
        // Multiply the message by x^ecCount.
        val messageLength = message.size
        // The extra ecCount trailing zero slots are what multiplies the message by x^ecCount;
        // multiplying each coefficient by 1 leaves its value unchanged.
        val shifted = IntArray(messageLength + ecCount)
        for (index in 0 until messageLength) {
            shifted[index] = galoisField.multiply(message[index], 1)
        }
        var remainder = GenericGFPoly(galoisField, shifted)
        if (galoisField != generator.field) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        val divisorCoefficients = generator.coefficients
        if (divisorCoefficients[0] == 0) {
            throw IllegalArgumentException("Divide by 0")
        }
        val generatorDegree = generator.getDegree()
        val leadingTerm = divisorCoefficients[divisorCoefficients.size - 1 - generatorDegree]
        if (leadingTerm == 0) {
            throw ArithmeticException()
        }
        // The inverse of the divisor's leading coefficient a is exp[size - log(a) - 1]. Example:
        // with a 256-element field and log(a) = 3 this reads exp[252]; it is computed once and
        // reused in every division step.
        val leadingLog = galoisField.logTable[leadingTerm]
        val inverseIndex = galoisField.size - leadingLog - 1
        val inverseLeadingTerm = galoisField.expTable[inverseIndex]
        val zero = galoisField.zero
        var quotient = zero
        // Polynomial long division: each pass cancels the remainder's leading term by subtracting
        // scale times x^diff times the generator. It stops when the remainder's degree drops below
        // the generator's or the remainder becomes zero.
        while (remainder.getDegree() >= generator.getDegree()) {
            val remainderCoefficients = remainder.coefficients
            if (remainderCoefficients[0] == 0) {
                break
            }
            var degreeDifference = remainder.getDegree() - generator.getDegree()
            val remainderDegree = remainder.getDegree()
            val scale = galoisField.multiply(
                remainderCoefficients[remainderCoefficients.size - 1 - remainderDegree],
                inverseLeadingTerm
            )
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val divisorField = generator.field
            val term: GenericGFPoly
            if (scale == 0) {
                term = divisorField.zero
            } else {
                val divisorLength = divisorCoefficients.size
                // The extra degreeDifference trailing zeros shift the scaled generator up by
                // x^degreeDifference.
                val product = IntArray(divisorLength + degreeDifference)
                for (index in 0 until divisorLength) {
                    product[index] = divisorField.multiply(divisorCoefficients[index], scale)
                }
                term = GenericGFPoly(divisorField, product)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val monomial: GenericGFPoly
            if (scale == 0) {
                monomial = zero
            } else {
                // The monomial scale times x^diff is an array of diff + 1 entries with scale in
                // the leading slot.
                degreeDifference++
                val monomialCoefficients = IntArray(degreeDifference)
                monomialCoefficients[0] = scale
                monomial = GenericGFPoly(galoisField, monomialCoefficients)
            }
            quotient = quotient.addOrSubtract(monomial)
            remainder = remainder.addOrSubtract(term)
        }
        // Only the remainder is used; the quotient is built up during division but never read.
        val coefficients = arrayOf(quotient, remainder)[1].coefficients
        // The remainder can have fewer than ecCount coefficients once leading zeros are dropped,
        // so it is right-aligned behind zeros. Example: ecCount 4 with a 3-term remainder writes 0
        // at dataLength, then the remainder at dataLength + 1 to dataLength + 3.
        val padding = ecCount - coefficients.size
        for (index in 0 until padding) {
            dataArray[dataLength + index] = 0
        }
        System.arraycopy(coefficients, 0, dataArray, dataLength + padding, coefficients.size)
    }

    /**
     * Kind 24 compares as a value pair of two nullable strings; every other kind keeps identity
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        when (kind) {
            24 -> {
                var result = false
                // Equality also requires the other object to be a StringPair as well as a
                // ThreadConfig; a ThreadConfig of kind 24 that is not a StringPair is never equal.
                if (other is StringPair && other is ThreadConfig) {
                    if (Objects.equals(other.primary as String?, primary as String?) &&
                        Objects.equals(other.secondary as String?, secondary as String?)
                    ) {
                        result = true
                    }
                }
                return result
            }

            else -> return super.equals(other)
        }
    }

    /**
     * Walks children from fromIndex toward toIndex, excluding toIndex, reusing the BoundFlags
     * scratch in secondary. The first child that matches preferredFlags is returned at once;
     * otherwise the result is the last child that matched acceptableFlags, or null. A flag set of
     * 0 skips that test.
     */
    fun findChildView(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val callback = primary as BoundsCallback
        val parentStart = callback.getParentStart()
        val parentEnd = callback.getParentEnd()
        // Example: fromIndex 5 and toIndex -1 visit 5, 4, 3, 2, 1, 0; when the two indices are
        // equal no child is visited and null is returned.
        val step = if (toIndex > fromIndex) 1 else -1
        var acceptableMatch: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child = callback.getChildAt(index)
            val childStart = callback.getChildStart(child)
            val childEnd = callback.getChildEnd(child)
            val flags = secondary as BoundFlags
            flags.rvStart = parentStart
            flags.rvEnd = parentEnd
            flags.childStart = childStart
            flags.childEnd = childEnd
            if (preferredFlags != 0) {
                flags.boundFlags = preferredFlags
                if (flags.boundsMatch()) {
                    return child
                }
            }
            if (acceptableFlags != 0) {
                flags.boundFlags = acceptableFlags
                if (flags.boundsMatch()) {
                    // A later match overwrites an earlier one, so the acceptable child farthest
                    // along the walk wins.
                    acceptableMatch = child
                }
            }
            index += step
        }
        return acceptableMatch
    }

    /**
     * Finds or creates the entry for key, moves it to the front of the list and pops its most
     * recently added value, or returns null when the bucket is empty. A key that was never put
     * still gets an empty entry.
     */
    fun removeFromBucket(key: Poolable): Any? {
        @Suppress("UNCHECKED_CAST")
        val entries = secondary as HashMap<Poolable, LinkedEntry>
        var entry = entries[key]
        if (entry == null) {
            entry = LinkedEntry(key)
            entries[key] = entry
        } else {
            // The map already keeps the key stored with the existing entry, so offer() is called
            // on the caller's key.
            key.offer()
        }
        // Unlink the entry and move it right after the head.
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        val head = primary as LinkedEntry
        // The front, just after head, is the end farthest from evictOldest, which starts at
        // head.prev; entries fetched here are the last to lose values.
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        // Values come off the end of the list, so each bucket works last in, first out.
        var size = if (values != null) values.size else 0
        if (size > 0) {
            val bucket = entry.values!!
            size--
            return bucket.removeAt(size)
        }
        return null
    }

    /**
     * Builds one rollout assignment per metadata object, using the first affected parameter key.
     * The value comes from the active config, then from the defaults config in secondary, then
     * falls back to an empty string.
     */
    @Throws(ConfigClientException::class)
    fun parseRolloutsState(configContainer: ConfigContainer): RolloutsState {
        val rolloutMetadata = configContainer.rolloutMetadata
        val templateVersion = configContainer.templateVersionNumber
        val assignments = HashSet<Any?>()
        var index = 0
        while (index < rolloutMetadata.length()) {
            try {
                val rollout = rolloutMetadata.getJSONObject(index)
                val rolloutId: String? = rollout.getString("rolloutId")
                val parameterKeys = rollout.getJSONArray("affectedParameterKeys")
                // The formatted warning is built and discarded; only the first key is used either
                // way.
                if (parameterKeys.length() > 1) {
                    String.format(
                        "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                        rolloutId, parameterKeys
                    )
                }
                // optString(0, "") gives an empty parameter key when the affected-keys array is
                // empty, rather than throwing.
                val parameterKey: String? = parameterKeys.optString(0, "")
                // Both configs are fetched with a blocking read once for each rollout, so this
                // method must not run on a thread that cannot block.
                val activeConfig = (primary as ConfigCacheClient).getBlocking()
                var defaultValue: String? = null
                var parameterValue: String?
                if (activeConfig != null) {
                    parameterValue = try {
                        activeConfig.configs.getString(parameterKey)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    parameterValue = null
                }
                if (parameterValue == null) {
                    val defaultsConfig = (secondary as ConfigCacheClient).getBlocking()
                    if (defaultsConfig != null) {
                        try {
                            defaultValue = defaultsConfig.configs.getString(parameterKey)
                        } catch (e: JSONException) {
                        }
                    }
                    // Example: a key missing from the active config but set to "7" in the defaults
                    // gets "7"; a key missing from both gets "".
                    parameterValue = if (defaultValue != null) defaultValue else ""
                }
                RolloutAssignmentSpec.encodingVersion
                val builder = RolloutAssignmentBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.rolloutId = rolloutId
                val variantId: String? = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.variantId = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = parameterKey
                builder.parameterValue = parameterValue
                builder.templateVersion = templateVersion
                builder.setFlags = builder.setFlags or 1
                assignments.add(builder.build())
                index++
            } catch (e: JSONException) {
                // Any JSON error, such as a missing rolloutId or variantId, aborts the whole
                // parse; no partial RolloutsState is returned.
                throw ConfigClientException("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        }
        // Assignments are collected in a HashSet, so their order in the result does not follow the
        // metadata array.
        return RolloutsState(assignments)
    }

    /**
     * Kind 24 hashes as the XOR of both string hashes, with null counting as 0, consistent with
     * equals. Example: ("a", null) gives 97 xor 0 = 97.
     */
    override fun hashCode(): Int {
        when (kind) {
            24 -> {
                val first = primary as String?
                val firstHash = if (first == null) 0 else first.hashCode()
                val second = secondary as String?
                return firstHash xor (if (second != null) second.hashCode() else 0)
            }

            else -> return super.hashCode()
        }
    }

    /**
     * Returns the ids of work specs that list id as a prerequisite, through a blocking Room query.
     */
    fun getDependentWorkIds(id: String): ArrayList<String?> {
        val statement = RoomSQLiteQuery.p(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        statement.bindString(1, id)
        val database: RoomDatabase = primary as WorkDatabase_Impl
        // Room rejects this blocking query when called inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        val cursor = DbQueries.query(database, statement, false)
        val workIds: ArrayList<String?> = try {
            val ids = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0))
            }
            ids
        } finally {
            // Closing the cursor and releasing the statement in finally happens even when reading
            // a row throws.
            cursor.close()
            statement.release()
        }
        return workIds
    }

    /**
     * Adds the key once, keeping its first position in the list, and returns the live registration
     * list for it, creating an empty one if needed. Two calls with the same key return the same
     * list.
     */
    @Synchronized
    fun registerKey(key: String): MutableList<Any?> {
        @Suppress("UNCHECKED_CAST")
        val keys = primary as ArrayList<String>
        if (!keys.contains(key)) {
            keys.add(key)
        }
        @Suppress("UNCHECKED_CAST")
        val handlersByKey = secondary as HashMap<String, MutableList<Any?>>
        var handlers = handlersByKey[key]
        if (handlers == null) {
            handlers = ArrayList()
            handlersByKey[key] = handlers
        }
        return handlers
    }

    @Synchronized
    fun getMatchingValues(eventType: Class<*>, target: Class<*>): ArrayList<Any?> {
        // Walks keys in registration order and collects each distinct resource class whose entry
        // accepts eventType as data and whose resource class can be assigned to target.
        val matches = ArrayList<Any?>()
        @Suppress("UNCHECKED_CAST")
        for (key in primary as ArrayList<String>) {
            @Suppress("UNCHECKED_CAST")
            val registrations = (secondary as HashMap<String, List<DecoderEntry>>)[key] ?: continue
            for (entry in registrations) {
                if (entry.dataClass.isAssignableFrom(eventType) && target.isAssignableFrom(entry.resourceClass) &&
                    !matches.contains(entry.resourceClass)
                ) {
                    matches.add(entry.resourceClass)
                }
            }
        }
        return matches
    }

    /**
     * The lookup and the store each hold the cache lock, but the digest is computed between them
     * without it, so slow hashing does not block other callers. Two threads may compute the same
     * key at once; both put the same string.
     */
    fun getOrComputeKey(key: Key): String {
        val cached: String? = synchronized(primary as LruCache) {
            (primary as LruCache).get(key) as String?
        }
        val safeKey = cached ?: computeDigestHex(key)
        synchronized(primary as LruCache) {
            (primary as LruCache).put(key, safeKey)
            return safeKey
        }
    }

    fun getStringResource(name: String): String? {
        val packageName = secondary as String?
        val resources = primary as Resources
        // getIdentifier returns 0 when no string of that name exists in the package, which becomes
        // null here.
        val resId = resources.getIdentifier(name, "string", packageName)
        if (resId == 0) {
            return null
        }
        return resources.getString(resId)
    }

    /**
     * The frame argument is not read; the value fixed at construction is always returned.
     */
    fun getCachedValue(frameInfo: FrameInfo): Any? {
        return secondary as CallbackValue?
    }

    fun obtainConfiguredItem(
        startFrame: Float,
        endFrame: Float,
        startValue: Any?,
        endValue: Any?,
        linearKeyframeProgress: Float,
        interpolatedKeyframeProgress: Float,
        overallProgress: Float
    ): Any? {
        // The same FrameInfo is overwritten on every call, so its fields only reflect the latest
        // call.
        val frameInfo = primary as FrameInfo
        frameInfo.startFrame = startFrame
        frameInfo.endFrame = endFrame
        frameInfo.startValue = startValue
        frameInfo.endValue = endValue
        frameInfo.linearKeyframeProgress = linearKeyframeProgress
        frameInfo.interpolatedKeyframeProgress = interpolatedKeyframeProgress
        frameInfo.overallProgress = overallProgress
        return getCachedValue(frameInfo)
    }

    /**
     * A disconnect logs through the billing scope and resumes the waiting continuation with null,
     * so the waiter gets no client.
     */
    override fun onBillingServiceDisconnected() {
        CoroutineLauncher.launch(BillingScope.scope(), null, DisconnectLogBlock(null), 3)
        ContinuationResumer.resumeIfActive(primary as PendingContinuation, null)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val continuation = primary as PendingContinuation
        // Response code 0 is the OK result; only then is the billing client handed to the waiter.
        // Every other code is logged and resumes with null.
        if (responseCode == 0) {
            ContinuationResumer.resumeIfActive(continuation, secondary as BillingClient)
            return
        }
        CoroutineLauncher.launch(BillingScope.scope(), null, SetupFailureLogBlock(null), 3)
        ContinuationResumer.resumeIfActive(continuation, null)
    }

    /**
     * Opens the task's Uri for the reCAPTCHA activity. With a VIEW handler and a custom tabs
     * service it uses a custom tab; with a VIEW handler only it uses a plain browser intent tagged
     * with the package name; with no handler it passes the activity and package name to zzadk.zzb.
     */
    override fun onComplete(task: Task<Uri>) {
        val activity = primary as RecaptchaActivity
        val viewIntent = Intent("android.intent.action.VIEW")
        val info = activity.packageManager.resolveActivity(viewIntent, 0)
        val packageName = secondary as String?
        if (info != null) {
            val services = activity.packageManager
                .queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
            if (services != null && !services.isEmpty()) {
                val customTabs = TabsIntentBuilder().build()
                val tabsIntent = customTabs.primary as Intent
                // The custom tab intent and the plain browser intent below get the same two flags.
                tabsIntent.addFlags(1073741824)
                tabsIntent.addFlags(268435456)
                customTabs.launchUrl(activity, task.result as Uri)
                return
            }
            val browserIntent = Intent("android.intent.action.VIEW", task.result as Uri)
            // The extra carries the package name from secondary, letting the browser associate the
            // page with the app.
            browserIntent.putExtra("com.android.browser.application_id", packageName)
            browserIntent.addFlags(1073741824)
            browserIntent.addFlags(268435456)
            activity.startActivity(browserIntent)
            return
        }
        zzadk.zzb(activity, packageName)
    }

    /**
     * Same bound check as findChildView, but for one given view and with a fixed flag mask.
     */
    fun isViewWithinBoundFlags(view: View): Boolean {
        val callback = primary as BoundsCallback
        val parentStart = callback.getParentStart()
        val parentEnd = callback.getParentEnd()
        val childStart = callback.getChildStart(view)
        val childEnd = callback.getChildEnd(view)
        val flags = secondary as BoundFlags
        flags.rvStart = parentStart
        flags.rvEnd = parentEnd
        flags.childStart = childStart
        flags.childEnd = childEnd
        flags.boundFlags = 24579
        return flags.boundsMatch()
    }

    fun launchUrl(context: Context, url: Uri) {
        val intent = primary as Intent
        // Sets the Uri on the stored intent itself, so each call replaces the data left by the
        // previous one before starting it with the stored options bundle.
        intent.data = url
        ContextCompat.startActivity(context, intent, secondary as Bundle?)
    }

    /**
     * Drops events that have no name, uses an empty bundle when params are missing, and passes the
     * rest to one of two receivers chosen by the origin parameter. A null receiver silently drops
     * the event.
     */
    fun onAnalyticsEvent(bundle: Bundle) {
        val locale = Locale.US
        Objects.toString(bundle)
        Log.isLoggable("FirebaseCrashlytics", 2)
        val name = bundle.getString("name")
        if (name != null) {
            var params = bundle.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            // Events that Crashlytics itself originated go to the primary receiver.
            val receiver: AnalyticsEventReceiver? = if ("clx" == params.getString("_o")) {
                primary as PooledHandler?
            } else {
                secondary as StoreHandle?
            }
            if (receiver != null) {
                receiver.onEvent(params, name)
            }
        }
    }

    /**
     * Adds value to the bucket for key. A new key's entry is linked at the tail, just before head,
     * where evictOldest looks first, so buckets that are only put and never fetched by
     * removeFromBucket lose values first.
     */
    fun putIntoBucket(key: Poolable, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val entries = secondary as HashMap<Poolable, LinkedEntry>
        var entry = entries[key]
        if (entry == null) {
            entry = LinkedEntry(key)
            entry.prev = entry
            // Link the new entry right before the head (the tail of the list).
            val head = primary as LinkedEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            entries[key] = entry
        } else {
            // As in removeFromBucket, the caller's key is offered back because the map keeps the
            // key it already holds.
            key.offer()
        }
        // The value list is created lazily on the first put for that entry.
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        entry.values!!.add(value)
    }

    /**
     * Returns 2 for every options value.
     */
    override fun getEncodeStrategy(options: Options): Int {
        return 2
    }

    /** Caches the fetched settings with their expiry time and publishes them. */
    @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
    override fun then(unused: Void?): Task<Any?> {
        // Blocks until the settings fetch on the common executor finishes. A null result skips all
        // caching and publishing, but the returned task still completes with null.
        val settingsJson = (primary as CrashlyticsWorkers).common.executor
            .submit(SettingsFetchCallable(this, 1)).get() as JSONObject?
        var writer: FileWriter? = null
        if (settingsJson != null) {
            val controller = secondary as SettingsController
            val parser = controller.jsonParser as SettingsJsonParser
            // The transform is chosen by the required settings_version field; a missing field
            // throws JSONException out of this method.
            val settings: Settings =
                (if (settingsJson.getInt("settings_version") != 3) DefaultSettingsTransform() else MultiAdapter(10))
                    .buildFromJson(parser.timeProvider as MultiAdapter, settingsJson)
            // The computed expiry is written into the JSON, so the cached file carries its own
            // expiry time.
            val expiresAt = settings.expiresAtMillis
            val settingsStore = controller.cachedSettingsIo as StoreHandle
            Log.isLoggable("FirebaseCrashlytics", 2)
            // A failed file write is swallowed, so settings are still saved to preferences and
            // published in memory.
            try {
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(settingsStore.target as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
            } finally {
                CommonUtils.closeOrLog(writer)
            }
            settingsJson.toString()
            Log.isLoggable("FirebaseCrashlytics", 3)
            // The instance id used for this request is stored in shared preferences after the file
            // write.
            val instanceId = (controller.request as SettingsRequest).instanceId
            val editor = (controller.context as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()
            @Suppress("UNCHECKED_CAST")
            (controller.settings as AtomicReference<Any?>).set(settings)
            // trySetResult ignores the call if the pending settings task has already completed, so
            // a repeated fetch does not throw.
            @Suppress("UNCHECKED_CAST")
            ((controller.settingsTask as AtomicReference<*>).get() as TaskCompletionSource<Any?>)
                .trySetResult(settings)
        }
        return Tasks.forResult(null)
    }

    override fun toString(): String {
        when (kind) {
            10 -> {
                // Lists buckets from the front (head.next) to the tail as key:count. Example: A
                // holding 2 values and B holding none gives "GroupedLinkedMap( {A:2}, {B:0} )"; an
                // empty map gives "GroupedLinkedMap(  )".
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as LinkedEntry
                var current = head.next
                var hasEntries = false
                while (current != head) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    val values = current.values
                    builder.append(if (values != null) values.size else 0)
                    builder.append("}, ")
                    current = current.next
                    hasEntries = true
                }
                // Trims the trailing ", " left after the last bucket.
                if (hasEntries) {
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }

            // Kind 14 formats its two fields as lower and upper bounds, and kind 24 as a pair.
            14 -> return "Bounds{lower=" + primary + " upper=" + secondary + "}"
            24 -> return "Pair{" + primary + " " + secondary + "}"
            else -> return super.toString()
        }
    }

    /**
     * Takes the bitmap out of a drawable resource, wraps it with the pool in primary and delegates
     * file writing to the encoder in secondary.
     */
    override fun encodeBitmapToFile(data: Any, file: File, options: Options): Boolean {
        val bitmap = ((data as Resource<*>).get() as BitmapDrawable).bitmap
        val bitmapPool = primary as BitmapPool
        val resource = BitmapResource(bitmapPool, bitmap)
        return (secondary as BitmapEncoder).encodeBitmapToFile(resource, file, options)
    }

    /**
     * Releases the lock before closing its channel; an IOException from either step is ignored.
     */
    fun releaseLock() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
        }
    }

    /**
     * Removes and returns the token for id while holding the shared lock in secondary.
     */
    fun getWorkSpecById(id: AlphaAnimatedView): StartStopToken? {
        return synchronized(secondary!!) {
            (primary as AppMetadata).remove(id)
        }
    }

    /**
     * Removes and returns everything stored under workSpecId while holding the shared lock.
     */
    fun getDependents(workSpecId: String): List<*> {
        return synchronized(secondary!!) {
            (primary as AppMetadata).removeAll(workSpecId)
        }
    }

    /**
     * Takes a value from the tail bucket, head.prev. Empty buckets met on the way are unlinked,
     * dropped from the map and their keys offered. Returns null once only head remains. Example:
     * an empty tail whose predecessor holds [x, y] loses its entry, and y is returned.
     */
    fun evictOldest(): Any? {
        val head = primary as LinkedEntry
        var last = head.prev
        while (true) {
            var removed: Any? = null
            if (last == head) {
                return null
            }
            val values = last.values
            var size = if (values != null) values.size else 0
            if (size > 0) {
                val bucket = last.values!!
                size--
                removed = bucket.removeAt(size)
            }
            if (removed != null) {
                return removed
            }
            // The bucket is empty: unlink it and drop its key.
            val previous = last.prev
            previous.next = last.next
            last.next.prev = previous
            @Suppress("UNCHECKED_CAST")
            val entries = secondary as HashMap<Poolable, LinkedEntry>
            val key = last.key
            entries.remove(key)
            key.offer()
            // Unlinking only rewired the neighbors, so last.prev still points to the predecessor,
            // which is checked next.
            last = last.prev
        }
    }

    /**
     * Reads the token for id under the same lock that the removal methods use.
     */
    fun getWorkSpecState(id: AlphaAnimatedView): StartStopToken? {
        return synchronized(secondary!!) {
            (primary as AppMetadata).tokenFor(id)
        }
    }

    override fun sendPing(url: String): PingResult {
        PingClient.defaultInstance
        AdsRuntime.current.pingClient
        // The request is built from the context in primary and the string in secondary and sent;
        // the result reported below does not depend on how it went.
        PingRequest(primary as Context, secondary as String, url, null).send()
        // SUCCESS is returned every time.
        return PingResult.SUCCESS
    }

    companion object {
        /**
         * Builds the settings endpoint from a fixed scheme, host and path, the app id from the
         * kind 22 instance, and the build and display versions as query parameters.
         */
        @JvmStatic
        @Throws(MalformedURLException::class)
        fun settingsUrl(fetcher: ThreadConfig): URL {
            val builder = Uri.Builder().scheme("https").authority("firebase-settings.crashlytics.com")
                .appendPath("spi").appendPath("v2").appendPath("platforms").appendPath("android").appendPath("gmp")
            val appInfo = fetcher.primary as ApplicationInfo
            val settingsBuilder = builder.appendPath(appInfo.appId).appendPath("settings")
            val androidAppInfo = appInfo.androidAppInfo
            val queryBuilder = settingsBuilder.appendQueryParameter("build_version", androidAppInfo.appBuildVersion)
                .appendQueryParameter("display_version", androidAppInfo.versionName)
            return URL(queryBuilder.build().toString())
        }

        /**
         * Gets an exclusive lock on a lock file in the app's files directory, blocking until it is
         * free. On success it returns a kind 15 instance with the channel in primary and the lock
         * in secondary, ready for releaseLock.
         */
        @JvmStatic
        fun tryLock(context: Context): ThreadConfig? {
            var lock: FileLock? = null
            var channel: FileChannel? = null
            try {
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                // A lock already held by this same process ends in OverlappingFileLockException,
                // which also ends in null.
                lock = channel.lock()
                return ThreadConfig(15, channel, lock)
            } catch (e: IOException) {
            } catch (e: Error) {
            } catch (e: OverlappingFileLockException) {
            }
            // On failure, whatever was acquired before it is released and closed, ignoring further
            // IOExceptions.
            if (lock != null) {
                try {
                    lock.release()
                } catch (e: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (e: IOException) {
                }
            }
            // Null tells the caller that no lock is held.
            return null
        }
    }
}
