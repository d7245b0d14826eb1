/*
 * Holds the home tab's views: bind resolves twenty-three required children by id in argument order
 * and throws on the first one missing, and the constructor keeps them. The role-named getters
 * below return those same objects, so several names can share one view and a change made through
 * one shows through all of them. Three more views are fetched by findViewById on each read instead
 * of at bind.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.pack.deeply.words.R
import com.pack.deeply.words.view.TrimmedTextView

/**
 * The home tab (layout fragment_home). The constructor takes the views HomeFragment looks up; the
 * other names are the roles the home tab's helpers give the same views.
 */
class FragmentHomeBinding(
    private val rootView: ConstraintLayout,
    val actionBuy: AppCompatTextView,
    val actionGoodContent: AppCompatTextView,
    val actionGoodLayout: ConstraintLayout,
    val actionWide: ConstraintLayout,
    val allState: AppCompatTextView,
    val btnBuy: AppCompatTextView,
    val connectStateServer: AppCompatTextView,
    val connectStatues: LinearLayoutCompat,
    val contentName: AppCompatTextView,
    val country: ImageFilterView,
    val currentCountryName: AppCompatTextView,
    val currentStateName: AppCompatTextView,
    val dataUsageLayout: LinearLayoutCompat,
    val dataUsageView: LinearLayoutCompat,
    val downImg: AppCompatImageView,
    val failedHint: ConstraintLayout,
    val connectFailedTip: AppCompatTextView,
    val help: AppCompatTextView,
    val hint: AppCompatTextView,
    val img: ImageFilterView,
    val serverNameMaxOne: TrimmedTextView,
    val timer: TrimmedTextView,
    val up: AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Shared targets to keep in mind: hintLayout and firstConnectHint are both failedHint,
     * flagImage and serverIcon are both country, and switchButton, countdownLayout and
     * countdownContainer are all actionWide, so hiding one hides the others.
     */
    val connectButton get() = img
    val buyButton get() = btnBuy
    val supportButton get() = help
    val newsButton get() = actionGoodLayout
    val switchButton get() = actionWide
    val hintArrow get() = downImg
    val firstConnectTip get() = hint
    val hintLayout get() = failedHint
    val firstConnectHint get() = failedHint
    val flagImage get() = country
    val serverIcon get() = country
    val serverNameText get() = currentCountryName
    val serverName get() = currentCountryName
    val cityText get() = serverNameMaxOne
    val statusText get() = currentStateName
    val statusIndicator get() = connectStatues
    val statusBackground get() = connectStatues
    val subtitleText get() = connectStateServer
    /**
     * vipBadge and trialBadge are one view (up), so setting a state through either overwrites what
     * the other showed.
     */
    val vipBadge get() = up
    val trialBadge get() = up
    /**
     * Not checked at bind: the lookup runs on every read, and the !! throws a NullPointerException
     * if free_badge is absent; buyBadge inherits this.
     */
    val freeBadge: AppCompatImageView get() = rootView.findViewById<AppCompatImageView>(R.id.free_badge)!!
    val buyBadge get() = freeBadge
    val speedLayout get() = dataUsageLayout
    val statsView get() = dataUsageView
    val countdownLayout get() = actionWide
    val countdownContainer get() = actionWide
    val countdownText get() = timer
    val pushText get() = actionBuy
    val hubCl get() = actionGoodLayout
    val premiumText get() = actionGoodContent
    val premiumActionText get() = allState
    val premiumSubText get() = contentName
    /**
     * Like freeBadge, these two are resolved on each access, so a layout missing loading_view or
     * panel_view only fails when the property is read.
     */
    val loadingView: ImageFilterView get() = rootView.findViewById<ImageFilterView>(R.id.loading_view)!!
    val panelView: CardView get() = rootView.findViewById<CardView>(R.id.panel_view)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            // Inflated without attaching so the parent still supplies layout params; with
            // attachToParent true but a null parent, the view is returned unattached.
            val root = inflater.inflate(R.layout.fragment_home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentHomeBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are positional and must follow the constructor's order; the root cast
            // fails with a ClassCastException if fragment_home's root is not a ConstraintLayout.
            return FragmentHomeBinding(
                view as ConstraintLayout, find(R.id.action_buy), find(R.id.action_good_content),
                find(R.id.action_good_layout), find(R.id.action_wide), find(R.id.all_state), find(R.id.btn_buy),
                find(R.id.connect_state_server), find(R.id.connect_statues), find(R.id.content_name),
                find(R.id.country), find(R.id.current_country_name), find(R.id.current_state_name),
                find(R.id.data_usage_layout), find(R.id.data_usage_view), find(R.id.down_img), find(R.id.failed_hint),
                find(R.id.connect_failed_tip), find(R.id.help), find(R.id.hint), find(R.id.img),
                find(R.id.server_name_max_one), find(R.id.timer), find(R.id.up),
            )
        }
    }
}
