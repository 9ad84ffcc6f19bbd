/*
 * Static helper that takes a renderer and left and right volumes; its body is empty, so calls
 * change nothing.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

public final class RendererUtils {

    public static void setRendererVolume( Renderer renderer , float leftVolume,
                                         float rightVolume)
            throws ExoPlaybackException {
    }

}
