/*
 * Reads a JSON payload passed in the launching intent, starts a countdown from its remaining-time
 * value and lists the subscription offers it names beside product details taken from
 * BillingManager or the view model. The adapter's selection goes into selectedOffer, and
 * updatePriceText turns that into a period-and-price label, while the label view's click hands the
 * purchase to DiscountClickListener. When BillingManager reports a purchase, the pending callback
 * returns order id, product and token as RESULT_OK and closes the screen. onPause, onResume and
 * onDestroy stop, restart and reset the timer's handler loop through its public fields.
 */
package com.pack.deeply.words.pages.activity

import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as OfferDetails
import com.android.billingclient.api.ProductDetails
import ui.activity.BaseActivity
import app.databinding.ProfileBinding
import app.premium.DiscountViewModel
import app.purchase.BillingManager
import com.google.gson.reflect.TypeToken
import app.callbacks.CountdownTimer
import app.callbacks.DiscountClickListener
import app.productlist.ProductListAdapter
import app.productlist.SpacingItemDecoration
import app.instances.OfferRequest
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.pack.deeply.words.R
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class DiscountRedemptionActivity : BaseActivity<ProfileBinding>() {

    /**
     * Created only inside parseConsoleData, so it stays null when the payload is missing, and
     * every lifecycle hook reaches it through a safe call.
     */
    var countdownTimer: CountdownTimer? = null
    private val productDetailsList = ArrayList<ProductDetails>()
    private val payInfoList = ArrayList<OfferRequest>()
    private lateinit var productAdapter: ProductListAdapter
    var remainingTime = 0L // 剩余时间（etc字段）
    val viewModel: DiscountViewModel by viewModels()
    /**
     * Set both by the adapter's selection callback and by the adapter's initial selection in
     * bindProducts; updatePriceText does nothing while it is null.
     */
    var selectedOffer: Pair<ProductDetails, OfferDetails>? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun createBinding(): ProfileBinding {
        return ProfileBinding.inflate(
            layoutInflater,
            null, false
        )
    }

    override fun initData() {
        // 从Intent获取console_data字段
        val consoleData = intent.getStringExtra("console_data")
        // With no payload there is nothing to show, so the screen closes at once and the return
        // skips parsing.
        if (consoleData.isNullOrEmpty()) {
            finish()
            return
        }

        // 解析JSON数据
        try {
            // A malformed payload is only logged; the screen stays open with whatever state was
            // set before the failure.
            parseConsoleData(consoleData)
        } catch (e: Exception) {
            log("解析console数据失败: ${e.message}")
        }
    }

    override fun onBindListener(savedInstanceState: Bundle?) {
        binding?.let { b ->
            b.imageView.setOnClickListener {
                finish()
            }
        }

        binding?.let { b ->
            // 使用当前选中的优惠发起购买
            b.label.setOnClickListener(DiscountClickListener(this@DiscountRedemptionActivity, 1))
        }
    }

    @Throws(JSONException::class)
    private fun parseConsoleData(json: String) {
        log(json)
        val jsonObject = JSONObject(json)

        // 解析etc字段作为剩余时间
        remainingTime = jsonObject.optLong("etc")

        // 初始化倒计时器
        countdownTimer = CountdownTimer(binding)
        // 启动倒计时
        lifecycleScope.launch {
            // Launched in lifecycleScope so the start call is cancelled together with the
            // activity.
            countdownTimer?.start(remainingTime)
        }

        // 解析push字段
        val payInfoList1: List<OfferRequest> = try {
            val push = jsonObject.optString("push", "[]")
            // A missing key falls back to "[]", and an empty or "[]" string gives an empty list
            // without calling Gson.
            if (push.isNotEmpty() && push != "[]") Gson().fromJson(push, object : TypeToken<List<OfferRequest>>() {}.type) else emptyList()
        } catch (e: Exception) {
            log("解析支付信息失败: ${e.message}")
            // An unreadable offer list counts as empty, which skips both product binding and the
            // purchase callback below.
            emptyList()
        }

        // 绑定价格选项到UI
        if (payInfoList1.isNotEmpty()) {
            // Clearing first makes a repeated parse replace the offers rather than append to them.
            payInfoList.clear()
            payInfoList.addAll(payInfoList1)

            // 检查BillingManager中是否已有商品数据
            if (BillingManager.productList.isNotEmpty()) {
                // 直接使用已有的商品数据进行绑定
                bindProducts(BillingManager.productList)
            } else {
                // 如果没有现成数据，重新获取
                lifecycleScope.launch {
                    // collect keeps running for every emission, so each new product list rebuilds
                    // the adapter through bindProducts.
                    viewModel.products.collect { products ->
                        bindProducts(products)
                    }
                }
            }

            // 设置支付成功回调
            BillingManager.setPendingCallback { purchase ->
                // 支付成功后生成事件数据
                val eventData = JSONObject().apply {
                    put("inf", JSONObject().apply {
                        put("d", purchase.orderId)
                        put("a", purchase.products.first())
                        // A null purchase token is stored as an empty string.
                        put("c", purchase.purchaseToken ?: "")
                    })
                }.toString()

                // The caller receives event_data shaped as {"inf":{"d":orderId,"a":first product
                // id,"c":token}}.
                setResult(RESULT_OK, Intent().putExtra("event_data", eventData))
                finish()
            }
        }
    }

    fun bindProducts(products: List<ProductDetails>) {
        // An empty list leaves the previous adapter and product list untouched.
        if (products.isEmpty()) return

        productDetailsList.clear()
        productDetailsList.addAll(products)

        // 初始化适配器，构建商品映射并确定选中项
        productAdapter = ProductListAdapter(productDetailsList, payInfoList)
        productAdapter.onItemSelected = { pair ->
            selectedOffer = pair
            updatePriceText()
        }

        // 设置适配器
        binding?.recyclerList?.addItemDecoration(SpacingItemDecoration(mapOf("SPACE_BOTTOM" to 18)))
        binding?.recyclerList?.setLayoutManager(LinearLayoutManager(this@DiscountRedemptionActivity))
        binding?.recyclerList?.setAdapter(productAdapter)

        // The caption is computed from the same product and offer lists that the adapter shows.
        val discountText = BillingManager.calculateDiscount(productDetailsList, payInfoList)
        binding?.let { it.captionView.setText(discountText) }

        // 显示更新后的选中状态
        val pair = productAdapter.getSelectedPair()
        if (pair != null){
            selectedOffer = pair
            updatePriceText()
        }
    }

    // 根据选中的优惠更新周期与价格文本
    fun updatePriceText() {
        val selectedOffer = this.selectedOffer ?: return
        val pricingPhases = selectedOffer.second.pricingPhases.pricingPhaseList

        // 没有价格阶段时返回 null
        val result: Pair<String, String>? = if (pricingPhases.isEmpty()) {
            null
        } else {
            // The period comes from the first pricing phase and the price from the last; for
            // phases [P7D trial, P1M at $9.99] the label gets the seven-day text and "$9.99".
            val period = when (pricingPhases.first().billingPeriod) {
                "P7D" -> getString(R.string.unit_days_short, "7")
                "P3D" -> getString(R.string.unit_days_short, "3")
                "P1M" -> getString(R.string.unit_month_short)
                "P2Y" -> getString(R.string.unit_years_year, "2")
                "P1W" -> getString(R.string.unit_weeks_short)
                "P1Y" -> getString(R.string.unit_year_short)
                "P2W" -> getString(R.string.unit_weeks_short_multiple, "2")
                "P1D" -> getString(R.string.unit_day_short)
                "P3M" -> getString(R.string.unit_months_short, "3")
                "P6M" -> getString(R.string.unit_months_short, "6")
                else -> "Unknown period"
            }
            val price = pricingPhases.last().formattedPrice
            Pair(period, price)
        }

        // With no pricing phases the label falls back to "month" and "$0.00".
        val (displayValue, originalPrice) = result ?: Pair("month", "$0.00")

        // 更新UI显示
        binding?.let { it.valueView.setText(getString(R.string.monthly_price, displayValue, originalPrice)) }
    }

    // 释放倒计时资源
    override fun onDestroy() {
        super.onDestroy()
        // Every timer field is cleared and the display zeroed so no queued runnable ticks after
        // destruction.
        countdownTimer?.let {
            it.running = false
            it.active = false
            it.runnable?.let { runnable -> it.handler?.removeCallbacks(runnable) }
            it.handler = null
            it.runnable = null
            it.endTime = 0L
            it.serverOffset = 0L
            it.update(0, 0, 0, 0, 0, 0)
        }
    }

    // 暂停倒计时
    override fun onPause() {
        super.onPause()
        countdownTimer?.let {
            it.running = false
            // Only the running flag and posted callbacks are cleared; active and endTime stay so
            // onResume can restart the same countdown.
            it.runnable?.let { runnable -> it.handler?.removeCallbacks(runnable) }
        }
    }

    // 恢复倒计时，已到期则直接归零
    override fun onResume() {
        super.onResume()
        countdownTimer?.let {
            // Restarts only a countdown that has an end time, was stopped by onPause and is still
            // active.
            if (it.endTime > 0 && !it.running && it.active) {
                // serverOffset shifts the device clock onto the same time base as endTime.
                val now = System.currentTimeMillis() + it.serverOffset
                if (now >= it.endTime) {
                    it.update(0, 0, 0, 0, 0, 0)
                } else {
                    it.running = true
                    it.updateDisplay()
                    // The display is refreshed immediately, then the next tick is posted 100 ms
                    // later; this relies on runnable being set whenever these conditions hold.
                    it.handler?.postDelayed(it.runnable!!, 100)
                }
            }
        }
    }
}
