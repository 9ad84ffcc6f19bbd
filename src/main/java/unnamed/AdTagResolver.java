/*
 * Classifies an ad loader's ad info by searching its primary text, then its fallback text, for
 * substrings from two lazily built keyword sets, and returns one of two decoded tag strings or
 * null. resolveAdTag drives the search. containsKeyword and containsSecondaryKeyword each test one
 * text against one set, and both call initKeywords while their set is still null. The two sets and
 * the two tags are static and shared across all calls. Each method also times itself and prints
 * the elapsed time only when it exceeds a fixed constant, and the printed value never changes a
 * result.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 广告标签解析。
 */
public class AdTagResolver {
    /**
     * Returned by resolveAdTag when a text contains an entry of keywords; decoded once, when the
     * class is initialized.
     */
    private static final String primaryTag = StringDecoder.decode("");
    /**
     * Returned when no entry of keywords matches a text but an entry of secondaryKeywords does;
     * also decoded at class initialization.
     */
    private static final String secondaryTag = StringDecoder.decode("");
    /**
     * Null until the first lookup calls initKeywords, which replaces it with a new filled set. It
     * is checked before secondaryKeywords for each text, so it decides the result when a text
     * holds entries from both sets.
     */
    private static CopyOnWriteArraySet<String> keywords;
    /**
     * Filled by the same initKeywords call as keywords, and consulted for a text only after that
     * text has no match in keywords.
     */
    private static CopyOnWriteArraySet<String> secondaryKeywords;

    /**
     * Returns primaryTag, secondaryTag or null for the loader's ad info. A null result comes from
     * a null loader, a null ad info, or no match in either text. Example: the primary text matches
     * only a secondary keyword while the fallback text matches a primary keyword. The primary text
     * is decided first, so the result is secondaryTag and the fallback text is never read.
     */
    public static String resolveAdTag(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result;

        // The nested labeled blocks act as a jump table: breaking out of a label runs the
        // assignment placed right after that block. So break matchedPrimary lands on result =
        // primaryTag, break matchedSecondary lands on secondaryTag, and break noAdInfo lands on
        // the last null assignment. Falling through every check reaches the first null assignment.
        done: {
            noAdInfo: {
                matchedSecondary: {
                    matchedPrimary: {
                        // A null loader skips every check and falls through to the null result at
                        // the end of the innermost block.
                        if (loader != null) {
                            // A null ad info exits by the noAdInfo path, which is kept apart from
                            // the no-match path but ends in the same null value.
                            if (loader.getAdInfo() == null) {
                                break noAdInfo;
                            }

                            // The primary text is examined first; a match here returns without
                            // reading the fallback text.
                            String text = loader.getAdInfo().getPrimaryText();
                            // The text is logged before the empty check, so an empty or null text
                            // is still logged; string concatenation renders null as the word null.
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + text);
                            // TextUtils.isEmpty treats both null and the zero-length string as
                            // empty, so such a text skips matching and moves on to the fallback
                            // text.
                            if (!TextUtils.isEmpty(text)) {
                                // Anything thrown while matching is swallowed, including failures
                                // inside a lazy initKeywords call, and the method moves on to the
                                // fallback text as if nothing matched. A throw from the first
                                // check also skips the secondary check for this text.
                                try {
                                    // Primary keywords are tested before secondary ones on the
                                    // same text, so a text containing entries of both sets yields
                                    // primaryTag.
                                    if (containsKeyword(text)) {
                                        break matchedPrimary;
                                    }

                                    if (containsSecondaryKeyword(text)) {
                                        break matchedSecondary;
                                    }
                                } catch (Throwable e) {
                                }
                            }

                            // Reached when the primary text is empty, matches neither set, or its
                            // check threw; the fallback text then gets the same two-stage test.
                            text = loader.getAdInfo().getFallbackText();
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + text);
                            if (!TextUtils.isEmpty(text)) {
                                // A throw here leaves no further text to try, so control reaches
                                // the null result.
                                try {
                                    if (containsKeyword(text)) {
                                        break matchedPrimary;
                                    }

                                    if (containsSecondaryKeyword(text)) {
                                        break matchedSecondary;
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        }

                        // Reached when neither text matched either set, or when the loader was
                        // null.
                        result = null;
                        break done;
                    }

                    result = primaryTag;
                    break done;
                }

                result = secondaryTag;
                break done;
            }

            // Reached only through break noAdInfo.
            result = null;
        }

        // The timing covers the whole resolution, including any lazy keyword build. It is printed
        // to standard output only when it exceeds the constant and never alters result.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050047811L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Returns true as soon as any entry of keywords occurs as a substring of text. Matching uses
     * String.contains, so it is exact and case-sensitive: for text "abc" an entry "b" matches
     * while "B" does not. An empty or null text returns false without building the sets.
     */
    private static boolean containsKeyword(String text) {
        long time = System.currentTimeMillis();
        boolean empty = TextUtils.isEmpty(text);
        // found starts true so the early return inside the loop reports a match; it is set false
        // only after the loop finishes without one.
        boolean found = true;
        if (empty) {
            time = System.currentTimeMillis() - time;
            if (time > 1731050047811L) {
                System.out.println(time + "");
            }

            return false;
        } else {
            // Lazy build on first use. initKeywords rebuilds both sets, so this call also replaces
            // secondaryKeywords.
            if (keywords == null) {
                initKeywords();
            }

            // If keywords is still null here, the loop is skipped and the result is false.
            if (keywords != null) {
                // Iterating a CopyOnWriteArraySet walks a snapshot of its contents in insertion
                // order, so adds made by another thread during the loop do not throw
                // ConcurrentModificationException. The loop stops at the first entry found.
                for (String keyword : keywords) {
                    if (text.contains(keyword)) {
                        // The elapsed time is printed only when it exceeds the constant, and the
                        // match is still reported either way.
                        time = System.currentTimeMillis() - time;
                        if (time > 1731050047811L) {
                            System.out.println(time + "");
                        }

                        return found;
                    }
                }
            }

            found = false;
            // Same timing step as on the match path; the method returns false whether or not
            // anything is printed.
            time = System.currentTimeMillis() - time;
            if (time > 1731050047811L) {
                System.out.println(time + "");
            }

            return found;
        }
    }

    /**
     * Runs the same test as containsKeyword but against secondaryKeywords: any entry occurring as
     * a substring of text gives true, and an empty or null text gives false.
     */
    private static boolean containsSecondaryKeyword(String text) {
        long time = System.currentTimeMillis();
        boolean empty = TextUtils.isEmpty(text);
        // As in containsKeyword, found is switched to false only after the whole set has been
        // scanned without a match.
        boolean found = true;
        if (empty) {
            time = System.currentTimeMillis() - time;
            if (time > 1731050047811L) {
                System.out.println(time + "");
            }

            return false;
        } else {
            // A null secondaryKeywords triggers the same full rebuild, which also discards and
            // refills keywords.
            if (secondaryKeywords == null) {
                initKeywords();
            }

            // If the set is still null after the build, the scan is skipped and the text counts as
            // not matching.
            if (secondaryKeywords != null) {
                // Stops at the first entry found, in insertion order, and returns true.
                for (String keyword : secondaryKeywords) {
                    if (text.contains(keyword)) {
                        time = System.currentTimeMillis() - time;
                        if (time > 1731050047811L) {
                            System.out.println(time + "");
                        }

                        return found;
                    }
                }
            }

            found = false;
            // Timing only; the false result is returned whether or not anything is printed.
            time = System.currentTimeMillis() - time;
            if (time > 1731050047811L) {
                System.out.println(time + "");
            }

            return found;
        }
    }

    // Rebuilds both keyword sets.
    private static void initKeywords() {
        // Each set is assigned to its field before it is filled, so a field stops being null as
        // soon as its new empty set exists, not when filling ends. If a decode call throws, the
        // exception propagates to the caller. keywords then holds either its earlier value, when
        // the throw comes from the secondary entries, or a new, partly filled set.
        long startTime = System.currentTimeMillis();
        // A fresh set replaces any earlier one, so entries from a previous build are not carried
        // over.
        secondaryKeywords = new CopyOnWriteArraySet<>();
        secondaryKeywords.add(StringDecoder.decode(""));
        secondaryKeywords.add(StringDecoder.decode(""));
        // Created only after the secondary entries are added. Equal decoded strings collapse into
        // one entry, since a set keeps a single copy of each.
        keywords = new CopyOnWriteArraySet<>();
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        // The build time is printed only when it exceeds the same constant used by the other
        // methods; nothing else reads it.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050047811L) {
            System.out.println(elapsed + "");
        }

    }
}
