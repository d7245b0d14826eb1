/*
 * Value object pairing a library name with a version string, with equality, hashing and text form
 * built from both fields.
 */
package app.webview.bridge;

public final class LibraryVersion {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    // A null version is rejected here, so equals, hashCode and toString can read it without a
    // check.
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return this.libraryName.equals(that.libraryName)
          && this.version.equals(that.version);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Multiplication binds tighter than XOR, so this is (code * 1000003) ^ version hash, and equal
    // name and version always give equal hashes.
    int code = 1000003 ^ libraryName.hashCode();
    return code * 1000003 ^ version.hashCode();
  }

  @Override
  public final String toString() {
    return new StringBuilder("LibraryVersion{libraryName=")
        .append(this.libraryName).append(", version=").append(this.version).append("}").toString();
  }
}
