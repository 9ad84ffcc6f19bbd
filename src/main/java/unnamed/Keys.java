/*
 * Groups string constants, each produced by StringDecoder.decode, into a top-level pair plus
 * nested sets for revenue tracking and logging.
 */
package unnamed;

public interface Keys {
    /**
     * Because the value comes from a method call, it is not a compile-time constant; it is
     * computed when Keys is first initialized.
     */
    String primaryKey = StringDecoder.decode("");
    String secondaryKey = StringDecoder.decode("");

    /**
     * Names for revenue tracking. AdRevenueTracker declares its own logTag, ecpmKey, dateKey and
     * dataKey fields rather than reading these.
     */
    interface RevenueKeys {
        String logTag = StringDecoder.decode("");
        String ecpmKey = StringDecoder.decode("");
        String dateKey = StringDecoder.decode("");
        String dataKey = StringDecoder.decode("");
        String lockName = StringDecoder.decode("");
        String storageName = StringDecoder.decode("");
        String showCountKey = StringDecoder.decode("");
        String accumulatedKey = StringDecoder.decode("");
        String lastEcpmKey = StringDecoder.decode("");
        String dateFormatKey = StringDecoder.decode("");
        String lastDateKey = StringDecoder.decode("");
        String providerKey = StringDecoder.decode("");
        String sourceKey = StringDecoder.decode("");
        String loaderKey = StringDecoder.decode("");
        String callbackKey = StringDecoder.decode("");
        String timeoutKey = StringDecoder.decode("");
        String formatKey = StringDecoder.decode("");
        String errorKey = StringDecoder.decode("");
        String versionKey = StringDecoder.decode("");
        String typeKey = StringDecoder.decode("");
        String idKey = StringDecoder.decode("");
        String placementKey = StringDecoder.decode("");
        String channelKey = StringDecoder.decode("");
        String requestKey = StringDecoder.decode("");
        String sizeKey = StringDecoder.decode("");
        String nameKey = StringDecoder.decode("");
        String valueKey = StringDecoder.decode("");
    }

    /**
     * Interface fields are implicitly public, static and final, so this is read as
     * Keys.LogKeys.tag.
     */
    interface LogKeys {
        String tag = StringDecoder.decode("");
    }
}
