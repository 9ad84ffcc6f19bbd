/*
 * Copies everything read from an upstream DataSource into a DataSink. open opens upstream first
 * and opens the sink only when data is expected. Each successful read copies the bytes just read
 * into the sink, and close shuts upstream and then the sink. bytesRemaining starts at the length
 * upstream reported and counts down as reads succeed, so reading stops once a known length is used
 * up.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Wraps an upstream source and writes all data read from it to a {@link DataSink}.
 * <p>
 * 存储到缓存中
 */
public final class CacheDataSource implements DataSource {
    private final DataSource upstream;
    private final DataSink cacheSink;

    /**
     * True only between an open that reached the sink and the next close. It guards
     * cacheSink.close, so a zero-length open never closes the sink, and a second close does not
     * close it twice.
     */
    private boolean opened;
    /**
     * 剩余待读取的字节数，-1 表示未知
     */
    private long bytesRemaining;

    /**
     * Constructs a {@code CacheDataSource}.
     */
    public CacheDataSource(DataSource upstream, DataSink cacheSink) {
        this.upstream = Checks.checkNotNull(upstream);
        this.cacheSink = Checks.checkNotNull(cacheSink);
    }

    @Override
    public void close() throws IOException {
        try {
            upstream.close();
        } finally {
            if (opened) {
                opened = false;
                cacheSink.close();
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Example: upstream reports 100 bytes, and reads of 60 and 40 bring this to 0, so the next
        // call returns -1 without touching upstream. An unknown length (-1) is never decremented,
        // so it never ends reading here.
        if (bytesRemaining == 0) {
            return -1;
        }
        // 读取上游数据
        int bytesRead = upstream.read(buffer, offset, readLength);
        if (bytesRead > 0) {
            // 写入缓存
            cacheSink.write(buffer, offset, bytesRead);
            if (bytesRemaining != -1) {
                bytesRemaining -= bytesRead;
            }
        }
        return bytesRead;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // 打开上游数据源
        // 参数：请求范围
        // 返回值：可读取的数据长度
        bytesRemaining = upstream.open(dataSpec);
        // With zero bytes the sink is not opened and opened stays false.
        if (bytesRemaining == 0) {
            return 0;
        }
        // When the request had no length but upstream reported one, the sink gets the request
        // narrowed to that length, e.g. 4096 bytes from the request's own start.
        if (dataSpec.length == C.LENGTH_UNSET && bytesRemaining != C.LENGTH_UNSET) {
            dataSpec = dataSpec.subrange(0, bytesRemaining);
        }
        opened = true;
        // 开启本地缓存
        cacheSink.open(dataSpec);

        return bytesRemaining;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        Checks.checkNotNull(transferListener);
        upstream.addTransferListener(transferListener);
    }

    @Override
    @Nullable
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map<String,
            List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

}
