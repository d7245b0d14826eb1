package pagecallback

import androidx.viewpager2.widget.ViewPager2
import com.pack.deeply.words.pages.activity.AddRulesActivity

/** Keeps the rules screen's tab row on the page the pager shows; pages beyond tabCount are ignored. */
class PageChangeCallback(private val activity: AddRulesActivity, private val tabCount: Int) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Pages with no tab leave the tab row as it is.
        if (position >= tabCount) return
        val tab = activity.binding?.tabLayout?.getTabAt(position)
        // A null binding leaves the tabs alone, and a tab already selected is not selected again.
        if (tab != null && !tab.isSelected) tab.select()
    }
}
