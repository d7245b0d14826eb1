// Branches of src/main/java/app/animation/AnimatorUpdateDispatcher.kt (inside `when (mode)`) that nothing in the
// app reaches (no caller passes mode 0 or a drawable) and that need types no served package or project class has:
// AlphaHolder (fadingView) and AutoEnableDrawable/AutoEnableMode (private members of Lottie's LottieDrawable).
// Imports they used: app.drawable.AutoEnableDrawable, app.drawable.AutoEnableMode

            // Fades the holder's view
            0 ->
                with(target as AlphaHolder) {
                    // The animator's value must be a Float, or the cast throws.
                    fadingView.alpha = animation.animatedValue as Float
                }

            // Drawable: redraw when updates are enabled, otherwise push the value to its callback
            else ->
                with(target as AutoEnableDrawable) {
                    // A null updateMode counts as AUTOMATIC. Only ENABLED redraws; AUTOMATIC and
                    // every other mode hand the animator's current value to the callback instead.
                    if ((updateMode ?: AutoEnableMode.AUTOMATIC) == AutoEnableMode.ENABLED) {
                        // In ENABLED mode only a redraw happens, and the callback receives no
                        // value.
                        invalidateSelf()
                    } else {
                        // A null valueCallback drops the update, and nothing is redrawn in that
                        // case.
                        valueCallback?.setProgress(animator.currentValue())
                    }
                }
