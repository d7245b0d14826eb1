/*
 * Shows four protocol choices, each with a description, as a selectable list. The row matching
 * AppHelper.protocolSwitch is preselected, and each new selection goes to UiCallback with index 8.
 * finishWithSelection returns whatever protocolSwitch holds at that moment to the caller, with
 * result code 100.
 */
package com.pack.deeply.words.pages.activity

import app.ads.UiCallback
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.pack.deeply.words.R
import ui.activity.BaseActivity
import app.callbacks.ViewClickListener
import app.common.AppHelper
import app.databinding.ThumbnailListRowBinding
import app.productlist.SelectableAdapter

class ProtocolActivity : BaseActivity<ThumbnailListRowBinding>() {

    override fun inflateBinding(): ThumbnailListRowBinding =
        ThumbnailListRowBinding.inflate(layoutInflater)

    override fun initData() {
        // The list order fixes the row indices used below: auto 0, trojan 1, hysteria2 2,
        // shadowsocks 3. Reordering this list means updating the when block too.
        val items =
            mutableListOf(
                getString(R.string.protocol_auto) to
                        getString(R.string.protocol_auto_desc),

                getString(R.string.protocol_trojan) to
                        getString(R.string.protocol_trojan_desc),

                getString(R.string.protocol_hysteria2) to
                        getString(R.string.protocol_hysteria2_desc),

                getString(R.string.protocol_shadowsocks) to
                        getString(R.string.protocol_shadowsocks_desc),
            )
        binding?.let {

            val adapter =
                SelectableAdapter(1)
            adapter.items = items

            // Clearing the selection to -1 before selectPosition means the adapter starts with no
            // row selected.
            adapter.selectedPosition =
                -1

            // "shadowsocks" is the last row, after "hysteria2". Unknown values fall back to row 0,
            // the same as "auto".
            val selected =
                when (

                    AppHelper.protocolSwitch

                ) {

                    "shadowsocks" -> items.lastIndex

                    "trojan" -> 1

                    "hysteria2" -> 2

                    "auto" -> 0

                    else -> 0

                }
            adapter.selectPosition(
                selected
            )

            // A new UiCallback is built for every selection, with the item list and index 8, and
            // is called with the value the adapter reports.
            adapter.onSelected =
                { UiCallback(items, 8)(it) }

            it
                .recyclerList
                .adapter = adapter
        }
        // The layout manager is set outside the let block, so it is set even where the adapter was
        // not.
        binding
            ?.recyclerList
            ?.layoutManager = LinearLayoutManager(this)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // ViewClickListener is shared with QuestionActivity, which passes 4; this screen passes 3.
        binding
            ?.iconView
            ?.setOnClickListener(
                ViewClickListener(this, 3)
            )
    }

    override fun finishWithSelection() {
        // putExtra changes and returns the activity's own launching intent. The result therefore
        // carries every original extra, with "type" overwritten.
        val returnIntent =
            intent.putExtra(
                "type",
                AppHelper.protocolSwitch
            )

        // The result code is 100, not RESULT_OK, so the caller has to check for 100.
        setResult(
            100,
            returnIntent
        )

        finish()
    }


    companion object {
        const val defaultIndex =
            0
    }
}
