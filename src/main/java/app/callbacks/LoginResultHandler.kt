/*
 * Serves two entry points into login: the result of a launched screen and the completion of a
 * Firebase auth task. Each success leads to activity.verifyToken(0).
 */
package app.callbacks

import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.pack.deeply.words.pages.activity.LoginActivity

/** 登录结果处理 */
internal class LoginResultHandler(private val activity: LoginActivity) :
   ActivityResultCallback<ActivityResult>, OnCompleteListener<AuthResult> {

   // Activity返回结果回调，结果码为1007时继续登录流程
   override fun onActivityResult(result: ActivityResult) {
      // Any result code other than 1007 is ignored, and the button state stays as it is.
      if (result.resultCode == 1007) {
         activity.verifyToken(0)
      }
   }

   // 登录任务完成，成功则验证，失败显示提示并恢复按钮
   override fun onComplete(task: Task<AuthResult>) {
      if (task.isSuccessful) {
         activity.verifyToken(0)
      } else {
         Toast.makeText(activity, "Authentication failed.", Toast.LENGTH_SHORT).show()
         // Only the failed-task path re-enables the login button in this class.
         activity.binding?.loginButton?.isEnabled = true
      }

   }

}
