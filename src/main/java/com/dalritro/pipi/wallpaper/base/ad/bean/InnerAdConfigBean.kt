/*
 * Holds ad and popup tuning values as mutable fields with built-in defaults, so any field that is
 * never assigned keeps the value shown here. The @Keep annotation stops code shrinking from
 * removing or renaming the class and its members.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class InnerAdConfigBean {
    var customerSwitch = 0

    //新人礼领取后弹窗倒计时 通过这个时长来展示广告
    var newUserGiftShowAdTime = 0
    var newUserGiftCloseViewTime = 0

    //展示新人礼
    var showNewUserGift = 0

    //展示获取性别弹窗
    var showGenderDialog = 0

    //首页推荐专题id
    var assortedThemeId = 0

    //首页推荐视频壁纸id
    var assortedVideoId = 0

    /**
     * Defaults such as 7 here and 3 below apply whenever nothing overwrites them.
     */
    var slideInterval = 7

    var showInterval = 3

    var bannerAdFixedPos = 3

    var bannerAdN21Pos = 4

    //壁纸详情页显示广告的页数
    var wallpaperDetailSlideInterval = 3

    var goBackProbability = 30

    var adUnlockVipContent = 3

    var alipayRemainTime = 3

    var mainActivtyAdInterval = 30

    var userActiveDuration = 30

    var queryIndexShowProbability = 50

    var closedInsetScreensProbability = 30

    //首页插屏广告规则
    var homeInsertSubjectRule = 8

    var guideNum = 20

    var newUserVipPopCount = 3

    var oldUserVipPopCount = 1

    var specialMainActivtyAdInterval = 30

    var specialUserActiveDuration = 30

    /**
     * Builds a debug string from decoded labels and only seven of the fields, ending with a
     * closing parenthesis; the other fields never appear in it.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + slideInterval +
                StringDecoder.decode("") + showInterval +
                StringDecoder.decode("") + wallpaperDetailSlideInterval +
                StringDecoder.decode("") + goBackProbability +
                StringDecoder.decode("") + queryIndexShowProbability +
                StringDecoder.decode("") + closedInsetScreensProbability +
                StringDecoder.decode("") + homeInsertSubjectRule +
                ")"
    }
}
