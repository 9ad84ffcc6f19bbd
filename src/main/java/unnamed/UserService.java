package unnamed;

import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

/** The signed-in user, as a service found through ServiceLocator. */
public interface UserService {
    UserInfo getUserInfo();

    boolean isLoggedIn();

    void saveUserId(String userId);

    void updateUser(String sid, ApiCallbacks.ResponseListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener);
}
