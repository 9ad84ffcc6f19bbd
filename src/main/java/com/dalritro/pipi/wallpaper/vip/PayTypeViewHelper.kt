/*
 * Keeps one chosen PayType and mirrors it on the rbPayType radio button inside each pay row.
 * setStyle must come before execute, because execute reads the style once to lay the rows out,
 * wires their clicks and checks the current choice. updateProduct then hides the rows for channels
 * a product does not offer.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** The pay-type choice (Alipay / WeChat) of dudu_layout_pay_type: rows shown as the product's pay channels allow, tap to choose. */
class PayTypeViewHelper(private val root: View) {
    enum class Style { NATURE, OPEN_VIP_DIALOG }

    private var style = Style.NATURE
    /**
     * Before any product is known, Alipay is the default when it is installed; otherwise WeChat
     * is.
     */
    private var selectedType = if (PayManager.isAliInstalled()) PayType.ALI else PayType.WX
    private val rows get() = mapOf(PayType.ALI to root.findViewById<View>(R.id.rlPayAli), PayType.WX to root.findViewById<View>(R.id.rlPayWx))

    fun setStyle(style: Style) {
        this.style = style
    }

    fun execute() {
        root.findViewById<LinearLayout>(R.id.llPayType).orientation =
            if (style == Style.OPEN_VIP_DIALOG) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        rows.forEach { (type, row) -> row.setOnClickListener { select(type) } }
        select(selectedType)
    }

    fun updateProduct(product: VipProductBean) {
        // A product with a null channel list leaves both the rows and the choice untouched.
        val codes = product.payChannel?.map { it.channelCode } ?: return
        rows.forEach { (type, row) -> row.visibility = if (type.code in codes) View.VISIBLE else View.GONE }
        // If the current choice is now hidden, the choice moves to the first PayType, in
        // declaration order, that the product allows. If the product allows none, the old choice
        // stays.
        if (selectedType.code !in codes) PayType.values().firstOrNull { it.code in codes }?.let { select(it) }
    }

    fun getSelectedPayType(): PayType = selectedType

    private fun select(type: PayType) {
        selectedType = type
        rows.forEach { (t, row) -> row.findViewById<RadioButton>(R.id.rbPayType).isChecked = t == type }
    }
}
