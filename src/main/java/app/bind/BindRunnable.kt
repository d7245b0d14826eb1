package app.bind

import android.view.View
import app.instances.AppInfo
import app.productlist.AppActionListener
import app.productlist.AppRulesAdapter
import app.productlist.SiteViewHolder

/**
 * Binds the rules row at [position]: its name, the app's icon, and the add button (lists of rules
 * not yet added) or the remove text (lists of added rules), each handing the entry to the rules.
 */
class BindRunnable(
    private val holder: SiteViewHolder,
    private val adapter: AppRulesAdapter,
    private val position: Int,
) : Runnable {
    override fun run() {
        // A position past the current list leaves the row unchanged.
        val app = adapter.differ.currentList.getOrNull(position) ?: return
        val binding = holder.binding
        binding.nameView.text = app.name
        // Only category "2" entries look up an installed package icon; a missing package gives no
        // icon.
        if (app.category == "2") {
            binding.iconView.setImageDrawable(runCatching { adapter.context.packageManager.getApplicationIcon(app.packageName) }.getOrNull())
        }
        // adapter.loaded picks which control shows: add when false, remove when true. Exactly one
        // is visible.
        binding.addButton.visibility = if (adapter.loaded) View.GONE else View.VISIBLE
        binding.removeView.visibility = if (adapter.loaded) View.VISIBLE else View.GONE
        // Both listeners are set on every bind: kind 0 on the add button, 1 on the remove text.
        binding.addButton.setOnClickListener(AppActionListener(adapter, app, 0))
        binding.removeView.setOnClickListener(AppActionListener(adapter, app, 1))
    }
}
