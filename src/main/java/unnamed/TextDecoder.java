package unnamed;

/** Hidden-string helper: returns its argument unchanged. */
final class TextDecoder {
    static String decode(String s) {
        return s;
    }
}
