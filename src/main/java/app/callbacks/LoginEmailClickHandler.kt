/*
 * Click listener for the email login page. Kind 1 closes the activity. Kind 0 checks the entered
 * email against a regex and, only if it matches, asks authViewModel to register it with a
 * UiCallback for case 6. Any other kind clears the email input.
 */
package app.callbacks

import android.view.View
import android.widget.Toast
import app.ads.UiCallback
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.LoginEmailActivity
import java.util.regex.Pattern

internal class LoginEmailClickHandler(
   private val activity: LoginEmailActivity,
   private val kind: Int
) : View.OnClickListener {
   companion object {
      private const val KIND_NEXT = 0
      private const val KIND_BACK = 1
   }

   override fun onClick(view: View) {
      when (kind) {
         KIND_BACK -> {
            activity.finish()
         }

         KIND_NEXT -> {
            val inputText = activity.email
            val emailPattern = Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$")
            val matcher = emailPattern.matcher(inputText)
            if (!matcher.matches()) {
               Toast
                  .makeText(activity, activity.getString(R.string.email_format_incorrect), Toast.LENGTH_SHORT)
                  .show()
               // An invalid address ends the click here, so register is never called.
               return
            }
            activity.authViewModel.register(
               email = inputText,
               invoke = UiCallback(
                  target = activity,
                  caseId = 6
               )
            )
         }

         else -> {
            activity.binding?.emailInput?.text?.clear()
         }
      }
   }
}
