package unnamed;

/** Hidden-string helper: returns its argument unchanged. */
final class AdConstant {
    static String decode(String s) {
        return s;
    }
}
