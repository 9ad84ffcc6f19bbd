/*
 * A VipProductBean callback whose invoke body is empty, so calls have no effect.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

object VipProductViewOpenCallback : Function1<VipProductBean, Unit> {

    override fun invoke(p1: VipProductBean) {}

}
