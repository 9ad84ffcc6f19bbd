/*
 * Gives empty bodies for both XPopup callbacks, so subclasses override only the events they need.
 */
package unnamed

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

/** 弹窗生命周期回调（默认不处理） */
open class PopupCallback : XPopupCallback {
    override fun onShow(popupView: BasePopupView) {}
    override fun onDismiss(popupView: BasePopupView) {}
}
