/*
 * Creates a DataSource by delegating to the given HttpDataSource.Factory; nothing else is set on
 * the result.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HttpDataSourceUtils {
  public static DataSource createDataSource(HttpDataSource.Factory dataSourceFactory) {
    return dataSourceFactory.createDataSource();
  }

}
