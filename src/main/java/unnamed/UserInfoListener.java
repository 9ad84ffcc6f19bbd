package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** Told once the SDK's user is known, or that it could not be loaded. */
public interface UserInfoListener {
    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
