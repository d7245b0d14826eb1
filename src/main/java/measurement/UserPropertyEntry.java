/*
 * Holds one user property: its name, origin, owning app id, creation time and value, all in final
 * fields. Construction fails at once on an empty name or appId, while origin and value are not
 * checked.
 */
package measurement;

public final class UserPropertyEntry {
    public final String name;
    public final String origin;
    public final String appId;
    public final long creationTime;
    public final Object value;

    public UserPropertyEntry(final String name, final String origin, final String appId, final long creationTime, final Object value) {
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(name);
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(appId);
        this.name = name;
        this.origin = origin;
        this.appId = appId;
        this.creationTime = creationTime;
        this.value = value;
    }
}
