// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo (library not served here): the options XPopup.Builder sets.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public int shadowBgColor = 0x7F000000;
    public PopupAnimation popupAnimation;
    public int animationDuration = 300;
    public boolean isDestroyOnDismiss;
    public XPopupCallback xPopupCallback;
}
