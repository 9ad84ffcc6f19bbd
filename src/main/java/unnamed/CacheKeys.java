/*
 * Returns the cache key for a DataSpec: its explicit key when set, otherwise its URI string.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;

/** 缓存键工具类。 */
public final class CacheKeys {

  /**
   * 从 {@link DataSpec} 创建一个缓存键。
   */
  public static String getCacheKey(DataSpec dataSpec) {
return dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
  }

}
