package app.home

import app.instances.ServerInfo

// Lambdas of ServerListFragment: kind 0 reads the title argument, any other kind applies the chosen servers.
class FragmentTitleLambda(private val fragment: ServerListFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> fragment.arguments?.getString("title")
            else -> {
                // Both servers must be set before this kind runs, otherwise the non-null
                // assertions throw.
                val selected: ServerInfo = fragment.selectedServer!!
                val connected: ServerInfo = fragment.connectedServer!!
                fragment.onServerSelected(connected, selected)
                Unit
            }
        }
    }
}
