/*
 * Routes many UI callbacks through one Function1. caseId picks the action, and target is cast to
 * the object that action needs: an activity, fragment, dialog, payment record or list. The type p1
 * must have also depends on caseId, and a wrong pairing fails with ClassCastException. Most cases
 * return Unit. Case 0 returns a Boolean used to match weak references, and an unknown caseId does
 * nothing.
 */
package app.ads

import androidx.lifecycle.viewModelScope
import com.pack.deeply.words.R
import ui.activity.BaseActivity
import org.greenrobot.eventbus.EventBus
import app.callbacks.SettingsSyncCoroutine
import app.common.AppHelper
import app.common.ServiceState
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.productlist.OptionAdapter
import app.dialog.RatingDialog
import app.events.ConsoleDataEvent
import app.events.ExchangeStatusEvent
import app.home.FragmentTitleLambda
import app.home.RulesFragment
import app.instances.ApiResult
import app.instances.ApiSuccessResult
import app.instances.FailureResult
import app.instances.NetworkErrorResult
import app.instances.SecurityFailedResult
import app.instances.TerminalResult
import app.instances.TimeErrorResult
import app.instances.TooFrequentResult
import app.instances.UnknownErrorResult
import app.instances.UnsupportedVersionResult
import ui.motion.LanguageItem
import app.payment.PaymentInfo
import app.premium.LoadingViewModel
import app.purchase.EventTracker
import app.dialog.DialogHolder
import app.tasks.DelayedDialogAction
import app.ralsavo.config.ToastHelper
import app.ralsavo.config.PreferenceStore
import com.pack.deeply.words.pages.activity.AddRulesActivity
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity
import com.pack.deeply.words.pages.activity.LanguageActivity
import com.pack.deeply.words.pages.activity.LoginEmailActivity
import com.pack.deeply.words.pages.activity.MyDevicesActivity
import com.pack.deeply.words.pages.activity.RateFeedBackActivity
import com.pack.deeply.words.pages.activity.SendEmailCodeActivity
import com.pack.deeply.words.pages.activity.SettingActivity
import io.nekohasekai.sfa.bg.BoxService
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * target is typed Any? because each case casts it differently, so callers must supply caseId and
 * target as a matching pair.
 */
class UiCallback(
    val target: Any?,
    val caseId: Int
) : Function1<Any?, Any?> {

    /**
     * Always uses case 7, for the device row at index of the adapter.
     */
    constructor(activity: MyDevicesActivity, adapter: OptionAdapter, index: Int) : this(activity, 7) {
        // Stores the adapter and row so case 7 can remove that device later. The primary
        // constructor leaves device null.
        device = adapter to index
    }

    /**
     * Only the secondary constructor sets this. Case 7 reads it with !!, so building case 7
     * through the primary constructor throws NullPointerException when invoked.
     */
    private var device: Pair<OptionAdapter, Int>? = null

    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            10 -> {
                (target as FragmentTitleLambda).invoke()
                Unit
            }
            11 -> {
                val activity = target as SettingActivity
                // Loading is switched on before the sync starts on the IO dispatcher. Because the
                // sync runs in viewModelScope, it is cancelled when the view model is cleared.
                activity.viewModel.loading.value = true
                activity.viewModel.viewModelScope.launch(
                    Dispatchers.IO
                ) { SettingsSyncCoroutine(activity).run() }
                Unit
            }
            3 -> {
                val context = target as AddRulesActivity
                try {
                    // Opens the system app-details settings page for this package with NEW_TASK
                    // added. Any exception from startActivity, for example when no activity
                    // handles the intent, falls back to a toast.
                    val intent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = android.net.Uri.fromParts("package", context.packageName, null)
                        addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    ToastHelper.showToast(context, "\u65e0\u6cd5\u6253\u5f00\u8bbe\u7f6e\u9875\u9762")
                }
                Unit
            }
            5 -> {
                // p1 is the tapped LanguageItem and is always stored. The confirm view is shown
                // only when its language differs from AppHelper.appLanguage, so picking the
                // current language again reveals nothing. Nothing here hides the view again.
                val item = p1 as LanguageItem
                val activity = target as LanguageActivity
                activity.selectedItem = item
                if (AppHelper.appLanguage != item.locale.language) {
                    activity.binding?.confirmView?.visibility = android.view.View.VISIBLE
                }
                Unit
            }
            6 -> {
                // p1 pairs a numeric code with a message. The message is always toasted, and only
                // a code of 14873 also opens SendEmailCodeActivity, passing the activity's email.
                val pair = p1 as kotlin.Pair<*, *>
                val message = pair.second as CharSequence
                val activity = target as LoginEmailActivity
                android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show()
                if ((pair.first as Number).toInt() == 14873) {
                    val intent = android.content.Intent(activity, SendEmailCodeActivity::class.java)
                    intent.putExtra("email", activity.email)
                    activity.startActivity(intent)
                }
                Unit
            }
            7 -> {
                // Confirmed: the device is removed with the loading state on.
                val activity = target as MyDevicesActivity
                activity.viewModel.loading.value = true
                activity.removeDevice(device!!.first, device!!.second)
                Unit
            }
            4 -> {
                // p1 must pair a ProductDetails with one of its subscription offers. The unchecked
                // cast is not verified at runtime, so a wrong element type fails only where
                // selectedOffer is later used. The price text is refreshed right after the offer
                // is stored.
                val pair = p1 as kotlin.Pair<*, *>
                val activity = target as DiscountRedemptionActivity
                @Suppress("UNCHECKED_CAST")
                activity.selectedOffer = pair as kotlin.Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>
                activity.updatePriceText()
                Unit
            }
            2 -> {
                val bundle = p1 as android.os.Bundle
                // p1 is an analytics Bundle here, and the payment's paidType is added to it under
                // paidtype.
                bundle.putString("paidtype", (target as PaymentInfo).paidType)
                Unit
            }
            8 -> {
                // p1 is the selected row. Indexes 0 to 2 map to fixed names, the list's last index
                // maps to shadowsocks, and any other value falls back to auto. For example, with a
                // four-item list, index 3 gives shadowsocks and index 1 gives trojan.
                val index = p1 as Int
                // The last entry of the protocol list stands for shadowsocks.
                val protocol = when (index) {
                    0 -> "auto"
                    1 -> "trojan"
                    2 -> "hysteria2"
                    (target as List<*>).size - 1 -> "shadowsocks"
                    else -> "auto"
                }
                // The choice is saved first, and then a running BoxService is stopped. Nothing in
                // this case starts the service again.
                PreferenceStore.getInstance().putString("protocol_switch", protocol)
                if (ServiceState.isRunning()) {
                    BoxService.stop()
                }
                Unit
            }
            9 -> {
                // Stores the chosen text, then reveals the feedback layout and the submit button
                // and marks the button selected. If binding is null, only the text is stored.
                val text = p1 as String
                val activity = target as RateFeedBackActivity
                activity.feedbackText = text
                activity.binding?.feedbackLayout?.visibility = android.view.View.VISIBLE
                activity.binding?.submitButton?.visibility = android.view.View.VISIBLE
                activity.binding?.submitButton?.isSelected = true
                Unit
            }
            12 -> {
                val index = p1 as Int
                val dialog = target as RatingDialog
                // DelayedDialogAction runs with the tapped index and 2 after half a second, posted
                // on the dialog's root view.
                dialog.rootView.postDelayed(DelayedDialogAction(dialog, index, 2), 500L)
                Unit
            }
            13 -> {
                // Handles a redemption API result. On success, the data is parsed as JSON. With
                // follow 1, ExchangeStatusEvent("0", 0) is posted if invite_status is true. With
                // follow 2, a non-empty remedy is saved as user_campaign and tracking is sent.
                // Then indicators 1 posts ExchangeStatusEvent("1", kicks), and indicators 2 posts
                // the JSON and opens DiscountRedemptionActivity.
                val result = p1 as ApiResult
                val isSuccess = result is ApiSuccessResult
                val holder = target as DialogHolder
                if (isSuccess) {
                    try {
                        val json = JSONObject((result as ApiSuccessResult).data)
                        // optInt and optBoolean give 0 or false for keys that are absent or of the
                        // wrong type, so such keys take no branch. A malformed data string throws
                        // from the JSONObject constructor, and the catch below swallows it.
                        val follow = json.optInt("follow")
                        val indicators = json.optInt("indicators")
                        val inviteStatus = json.optBoolean("invite_status")
                        val kicks = json.optInt("kicks")
                        when (follow) {
                            1 -> if (inviteStatus) {
                                EventBus.getDefault().post(ExchangeStatusEvent("0", 0))
                            }
                            2 -> {
                                val remedy = json.optString("remedy")
                                if (!remedy.isNullOrEmpty()) {
                                    PreferenceStore.getInstance().putString("user_campaign", remedy)
                                    EventTracker.sendAll(EventTracker())
                                }
                                when (indicators) {
                                    1 -> EventBus.getDefault().post(ExchangeStatusEvent("1", kicks))
                                    2 -> {
                                        EventBus.getDefault().post(ConsoleDataEvent(json.toString()))
                                        // The same JSON string goes both to EventBus subscribers
                                        // as ConsoleDataEvent and to the activity as the
                                        // console_data extra.
                                        val context = holder.context
                                        val intent = android.content.Intent(context, DiscountRedemptionActivity::class.java).apply {
                                            putExtra("console_data", json.toString())
                                        }
                                        holder.context.startActivity(intent)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A redemption result that cannot be parsed is ignored.
                    }
                } else when (result) {
                    is UnsupportedVersionResult -> ToastHelper.showToast(
                        holder.context,
                        holder.context.getString(R.string.exchange_unsupported_version)
                    )
                    is SecurityFailedResult -> ToastHelper.showToast(
                        holder.context,
                        holder.context.getString(R.string.exchange_security_failed)
                    )
                    is TooFrequentResult -> ToastHelper.showToast(
                        holder.context,
                        holder.context.getString(R.string.exchange_too_frequent)
                    )
                    // TerminalResult is matched by equality rather than with is, so it is a single
                    // object. Each other failure type maps to its own string resource or a fixed
                    // English toast, and FailureResult shows its own message.
                    TerminalResult -> ToastHelper.showToast(
                        holder.context,
                        holder.context.getString(R.string.exchange_terminal)
                    )
                    is TimeErrorResult -> ToastHelper.showToast(
                        holder.context,
                        holder.context.getString(R.string.exchange_time_error)
                    )
                    is UnknownErrorResult -> ToastHelper.showToast(holder.context, "Unknown Error")
                    is NetworkErrorResult -> ToastHelper.showToast(holder.context, "Network Error")
                    is FailureResult -> {
                        ToastHelper.showToast(holder.context, result.message)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            14 -> {
                // p1 is a website. A ruleType ordinal of 0 adds it to the skip set, 2 adds it to
                // the use set, and any other ordinal does nothing. The loaded set is copied with
                // toMutableSet before the add, and adding a website already present leaves the
                // saved set unchanged.
                val website = p1 as String
                val fragment = target as RulesFragment
                when (fragment.ruleType.ordinal) {
                    0 -> {
                        val viewModel = fragment.viewModel
                        val repository = viewModel.repository
                        val skippedWebsites = repository.loadSkippedWebsites().toMutableSet()
                        skippedWebsites.add(website)
                        val editor = repository.prefs.edit()
                        editor.putStringSet("websites_skip", skippedWebsites)
                        editor.apply()
                        // The LiveData receives a fresh load from the repository rather than the
                        // edited copy. postValue lets this run off the main thread.
                        viewModel.mutableWebsitesSkip.postValue(repository.loadSkippedWebsites())
                    }
                    2 -> {
                        val viewModel = fragment.viewModel
                        val repository = viewModel.repository
                        val usedWebsites = repository.loadUsedWebsites().toMutableSet()
                        usedWebsites.add(website)
                        val editor = repository.prefs.edit()
                        editor.putStringSet("websites_use", usedWebsites)
                        editor.apply()
                        // This mirrors the skip branch, but writes the websites_use key and
                        // updates mutableWebsitesUse.
                        viewModel.mutableWebsitesUse.postValue(repository.loadUsedWebsites())
                    }
                }
                Unit
            }
            0 -> {
                // Matches references that are cleared or point at the given activity.
                val reference = p1 as WeakReference<*>
                // The result is a Boolean, unlike the other cases. It is true when the referent is
                // gone or equals the target activity.
                reference.get() == null || reference.get() == target as android.app.Activity
            }
            1 -> {
                (target as BaseActivity<*>).onBack()
                Unit
            }
            else -> Unit
        };
    }
}
