// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (library not served here): a full-screen view laid over the
// activity's decor view. The first show() inflates getImplLayoutId() and calls onCreate(); then beforeShow(), onShow();
// dismiss() removes it and calls onDismiss(); onDestroy() follows when the popup is destroyed on dismiss or the
// activity is destroyed. Back key and touches outside the content dismiss it as the builder options say.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    final FrameLayout container;
    private View implView;
    private boolean showing;
    private Lifecycle lifecycle;
    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) destroy();
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        container = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int max = getMaxWidth();
                if (max > 0 && MeasureSpec.getSize(widthSpec) > max) {
                    widthSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(widthSpec));
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        container.setClickable(true);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    public View getPopupImplView() {
        return implView;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || activity == null) return this;
        showing = true;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(popupInfo.hasShadowBg ? popupInfo.shadowBgColor : Color.TRANSPARENT);
        if (implView == null) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
            container.addView(implView);
            if (getPopupWidth() > 0) container.getLayoutParams().width = getPopupWidth();
            if (activity instanceof LifecycleOwner) {
                lifecycle = ((LifecycleOwner) activity).getLifecycle();
                lifecycle.addObserver(lifecycleObserver);
            }
            onCreate();
        }
        beforeShow();
        requestFocus();
        animate(true, () -> {
            onShow();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        });
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        animate(false, () -> {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            onDismiss();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
            if (popupInfo.isDestroyOnDismiss) destroy();
        });
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /** Back key: true when the popup handled it itself. */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && !onBackPressed() && popupInfo.isDismissOnBackPressed) dismiss();
        return true;
    }

    /**
     * This stub only fades the content's alpha, unlike XPopup, which animates each popup type its
     * own way, such as sliding a bottom popup up.
     */
    private void animate(boolean in, Runnable end) {
        if (popupInfo.popupAnimation == PopupAnimation.NoAnimation || popupInfo.animationDuration <= 0) {
            end.run();
            return;
        }
        container.setAlpha(in ? 0f : 1f);
        container.animate().alpha(in ? 1f : 0f).setDuration(popupInfo.animationDuration).withEndAction(end).start();
    }

    private void destroy() {
        if (lifecycle != null) lifecycle.removeObserver(lifecycleObserver);
        lifecycle = null;
        onDestroy();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
