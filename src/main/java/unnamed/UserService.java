package unnamed;

import org.json.JSONObject;

import com.talratra.guang.base.beans.UserInfo;

/** The SDK's user (found through {@link ServiceLocator}), kept by a {@link UserInfoManager}. */
public class UserService {
    private final UserInfoManager manager = new UserInfoManager(AppCore.getAppContext());

    public boolean isLoggedIn() {
        return manager.getUserInfo() != null;
    }

    public UserInfo getUserInfo() {
        return manager.getUserInfo();
    }

    /** Keeps the id of the Alipay account the user signed in with. */
    public void saveUserId(String aliUserId) {
        manager.setAliUserId(aliUserId);
    }

    /** Sends the device's query id to the user service. */
    public void updateUser(String sid, ApiCallbacks.ResponseListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        manager.requestWithParam(sid, listener, errorListener);
    }
}
