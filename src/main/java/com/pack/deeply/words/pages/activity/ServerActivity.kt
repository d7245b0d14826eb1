package com.pack.deeply.words.pages.activity

import B.Analytics
import N5.ListBaseActivity
import P.l_2
import Q5.ServerBinding
import U0.a_2
import Y5.TabSelectedListener
import Z5.ServerFragmentsStateAdapter
import a4.f_2
import a4.j
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import b1.ListenerRegistry

class ServerActivity : ListBaseActivity() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    val titles = ArrayList<String>()
    /**
     * The tab views are built on first access, so all titles must be added before the tab mediator
     * reads this list.
     */
    val lazyTabs by lazy {
        titles.map { title -> AppCompatTextView(this).apply { text = title } }
    }
    val pagerAdapterLazy by lazy {
        ServerFragmentsStateAdapter(this)
    }

    override fun createBinding(): a_2 {
        return ServerBinding.inflate(layoutInflater)
    }

    override fun observeData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // These three titles fix the tab count; each position indexes both lazyTabs and the pager
        // adapter's pages.
        titles.add(getString(2131951946))
        titles.add(getString(2131952500))
        titles.add(getString(2131951872))
        (binding as ServerBinding?)?.let {
            it.viewPager.adapter = pagerAdapterLazy
        }
        (binding as ServerBinding?)?.let {
            j(it.tabLayout, it.viewPager) { tab, position ->
                tab.b = lazyTabs[position]
            }.a()
        }
        (binding as ServerBinding?)?.let {
            it.tabLayout.a(TabSelectedListener(this, 2))
        }
        (binding as ServerBinding?)?.let {
            ListenerRegistry.setOnSingleClickListener(it.backButton) {
                onBackPressed()
            }
        }
    }

    /**
     * Assumes tab.b was set to an AppCompatTextView in initView; any other view type makes the
     * cast throw.
     */
    fun styleTab(tab: f_2, selected: Boolean) {
        val tabView = tab.b as AppCompatTextView
        tabView.setTypeface(l_2.b(this, if (selected) 2131296262 else 2131296261))
        tabView.setTextColor(getColor(if (selected) 2131099765 else 2131099729))
    }

    override fun onResume() {
        super.onResume()
        Analytics.logEvent("serverlist_pv", null)
    }
}
