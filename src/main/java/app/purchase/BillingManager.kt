/*
 * Coordinates Google Play Billing subscriptions for the app: it connects the billing client, loads
 * product details for a remotely supplied SKU list, launches new or replacement purchases,
 * acknowledges purchases and checks subscription state. init must run first, because every client
 * builder reads application. Most entry points go through ensureClient, and each callback API is
 * turned into a suspend function with suspendCancellableCoroutine, where post makes sure a
 * continuation resumes only once. The shared state is billingClient, lastPurchase (set by
 * acknowledgement and read when a purchase starts), pendingCallback and the lock flow. Background
 * work runs on scope, and purchase flows are started on the main dispatcher.
 */
package app.purchase

import app.billing.BillingCallbacks
import app.instances.OfferRequest
import app.instances.purchasePrices
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product as QueryProductParams
import com.android.billingclient.api.QueryPurchasesParams
import android.app.Application
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import listener.PurchaseListener
import org.json.JSONArray
import org.json.JSONObject
import android.util.Log
import android.app.Activity
import android.text.TextUtils
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object BillingManager : PurchasesUpdatedListener {

    /**
     * Reading this before init assigns it throws UninitializedPropertyAccessException, so
     * awaitReady, ensureClient and the purchase paths all depend on init having run.
     */
    lateinit var application: Application

    // Called by SoApplication.onCreate; every client is built on this application.
    /** Keeps the application and runs billingInit (acknowledge, purchase state, the VIP expiry watcher). */
    fun init(app: Application) {
        application = app
        // billingInit runs on scope, so init returns at once and does not wait for the connection
        // or any acknowledgement.
        scope.launch { billingInit() }
    }
    /**
     * queryPurchases takes its own cachedText parameter, which shadows this field inside that
     * method.
     */
    var cachedText: String = ""
    var paymentStore: Job? = null

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others. The scope is
     * created on first use and runs on the IO dispatcher.
     */
    val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    var productList = ArrayList<ProductDetails>()

    /**
     * With replay = 1, a collector that subscribes late still receives the latest value emitted.
     */
    val lock = MutableSharedFlow<Any?>(replay = 1)

    /**
     * This is the same flow instance as lock, not a copy, so emitting through either name reaches
     * both.
     */
    val sharedLock = lock

    /**
     * Only ensureClient writes this field. It may hold a client whose setup failed, and the next
     * ensureClient call replaces that client because its isReady is false.
     */
    var billingClient: BillingClient? = null

    var pendingCallback: PurchaseListener? = null

    /**
     * This property has no storage of its own. Reads and writes go straight to pendingCallback, so
     * setPendingCallback and this setter overwrite each other.
     */
    var purchaseListener: PurchaseListener?
        get() = pendingCallback
        set(value) { pendingCallback = value }

    /**
     * A non-null value makes launchPurchaseFlow build a subscription replacement that uses this
     * purchase's token instead of a plain new purchase.
     */
    var lastPurchase: Purchase? = null

    /**
     * Builds and connects a client of its own that is never stored in billingClient. Only the
     * Boolean from startConnection is returned, which is true when setup reports response code 0.
     */
    suspend fun awaitReady(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            scope.launch {
                val connection = BillingClient.newBuilder(application).enablePendingPurchases()
                    .setListener(this@BillingManager).build()
                continuation.resume(startConnection(connection))
            }
        }
    }

    suspend fun startConnection(
        client: BillingClient
    ): Boolean = suspendCancellableCoroutine { cont ->
        runCatching {
            // If startConnection throws, the coroutine is resumed with false. Otherwise the
            // listener resumes it once.
            client.startConnection(object : BillingClientStateListener {
                // Because post checks isActive, a disconnection reported after setup has finished
                // cannot resume the coroutine a second time.
                override fun onBillingSetupFinished(result: BillingResult) = post(cont, result.responseCode == 0)
                override fun onBillingServiceDisconnected() = post(cont, false)
            })
        }.onFailure {
            cont.resume(false)
        }
    }

    /**
     * Returns null when the builder or startConnection throws, when setup ends with a non-zero
     * code, or when the service disconnects first.
     */
    suspend fun ensureClient(): BillingClient? {
        val c = billingClient
        // A cached client is reused only while it reports ready. Otherwise a fresh client
        // replaces it before the connection finishes.
        if (c != null && c.isReady) return c

        return suspendCancellableCoroutine { cont ->
            runCatching {
                val client = BillingClient.newBuilder(application).enablePendingPurchases()
                    .setListener(this@BillingManager).build()
                // The new client is stored before connecting, so a concurrent caller may see it
                // before it is ready, and its isReady check decides what happens.
                billingClient = client
                client.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(result: BillingResult) =
                        post(cont, if (result.responseCode == 0) client else null)
                    override fun onBillingServiceDisconnected() = post(cont, null)
                })
            }.onFailure { cont.resume(null) }
        }
    }


    /**
     * Returns the smallest introductory saving across the matching offers. For example, an offer
     * with phases P1M at 1,500,000 micros and then P1Y at 36,500,000 micros gives 50,000 and
     * 100,000 micros per day, which yields "50%".
     */
    fun calculateDiscount(
        products: ArrayList<ProductDetails>,
        payInfos: List<OfferRequest>
    ): String {
        if (products.isEmpty() || payInfos.isEmpty()) return "0%"
        val byProduct = products.associateBy { it.productId }
        // If no offer passes the filters below, this starting value remains and the result is
        // "100%".
        var minSaving = 100
        for (item in payInfos) {
            val details = byProduct[item.productId] ?: continue
            val offers = details.subscriptionOfferDetails ?: continue
            for (offer in offers) {
                // An offer counts only when its basePlanId equals the request's offerId and, if
                // the request's tag is not blank, its own offerId equals that tag.
                if (offer.basePlanId != item.offerId) continue
                val filterOffer = item.tag
                if (filterOffer.isNotBlank() && offer.offerId != filterOffer) continue
                val phases = offer.pricingPhases.pricingPhaseList
                if (phases.isEmpty()) continue
                val last = phases.last()
                if (last.priceAmountMicros <= 0) continue
                // A period that periodToDays cannot parse gives 0, and max(1, …) turns it into 1
                // so the division never uses zero days.
                val finalDays = max(1, periodToDays(last.billingPeriod))
                val finalDaily = last.priceAmountMicros.toDouble() / finalDays
                // Takes the cheapest daily rate among all phases except the recurring last one. A
                // single-phase offer leaves nothing to compare, so minOrNull gives null and the
                // offer is skipped. A free trial phase gives 0, which yields a saving of 100.
                val initialAvgDaily = phases
                    .dropLast(1)
                    .map { it.priceAmountMicros.toDouble() / max(1, periodToDays(it.billingPeriod)) }
                    .minOrNull()
                    ?: continue
                // An introductory rate above the recurring rate would make the saving negative, so
                // it is clamped to 0, and the result is kept within 0 to 100.
                val savingPercent = ((finalDaily - initialAvgDaily) / finalDaily * 100)
                    .coerceAtLeast(0.0).roundToInt().coerceAtMost(100)
                if (savingPercent < minSaving) minSaving = savingPercent
            }
        }
        return "$minSaving%"
    }

    /**
     * Converts an ISO 8601 duration using 365-day years and 30-day months, so "P1Y2M" gives 425
     * and "P1W" gives 7. Any string the pattern does not fully match, such as one with a time
     * part, gives 0.
     */
    fun periodToDays(period: String): Int {
        val m = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?").matchEntire(period) ?: return 0
        val years = m.groupValues.getOrNull(1)?.toIntOrNull() ?: 0
        val months = m.groupValues.getOrNull(2)?.toIntOrNull() ?: 0
        val weeks = m.groupValues.getOrNull(3)?.toIntOrNull() ?: 0
        val days = m.groupValues.getOrNull(4)?.toIntOrNull() ?: 0
        return years * 365 + months * 30 + weeks * 7 + days
    }

    // Yes or no: the server checks the purchase token against the billing order (cachedText).
    suspend fun queryPurchases(cachedText: String, token: String): Boolean {
        // The continuation is handed to verifyGoogleSubscription, so this call stays suspended
        // until that code resumes it.
        return suspendCancellableCoroutine<Boolean> { cont ->
            scope.launch {
                verifyGoogleSubscription(cachedText, token, cont)
            }
        }
    }

    suspend fun launchPurchaseFlow(
        activity: Activity,
        product: ProductDetails,
        offer: OfferDetails
    ): BillingResult {
        // The ua_paid_start event, with the product id under skuid, is sent before either branch,
        // so it is recorded even if building the parameters then throws.
        EventTracker().apply {
            register("ua_paid_start") { it.putString("skuid", product.productId) }
        }.also { EventTracker.sendAll(it) }
        if (lastPurchase == null) {
            return launchNewPurchaseFlow(activity, product, offer)
        } else {
            val productParams: List<BillingFlowParams.ProductDetailsParams> = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder().apply {
                        setProductDetails(product)
                        val selectedToken = offer.offerToken
                        if (TextUtils.isEmpty(selectedToken)) {
                            // An empty offer token makes the call throw instead of returning a
                            // BillingResult.
                            throw IllegalArgumentException("offerToken can not be empty")
                        }
                        setOfferToken(selectedToken)
                    }.build()
            )

            // This value is passed as the subscription replacement mode together with the old
            // purchase token.
            val replacementMode = 3
            val purchase = lastPurchase!!
            val sku: String? = null
            val externalTx: String? = null

            val billingFlowParams = BillingFlowParams.newBuilder().apply {
                setProductDetailsParamsList(ArrayList(productParams))
                val token = purchase.purchaseToken
                // Because sku and externalTx are fixed at null, the first check can never throw.
                // The second check throws only when the old purchase token is empty.
                val hasOldPurchase = !TextUtils.isEmpty(token) || !TextUtils.isEmpty(sku)
                val noExternalTx = TextUtils.isEmpty(externalTx)
                if (hasOldPurchase && !noExternalTx) {
                    throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                }
                if (!hasOldPurchase && noExternalTx) {
                    throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
                }
                setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(token).setSubscriptionReplacementMode(replacementMode).build())
            }.build()
            // When no ready client can be obtained, a result with response code 6 is returned
            // instead of null, so callers always receive a BillingResult.
            return ensureClient()?.launchBillingFlow(activity, billingFlowParams)
                ?: BillingResult.newBuilder().setResponseCode(6).build()
        }
    }


    /**
     * Starts a purchase with no replacement parameters. Only the chosen offer token is attached to
     * the product.
     */
    suspend fun launchNewPurchaseFlow(
        activity: Activity,
        product: ProductDetails,
        offer: OfferDetails
    ): BillingResult {
        val productParams: List<BillingFlowParams.ProductDetailsParams> = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().apply {
                    setProductDetails(product)
                    val selectedToken = offer.offerToken
                    if (TextUtils.isEmpty(selectedToken)) {
                        throw IllegalArgumentException("offerToken can not be empty")
                    }
                    setOfferToken(selectedToken)
                }.build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder().apply {
            setProductDetailsParamsList(ArrayList(productParams))
        }.build()
        return ensureClient()?.launchBillingFlow(activity, billingFlowParams)
            ?: BillingResult.newBuilder().setResponseCode(6).build()
    }

    suspend fun queryPurchaseState(skuId: String): Boolean {
        // A missing client is reported as no subscription, without querying.
        val client = ensureClient() ?: return false
        return suspendCancellableCoroutine { cont ->
            val params = QueryPurchasesParams.newBuilder().setProductType("subs").build()
            // The callback verifies what the client holds and resumes the coroutine; skuId is the
            // source name of the check.
            client.queryPurchasesAsync(params) { result, purchases ->
                scope.launch { verifyPurchaseBatch(result, purchases, cont, skuId) }
            }
        }
    }

    /**
     * Returns whether the purchase counts as acknowledged, paired with the response code of the
     * billingResult passed in, not the code of the acknowledgement call.
     */
    suspend fun acknowledgePurchase(
        purchase: Purchase,
        billingResult: BillingResult,
        context: String
    ): Pair<Boolean, Int> {
        var acked = false
        val client = ensureClient() ?: return Pair(acked, billingResult.responseCode)
        return suspendCancellableCoroutine { cont ->
            val state = JSONObject(purchase.originalJson).optInt("purchaseState", 1)
            // purchases in raw state 4 are not acknowledged
            if (state == 4) {
                cont.resume(Pair(acked, billingResult.responseCode))
                return@suspendCancellableCoroutine
            }
            // The acknowledged flag defaults to true when the JSON lacks it, so such a purchase
            // takes the else branch and is never sent for acknowledgement.
            val needsAck = !JSONObject(purchase.originalJson).optBoolean("acknowledged", true)
            if (needsAck) {
                // A null purchase token throws inside the suspension instead of resuming with a
                // result.
                val token = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                runCatching {
                    // lastPurchase is updated only when the response code is 0, which keeps a
                    // failed acknowledgement from being used later as the replacement source; the
                    // listener sends ua_bill_success / ua_bill_fail with the purchase source.
                    client.acknowledgePurchase(params, PurchaseResultListener(Ref.BooleanRef(), purchase, context, cont)::onBillingResult)
                }.onFailure {
                    cont.resume(Pair(acked, billingResult.responseCode))
                }
            } else {
                // State 4 has already returned above and needsAck is false here, so both
                // conditions hold and acked is true.
                acked = JSONObject(purchase.originalJson).optInt("purchaseState", 1) != 4 &&
                        JSONObject(purchase.originalJson).optBoolean("acknowledged", true)
                // Each already acknowledged purchase becomes lastPurchase, so a later
                // launchPurchaseFlow treats it as the subscription being replaced.
                lastPurchase = purchase
                cont.resume(Pair(acked, billingResult.responseCode))
            }
        }
    }

    suspend fun restorePurchases(): Boolean {
        // Always resolves to the subscription check for the fixed id "restore".
        val vip = queryPurchaseState("restore")
        // The state is already known before this suspension, which only resumes with it from
        // scope.
        return suspendCancellableCoroutine<Boolean> { cont ->
            scope.launch {
                cont.resume(vip)
            }
        }
    }

    suspend fun getSubscriptionList(): ArrayList<ProductDetails> {
        // Without a ready client, the SKU list is never fetched and no tracking event is sent.
        val client = ensureClient() ?: return arrayListOf()
        val queries = mutableListOf<QueryProductParams>()
        var skuRs = runCatching {
            RemoteUtils.getPaymentSku()
        }.getOrDefault("")
        val offerList = ArrayList<OfferRequest>()
        // When the remote SKU string is empty or fetching it throws, offerList stays empty,
        // purchasePrices is left unchanged and the method returns an empty list at the check
        // below.
        if (skuRs.isNotEmpty()) {
            val source = JSONArray(skuRs)
            for (index in 0 until source.length()) {
                // Missing fields become "" or false.
                val item = source.optJSONObject(index)
                val productId = item.optString("id")
                val period = item.optString("period")
                val plan = item.optString("Plan")
                val offerId = item.optString("offer")
                val selected = item.optBoolean("select")
                offerList.add(
                    OfferRequest(
                        selected, productId, plan, period, offerId
                    )
                )

            }
            // purchasePrices is replaced only when a non-empty SKU string arrives, and it keeps
            // the entries in the same order as the remote array.
            purchasePrices = offerList
        }

        // One subscription query is added per entry, so a product id that appears twice in the
        // remote list is queried twice.
        for (offer in offerList) {
            queries += QueryProductParams.newBuilder().setProductId(offer.productId)
                .setProductType("subs").build()
        }

        if (queries.isEmpty()) return arrayListOf()

        EventTracker().apply { register("ua_paid_search") {} }.also {
            EventTracker.sendAll(
                it)
        }

        val query = QueryProductDetailsParams.newBuilder().setProductList(queries).build()
        // The continuation is typed Any? to fit BillingCallbacks, and the value it resumes with is
        // cast to the product list.
        @Suppress("UNCHECKED_CAST")
        return suspendCancellableCoroutine<Any?> { cont ->
            runCatching {
                // BillingCallbacks stores the list, emits it on lock and resumes with it.
                client.queryProductDetailsAsync(query, BillingCallbacks(cont, 1)) }
                .onFailure { cont.resume(arrayListOf<ProductDetails>()) }
        } as ArrayList<ProductDetails>
    }
    /**
     * Queries a single subscription product. Response code 0 yields a copy of the returned
     * details, and any other code or a thrown call yields an empty list.
     */
    suspend fun querySubscriptionDetails(productId: String): ArrayList<ProductDetails> {
        val client = ensureClient() ?: return arrayListOf()
        val queries = mutableListOf<QueryProductParams>()
            queries += QueryProductParams.newBuilder().setProductId(productId)
                .setProductType("subs").build()

        if (queries.isEmpty()) return arrayListOf()

        val query = QueryProductDetailsParams.newBuilder().setProductList(queries).build()
        return suspendCancellableCoroutine { cont ->
            runCatching { client.queryProductDetailsAsync(query) { r, d ->
                post(cont, if (r.responseCode == 0) ArrayList(d) else arrayListOf()) } }
                .onFailure { cont.resume(arrayListOf()) }
        }
    }
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Purchases are acknowledged one after another and the one picked reaches pendingCallback.
        scope.launch {
            // A null purchase list is treated as empty, and each update gets a fresh ObjectRef.
            selectPurchase(billingResult, purchases.orEmpty(), kotlin.jvm.internal.Ref.ObjectRef())
        }
    }

    // The discount screen hears only a successful purchase.
    fun setPendingCallback(callback: (Purchase) -> Unit) {
        // Calls with ok set to false or a null purchase are ignored.
        pendingCallback = { ok, _, purchase -> if (ok && purchase != null) callback(purchase) }
    }

    // Starts the purchase flow from non-suspending callers (the premium tab).
    fun purchaseProduct(activity: Activity, product: ProductDetails, offer: Any?) {
        // An offer of any other type, including null, returns without starting a flow.
        if (offer !is OfferDetails) return
        // Play Billing expects launchBillingFlow on the main thread, hence Dispatchers.Main. The
        // BillingResult is discarded here.
        scope.launch(Dispatchers.Main) { launchPurchaseFlow(activity, product, offer) }
    }

    fun purchaseProduct(activity: Activity, item: Pair<ProductDetails, OfferDetails>) =
        purchaseProduct(activity, item.first, item.second)

    // Whether the account holds a subscription the server verifies.
    suspend fun checkActiveSubscription(source: String?): Boolean = queryPurchaseState(source ?: "normal")

    fun log(message: String) {
        Log.d("BillingManager", message)
    }

    // Resumes the continuation once; later results are dropped.
    fun <T> post(cont: CancellableContinuation<T>, value: T) {
        if (cont.isActive) cont.resume(value)
    }

    suspend fun heartbeat(orderId: String, token: String, productId: String, cont: CancellableContinuation<Boolean>) {
        // Passes the continuation on, so the caller's result comes from whatever restore resumes
        // it with.
        RestorePurchase(orderId, token, productId, cont).restore()
    }


    // Acknowledges each subscription the client holds (billingInit, before the state query).
    suspend fun acknowledgeAll() {
        val client = ensureClient() ?: return
        val (result, purchases) = suspendCancellableCoroutine<Pair<BillingResult, List<Purchase>>> { cont ->
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build()) { r, p -> post(cont, Pair(r, p)) }
        }
        // Each acknowledgement suspends until it finishes, so purchases are handled one at a time
        // and in list order.
        for (purchase in purchases) acknowledgePurchase(purchase, result, "normal")
    }
}
