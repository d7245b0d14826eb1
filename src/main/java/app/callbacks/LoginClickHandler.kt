/*
 * One callback for the login page, where kind picks how value is read. Kind 0 casts it to a View
 * and calls verifyToken(2) only for the Google login button. Kind 1 casts it to a String and shows
 * a BindingDialog whose confirm action is EventParamsBuilder with that text. Any other kind shows
 * the string as a toast.
 */
package app.callbacks

import android.view.View
import android.widget.Toast
import app.dialog.BindingDialog
import app.purchase.EventParamsBuilder
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.LoginActivity

/** 登录页回调，按kind区分三种操作 */
internal class LoginClickHandler(
   private val activity: LoginActivity,
   private val kind: Int
) : (Any?) -> Unit {

   // 根据操作类型执行不同逻辑
   override fun invoke(value: Any?) {
      when (kind) {
         // 点击Google登录则继续登录，并恢复按钮状态
         0 -> {
            if ((value as View).id == R.id.google_login) {
               activity.verifyToken(2)
            }
            // The login button is re-enabled for any clicked view, not only the Google one.
            activity.binding?.loginButton?.isEnabled = true
         }
         // 弹出对话框并传入内容
         1 -> {
            val body = value as String
            val dialog = BindingDialog(activity, 1)
            dialog.onConfirm = EventParamsBuilder(2, activity, body)
            dialog.show()
         }
         // 恢复按钮状态并提示信息
         else -> {
            activity.binding?.loginButton?.isEnabled = true
            Toast.makeText(activity, (value as String), Toast.LENGTH_SHORT).show()
         }
      }
   }
}
