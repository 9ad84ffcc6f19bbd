/*
 * Defines the contract between an ExoPlayer AdsMediaSource and an ad loader. The source registers
 * an AdEventListener, asks for ads through loadAd, and reports prepared ads and preparation
 * errors. The loader sends AdPlaybackState updates, clicks, load errors and ad ends back through
 * that listener. AdSourceFactory builds one callback for each MediaItem.AdSourceRequest.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public interface AdsMediaSourceCallback {
    void release();

    void onAdPrepared(AdsMediaSource adsMediaSource, int groupIndex, int adIndex);

    void skipAdGroups(int... groupIndices);

    void onPrepareError(AdsMediaSource adsMediaSource, int groupIndex, int adIndex, IOException exception);

    void loadAd(AdsMediaSource adsMediaSource, DataSpec dataSpec, Object adsKey, AdLoadRequest adLoadRequest, AdEventListener adEventListener);

    void setPlayer(@Nullable Player player);

    void registerListener(AdsMediaSource adsMediaSource, AdEventListener adEventListener);

    interface AdEventListener {
        void onAdClicked();

        void onPlaybackStateUpdated(AdPlaybackState adPlaybackState);

        void onLoadError(AdsMediaSource.AdLoadException exception, DataSpec dataSpec);

        void onAdEnded();
    }

    interface AdSourceFactory {
        /**
         * Returns null when the factory builds no ad source for the given request.
         */
        @Nullable
        AdsMediaSourceCallback createAdSource(MediaItem.AdSourceRequest adSourceRequest);
    }
}
