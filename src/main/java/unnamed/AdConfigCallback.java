package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Result of a request to the ad server (a position's strategy, or a bid). */
public abstract class AdConfigCallback {
    public void onSuccess(PositionConfigBean bean) {}
    public void onSuccess(Object data) {}
    public void onFail(int code, String msg) { onFail(msg); }
    public void onFail(String msg) {}
}
