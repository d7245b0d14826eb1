/*
 * Reacts to TabLayout selection changes for several hosts, and kind decides how host is cast and
 * what happens. Kind 0 moves the AddRules indicator and restyles the tab title. Kind 1 shows the
 * MainActivity fragment for the tab and launches TabSwitchJob. Kind 2 restyles ServerActivity
 * tabs. Any other kind pages the ViewPager2 host. Unselecting only undoes the styling for kinds 0
 * and 2, and reselecting does nothing.
 */
package app.callbacks

import android.view.KeyEvent
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.AddRulesActivity
import com.pack.deeply.words.pages.activity.MainActivity
import com.pack.deeply.words.pages.activity.ServerActivity
import kotlinx.coroutines.launch
import com.google.android.material.tabs.TabLayout

/**
 * host is typed as KeyEvent.Callback, which activities and ViewPager2 both implement. If its type
 * does not match kind, the first callback throws ClassCastException.
 */
class TabSelectionListener(
    private val host: KeyEvent.Callback,
    private val kind: Int
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (kind) {
            0 -> {
                val binding = (host as AddRulesActivity).binding
                // When binding is null the indicator is not animated, but the title is still
                // styled.
                binding?.indicatorView?.animateToPosition(tab.position)
                val textView = tab.customView?.findViewById<TextView>(R.id.tabTitleTextView)
                if (textView != null) {
                    host.updateTabStyle(textView, true)
                }
            }
            1 -> {
                val current = host as MainActivity
                // The tab's title at its position is the fragment key. The !! throws if the lookup
                // gives null.
                current.showFragment(
                    current.fragments[current.titles[tab.position]]!!,
                    current.titles[tab.position]
                )
                current.lifecycleScope.launch {
                    TabSwitchJob().run()
                }
            }
            2 -> {
                val current = host as ServerActivity
                current.styleTab(tab, true)
            }
            else -> {
                (host as ViewPager2).setCurrentItem(tab.position, true)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        when (kind) {
            0 -> {
                val textView = tab.customView?.findViewById<TextView>(R.id.tabTitleTextView)
                if (textView != null) {
                    (host as AddRulesActivity).updateTabStyle(textView, false)
                }
            }
            1 -> Unit
            2 -> {
                val current = host as ServerActivity
                current.styleTab(tab, false)
            }
            else -> Unit
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
