/*
 * Makes a BaseActivity whose window fills the screen, anchored at the bottom, and can be dragged
 * down to close. onTouchEvent follows one finger from ACTION_DOWN to ACTION_UP and scrolls the
 * root view along with it. On release, the screen either finishes or snaps back. A second finger
 * stops the dragging until it lifts.
 */
package ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.viewbinding.ViewBinding

abstract class ListBaseActivity<VB : ViewBinding> : BaseActivity<VB>() {
    private var lastTouchY = 0f
    /**
     * The last move's change in y: positive when the finger moved down.
     */
    private var dragDelta = 0f
    /**
     * Set to false while a second pointer is down; move events are then consumed without
     * scrolling.
     */
    private var scrollAtTop = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.MATCH_PARENT
            it.gravity = Gravity.BOTTOM
        }
        // The attributes are assigned back so the window applies the new size and gravity.
        window?.attributes = params
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val contentView: View? = binding?.root?.rootView
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                scrollAtTop = false
            }
            MotionEvent.ACTION_POINTER_UP -> {
                scrollAtTop = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!scrollAtTop)
                    // Returns without calling super, so the move is consumed.
                    return true

                dragDelta = event.y - lastTouchY
                // Scrolling by minus the delta moves the content down with the finger: a 30px
                // downward move gives a delta of 30, and scrollY falls by 30.
                contentView?.scrollBy(0, -dragDelta.toInt())
                lastTouchY = event.y
                // A positive scrollY would lift the content above its resting place, so upward
                // drags stop at 0.
                if ((contentView?.scrollY ?: 0) > 0) {
                    contentView?.scrollTo(0, 0)
                }
            }
            MotionEvent.ACTION_UP -> {
                // Negative while dragged down. With a height of 800, the position must be below
                // -200 to finish.
                val position: Int = contentView?.scrollY ?: 0
                // A drag down past a quarter of the content's height finishes if the last move was
                // downward.
                if (position < -(contentView?.height ?: 0) / 4 && dragDelta > 0) {
                    finish()
                } else {
                    contentView?.scrollTo(0, 0)
                }
            }
        }

        return super.onTouchEvent(event)
    }
}
