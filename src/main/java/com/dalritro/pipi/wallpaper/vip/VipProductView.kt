/*
 * Inflates a horizontal product list and a grant text. Tapping a product marks it as selected and
 * redraws the list. Tapping the grant text passes the selected product to openVipCallback.
 * Products are fetched once in init and handed to the adapter's chooseProduct together with the
 * pay type at that moment. release puts back the default callback in place of any callback that
 * was assigned.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** The VIP products of an offer page: one is chosen, the open button hands it to openVipCallback. */
class VipProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class Scene { LAUNCH_VIP }

    class VipProductAdapter : com.dalritro.pipi.wallpaper.vip.VipProductAdapter()

    var scene = Scene.LAUNCH_VIP
    var openVipCallback: (VipProductBean) -> Unit = VipProductViewOpenCallback
    /**
     * This value is worked out on each read, so it follows Alipay being installed or removed.
     */
    val payType: PayType get() = if (PayManager.isAliInstalled()) PayType.ALI else PayType.WX
    private val adapter by lazy(VipProductViewAdapterFactory)

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_vip_product_view, this)
        findViewById<RecyclerView>(R.id.listVip).also {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedIndex = position
            // The whole list is redrawn because both the old selection and the new one change how
            // they look.
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvVipGrant).also { it.text = PayManager.getAgreeProxyTip() }.setOnClickListener {
            // An index outside the data, such as one read while the list is still empty, opens
            // nothing.
            adapter.data.getOrNull(adapter.selectedIndex)?.let(openVipCallback)
        }
        PayManager.fetchProducts { adapter.chooseProduct(it, payType) {} }
    }

    fun findView(id: Int): View? = findViewById(id)

    fun release() {
        openVipCallback = VipProductViewOpenCallback
    }
}
