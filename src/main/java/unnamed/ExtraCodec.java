package unnamed;

/** Hidden-string helper: returns its argument unchanged. */
final class ExtraCodec {
    static String decode(String s) {
        return s;
    }
}
