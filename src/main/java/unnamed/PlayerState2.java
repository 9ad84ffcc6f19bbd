/*
 * Holds an immutable snapshot of a player: timeline, current and loading period ids, positions,
 * playback state and error, track groups, track selection, static metadata, offload and ad flags.
 * Each with* method passes the fields to the constructor again, changing only those it names, so
 * holders swap references instead of editing a shared state; @CheckResult marks a discarded copy
 * as a likely mistake. The three buffering fields are volatile and the only non-final ones, so
 * they alone can change in place. createDummy builds the empty starting state.
 */
package unnamed;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class PlayerState2 {
    /**
     * Wraps a new Object that no other code holds, and one shared instance serves both period ids
     * of the dummy state.
     */
    private static final MediaPeriod2.PeriodId UNSET_PERIOD_ID = new MediaPeriod2.PeriodId(new Object());
    public final Timeline2 timeline;
    public final PlaybackSettings playbackParameters;
    public final int playbackState;
    @Nullable
    public final ExoPlaybackException playbackError;

    public final MediaPeriod2.PeriodId periodId;
    public final MediaPeriod2.PeriodId loadingPeriodId;

    public final long startPositionUs;
    public final long requestedPositionUs;

    public final boolean isLoading;
    public final TrackGroupList trackGroups;
    public final TrackSelectionOutcome trackSelectorResult;
    public final List<Metadata> staticMetadata;

    public final boolean sleepingForOffload;
    public final int playbackSuppressionReason;
    public final boolean hasPendingSeek;
    public final boolean isPlayingAd;

    /**
     * Volatile so that a value written to an existing state on one thread is seen by readers on
     * another without building a new state.
     */
    public volatile long bufferedPositionUs;
    public volatile long totalBufferedDurationUs;
    public volatile long retainedPositionUs;

    public static MediaPeriod2.PeriodId getUnsetPeriodId() {
        return UNSET_PERIOD_ID;
    }

    public static PlayerState2 createDummy(TrackSelectionOutcome emptyTrackSelectorResult) {
        // Starts with an empty timeline, empty track groups, no error, isLoading false and zero
        // buffered positions; startPositionUs is Long.MIN_VALUE + 1 and playbackState is 1.
        return new PlayerState2(Timeline2.EMPTY, UNSET_PERIOD_ID, -9223372036854775807L, 0L, 1, null, false, TrackGroupList.EMPTY, emptyTrackSelectorResult, ImmutableList.of(), UNSET_PERIOD_ID, false, 0, PlaybackSettings.DEFAULT, 0L, 0L, 0L, false, false);
    }

    /**
     * References are stored as given, with no copying, so the list passed as staticMetadata must
     * not be changed afterwards. The parameter order differs from the field order, and the many
     * long and boolean arguments compile in any order, so a swapped argument goes unnoticed; copy
     * the order from an existing call.
     */
    public PlayerState2(Timeline2 timeline, MediaPeriod2.PeriodId periodId, long startPositionUs, long requestedPositionUs, int playbackState, @Nullable ExoPlaybackException playbackError, boolean isLoading, TrackGroupList trackGroups, TrackSelectionOutcome trackSelectorResult, List<Metadata> staticMetadata, MediaPeriod2.PeriodId loadingPeriodId, boolean sleepingForOffload, int playbackSuppressionReason, PlaybackSettings playbackParameters, long bufferedPositionUs, long totalBufferedDurationUs, long retainedPositionUs, boolean hasPendingSeek, boolean isPlayingAd) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.requestedPositionUs = requestedPositionUs;
        this.playbackState = playbackState;
        this.playbackError = playbackError;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.staticMetadata = staticMetadata;
        this.loadingPeriodId = loadingPeriodId;
        this.sleepingForOffload = sleepingForOffload;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.playbackParameters = playbackParameters;
        this.bufferedPositionUs = bufferedPositionUs;
        this.totalBufferedDurationUs = totalBufferedDurationUs;
        this.retainedPositionUs = retainedPositionUs;
        this.hasPendingSeek = hasPendingSeek;
        this.isPlayingAd = isPlayingAd;
    }

    @CheckResult
    public PlayerState2 withPlaybackState(int playbackState) {
        // Changes only playbackState; all other values, including the current buffered positions,
        // are carried over.
        return new PlayerState2(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.sleepingForOffload, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.retainedPositionUs, this.hasPendingSeek, this.isPlayingAd);
    }

    @CheckResult
    public PlayerState2 withPlaybackError(@Nullable ExoPlaybackException playbackError) {
        // Passing null clears a stored error while keeping playbackState as it is.
        return new PlayerState2(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.sleepingForOffload, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.retainedPositionUs, this.hasPendingSeek, this.isPlayingAd);
    }

    @CheckResult
    public PlayerState2 withIsLoading(boolean isLoading) {
        return new PlayerState2(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.sleepingForOffload, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.retainedPositionUs, this.hasPendingSeek, this.isPlayingAd);
    }

    @CheckResult
    public PlayerState2 withTimeline(Timeline2 timeline) {
        // Changes only the timeline; periodId, loadingPeriodId and all positions are kept as they
        // are.
        return new PlayerState2(timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.sleepingForOffload, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.retainedPositionUs, this.hasPendingSeek, this.isPlayingAd);
    }

    @CheckResult
    public PlayerState2 withNewPeriod(MediaPeriod2.PeriodId periodId, long retainedPositionUs, long startPositionUs, long requestedPositionUs, long totalBufferedDurationUs, TrackGroupList trackGroups, TrackSelectionOutcome trackSelectorResult, List<Metadata> staticMetadata) {
        // Replaces the period, its start, requested and retained positions, total buffered
        // duration, tracks and metadata in one step, but keeps loadingPeriodId and
        // bufferedPositionUs from this state; moving the loading period needs a separate
        // withLoadingPeriodId call.
        return new PlayerState2(this.timeline, periodId, startPositionUs, requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, trackGroups, trackSelectorResult, staticMetadata, this.loadingPeriodId, this.sleepingForOffload, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, totalBufferedDurationUs, retainedPositionUs, this.hasPendingSeek, this.isPlayingAd);
    }

    @CheckResult
    public PlayerState2 withIsPlayingAd(boolean isPlayingAd) {
        return new PlayerState2(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.sleepingForOffload, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.retainedPositionUs, this.hasPendingSeek, isPlayingAd);
    }

    @CheckResult
    public PlayerState2 withPlaybackParameters(PlaybackSettings playbackParameters) {
        return new PlayerState2(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.sleepingForOffload, this.playbackSuppressionReason, playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.retainedPositionUs, this.hasPendingSeek, this.isPlayingAd);
    }

    @CheckResult
    public PlayerState2 withLoadingPeriodId(MediaPeriod2.PeriodId loadingPeriodId) {
        // Changes only the loading period, so periodId may now name a different period than
        // loadingPeriodId.
        return new PlayerState2(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, loadingPeriodId, this.sleepingForOffload, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.retainedPositionUs, this.hasPendingSeek, this.isPlayingAd);
    }

    @CheckResult
    public PlayerState2 withOffloadState(boolean sleepingForOffload, int playbackSuppressionReason) {
        // The offload flag and the suppression reason are always set together, so a caller
        // changing one must pass the current value of the other.
        return new PlayerState2(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, sleepingForOffload, playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.retainedPositionUs, this.hasPendingSeek, this.isPlayingAd);
    }

    @CheckResult
    public PlayerState2 withHasPendingSeek(boolean hasPendingSeek) {
        // Changes only hasPendingSeek; the positions stay as they are until a withNewPeriod call
        // replaces them.
        return new PlayerState2(this.timeline, this.periodId, this.startPositionUs, this.requestedPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.sleepingForOffload, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.retainedPositionUs, hasPendingSeek, this.isPlayingAd);
    }
}
