/*
 * Each setter maps an app-wide name onto one or two XPopup.Builder options and returns this
 * builder, so calls chain before the popup is built. A chain ends in one of two ways: the set/with
 * family returns the popup from asCustom for the caller to show, while custom keeps it in popup so
 * that display can show it later.
 */
package unnamed

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * 弹窗构建：XPopup.Builder 加上项目里各处用到的设置名，setDialog/setContent 等都等同 asCustom
 */
object DialogBuilder {

    class Builder(context: Context) : XPopup.Builder(context) {
        /**
         * Stays null until custom runs; until then display returns null and shows nothing.
         */
        private var popup: BasePopupView? = null

        fun setCancelable(cancelable: Boolean) = apply {
            // False stops both the back key and outside touches from closing the popup;
            // setCanceledOnTouchOutside changes only the outside-touch setting.
            dismissOnBackPressed(cancelable)
            dismissOnTouchOutside(cancelable)
        }

        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)
        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { dismissOnTouchOutside(cancel) }
        /**
         * Turns the shadow layer behind the popup on or off; setBackgroundColor and maskColor set
         * the color of that same layer.
         */
        fun setDimBackground(dim: Boolean) = apply { hasShadowBg(dim) }
        fun setBackgroundColor(color: Int) = apply { shadowBgColor(color) }
        fun maskColor(color: Int) = setBackgroundColor(color)
        /**
         * Unlike its neighbours, it returns the result of isDestroyOnDismiss instead of using
         * apply.
         */
        fun destroyOnDismiss(destroy: Boolean) = isDestroyOnDismiss(destroy)
        fun setCallback(callback: XPopupCallback) = apply { setPopupCallback(callback) }

        /** 弹窗本就是布局内的 View：无主题、标题栏、全屏窗口可设，保持默认 */
        fun setTheme(theme: Int) = this
        fun setFullScreen(fullScreen: Boolean) = this
        fun setShowTitle(showTitle: Boolean) = this
        fun setStyle(style: DefaultDialogStyle) = this

        fun setDialog(popupView: BasePopupView): BasePopupView = asCustom(popupView)
        fun setContent(popupView: BasePopupView): BasePopupView = asCustom(popupView)
        fun content(popupView: BasePopupView): BasePopupView = asCustom(popupView)
        fun withPopup(popupView: BasePopupView): BasePopupView = asCustom(popupView)
        fun withDialog(popupView: BasePopupView): BasePopupView = asCustom(popupView)
        fun setView(popupView: BasePopupView): BasePopupView = asCustom(popupView)
        fun setContentView(popupView: BasePopupView): BasePopupView = asCustom(popupView)
        fun setCustomView(popupView: BasePopupView): BasePopupView = asCustom(popupView)
        fun setCustomDialog(popupView: BasePopupView): BasePopupView = asCustom(popupView)

        fun custom(popupView: BasePopupView) = apply { popup = asCustom(popupView) }
        /**
         * Shows the popup stored by the last custom call and returns it, or returns null if custom
         * was never called.
         */
        fun display() = popup?.show()
    }
}
