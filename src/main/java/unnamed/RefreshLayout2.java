/*
 * Contract for a pull-to-refresh layout. initLayout supplies a RefreshKernel plus header and
 * footer views, and the other methods expose the view, touch handling, offset animation, the
 * refresh listener and the load-more switches.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshLayout2 {
    @NonNull
    View getView();
    void setEnableLoadMoreWhenContentNotFull(boolean enableLoadMoreWhenContentNotFull);
    boolean canLoadMore();
    ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListener(int height);
    boolean isEnableRefresh();
    void handleTouchEvent(MotionEvent ev);
    void initLayout(RefreshKernel refreshKernel, View headTopView, View footerLayout);
    void animateOffset(int startValue, int endValue, int callbackDuration);
    void setRefreshListener(RefreshListener refreshListener);
    @NonNull
    View getFooterView();
}
