/*
 * Holds TrimPathContent entries and applies each visible one to a Path through PathTrimmer.trim.
 * The constructor starts with an empty list whatever variant it is given, and callers fill
 * transforms directly.
 */
package loader.registry;

import graphics.PathTrimmer;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

import content.TrimPathContent;

public final class PathTransformList {
    public final ArrayList transforms;

    public PathTransformList(int variant) {
        switch (variant) {
            case 1:
                transforms = new ArrayList();
                return;
            default:
                transforms = new ArrayList();
                return;
        }
    }

    // Applies the trims from last to first; hidden entries are skipped.
    public final void applyTo(Path path) {
        ArrayList arrayList = this.transforms;
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            TrimPathContent trimPath = (TrimPathContent) arrayList.get(size);
            Matrix matrix = PathTrimmer.matrix;
            // Null entries are skipped as well as hidden ones.
            if (trimPath != null && !trimPath.hidden) {
                // Start and end are divided by 100 and offset by 360: start 25, end 75 and offset
                // 90 become 0.25, 0.75 and 0.25.
                PathTrimmer.trim(path, trimPath.start.getFloatValue() / 100.0f, trimPath.end.getFloatValue() / 100.0f, trimPath.offset.getFloatValue() / 360.0f);
            }
        }
    }
}
