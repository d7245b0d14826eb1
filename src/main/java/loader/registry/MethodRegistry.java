/*
 * Keeps one Glide LoadPath per (data, resource, transcode) class triple in an ArrayMap keyed by
 * MultiClassKey. register builds the key, substitutes defaultResult when no path is given, and
 * stores the entry under a lock on the map. Registering the same triple again replaces the earlier
 * path.
 */
package loader.registry;

import androidx.collection.ArrayMap;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class MethodRegistry {
  /**
   * Marker path over Object types with one DecodePath that has no decoders and a UnitTranscoder;
   * it is stored in place of a missing path.
   */
  public static final LoadPath defaultResult = new LoadPath(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
                  new DecodePath(
                          Object.class,
                          Object.class,
                          Object.class,
                          Collections.EMPTY_LIST,
                          new UnitTranscoder(),
                          null)),
          null);
  public final ArrayMap entries = new ArrayMap(0);
  public final AtomicReference pending = new AtomicReference();

  public <Data, TResource, Transcode> void register(Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass, LoadPath chain) {
    MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
    // This keeps null values out of the map.
    if (chain == null) {
      chain = defaultResult;
    }
    // Locks the map itself, so any other code touching entries must synchronize on the same
    // object.
    synchronized (this.entries) {
      this.entries.put(key, chain);
    }
  }
}
