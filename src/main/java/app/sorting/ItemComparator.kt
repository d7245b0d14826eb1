package app.sorting

import app.instances.AppInfo

/** Orders the rules lists' rows by their label, ignoring case (kind 9: the apps of a rules page). */
class ItemComparator(val kind: Int) : Comparator<AppInfo> {
    override fun compare(a: AppInfo, b: AppInfo): Int = a.name.compareTo(b.name, ignoreCase = true)
}
