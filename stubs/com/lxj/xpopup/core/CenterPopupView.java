// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView (library not served here): content centred, at most
// getMaxWidth() wide.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }
}
