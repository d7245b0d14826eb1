package app.auth

/** The feedback category (location) a report is filed under; [value] is sent as "setting". */
class ResultOwner(val value: String)
