/*
 * Callback for account and user-info updates; onResp has an empty default, so implementers may
 * skip it.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.talratra.guang.base.beans.UserInfo;

public interface WxApiCallback {
    void onAccountUpdate(ItemRecord userAccount);

    default void onResp(BaseResp baseResp) {
    }

    void onUserInfo(UserInfo userInfo);
}
