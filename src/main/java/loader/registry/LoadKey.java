package loader.registry;

import load.Resolver;

/**
 * Groups the data and resource classes with the resolver that serves them.
 */
public final class LoadKey {
  public final Class<?> dataClass;
  public final Class<?> resourceClass;
  public final Resolver resolver;

  public LoadKey(Class<?> dataClass, Class<?> resourceClass, Resolver resolver) {
    this.dataClass = dataClass;
    this.resourceClass = resourceClass;
    this.resolver = resolver;
  }
}
