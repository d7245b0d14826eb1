package com.pack.deeply.words.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.animation.AnimatorUpdateDispatcher

/**
 * An on/off switch drawn as a track and a round thumb. A tap toggles it unless a caller sets its
 * own click listener; every change of state, also one made by setChecked, reaches the listener.
 */
class CustomSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {
    @JvmField
    var checked = false

    /** Thumb position: 0 is off, 1 is on; animated between the two. */
    var progress = 0f

    private var listener: ((CustomSwitch, Boolean) -> Unit)? = null
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        setOnClickListener { toggle() }
    }

    fun setOnCheckedChangeListener(listener: (CustomSwitch, Boolean) -> Unit) {
        this.listener = listener
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        animator?.cancel()
        animator = ValueAnimator.ofFloat(progress, if (checked) 1f else 0f).apply {
            duration = 200L
            addUpdateListener(AnimatorUpdateDispatcher(this@CustomSwitch, 1))
            start()
        }
        listener?.invoke(this, checked)
    }

    fun toggle() = setChecked(!checked)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((48 * density).toInt(), widthMeasureSpec),
            resolveSize((28 * density).toInt(), heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        rect.set(0f, 0f, width.toFloat(), h)
        paint.color = if (progress >= 0.5f) Color.rgb(0x00, 0x7D, 0xFF) else Color.LTGRAY
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        paint.color = Color.WHITE
        val radius = h / 2 - 2
        canvas.drawCircle(h / 2 + (width - h) * progress, h / 2, radius, paint)
    }

    companion object {
        @JvmStatic
        fun setChecked(view: CustomSwitch, checked: Boolean) = view.setChecked(checked)
    }
}
