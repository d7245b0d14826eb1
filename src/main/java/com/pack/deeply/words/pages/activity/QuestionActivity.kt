/*
 * A FAQ screen showing eleven question-and-answer string pairs in a PairAdapter2 list. The list is
 * built in initData and the icon tap handler is attached in setupViews. Both work through the
 * binding and do nothing when it is null.
 */
package com.pack.deeply.words.pages.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.pack.deeply.words.R
import ui.activity.BaseActivity
import app.callbacks.ViewClickListener
import app.databinding.ThumbnailListBinding
import extensions.onTap
import app.productlist.PairAdapter2

class QuestionActivity : BaseActivity<ThumbnailListBinding>() {

    override fun inflateBinding(): ThumbnailListBinding =
        ThumbnailListBinding.inflate(layoutInflater)

    override fun initData() {

        // Each pair holds a question as its first value and the answer as its second. List order
        // is the order shown on screen, so adding an entry takes both a question string and an
        // answer string.
        val items =
            mutableListOf(
                getString(
                    R.string.faq_question_1
                ) to
                        getString(
                            R.string.faq_answer_1
                        ), getString(
                    R.string.faq_question_2
                ) to
                        getString(
                            R.string.faq_answer_2
                        ), getString(
                    R.string.faq_question_3
                ) to
                        getString(
                            R.string.faq_answer_3
                        ), getString(
                    R.string.faq_question_4
                ) to
                        getString(
                            R.string.faq_answer_4
                        ), getString(
                    R.string.faq_question_5
                ) to
                        getString(
                            R.string.faq_answer_5
                        ), getString(
                    R.string.faq_question_6
                ) to
                        getString(
                            R.string.faq_answer_6
                        ), getString(
                    R.string.faq_question_7
                ) to
                        getString(
                            R.string.faq_answer_7
                        ), getString(
                    R.string.faq_question_8
                ) to
                        getString(
                            R.string.faq_answer_8
                        ), getString(
                    R.string.faq_question_9
                ) to
                        getString(
                            R.string.faq_answer_9
                        ), getString(
                    R.string.faq_question_10
                ) to
                        getString(
                            R.string.faq_answer_10
                        ), getString(
                    R.string.faq_question_11
                ) to
                        getString(
                            R.string.faq_answer_11
                        ),
            )


        // The adapter is created and attached only when binding is non-null. With no binding the
        // list shows nothing.
        binding?.let {

            val adapter =
                PairAdapter2()
            adapter.items = items

            it
                .recyclerList
                .adapter = adapter

        }

        // The layout manager is set separately from the adapter but on the same RecyclerView.
        binding
            ?.recyclerList
            ?.layoutManager = LinearLayoutManager(this)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // onTap comes from the project's extensions. The index 4 passed here differs from the 3
        // that ProtocolActivity passes to the same listener class.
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
