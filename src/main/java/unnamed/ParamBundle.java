/*
 * Extracts parameters from a string map. Three fields come straight from matching keys, and one of
 * them, rawParams, is split into entries whose recognised prefixes fill four more fields,
 * optionally trimmed of a leading and trailing delimiter. All fields are set once in the
 * constructor and read through getters. The helpers, toString and getters time their work and
 * print the elapsed milliseconds above a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class ParamBundle {
    private String primaryValue;
    private String rawParams;
    private String secondaryValue;
    private String prefixOneValue;
    private String prefixTwoValue;
    private String prefixThreeValue;
    private String prefixFourValue;

    public ParamBundle(Map<String, String> data, boolean trim) {
        // A null map leaves every field null.
        if (data == null) return;

        // Each key is compared in order with names from StringDecoder, and the first match picks
        // the field; unmatched keys are ignored.
        for (String key : data.keySet()) {
            if (TextUtils.equals(key, StringDecoder.decode(""))) {
                primaryValue = data.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decode(""))) {
                rawParams = data.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decode(""))) {
                secondaryValue = data.get(key);
            }
        }

        // Splitting requires rawParams to have been set by the loop above, so the map must carry
        // its key.
        String[] entries = rawParams.split(StringDecoder.decode(""));
        // Prefixes are tested in order, and only the first match counts for each entry; a later
        // entry with the same prefix overwrites the earlier value.
        for (String entry : entries) {
            if (entry.startsWith(StringDecoder.decode(""))) {
                prefixOneValue = trimDelimiters(stripPrefix(StringDecoder.decode(""), entry), trim);
            } else if (entry.startsWith(StringDecoder.decode(""))) {
                prefixTwoValue = trimDelimiters(stripPrefix(StringDecoder.decode(""), entry), trim);
            } else if (entry.startsWith(StringDecoder.decode(""))) {
                prefixThreeValue = trimDelimiters(stripPrefix(StringDecoder.decode(""), entry), trim);
            } else if (entry.startsWith(StringDecoder.decode(""))) {
                prefixFourValue = trimDelimiters(stripPrefix(StringDecoder.decode(""), entry), trim);
            }
        }
    }
    /**
     * Drops the first prefix.length() characters; callers check startsWith first, so the cut falls
     * exactly after the prefix.
     */
    private String stripPrefix(String prefix, String value) {
        long start = System.currentTimeMillis();
        String res = value.substring(prefix.length(), value.length());
        long end = System.currentTimeMillis();
        if (end - start > 1731050048012L) {
            System.out.println((end - start) + "");
        }
        return res;
    }
    /**
     * Trimming runs only when requested and the string is non-empty; null or empty input comes
     * back unchanged.
     */
    private String trimDelimiters(String source, boolean shouldCleanSymbols) {
        long start = System.currentTimeMillis();
        if (shouldCleanSymbols && !TextUtils.isEmpty(source)) {
            if (source.startsWith(StringDecoder.decode(""))) {
                // replaceFirst treats its first argument as a regular expression and removes its
                // first match.
                source = source.replaceFirst(StringDecoder.decode(""), "");
            }
            if (source.endsWith(StringDecoder.decode(""))) {
                // Only one trailing character is removed.
                source = source.substring(0, source.length() - 1);
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1731050048012L) {
            System.out.println((end - start) + "");
        }
        return source;
    }
    /**
     * Null fields appear as the text null, because string concatenation converts them that way.
     */
    @Override
    public String toString() {
        long start = System.currentTimeMillis();
        String res = StringDecoder.decode("") + prefixThreeValue + StringDecoder.decode("") + primaryValue + StringDecoder.decode("") + secondaryValue + StringDecoder.decode("") + rawParams +StringDecoder.decode("");
        long end = System.currentTimeMillis();
        if (end - start > 1731050048012L) {
            System.out.println((end - start) + "");
        }
        return res;
    }
    /**
     * Each getter returns its field as set by the constructor, or null when no key or prefix
     * matched.
     */
    public String getPrefixOneValue() {
        long start = System.currentTimeMillis();
        String res = prefixOneValue;
        long end = System.currentTimeMillis();
        if (end - start > 1731050048012L) {
            System.out.println((end - start) + "");
        }
        return res;
    }
    public String getPrimaryValue() {
        long start = System.currentTimeMillis();
        String res = primaryValue;
        long end = System.currentTimeMillis();
        if (end - start > 1731050048012L) {
            System.out.println((end - start) + "");
        }
        return res;
    }
    public String getRawParams() {
        long start = System.currentTimeMillis();
        String res = rawParams;
        long end = System.currentTimeMillis();
        if (end - start > 1731050048012L) {
            System.out.println((end - start) + "");
        }
        return res;
    }
    public String getSecondaryValue() {
        long start = System.currentTimeMillis();
        String res = secondaryValue;
        long end = System.currentTimeMillis();
        if (end - start > 1731050048012L) {
            System.out.println((end - start) + "");
        }
        return res;
    }
    public String getPrefixTwoValue() {
        long start = System.currentTimeMillis();
        String res = prefixTwoValue;
        long end = System.currentTimeMillis();
        if (end - start > 1731050048012L) {
            System.out.println((end - start) + "");
        }
        return res;
    }
    public String getPrefixThreeValue() {
        long start = System.currentTimeMillis();
        String res = prefixThreeValue;
        long end = System.currentTimeMillis();
        if (end - start > 1731050048012L) {
            System.out.println((end - start) + "");
        }
        return res;
    }
    public String getPrefixFourValue() {
        long start = System.currentTimeMillis();
        String res = prefixFourValue;
        long end = System.currentTimeMillis();
        if (end - start > 1731050048012L) {
            System.out.println((end - start) + "");
        }
        return res;
    }
}
