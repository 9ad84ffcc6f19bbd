/*
 * Singleton ExtractorsFactory for FLAC. getExtractors returns the array from FlacExtractor's
 * static factory. createExtractors hands this factory, the URI and the response headers to
 * ExtractorFactory.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import java.util.Map;

public final class FlacExtractorsFactory implements ExtractorsFactory {

  public static final FlacExtractorsFactory INSTANCE = new FlacExtractorsFactory();

  @Override
  public final Extractor[] getExtractors() {
    return FlacExtractor.lambda$static$0();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
    return ExtractorFactory.createExtractors(this, uri, responseHeaders);
  }
}
