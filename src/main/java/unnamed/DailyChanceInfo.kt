/*
 * Mutable record of a chance count, current date text and a first-day flag.
 */
package unnamed

data class DailyChanceInfo(
    // 机会数
     var chanceNum: Int = 0,

    // 当前日期
     var curDate: String = "",

    // 是否为首日
    var isFirstDay: Boolean = false
)
