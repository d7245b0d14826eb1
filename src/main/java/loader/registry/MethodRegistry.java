package loader.registry;

import decode.DecodeChain;
import decode.DecodeStep;

import util.ClassTripleKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Maps a (data, resource, transcode) class triple to the decode chain used for it.
 */
public final class MethodRegistry {
  /**
   * Shared placeholder chain stored when register gets a null chain, so lookups never see null.
   */
  public static final DecodeChain defaultResult = new DecodeChain(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
                  new DecodeStep(
                          Object.class,
                          Object.class,
                          Object.class,
                          Collections.EMPTY_LIST,
                          new transform.DefaultTransform(0),
                          null)),
          null);
  public final collection.CompactMap entries = new collection.CompactMap(0);
  public final AtomicReference pending = new AtomicReference();

  public <Data, TResource, Transcode> void register(Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass, DecodeChain chain) {
    ClassTripleKey key = new ClassTripleKey(dataClass, resourceClass, transcodeClass);
    if (chain == null) {
      chain = defaultResult;
    }
    // Writes lock on the map itself, so readers must take the same lock.
    synchronized (this.entries) {
      // A second registration for the same triple replaces the first.
      this.entries.put(key, chain);
    }
  }
}
