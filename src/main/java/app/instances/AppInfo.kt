package app.instances

/** An app or website row of the split-tunnelling lists: type ("0" website, "2" app), package name or host, label. */
data class AppInfo(val type: String, val packageName: String, val name: String) {
    /** The rule-set tag of a site row: its package name field. */
    val tag: String get() = packageName

    /** The key installed apps are listed by: their label. */
    val version: String get() = name

    /** The row's kind as the rules list files it: "0" website, "1" site rule set, "2" app. */
    val category: String get() = type

    /** What the added sets hold for this row: its package name (host, rule-set tag). */
    val key: String get() = packageName
}
