/*
 * Wraps a context so audio-service lookups resolve through the application context, optionally
 * applying an audio stream type via ContextConfig first.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public class AudioContextWrapper extends ContextWrapper {

    public AudioContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper createWrapper(Context context, int audioStreamType) {
        // The value -2 skips ContextConfig.apply; the context is wrapped either way.
        if (audioStreamType != -2) {
            ContextConfig.apply(context, audioStreamType);
        }
        return new AudioContextWrapper(context);
    }

    @Override
    public Object getSystemService(String name) {
        // The audio service is always taken from the application context
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
