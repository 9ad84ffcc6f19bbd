/*
 * Holds one widget entry, possibly with nested sub-widgets, and turns it into an ExecConfig or a
 * WidgetBean. The type checks compare characters four and five of widgetCode with decoded
 * constants. toMyAppWidgetPo checks isSuperWidget first, then the wide and height grid size, to
 * pick a category.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import unnamed.ExecConfig
import unnamed.ExecItem
import unnamed.StringDecoder

@Keep
class WidgetInfoBean(
    val widgetCode: String? = "",
    val widgetCategory: String? = "",
    val widgetName: String? = "",
    val widgetThumbUrl: String? = "",
    val widgetBackgroundUrl: String? = "",
    val subWidgets: List<WidgetInfoBean>? = emptyList(),
    //组件宽
    val wide: Int? = 0,
    //组件高
    val height: Int? = 0,
    val vipStatus: Int? = 0,
    val label: String? = "",
    //扩展信息
    val widgetExtra: String? = "",
    override val itemType: Int = 0,
) : BaseBean(), ExecItem {
    fun isAdItem() = widgetCode == StringDecoder.decode("")

    // 比较组件编码的第4、5位
    fun isAirpods() = widgetCode != null && widgetCode.length > 4 &&
            widgetCode.substring(3..4) == StringDecoder.decode("")

    /**
     * The length > 4 guard keeps substring(3..4) from throwing, because that inclusive range needs
     * at least five characters; for "ABCDE" it yields "DE".
     */
    fun isDesktopIsland() = widgetCode != null && widgetCode.length > 4 &&
            widgetCode.substring(3..4) == StringDecoder.decode("")

    fun isSuperWidget() = widgetCode != null && widgetCode.length > 4 &&
            widgetCode.substring(3..4) == StringDecoder.decode("")
    /**
     * A null widgetCode becomes an empty id.
     */
    override fun getExecId(): String = widgetCode ?: ""
    override fun getExecAuthorPhoto(): AuthorBean? = null
    override fun getExecVipFeatures(): Int = 0

    /**
     * 按组件类型和尺寸创建配置
     */
    fun toMyAppWidgetPo(): ExecConfig {
        val po = ExecConfig()
        po.code = widgetCode ?: ""
        po.name = widgetName ?: ""
        po.category = (
            if (isSuperWidget()) {
                StringDecoder.decode("")
            } else if (wide == 4 && height == 2){
                StringDecoder.decode("")
            } else if (wide == 4 && height == 4){
                StringDecoder.decode("")
            } else {
                // Sizes 2x1 and 1x2 get their own categories. Any other size, including a null
                // wide or height, falls through to the last branch.
                if (wide == 2 && height == 1){
                    StringDecoder.decode("")
                } else if (wide == 1 && height == 2){
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }
            }
        )
        // A null vipStatus maps to 2, not to the constructor default of 0.
        po.vipStatus = vipStatus ?: 2

        return po
    }

    fun toWidgetBean(): WidgetBean {
        val bean = WidgetBean()
        bean.code = widgetCode
        bean.name = widgetName
        // wide maps to columns and height to rows, and a null size becomes 0.
        bean.colNum = wide ?: 0
        bean.rowNum = height ?: 0
        bean.previewUrl = widgetThumbUrl
        return bean
    }

    fun widgetExtra(): String{
        // A null extra is replaced by a decoded default string.
        return widgetExtra ?: StringDecoder.decode("")
    }
}
