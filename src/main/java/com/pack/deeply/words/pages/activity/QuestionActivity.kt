package com.pack.deeply.words.pages.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import ui.activity.BaseActivity
import app.callbacks.ViewClickListener
import app.databinding.ThumbnailListBinding
import extensions.onTap
import app.productlist.PairAdapter2

class QuestionActivity : BaseActivity<ThumbnailListBinding>() {

    override fun inflateBinding(): ThumbnailListBinding =
        ThumbnailListBinding.inflate(layoutInflater)

    override fun initData() {

        // Each pair lists the later resource id first, so each question string sits one id above
        // its answer. The last two pairs break the ascending run.
        val items =
            mutableListOf(
                getString(
                    2131951842
                ) to
                        getString(
                            2131951841
                        ), getString(
                    2131951844
                ) to
                        getString(
                            2131951843
                        ), getString(
                    2131951846
                ) to
                        getString(
                            2131951845
                        ), getString(
                    2131951848
                ) to
                        getString(
                            2131951847
                        ), getString(
                    2131951850
                ) to
                        getString(
                            2131951849
                        ), getString(
                    2131951852
                ) to
                        getString(
                            2131951851
                        ), getString(
                    2131951854
                ) to
                        getString(
                            2131951853
                        ), getString(
                    2131951856
                ) to
                        getString(
                            2131951855
                        ), getString(
                    2131951858
                ) to
                        getString(
                            2131951857
                        ), getString(
                    2131951838
                ) to
                        getString(
                            2131951837
                        ), getString(
                    2131951840
                ) to
                        getString(
                            2131951839
                        ),
            )


        binding?.let {

            val adapter =
                PairAdapter2()
            // The list order is the display order.
            adapter.items = items

            it
                .recyclerList
                .adapter = adapter

        }

        binding
            ?.recyclerList
            ?.layoutManager = LinearLayoutManager(this)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding
            ?.iconView
            ?.onTap(
                ViewClickListener(this, 4)
            )
    }

    companion object {
        const val defaultIndex =
            0
    }
}
