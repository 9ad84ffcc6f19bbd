package unnamed;

/** Creates a registered platform from the initializer class its androidx.startup initializer named. */
public final class PlatformRegistry {
    public static AdRequestParams getPlatform(String name) {
        AdSourceInfo info = AdPlatformManager.getInfo(name);
        if (info == null || info.initializerClass == null) return null;
        try {
            return info.initializerClass.newInstance();
        } catch (ReflectiveOperationException e) {
            AdLogger.logError(name, String.valueOf(e));
            return null;
        }
    }
}
