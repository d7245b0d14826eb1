/*
 * Supplies the two pages of a ViewPager2 in AddRulesActivity, each a RulesFragment told what to
 * list by a "type" string in its arguments. Page 0 gets an unadded type and page 1 an added type.
 * A ruleKind of 1 selects the USE variants, and any other value selects SKIP.
 */
package app.productlist

import app.home.RulesFragment
import com.pack.deeply.words.pages.activity.AddRulesActivity

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class RulesPagerAdapter(
    private val ruleKind: Int,
    activity: AddRulesActivity):FragmentStateAdapter(activity){
    /**
     * Fixed at two, so ViewPager2 only asks for positions 0 and 1, and the else branch below is
     * never reached through paging.
     */
    override fun getItemCount(): Int = 2

    /**
     * Each call builds a new fragment. The type travels in the arguments Bundle, which Android
     * keeps when it recreates the fragment.
     */
    override fun createFragment(position: Int): Fragment {
        when(position){
            0->{
                return if(ruleKind == 1){
                    RulesFragment().apply {
                        arguments = Bundle().apply {
                            putString("type", "TYPE_UNADDED_USE")
                        }
                    }
                } else {
                    RulesFragment().apply {
                        arguments = Bundle().apply {
                            putString("type", "TYPE_UNADDED_SKIP")
                        }
                    }
                }
            }
            1->{
                return if(ruleKind == 1){
                    RulesFragment().apply {
                        arguments = Bundle().apply {
                            putString("type", "TYPE_ADDED_USE")
                        }
                    }
                } else {
                    RulesFragment().apply {
                        arguments = Bundle().apply {
                            putString("type", "TYPE_ADDED_SKIP")
                        }
                    }
                }
            }

            else ->throw IllegalArgumentException("Invalid position $position")
        }
    }
}
