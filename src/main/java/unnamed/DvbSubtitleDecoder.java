/*
 * Adapts a DvbParser to the subtitle decoder base: the first initialization array supplies two
 * ints for the parser, and each decode wraps the parser's output in a DvbSubtitle, resetting the
 * parser first when asked.
 */
package unnamed;

import java.util.List;

public final class DvbSubtitleDecoder extends SubtitleDecoderBase {
    private final DvbParser decoder;

    public DvbSubtitleDecoder(List<byte[]> list) {
        super("DvbDecoder");
        ByteBuffer2 byteBuffer2 = new ByteBuffer2(list.get(0));
        this.decoder = new DvbParser(byteBuffer2.readInt(), byteBuffer2.readInt());
    }

    @Override
    public Subtitle decode(byte[] data, int length, boolean reset) {
        if (reset) {
            this.decoder.reset();
        }
        return new DvbSubtitle(this.decoder.parse(data, length));
    }
}
