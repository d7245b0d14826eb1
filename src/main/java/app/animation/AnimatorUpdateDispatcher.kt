package app.animation

import android.animation.ValueAnimator
import app.drawable.AutoEnableDrawable
import app.drawable.AutoEnableMode
import com.pack.deeply.words.view.CustomSwitch
import com.pack.deeply.words.view.RippleScaleTextView
import com.pack.deeply.words.view.TabIndicatorView

/**
 * One listener class serves several targets, and mode decides how target is cast. A target that
 * does not match its mode throws ClassCastException on the first animation frame.
 */
class AnimatorUpdateDispatcher(
    val target: Any?,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val target = this.target
        when (mode) {
            // Fades the holder's view
            0 ->
                with(target as AlphaHolder) {
                    fadingView.alpha = animation.animatedValue as Float
                }

            // CustomSwitch
            1 ->
                with(target as CustomSwitch) {
                    progress = animation.animatedValue as Float
                    // The new progress is only drawn after invalidate, so the next frame reflects
                    // it.
                    invalidate()
                }

            // RippleScaleTextView
            2 ->
                with(target as RippleScaleTextView) {
                    // The same animated value drives both axes, so the view always scales
                    // uniformly.
                    animation.animatedValue.let { scaleValue ->
                        scaleX = scaleValue as Float
                        scaleY = scaleValue
                    }
                }

            // TabIndicatorView
            3 ->
                with(target as TabIndicatorView) {
                    progress = animation.animatedValue as Float
                    invalidate()
                }

            // Drawable: redraw when updates are enabled, otherwise push the value to its callback
            else ->
                with(target as AutoEnableDrawable) {
                    // A null updateMode counts as AUTOMATIC. Only ENABLED redraws; AUTOMATIC and
                    // every other mode hand the animator's current value to the callback instead.
                    if ((updateMode ?: AutoEnableMode.AUTOMATIC) == AutoEnableMode.ENABLED) {
                        invalidateSelf()
                    } else {
                        valueCallback?.setProgress(animator.currentValue())
                    }
                }
        }
    }
}
