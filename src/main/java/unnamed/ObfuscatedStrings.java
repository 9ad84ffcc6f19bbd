package unnamed;

/** Hidden-string helper: returns its argument unchanged. */
final class ObfuscatedStrings {
    static String decode(String s) {
        return s;
    }
}
