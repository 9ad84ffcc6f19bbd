/*
 * Ad slots, each tied to an AdType. adCode is the constant name after the AD_ prefix, and adDes is
 * the full name.
 */
package com.dalritro.pipi.wallpaper.base.ad

/** Ad slots: the code is the number in the name; 11 full-screen, 20/22 interstitial, 33/55 feed, 44 rewarded. */
enum class AdTag(@JvmField val adType: AdType) {
    AD_11001(AdType.FULL),
    AD_11003(AdType.FULL),
    AD_11006(AdType.FULL),
    AD_20004(AdType.INSERT),
    AD_22012(AdType.INSERT),
    AD_22016(AdType.INSERT),
    AD_22017(AdType.INSERT),
    AD_22018(AdType.INSERT),
    AD_22020(AdType.INSERT),
    AD_33001(AdType.FLOW),
    AD_33002(AdType.FLOW),
    AD_33009(AdType.FLOW),
    AD_33010(AdType.FLOW),
    AD_33016(AdType.FLOW),
    AD_33017(AdType.FLOW),
    AD_33018(AdType.FLOW),
    AD_33020(AdType.FLOW),
    AD_33021(AdType.FLOW),
    AD_33022(AdType.FLOW),
    AD_33024(AdType.FLOW),
    AD_33025(AdType.FLOW),
    AD_33027(AdType.FLOW),
    AD_33028(AdType.FLOW),
    AD_33029(AdType.FLOW),
    AD_33030(AdType.FLOW),
    AD_33031(AdType.FLOW),
    AD_33032(AdType.FLOW),
    AD_33033(AdType.FLOW),
    AD_33034(AdType.FLOW),
    AD_44020(AdType.MOTIVATIONAL),
    AD_44021(AdType.MOTIVATIONAL),
    AD_44022(AdType.MOTIVATIONAL),
    AD_44023(AdType.MOTIVATIONAL),
    AD_44024(AdType.MOTIVATIONAL),
    AD_44025(AdType.MOTIVATIONAL),
    AD_44027(AdType.MOTIVATIONAL),
    AD_44029(AdType.MOTIVATIONAL),
    AD_44030(AdType.MOTIVATIONAL),
    AD_44031(AdType.MOTIVATIONAL),
    AD_44032(AdType.MOTIVATIONAL),
    AD_44033(AdType.MOTIVATIONAL),
    AD_44034(AdType.MOTIVATIONAL),
    AD_44035(AdType.MOTIVATIONAL),
    AD_44037(AdType.MOTIVATIONAL),
    /**
     * AD_55002 is a FLOW slot, the same kind as the 33 series.
     */
    AD_55002(AdType.FLOW);

    /**
     * substring(3) drops the three-character AD_ prefix: AD_33001 gives 33001. A constant named
     * without that prefix would get a shifted code.
     */
    @JvmField val adCode: String = name.substring(3)
    @JvmField val adDes: String = name

    /**
     * Returns the same string as the adCode field.
     */
    fun getAdCode() = adCode
}
