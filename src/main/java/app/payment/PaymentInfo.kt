package app.payment

/** The kind of payment a purchase event reports (UiCallback 2 puts it as "paidtype"). */
class PaymentInfo(val paidType: String)
