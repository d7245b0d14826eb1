package app.callbacks

import com.pack.deeply.words.pages.activity.MineActivity

/** The unbind failed: the account stays, and the screen shows it as it is. */
fun resetLoginState(activity: MineActivity) = activity.setLabelState()

/** The account is gone and a new anonymous user registered: the account screen closes. */
fun finishUserSetup(activity: MineActivity) = activity.finish()
