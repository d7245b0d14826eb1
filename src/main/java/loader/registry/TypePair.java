/*
 * Pairs a data class with the Glide ModelLoaderFactory given for it; both fields are final.
 */
package loader.registry;

import com.bumptech.glide.load.model.ModelLoaderFactory;

public final class TypePair {
  public final Class<?> dataClass;
  public final ModelLoaderFactory loaderFactory;

  public TypePair(Class<?> dataClass, ModelLoaderFactory loaderFactory) {
    this.dataClass = dataClass;
    this.loaderFactory = loaderFactory;
  }
}
