/*
 * Data holder for a user's free VIP task progress and the activity countdown.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class UserFreeVipInfo {

	/**
	 * 需要完成的任务总数
	 */
	var needSetCount: Int = 0

	/**
	 * 已完成的任务，不是任务设置完成的数量，但是已经领取过的奖励
	 */
	var alreadySetCount: Int = 0

	/**
	 * 奖励描述
	 */
	var title: String = ""

	/**
	 * 活动倒计时
	 */
	var countdownTime: Long = 0

	override fun toString(): String {
        return StringDecoder.decode("")+title+StringDecoder.decode("")+needSetCount+StringDecoder.decode("")+alreadySetCount+StringDecoder.decode("")+countdownTime+")"
    }
}
