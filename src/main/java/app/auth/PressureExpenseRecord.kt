package app.auth

/** One device of the user's "pressure" list; [clean] marks the device the account is bound to. */
data class PressureExpenseRecord(val clean: Boolean = false)
