package unnamed;

import okhttp3.OkHttpClient;

/** The one OkHttp client of the SDK's downloads. */
public final class HttpClientHolder {
    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getClient() {
        return client;
    }
}
