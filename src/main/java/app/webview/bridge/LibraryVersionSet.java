/*
 * Builds a single space-separated "name/version" string from a set of LibraryVersion values and
 * keeps it together with a BridgeHolder.
 */
package app.webview.bridge;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
  /**
   * For entries a 1 and b 2 this gives "a/1 b/2"; the order follows the set's iterator, and an
   * empty set gives "".
   */
  public static String joinVersions(Set<LibraryVersion> libraryVersions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iter = libraryVersions.iterator();
    while (iter.hasNext()) {
      LibraryVersion part = iter.next();
      builder.append(part.libraryName);
      builder.append('/');
      builder.append(part.version);
      // The space is added only when more entries follow, so the string has no trailing space.
      if (iter.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
  public final String versionString;
  public final BridgeHolder info;

  public LibraryVersionSet(Set<LibraryVersion> libraryVersions, BridgeHolder info) {
    // The string is built once here, so later changes to the passed set do not alter
    // versionString.
    this.versionString = joinVersions(libraryVersions);
    this.info = info;
  }
}
