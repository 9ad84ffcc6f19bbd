/*
 * Reads two values from a MetadataReader by fixed key: the content length, with -1 when it is
 * absent, and a redirect URI, parsed only when present and otherwise null.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class ContentMetadataUtils {
  public static long getContentLength(MetadataReader contentMetadata) {
    return contentMetadata.getLong("exo_len", -1L);
  }

  @Nullable
  public static Uri getRedirectUri(MetadataReader contentMetadata) {
    String uri = contentMetadata.get("exo_redir", /*defaultValue=*/null);
    return uri != null ? Uri.parse(uri) : null;
  }
}
