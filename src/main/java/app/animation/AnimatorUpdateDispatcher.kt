/*
 * Applies each frame of a ValueAnimator to one view, with mode choosing how: modes 1 and 3 store
 * the Float value as progress and invalidate so the view redraws, while mode 2 scales the view
 * evenly on both axes.
 */
package app.animation

import android.animation.ValueAnimator
import com.pack.deeply.words.view.CustomSwitch
import com.pack.deeply.words.view.RippleScaleTextView
import com.pack.deeply.words.view.TabIndicatorView

class AnimatorUpdateDispatcher(
    val target: Any?,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val target = this.target
        // Any other mode ignores the frame; target must be the mode's view type, or the unchecked
        // cast throws.
        when (mode) {
            // CustomSwitch
            1 ->
                with(target as CustomSwitch) {
                    progress = animation.animatedValue as Float
                    invalidate()
                }

            // RippleScaleTextView
            2 ->
                with(target as RippleScaleTextView) {
                    animation.animatedValue.let { scaleValue ->
                        scaleX = scaleValue as Float
                        // The Float cast above smart-casts scaleValue, so this line needs no cast
                        // of its own.
                        scaleY = scaleValue
                    }
                }

            // TabIndicatorView
            3 ->
                with(target as TabIndicatorView) {
                    progress = animation.animatedValue as Float
                    invalidate()
                }

        }
    }
}
