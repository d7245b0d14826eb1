/*
 * Shows a three-tab screen whose ViewPager2 pages come from ServerFragmentsStateAdapter, with each
 * tab drawn as a text view labelled from titles. initView fills titles before the mediator
 * attaches. lazyTabs is built on first use inside the mediator callback, so it then holds one view
 * per title. styleTab sets a tab's font and color for its selected or normal state.
 */
package com.pack.deeply.words.pages.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import app.callbacks.TabSelectionListener
import app.databinding.ServerBinding
import app.home.ServerFragmentsStateAdapter
import app.purchase.EventTracker
import app.runtime.ListenerRegistry
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pack.deeply.words.R
import ui.activity.ListBaseActivity

class ServerActivity : ListBaseActivity<ServerBinding>() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    val titles = ArrayList<String>()
    /**
     * Built only once, so if it were read before initView adds the titles it would stay empty.
     */
    val lazyTabs by lazy {
        titles.map { title -> AppCompatTextView(this).apply { text = title } }
    }
    val pagerAdapterLazy by lazy {
        ServerFragmentsStateAdapter(this)
    }

    override fun createBinding(): ViewBinding {
        return ServerBinding.inflate(layoutInflater)
    }

    override fun observeData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        titles.add(getString(R.string.server))
        titles.add(getString(R.string.video))
        titles.add(getString(R.string.games))
        // The adapter is set before attach because TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter.
        binding?.let {
            it.viewPager.adapter = pagerAdapterLazy
        }
        binding?.let {
            // The tab at position i gets lazyTabs[i], so the adapter's page count must not exceed
            // the three titles.
            TabLayoutMediator(it.tabLayout, it.viewPager) { tab, position ->
                tab.customView = lazyTabs[position]
            }.attach()
        }
        binding?.let {
            it.tabLayout.addOnTabSelectedListener(TabSelectionListener(this, 2))
        }
        binding?.let {
            ListenerRegistry.setOnSingleClickListener(it.backButton) {
                onBackPressed()
            }
        }
    }

    fun styleTab(tab: TabLayout.Tab, selected: Boolean) {
        // The cast holds only for tabs whose customView came from lazyTabs.
        val tabView = tab.customView as AppCompatTextView
        tabView.setTypeface(ResourcesCompat.getFont(this, if (selected) R.font.tab_selected else R.font.tab_normal))
        tabView.setTextColor(getColor(if (selected) R.color.tab_selected else R.color.tab_normal))
    }

    override fun onResume() {
        super.onResume()
        EventTracker.track("serverlist_pv", null)
    }
}
