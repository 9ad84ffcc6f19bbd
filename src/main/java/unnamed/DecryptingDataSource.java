/*
 * Decrypts data as it is read from another StreamSource. open starts a FlushingCipher in decrypt
 * mode for the requested range, each read decrypts the returned bytes in place, and close discards
 * the cipher. Because of this, read needs a prior successful open.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public final class DecryptingDataSource implements StreamSource {

    private final StreamSource upstream;
    private final byte[] secretKey;

    @Nullable
    private FlushingCipher cipherSource;

    public DecryptingDataSource(byte[] encryptionSecret, StreamSource cacheSource) {
        this.upstream = cacheSource;
        this.secretKey = encryptionSecret;
    }

    @Override
    public void addTransferListener(ByteTransferListener transferListener) {
        Checks.checkNotNull(transferListener);
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec input) throws IOException {
        long value = upstream.open(input);
        // The cipher is built only after the upstream open succeeds. It is seeded with the spec's
        // key and the absolute start offset (uriPositionOffset plus position) so decryption lines
        // up with the requested range.
        cipherSource = new FlushingCipher(
                Cipher.DECRYPT_MODE,
                secretKey,
                input.key,
                input.uriPositionOffset + input.position
        );
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Zero-length reads return at once without touching the upstream or the cipher.
        if (readLength == 0) return 0;

        int bytesRead = upstream.read(buffer, offset, readLength);
        if (bytesRead == -1) return -1;

        PeriodUtil.castNonNull(cipherSource).updateInPlace(buffer, offset, bytesRead);
        return bytesRead;
    }

    @Override
    @Nullable
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        cipherSource = null;
        upstream.close();
    }
}
