/*
 * Adapts an ExoPlayer DataSource into a java.io.InputStream that reads one DataSpec. The source
 * opens lazily on the first read or on an explicit open call. Every successful read adds to a
 * running byte count, and close shuts the source on its first call, whether or not it was opened.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.common.base.Preconditions;

public final class ByteStreamReader extends InputStream {

    private final DataSource source;
    private final DataSpec dataSpec;
    /**
     * One-element buffer reused by read() so single-byte reads go through the array path and its
     * byte counting.
     */
    private final byte[] singleByte;

    private boolean opened = false;
    private boolean closed = false;
    private long bytesRead;

    public ByteStreamReader(DataSource source, DataSpec dataSpec) {
        this.source = source;
        this.dataSpec = dataSpec;
        singleByte = new byte[1];
    }

    private void openSource() throws IOException {
        if (!opened) {
            source.open(dataSpec);
            opened = true;
        }
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            source.close();
            closed = true;
        }
    }

    @Override
    public int read() throws IOException {
        // Masks the byte to 0..255 as InputStream requires, e.g. a stored byte of -1 returns 255,
        // which keeps -1 free to mean end of input.
        return read(singleByte) == -1 ? -1 : singleByte[0] & 0xFF;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public void open() throws IOException {
        openSource();
    }

    @Override
    public int read(byte[] bytes) throws IOException {
        return read(bytes, 0, bytes.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Reading after close fails with IllegalStateException from Preconditions.
        Preconditions.checkState(!closed);
        openSource();
        int count = source.read(buffer, offset, readLength);
        if (count == -1) {
            return -1;
        } else {
            bytesRead += count;
            return count;
        }
    }
}
