package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.instances.AppInfo

/** Rules rows are the same row when they name the same package (or host); equal when all fields match. */
class ConnectionPolicy : DiffUtil.ItemCallback<AppInfo>() {
    /**
     * A changed label keeps the row's identity and only rebinds it; a changed type or package is a
     * remove plus an insert.
     */
    override fun areItemsTheSame(oldItem: AppInfo, newItem: AppInfo) =
        oldItem.type == newItem.type && oldItem.packageName == newItem.packageName

    /**
     * Data-class equality: type, packageName and name.
     */
    override fun areContentsTheSame(oldItem: AppInfo, newItem: AppInfo) = oldItem == newItem
}
