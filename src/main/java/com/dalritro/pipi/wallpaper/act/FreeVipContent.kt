/*
 * Data holder for the free VIP reward, holding its title, its reward description and its rule
 * lines.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class FreeVipContent {

	/**
	 * Null until set; toString then prints null in its place.
	 */
	var rulesDoc: MutableList<String>? = null


	/**
	 * 奖励描述
	 */
	var giftDoc: String = ""

	/**
	 * 奖励标题
	 */
	var title: String = ""

	override fun toString(): String {
		return StringDecoder.decode("")+title+StringDecoder.decode("")+giftDoc+StringDecoder.decode("")+rulesDoc+")"
	}
}
