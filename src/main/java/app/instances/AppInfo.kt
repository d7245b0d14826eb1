package app.instances

/** An app or website row of the split-tunnelling lists: type ("0" website, "2" app), package name or host, label. */
data class AppInfo(val type: String, val packageName: String, val name: String)
