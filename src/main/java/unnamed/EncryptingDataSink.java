package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * A {@link DataSink} that encrypts data before writing it to a wrapped sink.
 */
public final class EncryptingDataSink implements DataSink {

  private final byte[] encryptionKey;
  private final DataSink downstream;
  @Nullable private final byte[] scratchBuffer;

  @Nullable private DataCipher cipher;

  /**
   * Creates an encrypting data sink wrapping the specified {@code downstream}.
   *
   * @param encryptionKey The encryption key.
   * @param downstream The wrapped {@link DataSink}.
   */
  public EncryptingDataSink(byte[] encryptionKey, DataSink downstream) {
    this(encryptionKey, downstream, null);
  }

  /**
   * @param encryptionKey The encryption key.
   * @param downstream The wrapped {@link DataSink}.
   * @param scratchBuffer A buffer to encrypt into block by block, or null to encrypt in place.
   */
  public EncryptingDataSink(byte[] encryptionKey, DataSink downstream,
      @Nullable byte[] scratchBuffer) {
    this.downstream = downstream;
    this.encryptionKey = encryptionKey;
    this.scratchBuffer = scratchBuffer;
  }

  @Override
  public void open(DataSpec dataSpec) throws IOException {
    downstream.open(dataSpec);
    cipher = new DataCipher(1, encryptionKey,
        dataSpec.key, dataSpec.uriPositionOffset + dataSpec.position);
  }

  @Override
  public void close() throws IOException {
    cipher = null;
    downstream.close();
  }

  @Override
  public void write(byte[] buffer, int offset, int length) throws IOException {
    if (scratchBuffer == null) {
      PeriodUtil.castNonNull(cipher).updateInPlace(buffer, offset, length);
      downstream.write(buffer, offset, length);
    } else {
      // Encrypt and write the data in blocks.
      int bytesProcessed = 0;
      while (bytesProcessed < length) {
        int bytesToProcess = Math.min(length - bytesProcessed, scratchBuffer.length);
        PeriodUtil.castNonNull(cipher).update(buffer, offset + bytesProcessed,
            bytesToProcess, scratchBuffer, 0);
        downstream.write(scratchBuffer, 0, bytesToProcess);
        bytesProcessed += bytesToProcess;
      }
    }
  }
}
