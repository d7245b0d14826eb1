/*
 * Binds the settings tab's thirty-three required views: bind resolves each id through one shared
 * find helper and passes the results positionally to the constructor, so a missing id stops
 * binding with the resource name of the first view not found.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.pack.deeply.words.R

/** The mine/settings tab (layout home) HomeFragment2 fills. */
class HomeBinding(
    private val rootView: LinearLayout,
    val accountButton: ImageView,
    val adblockSwitch: SwitchCompat,
    val adblockText: TextView,
    val advancedSettingText: TextView,
    val antiblockCheckEntry: View,
    val appsExclusionEntry: View,
    val billingEntry: View,
    val connectivityCheckEntry: View,
    val exclusionEntry: View,
    val inviteEntry: View,
    val loadingView: View,
    val loginEntry: View,
    val moreSettingsButton: View,
    val networkDetectionEntry: View,
    val premiumEntry: View,
    val premiumInfoView: View,
    val protocolEntry: View,
    val protocolText: TextView,
    val redeemEntry: View,
    val smartHopText: TextView,
    val splitTunnelingEntry: View,
    val updateEntry: View,
    val upgradeView: View,
    val userForwardEntry: View,
    val usernameText: TextView,
    val versionText: TextView,
    val wingsQuicEntry: View,
    val killSwitchEntry: View,
    val feedbackEntry: View,
    val faqEntry: View,
    val privacyEntry: View,
    val termsEntry: View,
    val messageCenterEntry: View,
) : ViewBinding {
    /**
     * Returns the LinearLayout that bind cast the root to, so callers get the concrete type.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The one-argument form inflates with no parent, so the root gets no layout params from a
         * container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeBinding {
            // Inflated detached so layout params come from the parent; the view is added to it
            // only when requested and the parent is non-null.
            val root = inflater.inflate(R.layout.home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * T is taken from the constructor parameter each call fills, so a view whose class does
         * not match that parameter fails with a ClassCastException during bind.
         */
        private fun <T : View> find(root: View, id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        /**
         * Arguments are positional and must stay in the constructor's order; adblockSwitch must be
         * a SwitchCompat and the text fields TextViews, while most entries only need to be Views.
         */
        @JvmStatic
        fun bind(root: View): HomeBinding = HomeBinding(
            root as LinearLayout,
            find(root, R.id.accountButton), find(root, R.id.adblockSwitch), find(root, R.id.adblockText),
            find(root, R.id.advancedSettingText), find(root, R.id.antiblockCheckEntry),
            find(root, R.id.appsExclusionEntry), find(root, R.id.billingEntry),
            find(root, R.id.connectivityCheckEntry), find(root, R.id.exclusionEntry), find(root, R.id.inviteEntry),
            find(root, R.id.loadingView), find(root, R.id.loginEntry), find(root, R.id.moreSettingsButton),
            find(root, R.id.networkDetectionEntry), find(root, R.id.premiumEntry), find(root, R.id.premiumInfoView),
            find(root, R.id.protocolEntry), find(root, R.id.protocolText), find(root, R.id.redeemEntry),
            find(root, R.id.smartHopText), find(root, R.id.splitTunnelingEntry), find(root, R.id.updateEntry),
            find(root, R.id.upgradeView), find(root, R.id.userForwardEntry), find(root, R.id.usernameText),
            find(root, R.id.versionText), find(root, R.id.wingsQuicEntry), find(root, R.id.killSwitchEntry),
            find(root, R.id.feedbackEntry), find(root, R.id.faqEntry), find(root, R.id.privacyEntry),
            find(root, R.id.termsEntry), find(root, R.id.messageCenterEntry),
        )
    }
}
