/*
 * Wraps another StreamSource and passes every call through to it. Along the way it keeps a running
 * total of bytes read and, from each open, the resolved URI and response headers. The byte count
 * spans successive opens and closes and only returns to zero through resetBytesRead.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CountingDataSource implements StreamSource {
    private final StreamSource upstream;
    private long bytesRead;
    private Uri openedUri;
    private Map<String, List<String>> lastResponseHeaders;

    public CountingDataSource(StreamSource upstream) {
        this.upstream = Checks.checkNotNull(upstream);
        this.openedUri = Uri.EMPTY;
        this.lastResponseHeaders = Collections.emptyMap();
    }

    @Override
    public void addTransferListener(ByteTransferListener transferListener) {
        Checks.checkNotNull(transferListener);
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // The requested URI and empty headers are stored before the upstream open, so they
        // describe the attempt if that open throws.
        this.openedUri = dataSpec.uri;
        this.lastResponseHeaders = Collections.emptyMap();
        long resourceLength = this.upstream.open(dataSpec);
        // After a successful open, the upstream's own URI replaces the requested one, together
        // with its headers; that URI must be non-null at this point.
        this.openedUri = Checks.checkNotNull(this.getUri());
        this.lastResponseHeaders = this.getResponseHeaders();
        return resourceLength;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int bytesRead = this.upstream.read(buffer, offset, readLength);
        // -1 marks the end of input and is not added to the total.
        if (bytesRead != -1) {
            this.bytesRead += (long)bytesRead;
        }

        return bytesRead;
    }

    @Override
    @Nullable
    public Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        this.upstream.close();
    }

    public void resetBytesRead() {
        this.bytesRead = 0L;
    }

    public long getBytesRead() {
        return this.bytesRead;
    }

    public Uri getOpenedUri() {
        return this.openedUri;
    }

    public Map<String, List<String>> getLastResponseHeaders() {
        return this.lastResponseHeaders;
    }
}
