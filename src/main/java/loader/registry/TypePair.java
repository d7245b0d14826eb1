package loader.registry;

import load.LoaderFactory;

/**
 * Couples a data class with the loader factory that handles it.
 */
public final class TypePair {
  public final Class<?> dataClass;
  public final LoaderFactory loaderFactory;

  public TypePair(Class<?> dataClass, LoaderFactory loaderFactory) {
    this.dataClass = dataClass;
    this.loaderFactory = loaderFactory;
  }
}
