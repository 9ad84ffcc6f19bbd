package unnamed;

/** Ids and source names in the form the bidding servers take them (kept as they are). */
public class AdSourceRegistry {
    public static String toValue(String value) {
        return value == null ? "" : value;
    }

    public static String mapSourceName(String sourceName) {
        return sourceName;
    }
}
