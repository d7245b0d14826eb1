package widgets

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.AddRulesActivity

/** Case 11 of the first commit's merged tab configurer (the only case the app uses): gives each rules tab its title view: "Not added" for page 0, "Added" for page 1; page 0 starts selected. */
class TabConfigurer(private val activity: AddRulesActivity, private val kind: Int) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // With a null parent, no layout params come from a container here.
        val view = LayoutInflater.from(activity).inflate(R.layout.rules_tab_item, null, false)
        // !! fails at once if rules_tab_item has no tabTitleTextView.
        val title = view.findViewById<TextView>(R.id.tabTitleTextView)!!
        // Every position other than 0, e.g. 1, takes the Added title.
        title.text = activity.getString(if (position == 0) R.string.rules_tab_unadded else R.string.rules_tab_added)
        activity.updateTabStyle(title, position == 0)
        tab.customView = view
    }
}
