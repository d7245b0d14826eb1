/*
 * Immutable triple tying a data class and a resource class to the Glide ResourceDecoder held in
 * resolver. It defines no equals or hashCode of its own.
 */
package loader.registry;

import com.bumptech.glide.load.ResourceDecoder;

public final class LoadKey {
  public final Class<?> dataClass;
  public final Class<?> resourceClass;
  public final ResourceDecoder resolver;

  public LoadKey(Class<?> dataClass, Class<?> resourceClass, ResourceDecoder resolver) {
    this.dataClass = dataClass;
    this.resourceClass = resourceClass;
    this.resolver = resolver;
  }
}
