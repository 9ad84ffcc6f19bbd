/*
 * Wraps an output stream and adds up the bytes passed through its write methods, so getCount
 * reports how many bytes were written through this wrapper.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.io.ElementTypesAreNonnullByDefault;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@GwtIncompatible
@ElementTypesAreNonnullByDefault
public final class CountingOutputStream extends FilterOutputStream {

    private long count;

    public CountingOutputStream(OutputStream out) {
        super(Checks2.checkNotNull(out));
    }

    @Override
    public void close() throws IOException {
        // Closes the wrapped stream directly, without FilterOutputStream's flush before close.
        out.close();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // The array goes to the wrapped stream in one call, not byte by byte; count grows only
        // after the write returns, so a failed write adds nothing.
        out.write(b, off, len);
        count += len;
    }

    public long getCount() {
        return count;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        count++;
    }
}
