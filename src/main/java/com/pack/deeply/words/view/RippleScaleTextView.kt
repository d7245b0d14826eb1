package com.pack.deeply.words.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import app.animation.AnimatorUpdateDispatcher

/** A text view that shrinks a little while pressed and springs back on release. */
class RippleScaleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> scaleTo(0.92f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scaleTo(1f)
        }
        return super.onTouchEvent(event)
    }

    private fun scaleTo(scale: Float) {
        ValueAnimator.ofFloat(scaleX, scale).apply {
            duration = 120L
            addUpdateListener(AnimatorUpdateDispatcher(this@RippleScaleTextView, 2))
            start()
        }
    }
}
