/*
 * Shows a device list taken from the JSON passed as the "body" intent extra, or from
 * AppHelper.userInfo when none came, with a summary built from its analysis and amplitudes counts.
 * setupViews parses the "pressure" array into devices, which setupListeners hands to an
 * OptionAdapter, so setupViews must run first or the list starts empty. removeDevice calls
 * AccountApi.removeDevice and, only when the returned code equals 14873, drops that entry, tells
 * the adapter and sets RESULT_OK.
 */
package com.pack.deeply.words.pages.activity

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import ui.activity.BaseActivity
import app.databinding.MyDevicesBinding
import app.premium.LoadingViewModel
import app.common.AppHelper
import androidx.viewbinding.ViewBinding
import app.callbacks.DialogVisibilityListener
import app.callbacks.MultiActionFunction
import app.callbacks.MyDevicesViewModelLambda
import app.callbacks.ViewClickListener
import app.callbacks.ObserverAdapter
import app.productlist.OptionAdapter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.StatusObserver
import views.ViewFinder
import app.ralsavo.config.GsonHolder
import com.pack.deeply.words.R
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Reflection
import app.auth.AccountApi
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class MyDevicesActivity : BaseActivity<MyDevicesBinding>() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    val viewModelLazy = ViewModelLazy(
        viewModelClass = LoadingViewModel::class,
        storeProducer = { MyDevicesViewModelLambda(this, 1)() as ViewModelStore },
        factoryProducer = { MyDevicesViewModelLambda(this, DEFAULT_STATE)() as ViewModelProvider.Factory },
        extrasProducer = { MyDevicesViewModelLambda(this, 2)() as CreationExtras }
    )

    /**
     * Each entry maps string keys to string values; removeDevice reads "device_id". The list is
     * replaced, not changed in place, so the adapter's items must be reassigned after each change.
     */
    var devices: List<HashMap<String, String>> = ArrayList()
    var bodyJson = "" // 当前页面接收到的 body
    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_devices, null, false)

        var i = R.id.backButton
        val inflatedView = ViewFinder.findChild(view, i) as AppCompatImageView?
            ?: missingView(view, i)

        val rootLayout = view as ConstraintLayout

        i = R.id.deviceList
        val deviceListView = ViewFinder.findChild(view, i) as RecyclerView?
            ?: missingView(view, i)

        i = R.id.summaryView
        val summaryView = ViewFinder.findChild(view, i) as AppCompatTextView?
            ?: missingView(view, i)

        return MyDevicesBinding(rootLayout, inflatedView, deviceListView, summaryView)
    }

    private fun missingView(view: View, id: Int): Nothing {
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // 接收参数
        bodyJson = intent.getStringExtra("body").orEmpty()
        if (bodyJson.isNotEmpty()) {
            val uid = runCatching { JSONObject(bodyJson).optString("uid") }.getOrDefault("")
        }
        binding?.backButton?.setOnClickListener(ViewClickListener(this,2))
        // An empty body means no extra was passed, so the stored user info is read instead; either
        // string must parse as a JSON object, because this constructor sits outside runCatching.
        val json = if (bodyJson.isEmpty()) AppHelper.userInfo else bodyJson
        val jsonObject = JSONObject(json)
        val analysis = runCatching { jsonObject.optInt("analysis") }.getOrDefault(0)
        val amplitudes = runCatching { jsonObject.optInt("amplitudes") }.getOrDefault(0)
        binding?.let {
            it.summaryView.text = getString(R.string.device_common_summary, analysis.toString(), amplitudes.toString())
        }
        // A missing "pressure" key becomes an empty array and so an empty list; if Gson fails,
        // devices keeps its earlier value. For [{"device_id":"a"}] the list holds one map with
        // that key.
        runCatching {
            val pressureArray = jsonObject.optJSONArray("pressure") ?: JSONArray()
            val jsonStr = pressureArray.toString()
            devices= GsonHolder.gson.fromJson(jsonStr, object : TypeToken<List<HashMap<String, String>>>() {}.type)
        }
    }

    override fun setupListeners() {
        // 加载对话框
        val dialog = StatusObserver(this)

        // Changes of loading reach the dialog through ObserverAdapter and
        // DialogVisibilityListener.
        viewModel.loading.observe(this, ObserverAdapter(0, DialogVisibilityListener(dialog, 3)))
        binding?.let {
            OptionAdapter(0).apply {
                items = devices
                // NO_POSITION leaves every row unselected at the start.
                selectedPosition = RecyclerView.NO_POSITION

                val format = SimpleDateFormat("MMM,dd yyyy", Locale.ENGLISH)

                // A tap on a device row asks to remove that device.
                onItemClick = MultiActionFunction(0, this@MyDevicesActivity, this)
                // The adapter gets devices as it stands now; later replacements reach it only
                // where items is set again, as in removeDevice.
                it.deviceList.adapter = this
            }
        }
        binding?.deviceList?.layoutManager = LinearLayoutManager(this)
    }

    val viewModel: LoadingViewModel
        get() = viewModelLazy.value

    override fun closePage() {
        finish()
    }

    /** Unbinds the device at [index]; once the backend has removed it, it leaves the list. */
    fun removeDevice(adapter: OptionAdapter, index: Int) {
        // viewModelScope runs on the main dispatcher, so the list and adapter change on the main
        // thread once the call returns; loading is cleared whatever the code. index must still be
        // valid: for [A, B, C] and index 1, a matching code leaves [A, C] and the adapter removes
        // row 1.
        viewModel.viewModelScope.launch {
            val (code, _) = AccountApi.removeDevice(devices[index]["device_id"].orEmpty())
            viewModel.loading.value = false
            if (code == 14873) {
                devices = devices.filterIndexed { i, _ -> i != index }
                adapter.items = devices
                adapter.notifyItemRemoved(index)
                // Lets whatever started this screen see RESULT_OK after a removal.
                setResult(RESULT_OK)
            }
        }
    }
}
