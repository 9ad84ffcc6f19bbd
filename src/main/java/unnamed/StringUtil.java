package unnamed;

/** Hidden-string helper: returns its argument unchanged (nothing is decoded here). */
public final class StringUtil {
    public static String decode(String s) {
        return s;
    }
}
