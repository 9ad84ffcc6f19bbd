// Stand-in for XPopup's com.lxj.xpopup.enums.PopupAnimation (library not served here): the value the callers pick.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation
}
