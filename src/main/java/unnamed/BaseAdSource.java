package unnamed;

import android.content.Context;

/** A client of the ad server: its module name and the address of each of its calls. */
public abstract class BaseAdSource {
    protected final Context appContext;

    public BaseAdSource(Context context) {
        appContext = context != null ? context.getApplicationContext() : null;
    }

    public String getSourceName() { return getClass().getSimpleName(); }
    public String getTag() { return getSourceName(); }
    public String getDefaultUrl() { return AppCore.getAppConfig() != null ? AppCore.getAppConfig().getRequestUrlResolved() : ""; }
    public String getBaseUrl() { return getDefaultUrl(); }
    public String resolveUrl(String path) { return getBaseUrl() + path; }
    public String buildUrl(String path) { return resolveUrl(path); }
}
