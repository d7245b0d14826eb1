/*
 * Feeds a RecyclerView with AppInfo rows held in an AsyncListDiffer, and through its companion
 * reads the rule sets that PreferenceStore keeps for the two VPN modes. The boolean
 * "skip_vpn_Switch" picks the skip sets when true and the use sets otherwise, for apps, site rules
 * and websites alike. Rows are inflated from rules_item with each required child looked up by
 * hand. Binding is deferred: each bind posts a BindRunnable to the row's view.
 */
package app.productlist

import app.home.RulesFragment
import app.feature.WebViewFeatureBinding
import app.instances.AppInfo
import app.ralsavo.config.PreferenceStore
import app.bind.BindRunnable
import app.diff.ConnectionPolicy
import app.material.AppContextProvider
import androidx.recyclerview.widget.AdapterListUpdateCallback
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pack.deeply.words.R
import com.pack.deeply.words.view.RippleScaleTextView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

class AppRulesAdapter(
    val context: Context,
    val clickListener: RulesFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * A getter, not a stored value, so every use fetches PreferenceStore.getInstance() again.
         */
        private val store get() = PreferenceStore.getInstance()
        /**
         * Read fresh on each call, so flipping the switch changes what the getters below return at
         * once; an unset value counts as false, which selects the use-VPN sets.
         */
        private val skipVpn get() = store.getBoolean("skip_vpn_Switch", false)

        /** The site rule sets the user added, under their rule-set tag, for the config writer. */
        val apps: List<AppInfo>
            get() = (store.sites_skip + store.sites_use).map { AppInfo("1", it, it) }

        /** The apps, site rule sets and websites of the active mode (skip VPN or use VPN). */
        fun getAppPackages(): Set<String> = if (skipVpn) store.added_apps_skip else store.added_apps_use

        /**
         * Unlike apps, which unions both site sets whatever the switch says, this returns only the
         * active mode's set.
         */
        fun getAppRules(): Set<String> = if (skipVpn) store.sites_skip else store.sites_use

        fun getAppDomains(): Set<String> = if (skipVpn) store.websites_skip else store.websites_use

        /**
         * Glide gets the app-wide context rather than the view's, so the request follows the
         * application lifecycle; CenterCrop followed by circleCrop gives a round icon that fills
         * the view.
         */
        fun loadIcon(resId: Int, view: ImageView) {
            Glide.with(AppContextProvider.context())
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(CenterCrop())
                .circleCrop()
                .into(view)
        }
    }


    var loaded: Boolean = false

    /**
     * ConnectionPolicy decides item equality for the background diff, AdapterListUpdateCallback
     * turns the result into notifyItem calls on this adapter, and currentList is what getItemCount
     * reports.
     */
    val differ = AsyncListDiffer<AppInfo>(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(ConnectionPolicy()).build()
    )

    init {
        differ.addListListener { _, _ -> }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a SiteViewHolder; the real bind
     * runs later from the view's message queue, using the position captured now.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as SiteViewHolder
        holder.itemView.post(BindRunnable(holder,this,position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rules_item, parent, false)
        // missingId is moved forward before each lookup, so when a check fails it names that
        // child; for example, if rules_icon is absent the chain stops with missingId set to
        // rules_icon.
        var missingId = R.id.rules_add
        val button = ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.rules_add)
        if (button != null) {
            missingId = R.id.rules_remove
            val scaleTextView = ViewBindings.findChildViewById<RippleScaleTextView>(view, R.id.rules_remove)
            if (scaleTextView != null) {
                missingId = R.id.rules_icon
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.rules_icon)
                if (imageView != null) {
                    missingId = R.id.rules_name
                    val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.rules_name)
                    if (textView != null) {
                        // The inflated root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        val root = WebViewFeatureBinding(view as ConstraintLayout, button, scaleTextView, imageView, textView, 3)
                        return SiteViewHolder(this,root)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
