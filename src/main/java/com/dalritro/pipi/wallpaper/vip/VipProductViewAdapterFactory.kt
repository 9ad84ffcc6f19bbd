/*
 * Creates a new VipProductView.VipProductAdapter on every call, as a zero-argument factory.
 */
package com.dalritro.pipi.wallpaper.vip

object VipProductViewAdapterFactory : Function0<VipProductView.VipProductAdapter> {
    override fun invoke(): VipProductView.VipProductAdapter {
        return VipProductView.VipProductAdapter()
    }
}
