/*
 * Ties a web view feature binding to the rules adapter; the root must be a ConstraintLayout.
 */
package app.productlist

import androidx.constraintlayout.widget.ConstraintLayout
import app.feature.WebViewFeatureBinding
import recycler.ItemHolder

class SiteViewHolder(
    val adapter: AppRulesAdapter,
    val binding: WebViewFeatureBinding
) : ItemHolder(binding.root as ConstraintLayout)
