/*
 * A flag makes the retention offer appear only once. handleBack answers CLOSE at once when the
 * flag is set or the event helper turns off the detail-VIP detain. Otherwise it sets the flag,
 * fetches products and shows RetainVipDialog with the first product. Cancelling the dialog answers
 * CLOSE, while paying starts a payment that answers PAY_SUCCESSFUL or PAY_FAIL. Only reset and
 * start clear the flag, so the offer can show again only after one of them is called.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/**
 * Back press on a VIP page: the first time (again after each pay attempt) the user is offered the first product in
 * RetainVipDialog; the answer tells the page whether to close or that a payment ended.
 */
class DetainController(private val activity: Activity) {
    /**
     * Set before the product fetch, so a second back press during the fetch already gets CLOSE.
     */
    private var detained = false

    fun reset() {
        detained = false
    }

    fun start() = reset()

    fun showDetain(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) = handleBack(eventHelper, callback)

    fun handleBack(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {
        // A null eventHelper doesn't block the offer, because null == false evaluates to false.
        if (detained || eventHelper?.isDetain4DetailVip == false) return callback(Detain4ClickBackScene.CLOSE)
        detained = true
        // A failed fetch, an empty product list and the dialog's cancel path all answer CLOSE.
        PayManager.fetchProducts({ callback(Detain4ClickBackScene.CLOSE) }) { list ->
            val product = list.firstOrNull() ?: return@fetchProducts callback(Detain4ClickBackScene.CLOSE)
            DialogBuilder.Builder(activity)
                .asCustom(RetainVipDialog(activity, product, { callback(Detain4ClickBackScene.CLOSE) }) {
                    pay(it, eventHelper, callback)
                })
                .show()
        }
    }

    private fun pay(product: VipProductBean, eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {
        PayManager.startPay(PayArgs(activity, product).apply {
            // Pays with Alipay when it is installed, and with WeChat Pay otherwise.
            payType = if (PayManager.isAliInstalled()) PayType.ALI else PayType.WX
            this.eventHelper = eventHelper
            this.callback = object : ResultCallback4<Int, Int> {
                override fun onSuccess(any: Int) = callback(Detain4ClickBackScene.PAY_SUCCESSFUL)
                override fun onFailure(error: Int) = callback(Detain4ClickBackScene.PAY_FAIL)
            }
        })
    }
}
