package unnamed

import com.blankj.utilcode.util.SPUtils

/** The user's plan and settings as the 3D preview reads them (from AppConfig), and its ad-unlock counts. */
object PlanCache {
    private val keyAdCount = PlanCache::class.java.name

    fun useNatureTheme() = AppConfig.isSkinAbEnabled()
    fun getSex() = AppConfig.getSex()
    fun isFirstDay() = AppConfig.isFirstDay()
    fun isSpecialUser() = AppConfig2.isSpecialUser
    fun isVip() = AppConfig.isVip()
    fun hasSubscribedBasicVip() = AppConfig.hasBasicVip()
    fun hasSubscribedPremiumVip() = AppConfig.hasPremiumVip()
    fun isTypeMatch(typeRes: Int) = AppConfig.isTypeMatch(typeRes)

    /** Adds [count] to the count kept under [key]. */
    fun addCount(key: String, count: Int) = SPUtils.getInstance().put(key, SPUtils.getInstance().getInt(key) + count)

    /** Counts one more rewarded ad seen for the 3D preview. */
    fun saveAdCount() = addCount(keyAdCount, 1)
}
