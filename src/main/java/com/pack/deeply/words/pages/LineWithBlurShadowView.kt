/*
 * Draws one full-width horizontal line along the top edge, with a 15-pixel glow in a second color.
 */
package com.pack.deeply.words.pages

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.pack.deeply.words.R

class LineWithBlurShadowView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    val linePaint: Paint

    init {
        linePaint = Paint().apply {
            color = context.getColor(R.color.app_background_bottom)
            strokeWidth = 15f
            style = Paint.Style.FILL
            setShadowLayer(15f, 0f, 0f, context.getColor(R.color.app_shape))
        }

        // Shadow layers on shapes need software rendering on older Android versions, so hardware
        // acceleration is turned off for this view.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawLine(0f, 0f, width.toFloat(), 0f, linePaint)
    }
}
