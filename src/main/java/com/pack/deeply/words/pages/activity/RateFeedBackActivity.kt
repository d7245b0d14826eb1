/*
 * A feedback screen that logs a page-view event and lists four reason options. Tapping a row
 * passes that option's text to UiCallback with index 9, and the back and submit buttons go to
 * FeedbackClickListener with indices 0 and 1. feedbackText is a public mutable string that starts
 * empty, for code holding this activity to use.
 */
package com.pack.deeply.words.pages.activity

import app.ads.UiCallback
import app.purchase.EventTracker
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.pack.deeply.words.R
import ui.activity.BaseActivity
import callbacks.FeedbackClickListener
import app.databinding.RateFeedBackBinding
import extensions.onTap
import app.productlist.OptionListAdapter

class RateFeedBackActivity : BaseActivity<RateFeedBackBinding>() {

    override fun inflateBinding(): RateFeedBackBinding =
        RateFeedBackBinding.inflate(layoutInflater)

    override fun initData() {
        // The event is sent under the name "rated_con_pv" with null as its second argument.
        EventTracker.track(
            "rated_con_pv",
            null
        )
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // The order of these four entries fixes the positions the adapter reports, and the click
        // callback indexes this same list.
        val options =
            mutableListOf<String>().apply {
                add(
                    getString(
                        R.string.rate_reason_slow
                    )
                )
                add(
                    getString(
                        R.string.rate_reason_drops
                    )
                )
                add(
                    getString(
                        R.string.rate_reason_sites
                    )
                )
                add(
                    getString(
                        R.string.rate_reason_other
                    )
                )
            }

        binding?.let {

            // The first constructor argument is 0; the options list supplies the rows.
            val adapter =
                OptionListAdapter(
                    0,
                    options
                )

            // The adapter reports the row position; the callback takes the option's text.
            adapter
                .onItemClick =
                { position -> UiCallback(this, 9)(options[position]) }


            it
                .recyclerList
                .adapter =
                adapter

        }

        binding
            ?.recyclerList
            ?.layoutManager =
            LinearLayoutManager(
                this
            )

        // The back and submit buttons share one listener class and are told apart by index 0 or 1.
        binding
            ?.backButton
            ?.onTap(
                FeedbackClickListener(this, 0)
            )

        binding
            ?.submitButton
            ?.onTap(
                FeedbackClickListener(this, 1)
            )
    }


    /**
     * Starts empty and is not set anywhere in this class.
     */
    var feedbackText: String =
        ""

    companion object {
        const val defaultIndex =
            0
    }

}
