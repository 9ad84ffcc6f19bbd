/*
 * Stands in for a MediaPeriod that may not exist yet: a caller can prepare it and record a pending
 * seek before a MediaSource is set and createPeriod builds the inner period. That inner period is
 * prepared at once if prepare already arrived. Once it exists, most MediaPeriod calls are
 * forwarded to it, while isLoading and continueLoading report false until then. This object is
 * also the inner period's callback, passing its events on with the wrapper as subject and telling
 * an optional PrepareListener of success or of the first preparation error. A set pending seek
 * replaces the start position at creation and preparation.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.SampleStream;

import java.io.IOException;
import java.util.List;

public final class WrappedMediaPeriod
        implements MediaPeriod, MediaPeriod.MediaPeriodCallback {
    public final MediaSource.MediaPeriodId mediaPeriodId;
    private final Allocator allocator;
    /**
     * Requested start; a pending seek overrides it when the inner period is created or prepared,
     * without changing this value.
     */
    private final long startPositionUs;

    private @Nullable PrepareListener listener;
    /**
     * Latches after the first error is reported, so the listener hears of a preparation failure
     * only once.
     */
    private boolean notifiedPrepareError;
    private MediaPeriod mediaPeriod;
    private @Nullable
    MediaPeriod.MediaPeriodCallback callback;
    /**
     * Starts at -9223372036854775807L, which every method here treats as meaning no pending seek.
     */
    private long pendingSeekUs;
    private MediaSource mediaSource;

    public WrappedMediaPeriod(
            MediaSource.MediaPeriodId mediaPeriodId,
            Allocator allocator,
            long startPositionUs) {
        this.mediaPeriodId = mediaPeriodId;
        this.allocator = allocator;
        this.startPositionUs = startPositionUs;
        pendingSeekUs = -9223372036854775807L;
    }

    private long getAdjustedSeekPositionUs(long positionUs) {
        // With no pending seek a start of 0 stays 0; after setPendingSeekUs(5_000_000) the result
        // is 5_000_000.
        return pendingSeekUs != -9223372036854775807L ? pendingSeekUs : positionUs;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return PeriodUtil.nonNull(mediaPeriod).getTrackGroups();
    }

    @Override
    public boolean isLoading() {
        return mediaPeriod != null && mediaPeriod.isLoading();
    }

    public void setMediaSource(MediaSource mediaSource) {
        // The source may be attached only once; a second call fails the state check.
        Checks.checkState(this.mediaSource == null);
        this.mediaSource = mediaSource;
    }

    @Override
    public long getNextLoadPositionUs() {
        return PeriodUtil.nonNull(mediaPeriod).getNextLoadPositionUs();
    }

    public void releasePeriod() {
        // There is nothing to release before createPeriod has run; once the period exists, the
        // source must be set.
        if (mediaPeriod != null) {
            Checks.checkNotNull(mediaSource).releasePeriod(mediaPeriod);
        }
    }

    public void setPendingSeekUs(long positionUs) {
        pendingSeekUs = positionUs;
    }

    @Override
    public long seekToUs(long positionUs, SeekParameters seekParameters) {
        return PeriodUtil.nonNull(mediaPeriod).seekToUs(positionUs, seekParameters);
    }

    public void createPeriod(MediaSource.MediaPeriodId mediaPeriodId) {
        long startPositionUs = getAdjustedSeekPositionUs(this.startPositionUs);
        // The adjusted position, not necessarily startPositionUs, is used both to create the
        // period and to prepare it.
        mediaPeriod =
                Checks.checkNotNull(mediaSource).createPeriod(mediaPeriodId, allocator, startPositionUs);
        // prepare may have arrived before the period existed; in that case the deferred
        // preparation happens now.
        if (callback != null) {
            mediaPeriod.prepare(this, startPositionUs);
        }
    }

    @Override
    public void prepare(MediaPeriod.MediaPeriodCallback callback, long positionUs) {
        // The callback is stored even without an inner period, so that createPeriod can prepare
        // the period later.
        this.callback = callback;
        if (mediaPeriod != null) {
            mediaPeriod.prepare(this, getAdjustedSeekPositionUs(startPositionUs));
        }
    }

    @Override
    public long getBufferedPositionUs() {
        return PeriodUtil.nonNull(mediaPeriod).getBufferedPositionUs();
    }

    @Override
    public long getReadDiscontinuityUs() {
        return PeriodUtil.nonNull(mediaPeriod).getReadDiscontinuityUs();
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        try {
            if (mediaPeriod != null) {
                mediaPeriod.maybeThrowPrepareError();
            } else if (mediaSource != null) {
                mediaSource.maybeThrowSourceError();
            }
        } catch (IOException e) {
            // Without a listener the error propagates; with one it is reported once and later
            // errors are swallowed.
            if (listener == null) {
                throw e;
            } else if (!notifiedPrepareError) {
                notifiedPrepareError = true;
                listener.onPrepareError(mediaPeriodId, e);
            }
        }
    }

    @Override
    public void discardBuffer(long positionUs, boolean toKeyframe) {
        PeriodUtil.nonNull(mediaPeriod).discardBuffer(positionUs, toKeyframe);
    }

    public long getPendingSeekUs() {
        return pendingSeekUs;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        PeriodUtil.nonNull(mediaPeriod).reevaluateBuffer(positionUs);
    }

    public void setListener(PrepareListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyPeriodReleased(MediaPeriod mediaPeriod) {
        // Invoked by the inner period, which received this object as its callback; forwarding this
        // keeps the outer callback seeing the wrapper.
        PeriodUtil.nonNull(callback).notifyPeriodReleased(this);
    }

    public long getStartPositionUs() {
        return startPositionUs;
    }

    @Override
    public long selectTracks(
            TrackSelection[] selections,
            boolean[] mayRetainStreamFlags,
            SampleStream[] streams,
            boolean[] streamResetFlags,
            long positionUs) {
        // With start 0 and pending 5_000_000, selecting at 0 uses 5_000_000 and clears it, while
        // selecting at 2_000_000 uses 2_000_000 and keeps the pending value.
        long adjustedPositionUs = pendingSeekUs;
        // the pending position is consumed only when selecting at the start position
        if (adjustedPositionUs != -9223372036854775807L && positionUs == startPositionUs) {
            pendingSeekUs = -9223372036854775807L;
        } else {
            adjustedPositionUs = positionUs;
        }
        return PeriodUtil.nonNull(mediaPeriod)
                .selectTracks(
                        selections, mayRetainStreamFlags, streams, streamResetFlags, adjustedPositionUs);
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return mediaPeriod != null && mediaPeriod.continueLoading(positionUs);
    }

    @Override
    public void release(MediaPeriod mediaPeriod) {
        // Forwards to the outer callback first, then tells the listener that the period is
        // prepared.
        PeriodUtil.nonNull(callback).release(this);
        if (listener != null) {
            listener.onPrepared(mediaPeriodId);
        }
    }

    @Override
    public long seekToPositionUs(long positionUs) {
        return PeriodUtil.nonNull(mediaPeriod).seekToPositionUs(positionUs);
    }

    @Override
    public List getStreamKeys(List trackSelections) {
        return StreamKeys.copy(this, trackSelections);
    }

    public interface PrepareListener {
        /**
         * Called when the media period has been prepared.
         *
         * @param mediaPeriodId The media period identifier.
         */
        void onPrepared(MediaSource.MediaPeriodId mediaPeriodId);

        /**
         * Called when the media period encounters an error preparing.
         *
         * @param mediaPeriodId The media period identifier.
         * @param exception     The preparation error.
         */
        void onPrepareError(MediaSource.MediaPeriodId mediaPeriodId, IOException exception);
    }
}
