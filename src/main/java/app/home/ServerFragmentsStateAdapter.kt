/*
 * Supplies the ViewPager2 pages from a cached fragment list. setFragments can provide that list;
 * otherwise the first count or create call builds it once from ServerFragmentsSupplier and keeps
 * it.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callbacks.ServerFragmentsSupplier
import com.pack.deeply.words.pages.activity.ServerActivity

/** The pages of the server screen: one ServerListFragment per tab title (ServerFragmentsSupplier). */
class ServerFragmentsStateAdapter(private val activity: ServerActivity) : FragmentStateAdapter(activity) {
    private var fragments: List<ServerListFragment>? = null

    fun setFragments(list: List<ServerListFragment>) {
        fragments = list
    }

    @Suppress("UNCHECKED_CAST")
    private fun pages(): List<ServerListFragment> =
        fragments ?: (ServerFragmentsSupplier(activity, 0)() as List<ServerListFragment>).also { fragments = it }

    override fun getItemCount(): Int = pages().size

    /**
     * position must be below getItemCount; each call returns the cached instance for that position
     * rather than a new fragment.
     */
    override fun createFragment(position: Int): Fragment = pages()[position]
}
