package unnamed;

import android.net.Uri;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.common.primitives.Ints;

import java.util.Map;

/**
 * Implementation of {@link DrmSessionSource} that reuses one {@link DrmSessionManager} as long as
 * the DRM configuration of the requested media items stays the same.
 */
public final class DrmSessionProvider implements DrmSessionSource {

  @GuardedBy("lock")
  private DrmSessionManager drmSession;

  @GuardedBy("lock")
  private MediaItem.DrmInfo drmInfo;

  @Nullable private String userAgent;
  @Nullable private HttpDataSource.Factory httpDataSourceFactory;
  private final Object lock = new Object();

  @Override
  public DrmSessionManager acquireSession(MediaItem mediaItem) {
    Assertions.checkNotNull(mediaItem.localConfiguration);
    @Nullable MediaItem.DrmInfo newDrmInfo = mediaItem.localConfiguration.drmConfiguration;

    if (newDrmInfo == null || AndroidVersion.SDK_INT < 18) {
      return DrmSessionManager.NONE;
    }

    synchronized (lock) {
      if (!AndroidVersion.areEqual(newDrmInfo, this.drmInfo)) {
        this.drmInfo = newDrmInfo;
        drmSession = createSessionManager(newDrmInfo);
      }
      return Assertions.checkNotNull(drmSession);
    }
  }

  /**
   * Sets the {@code userAgent} that will be used for playback.
   *
   * <p>Any previously created {@link DrmSessionManager DrmSessionManagers} will not be updated to
   * use the new user agent.
   */
  public void setUserAgent(@Nullable String userAgent) {
    this.userAgent = userAgent;
  }

  /**
   * Sets the {@link HttpDataSource.Factory} used to create {@link HttpDrmCallback
   * HttpDrmCallbacks}.
   *
   * <p>Any {@link DrmSessionManager DrmSessionManagers} created in the future will use the given
   * {@link HttpDataSource.Factory}.
   */
  public void setHttpDataSourceFactory(@Nullable HttpDataSource.Factory httpDataSourceFactory) {
    this.httpDataSourceFactory = httpDataSourceFactory;
  }

  @RequiresApi(18)
  private DrmSessionManager createSessionManager(MediaItem.DrmInfo drmInfo) {
    HttpDataSource.Factory httpDataSourceFactory =
        this.httpDataSourceFactory != null
            ? this.httpDataSourceFactory
            : new DefaultHttpDataSource.Factory().setUserAgent(userAgent);

    @Nullable Uri licenseUri = drmInfo.licenseUri;
    HttpDrmCallback mediaDrmCallback =
        new HttpDrmCallback(
            licenseUri == null ? null : licenseUri.toString(), drmInfo.forceDefault, httpDataSourceFactory);
    for (Map.Entry<String, String> entry : drmInfo.keyRequestProperties.entrySet()) {
      mediaDrmCallback.setKeyRequestProperty(entry.getKey(), entry.getValue());
    }

    DefaultDrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(drmInfo.uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .setMultiSession(drmInfo.multiSession)
            .setPlayClearSamplesWithoutKeys(drmInfo.playClearSamples)
            .setUseDrmSessionsForClearContent(Ints.toArray(drmInfo.retryLimit))
            .build(mediaDrmCallback);
    drmSessionManager.setMode(0, drmInfo.getOfflineKeySetId());
    return drmSessionManager;
  }
}
