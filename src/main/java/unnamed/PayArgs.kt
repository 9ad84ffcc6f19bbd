/*
 * Holds what one VIP payment needs. The activity doubles as the context, payType starts as ALI and
 * autoRenewal starts true. The helpers, callback and checkbox stay null until they are set. goods,
 * bean and getGoodsInfo all return vipProduct, while payMode and getPayMode both return payType.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** One payment for PayManager: the paying page, the product, how to pay and whom to tell the result (0 paid, else failed). */
class PayArgs(@JvmField val activity: Activity, @JvmField val vipProduct: VipProductBean) {
    @JvmField val context: Context = activity
    @JvmField var payType = PayType.ALI
    @JvmField var eventHelper: EventHelper? = null
    @JvmField var callback: ResultCallback4<in Int, in Int>? = null
    @JvmField var aliPayHelper: AliPayHelper? = null
    @JvmField var checkBox: CheckBox? = null
    @JvmField var autoRenewal = true
    private var extra = ""
    val goods get() = vipProduct
    val bean get() = vipProduct
    /**
     * The JvmName is needed because the property's default getter would clash with the getPayMode
     * function declared below.
     */
    @get:JvmName("payMode") val payMode get() = payType

    fun getContext() = context
    fun getGoodsInfo() = vipProduct
    fun getEventHelper() = eventHelper
    fun getPayMode() = payType
    fun setPayType(type: PayType) { payType = type }
    fun setEventHelper(helper: EventHelper?) { eventHelper = helper }
    fun setCallback(callback: ResultCallback4<in Int, in Int>) { this.callback = callback }
    fun setAliPayHelper(helper: AliPayHelper) { aliPayHelper = helper }
    fun setExtra(extra: String) { this.extra = extra }

    /**
     * For a type whose code is 2 and id "15", buildExtra gives "2_15".
     */
    companion object {
        /** The paid item, as "type_id". */
        fun buildExtra(type: BeanType, id: String) = "${type.code}_$id"
    }
}
