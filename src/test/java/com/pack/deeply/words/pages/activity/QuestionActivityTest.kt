package com.pack.deeply.words.pages.activity

import android.app.Application
import android.os.Looper
import android.view.View
import app.databinding.ThumbnailListBinding
import app.productlist.PairAdapter2
import app.productlist.PairViewHolder2
import com.pack.deeply.words.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestionActivityTest {
    @Test
    fun theFaqShowsItsElevenQuestionsWithTheirAnswers() {
        val controller = Robolectric.buildActivity(QuestionActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val list = (controller.get().binding as ThumbnailListBinding).recyclerList
        val adapter = list.adapter as PairAdapter2
        assertEquals(11, adapter.itemCount)
        val first = adapter.items.first()
        assertEquals(controller.get().getString(R.string.faq_question_1), first.first)
        assertEquals(controller.get().getString(R.string.faq_answer_1), first.second)
        val row = list.findViewHolderForAdapterPosition(0) as PairViewHolder2
        assertEquals(first.first, row.itemViewBinding.subtitleView.text.toString())
        assertEquals(first.second, row.itemViewBinding.titleView.text.toString())
        row.itemView.performClick()
        assertEquals(View.VISIBLE, row.itemViewBinding.titleView.visibility)
        row.itemView.performClick()
        assertEquals(View.GONE, row.itemViewBinding.titleView.visibility)
        (controller.get().binding as ThumbnailListBinding).iconView.performClick()
        assertTrue(controller.get().isFinishing)
    }
}
