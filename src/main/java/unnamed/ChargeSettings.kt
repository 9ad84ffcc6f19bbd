/*
 * Two on/off flags with plain getters and setters, and both start false.
 */
package unnamed

/** 充电动画所需权限的开启记录（锁屏显示、后台弹出界面），以 JSON 存储 */
class ChargeSettings {
    private var lockShowOn = false
    private var popOn = false

    fun isLockShowOn() = lockShowOn
    fun setLockShowOn(on: Boolean) {
        lockShowOn = on
    }

    fun isPopOn() = popOn
    fun setPopOn(on: Boolean) {
        popOn = on
    }
}
