/*
 * Builds the server screen's tabs: kind 0 creates three server-list fragments, each titled from
 * the activity's titles, and any other kind puts the activity's lazyTabs list into a new state
 * adapter. Kind 0 returns the fragment list and the other kind returns the adapter, so a caller
 * must cast by kind.
 */
package app.callbacks

import android.os.Bundle
import app.home.ServerFragmentsStateAdapter
import com.pack.deeply.words.pages.activity.ServerActivity
import app.home.ServerListFragment
import kotlin.jvm.functions.Function0

class ServerFragmentsSupplier(
    private val activity: ServerActivity,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val first = ServerListFragment()
                val argsBundle = Bundle()
                // Each fragment gets its own Bundle under the title key; titles must hold at least
                // three entries or indexing throws.
                argsBundle.putString("title", activity.titles[0])
                first.setArguments(argsBundle)
                val second = ServerListFragment()
                val argsBundle2 = Bundle()
                argsBundle2.putString("title", activity.titles[1])
                second.setArguments(argsBundle2)
                val third = ServerListFragment()
                val argsBundle3 = Bundle()
                argsBundle3.putString("title", activity.titles[2])
                third.setArguments(argsBundle3)
                // The list keeps title order, so tab index 0 to 2 matches titles 0 to 2.
                return mutableListOf(first, second, third)
            }
            else -> {
                // Only the List type is checked here; the element cast is unchecked, and the
                // adapter receives this same list.
                val tabs = activity.lazyTabs as List<ServerListFragment>
                val adapter = ServerFragmentsStateAdapter(activity)
                adapter.setFragments(tabs)
                return adapter
            }
        }
    }
}
