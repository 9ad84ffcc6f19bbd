/*
 * Data holder for the new-user free VIP state, nesting the reward content and the user's progress.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class NewPeopleVipBean {

	var freeVipContent: FreeVipContent? = null


	/**
	 * 是否弹出
	 */
	var pop: Int = 0

	/**
	 * 领取状态
	 */
	var freeVipStatus: Int = 0


	/**
	 * 任务描述
	 */
	var freeVipCompleteDoc: String = ""

	var userFreeVipInfo: UserFreeVipInfo? = null
    /**
     * Nested objects are printed through their own toString, or as null when unset.
     */
    override fun toString(): String {
        return StringDecoder.decode("")+pop+StringDecoder.decode("")+freeVipStatus+StringDecoder.decode("")+freeVipCompleteDoc+StringDecoder.decode("")+freeVipContent+StringDecoder.decode("")+userFreeVipInfo+")"
    }
}
