package app.purchase

import A4.ConnectionBuilder
import B6.DeferredTask
import F1.BillingClient
import F1.BillingResult
import F1.ConsumeParamsBuilder
import F1.OfferDetails
import F1.ProductDetails
import F1.ProductDetailsParams
import F1.PurchasesUpdatedListener
import F1.QueryProductParams
import F1.ReplacementBuilder
import F1.ServerConnection
import F1.SubscriptionUpdateBuilder
import W4.ConnectionPolicy
import W5.purchasePrices
import a2.BillingFlowParamsBuilder
import app.ads.UiCallback
import app.bootstrap.ServiceProvider
import app.common.BillingSetupCallback
import app.common.ProductDetailsCallback
import app.instances.OfferRequest
import app.webview.bridge.BridgeHolder
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzbe
import com.pack.deeply.words.app.SoApplication
import E4.PurchaseHistoryBuilder
import flow.FlowHelpers
import k1.ProductParams
import k1.ProductQueryBuilder
import k1.ThreadConfig
import org.json.JSONArray
import u6.PurchaseListener
import android.app.Activity
import android.text.TextUtils
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object BillingManager : PurchasesUpdatedListener {

    lateinit var application: SoApplication
    var cachedText: String = ""
    var paymentStore: DeferredTask? = null

    val scope: CoroutineScope by lazy { ServiceProvider() }

    var productList = ArrayList<ProductDetails>()

    val lock = FlowHelpers.create(1)

    val sharedLock = lock

    var billingClient: BillingClient? = null

    var pendingCallback: PurchaseListener? = null

    var lastPurchase: Purchase? = null

    suspend fun awaitReady(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            scope.launch {
                val connection = ConnectionBuilder(application).apply {
                    a = ConnectionPolicy()
                    c = this@BillingManager
                }.a()
                continuation.resume(startConnection(connection))
            }
        }
    }

    suspend fun startConnection(
        client: ServerConnection
    ): Boolean = suspendCancellableCoroutine { cont ->
        runCatching {
            // If g() throws, the coroutine is resumed with false. Otherwise BillingSetupCallback
            // must resume it exactly once.
            client.g(BillingSetupCallback(cont))
        }.onFailure {
            cont.resume(false)
        }
    }

    suspend fun ensureClient(): BillingClient? {
        val c = billingClient
        // A cached client is reused only while c() reports it ready. Otherwise a fresh client
        // replaces it before the connection finishes.
        if (c != null && c.c()) return c

        return suspendCancellableCoroutine { cont ->
            runCatching {
                val builder = ConnectionBuilder(application).apply {
                    a = ConnectionPolicy()
                    c = this@BillingManager
                }
                val client = builder.a()
                // The new client is stored before connecting, so a concurrent caller may see it
                // before it is ready, and its c() check decides what happens.
                billingClient = client
                client.g(ThreadConfig(cont, client))
            }.onFailure { cont.resume(null) }
        }
    }


    fun calculateDiscount(
        products: ArrayList<ProductDetails>,
        payInfos: List<OfferRequest>
    ): String {
        // With no products or no requested offers, the result is "0%" rather than the 100 starting
        // value.
        if (products.isEmpty() || payInfos.isEmpty()) return "0%"
        val byProduct = products.associateBy { it.c }
        // The reported figure is the smallest saving over all matching offers. If nothing matches,
        // it stays at 100 and "100%" is returned.
        var minSaving = 100
        for (item in payInfos) {
            val details = byProduct[item.a] ?: continue
            val offers = details.h ?: continue
            for (offer in offers) {
                if (offer.a != item.b) continue
                val filterOffer = item.d
                // A blank offer id in the request accepts every offer of the base plan; otherwise
                // only the exact offer id matches.
                if (filterOffer.isNotBlank() && offer.b != filterOffer) continue
                val phases = offer.d.b
                if (phases.isEmpty()) continue
                val last = phases.last()
                // A zero or negative final price would make the per-day division meaningless, so
                // such offers are skipped.
                if (last.b <= 0) continue
                // max(1, ...) guards against division by zero when the period string does not
                // parse and periodToDays returns 0.
                val finalDays = max(1, periodToDays(last.d))
                val finalDaily = last.b.toDouble() / finalDays
                // The cheapest earlier phase is taken, not an average. A single-phase offer has no
                // earlier phase, so it is skipped and never lowers the result.
                val initialAvgDaily = phases
                    .dropLast(1)
                    .map { it.b.toDouble() / max(1, periodToDays(it.d)) }
                    .minOrNull()
                    ?: continue
                // Saving is measured against the last phase's daily price. Example: final phase
                // 300 over P1M gives 10 per day; cheapest earlier phase 0 over P7D gives 0, so (10
                // - 0) / 10 * 100 = 100%. A negative saving is clamped to 0, and anything above
                // 100 is capped at 100.
                val savingPercent = ((finalDaily - initialAvgDaily) / finalDaily * 100)
                    .coerceAtLeast(0.0).roundToInt().coerceAtMost(100)
                if (savingPercent < minSaving) minSaving = savingPercent
            }
        }
        return "$minSaving%"
    }

    /**
     * This is an approximate ISO-8601 period: a year counts as 365 days and a month as 30. "P1Y2M"
     * gives 365 + 60 = 425. Any string with a time part or other unmatched text returns 0.
     */
    fun periodToDays(period: String): Int {
        val m = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?").matchEntire(period) ?: return 0
        val years = m.groupValues.getOrNull(1)?.toIntOrNull() ?: 0
        val months = m.groupValues.getOrNull(2)?.toIntOrNull() ?: 0
        val weeks = m.groupValues.getOrNull(3)?.toIntOrNull() ?: 0
        val days = m.groupValues.getOrNull(4)?.toIntOrNull() ?: 0
        return years * 365 + months * 30 + weeks * 7 + days
    }

    suspend fun queryPurchases(productId: String, planId: String): Any? {
        return suspendCancellableCoroutine<Any?> { cont ->
            scope.launch {
                val details = querySubscriptionDetails(productId)
                cont.resume(details.firstOrNull()?.h?.firstOrNull { it.a == planId })
            }
        }
    }

    suspend fun launchPurchaseFlow(
        activity: Activity,
        product: ProductDetails,
        offer: OfferDetails
    ): BillingResult {
        EventTracker().apply {
            register("ua_paid_start", UiCallback(product))
        }.also { EventTracker.sendAll(it) }
        // With a remembered purchase, the new purchase is launched as a replacement of that
        // purchase's token. Otherwise a plain purchase flow is used.
        if (lastPurchase == null) {
            return launchNewPurchaseFlow(activity, product, offer)
        } else {
            val productParams: List<ProductDetailsParams> = listOf(
                ProductDetailsParams(
                    ProductParams(3, false).apply {
                        b = product
                        val offerToken = product.a()?.d
                        if (offerToken != null) {
                            c = offerToken
                        }
                        val selectedToken = offer.c
                        // The product's default offer token is always overwritten by the chosen
                        // offer's token. An empty chosen token aborts with an exception before any
                        // flow starts.
                        if (TextUtils.isEmpty(selectedToken)) {
                            throw IllegalArgumentException("offerToken can not be empty")
                        }
                        c = selectedToken
                        zzbe.zzc(b as ProductDetails, "ProductDetails is required for constructing ProductDetailsParams.")
                        if ((b as ProductDetails).h != null) {
                            zzbe.zzc(
                                c as String,
                                "offerToken is required for constructing ProductDetailsParams for subscriptions."
                            )
                        }
                    }
                )
            )

            val replacementMode = 3
            val purchase = lastPurchase!!
            val sku: String? = null
            val externalTx: String? = null

            val billingFlowParams = BillingFlowParamsBuilder(1).apply {
                d = SubscriptionUpdateBuilder().apply {
                    b = 0
                    a = true
                }
                c = ArrayList(productParams)
                val token = purchase.b()
                // Exactly one of the old purchase token/id or an external transaction id must be
                // present. Here sku and externalTx are always null, so the purchase token alone
                // decides which check throws.
                val hasOldPurchase = !TextUtils.isEmpty(token) || !TextUtils.isEmpty(sku)
                val noExternalTx = TextUtils.isEmpty(externalTx)
                if (hasOldPurchase && !noExternalTx) {
                    throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                }
                if (!hasOldPurchase && noExternalTx) {
                    throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
                }
                val replacement = ReplacementBuilder().apply {
                    b = token
                    a = replacementMode
                }
                // This replaces the SubscriptionUpdateBuilder set above, so the earlier values b =
                // 0 and a = true do not reach the built params.
                d = SubscriptionUpdateBuilder().apply {
                    c = replacement.b
                    b = replacement.a
                }
                b = true
            }.a()
            // When no client can be obtained, a result with code 6 is returned instead of null.
            return ensureClient()?.d(activity, billingFlowParams)
                ?: BillingResult.a().apply { a = 6 }.a()
        }
    }


    suspend fun launchNewPurchaseFlow(
        activity: Activity,
        product: ProductDetails,
        offer: OfferDetails
    ): BillingResult {
        val productParams: List<ProductDetailsParams> = listOf(
            ProductDetailsParams(
                ProductParams(3, false).apply {
                    b = product
                    val offerToken = product.a()?.d
                    if (offerToken != null) {
                        c = offerToken
                    }
                    val selectedToken = offer.c
                    if (TextUtils.isEmpty(selectedToken)) {
                        throw IllegalArgumentException("offerToken can not be empty")
                    }
                    c = selectedToken
                    zzbe.zzc(b as ProductDetails, "ProductDetails is required for constructing ProductDetailsParams.")
                    if ((b as ProductDetails).h != null) {
                        zzbe.zzc(
                            c as String,
                            "offerToken is required for constructing ProductDetailsParams for subscriptions."
                        )
                    }
                }
            )
        )
        val billingFlowParams = BillingFlowParamsBuilder(1).apply {
            d = SubscriptionUpdateBuilder().apply {
                b = 0
                a = true
            }
            b = false
            c = ArrayList(productParams)
        }.a()
        return ensureClient()?.d(activity, billingFlowParams)
            ?: BillingResult.a().apply { a = 6 }.a()
    }

    suspend fun queryPurchaseState(skuId: String): Boolean {
        val client = ensureClient() ?: return false
        return suspendCancellableCoroutine { cont ->
            val params = PurchaseHistoryBuilder().apply { a = "subs" }.a()
            // The callback resumes the coroutine. The skuId passed here only travels into
            // ProductParams.
            client.f(params, ProductParams(cont, skuId, 12, false))
        }
    }

    suspend fun acknowledgePurchase(
        purchase: Purchase,
        billingResult: BillingResult,
        context: String
    ): Pair<Boolean, Int> {
        var acked = false
        val client = ensureClient() ?: return Pair(acked, billingResult.a)
        return suspendCancellableCoroutine { cont ->
            val state = purchase.c.optInt("purchaseState", 1)
            // purchases in raw state 4 are not acknowledged
            if (state == 4) {
                cont.resume(Pair(acked, billingResult.a))
                return@suspendCancellableCoroutine
            }
            // A missing "acknowledged" field counts as already acknowledged, so no request is sent
            // for it.
            val needsAck = !purchase.c.optBoolean("acknowledged", true)
            if (needsAck) {
                // A purchase with no token throws inside the suspend block, and that exception is
                // not caught by the runCatching below.
                val token = purchase.b() ?: throw IllegalArgumentException("Purchase token must be set")
                val params = ConsumeParamsBuilder().apply { a = token }
                runCatching {
                    // lastPurchase is updated only when the response code is 0, which keeps a
                    // failed acknowledgement from being used later as the replacement source.
                    client.a(params) { response ->
                        acked = response.a == 0
                        if (acked) lastPurchase = purchase
                        cont.resume(Pair(acked, response.a))
                    }
                }.onFailure {
                    cont.resume(Pair(acked, billingResult.a))
                }
            } else {
                // On this branch state 4 was already ruled out and "acknowledged" is true, so this
                // always evaluates to true.
                acked = purchase.c.optInt("purchaseState", 1) != 4 &&
                        purchase.c.optBoolean("acknowledged", true)
                lastPurchase = purchase
                cont.resume(Pair(acked, billingResult.a))
            }
        }
    }

    suspend fun restorePurchases(): Any? {
        // Always resolves to the subscription-history check for the fixed id "restore". The result
        // is a Boolean despite the Any? return type.
        val vip = queryPurchaseState("restore")
        return suspendCancellableCoroutine<Any?> { cont ->
            scope.launch {
                cont.resume(vip)
            }
        }
    }

    suspend fun getSubscriptionList(): ArrayList<ProductDetails> {
        val client = ensureClient() ?: return arrayListOf()
        val queries = mutableListOf<QueryProductParams>()
        // If fetching the remote SKU config fails, it becomes empty, which leads to an empty
        // result with no product query.
        var skuRs = runCatching {
            RemoteUtils.getPaymentSku()
        }.getOrDefault("")
        val offerList = ArrayList<OfferRequest>()
        if (skuRs.isNotEmpty()) {
            val source = JSONArray(skuRs)
            for (index in 0 until source.length()) {
                // Entries that are not objects come back null from optJSONObject, and optString on
                // null throws here. Missing fields become "" or false.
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
            // The shared price list is replaced only when the remote config is non-empty. An empty
            // config leaves the previous list in place.
            purchasePrices = offerList
        }

        for (offer in offerList) {
            queries += ProductQueryBuilder(4, false).apply {
                b = offer.a
                c = "subs"
            }.d()
        }

        // No product query or event is sent when nothing was configured.
        if (queries.isEmpty()) return arrayListOf()

        EventTracker().apply { register("ua_paid_search", null) }.also {
            EventTracker.sendAll(
                it)
        }

        val query = BridgeHolder(2, false).apply {
            B(queries)
        }.x()
        return suspendCancellableCoroutine { cont ->
            runCatching {
                // The response code is ignored, and whatever details list arrives is copied into a
                // new list.
                client.e(query) { _, details -> cont.resume(ArrayList(details)) } }
                .onFailure { cont.resume(arrayListOf()) }
        }
    }
    suspend fun querySubscriptionDetails(productId: String): ArrayList<ProductDetails> {
        val client = ensureClient() ?: return arrayListOf()
        val queries = mutableListOf<QueryProductParams>()
            queries += ProductQueryBuilder(4, false).apply {
                b = productId
                c = "subs"
            }.d()

        if (queries.isEmpty()) return arrayListOf()

        val query = BridgeHolder(2, false).apply {
            B(queries)
        }.x()
        return suspendCancellableCoroutine { cont ->
            runCatching { client.e(query, ProductDetailsCallback(cont)) }
                .onFailure { cont.resume(arrayListOf()) }
        }
    }
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A null or empty list ends the update with no acknowledgement attempted.
        if (purchases == null) return
        if (purchases.isEmpty()) return
        var lastAck: Pair<Boolean, Int>? = null
        // Purchases are acknowledged one after another in a single coroutine, so a later one
        // starts only after the earlier one resumes.
        scope.launch {
            for (purchase in purchases) {
                lastAck = acknowledgePurchase(purchase, billingResult, "update")
            }
        }
    }


}
