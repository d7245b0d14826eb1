/*
 * Orders AppInfo objects by their version values through Kotlin's compareValues, which places null
 * before any non-null value.
 */
package app.ralsavo.config;

import app.instances.AppInfo;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class VersionComparator implements Comparator {
  @Override // java.util.Comparator
  public final int compare(Object obj, Object obj2) {
    // Both arguments must be AppInfo instances, or the casts throw ClassCastException.
    return ComparisonsKt.compareValues(((AppInfo) obj).getVersion(), ((AppInfo) obj2).getVersion());
  }
}
