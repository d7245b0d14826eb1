package app.productlist

import androidx.constraintlayout.widget.ConstraintLayout
import app.feature.WebViewFeatureBinding
import app.list.ItemHolder

/**
 * Holder for a site row. Its root view must be a ConstraintLayout or the cast throws.
 */
class SiteViewHolder(
    val adapter: AppIconAdapter,
    val binding: WebViewFeatureBinding
) : ItemHolder(binding.root as ConstraintLayout)
