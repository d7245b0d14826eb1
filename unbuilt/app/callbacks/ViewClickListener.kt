// Moved verbatim from src/main/java/app/callbacks/ViewClickListener.kt: kinds nothing in the app creates, which need
// classes no project file or served package has (SpecialFeaturesActivity; material's TextInputLayout end-icon and
// date-picker internals).
import com.pack.deeply.words.pages.activity.SpecialFeaturesActivity
import app.animation.ClearableInput
import app.animation.AnimatedStep
import app.animation.PasswordInput
import android.text.method.PasswordTransformationMethod

            6 -> (target as SpecialFeaturesActivity).finish()
            /**
             * When input is null, this kind does nothing.
             */
            8 -> with(target as ClearableInput) {
                input?.run {
                    // Clears the text, then calls the input's own clear.
                    text?.clear()
                    clear()
                }
            }

            9 -> (target as AnimatedStep).onIconClick()
            10 -> with(target as PasswordInput) {
                // When field is null, this kind does nothing.
                field?.run {
                    // The cursor position is saved because changing transformationMethod can reset
                    // it; a negative value means no selection and is not restored.
                    val selection = selectionEnd
                    // Each click flips the masking: masked text becomes plain, and plain text
                    // becomes masked.
                    if (transformationMethod is PasswordTransformationMethod) {
                        transformationMethod = null
                    } else {
                        transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) setSelection(selection)
                    // The icon state is refreshed only after the new transformation has been set.
                    refreshIconState()
                }
            }

            // After g() is called this branch always throws.
            16 -> {
                (target as com.google.android.material.datepicker.l_2).g()
                throw NullPointerException()
            }

