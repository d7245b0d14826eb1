/*
 * Pairs a data class with the Glide Encoder given for it; both fields are fixed at construction.
 */
package loader.registry;

import com.bumptech.glide.load.Encoder;

public final class ClassEncoderPair {
  public final Class<?> dataClass;
  public final Encoder encoder;

  public ClassEncoderPair(Class<?> dataClass, Encoder encoder) {
    this.dataClass = dataClass;
    this.encoder = encoder;
  }
}
