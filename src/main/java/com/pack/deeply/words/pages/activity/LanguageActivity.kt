/*
 * Lists the supported languages with the current app language preselected. Tapping the confirm
 * view applies the picked language and recreates the activity, or goes back when nothing was
 * picked.
 */
package com.pack.deeply.words.pages.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import ui.activity.ListBaseActivity
import app.common.AppHelper
import app.databinding.LanguageBinding
import listener.register
import ui.motion.LanguageItem
import app.productlist.SelectableAdapter

class LanguageActivity : ListBaseActivity<LanguageBinding>() {
    var selectedItem: LanguageItem? = null

    override fun inflateBinding(): ViewBinding {
        return LanguageBinding.inflate(layoutInflater)
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        // When no supported locale matches the app language, index is -1 and the adapter keeps its
        // own initial selection.
        val index = AppHelper.supportedLanguages.indexOfFirst { it.locale.language == AppHelper.appLanguage }
        binding?.recyclerView?.apply {
            adapter = SelectableAdapter(0).apply {
                items = AppHelper.supportedLanguages
                if (index != -1) selectedPosition = index

                onSelected = { selected ->
                    selectedItem = AppHelper.supportedLanguages[selected]
                }
            }
        }
        binding?.clickView?.register {
            // selectedItem is set only by a pick in the list, so confirming without a fresh pick
            // goes back.
            if (selectedItem==null) onBack()
            else{
                // Saves and applies the chosen language.
                AppHelper.applyLanguage(this, selectedItem!!)
                recreate()
                // This is cleared so that a second tap before the recreated instance appears does
                // not apply the language again.
                selectedItem=null
            }
        }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override fun initViews() {
    }
}
