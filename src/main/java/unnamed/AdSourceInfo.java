package unnamed;

/** An ad platform as its androidx.startup initializer registers it, and the SDK version it targets. */
public class AdSourceInfo {
    public String appName;
    public String appKey;
    public int platformId;
    public Class<? extends AdRequestParams> initializerClass;
    public Class<? extends AdLoaderFactory2> loaderClass;
    public int targetCode;
    public String targetName;
    public int version;
}
