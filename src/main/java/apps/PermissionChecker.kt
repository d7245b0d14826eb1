package apps

import android.content.Context

/** Holds the context the rules screen checks its package-query permission against. */
class PermissionChecker(val context: Context)
