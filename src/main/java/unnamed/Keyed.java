/*
 * Exposes an object uid together with the Timeline that goes with it.
 */
package unnamed;

import com.google.android.exoplayer2.Timeline;

public interface Keyed {
    Object getUid();

    Timeline getTree();
}
