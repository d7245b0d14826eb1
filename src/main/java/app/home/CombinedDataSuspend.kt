/*
 * Folds the latest values of combined flows into a single emission chosen by kind, and each call
 * emits exactly one value.
 */
package app.home

import app.items.NullItem
import app.items.PremiumItem
import kotlinx.coroutines.flow.FlowCollector

// Transforms for combined flows: kind 0 emits CombinedData, any other kind the first item that is not NullItem.
class CombinedDataSuspend(private val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collector: FlowCollector<Any?>, values: Array<*>) {
        if (kind == 0) {
            // Values of a wrong type fall back to empty collections
            val allApps = values[0] as? List<*> ?: emptyList<Any?>()
            val allSites = values[1] as? List<*> ?: emptyList<Any?>()
            // Generics are erased, so as? only checks that the value is a Set, not that its
            // elements are Strings.
            val addedAppsSkip = values[2] as? Set<String> ?: emptySet()
            val addedAppsUse = values[3] as? Set<String> ?: emptySet()
            val addedSitesSkip = values[4] as? Set<String> ?: emptySet()
            val addedSitesUse = values[5] as? Set<String> ?: emptySet()
            val addedWebsitesSkip = values[6] as? Set<String> ?: emptySet()
            val addedWebsitesUse = values[7] as? Set<String> ?: emptySet()
            collector.emit(
                CombinedData(
                    allApps,
                    allSites,
                    addedAppsSkip,
                    addedAppsUse,
                    addedSitesSkip,
                    addedSitesUse,
                    addedWebsitesSkip,
                    addedWebsitesUse
                )
            )
        } else {
            val items = values as Array<PremiumItem?>
            // Example: [null, NullItem, a, b] emits a, and an array holding only null and NullItem
            // emits NullItem.
            val first = items.firstOrNull { it != null && it != NullItem }
            collector.emit(first ?: NullItem)
        }
    }
}
