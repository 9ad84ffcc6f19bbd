package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Config ids the event report carries (the current one and the known ones); nothing serves them in this build. */
public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    private final List<String> ids = new ArrayList<>();
    private String currentId;

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentId() {
        return currentId;
    }

    public List<String> getIds() {
        return ids;
    }

    public void refresh(Context context, ApiCallbacks.ResponseListener<List<String>> listener) {
        listener.onResponse(ids);
    }
}
