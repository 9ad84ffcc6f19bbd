package unnamed;

/** The SDK config from the server (strategy index) and its ad-source parts; the ad switch is on once it is saved. */
public class SdkConfigManager {
    private static volatile PageIndex config;
    private static volatile PageIndex.Container sourceConfig, sourceShowCount;

    public static void saveConfig(PageIndex sdkConfig) {
        config = sdkConfig;
    }

    public static PageIndex getConfig() {
        return config;
    }

    public static boolean isEnabled() {
        return config != null;
    }

    public static void saveSourceConfig(PageIndex.Container item) {
        sourceConfig = item;
    }

    public static void saveSourceShowCount(PageIndex.Container item) {
        sourceShowCount = item;
    }
}
