/*
 * Reads the license and playback time remaining from a DRM session's key-status map and returns
 * them as a pair, license first. A session with no key-status map gives null instead of a pair.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;

import java.util.Map;

public final class DrmRemainingDurations {
    public static final String LICENSE_DURATION_REMAINING = "LicenseDurationRemaining";
    public static final String PLAYBACK_DURATION_REMAINING = "PlaybackDurationRemaining";

    /**
     * Parses the value under key as a long; a null map, an absent key or text that is not a
     * decimal long all give Long.MIN_VALUE + 1.
     */
    private static long parseDuration(Map<String, String> drmInfo, String key) {
        try {
            if (drmInfo != null) {
                String duration = drmInfo.get(key);
                if(duration!=null){
                    return Long.parseLong(duration);
                }
            }
        } catch (NumberFormatException ignored) {
        }
        return -9223372036854775807L;
    }

    private DrmRemainingDurations() {

    }
    @Nullable
    public static Pair<Long, Long> getRemainingDurations(DrmSession drmSession) {
        Map<String, String> drmInfo = drmSession.queryKeyStatus();
        if(drmInfo==null)return null;
        return new Pair<>(
                parseDuration(drmInfo, LICENSE_DURATION_REMAINING),
                parseDuration(drmInfo, PLAYBACK_DURATION_REMAINING)
        );

    }
}
