/*
 * Maps a DataSpec to a cache key; DEFAULT delegates to CacheKeys.getCacheKey.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;

public interface CacheKeyFactory {

  CacheKeyFactory DEFAULT = CacheKeys::getCacheKey;


  String buildCacheKey(DataSpec dataSpec);
}
