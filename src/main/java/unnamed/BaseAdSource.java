package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** A client of one service of the SDK's server: {@link #getTag()} names the service, {@link #encrypt} gives the address of one of its functions. */
public abstract class BaseAdSource {
    protected final Context context;

    public BaseAdSource(Context context) {
        this.context = context;
    }

    public abstract String getTag();

    public String encrypt(String function) {
        return DeviceInfoHelper.concatWithTimestamp(DeviceInfoHelper.getSourceTag(), getTag(), function);
    }

    public BaseRequest.BaseBuilder<JsonRequest, JSONObject> newRequest() {
        return JsonRequest.create(context);
    }
}
