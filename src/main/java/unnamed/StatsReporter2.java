package unnamed;

import org.json.JSONObject;

/** The SDK's statistics service: events are kept in the statistics database and sent in batches to its address. */
public final class StatsReporter2 extends BaseRequestActivity {
    private static StatsReporter2 instance;

    private StatsReporter2() {
        super(AppCore.getAppContext());
    }

    public static synchronized StatsReporter2 getInstance() {
        if (instance == null) instance = new StatsReporter2();
        return instance;
    }

    @Override
    public String getApiPath() {
        return encrypt(getTag());
    }

    public void report(JSONObject params, ApiCallbacks.ResponseListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        createRequest().setTag(getApiPath()).setParams(params).setSuccessListener(listener).setHelperCallback(errorListener)
                .build().sendRequest();
    }
}
