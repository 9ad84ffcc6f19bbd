package unnamed

import androidx.annotation.Keep

/** 按天记录的标记：日期与当天是否已展示 */
@Keep
data class DateStamp(val date: String, val hasShown: Boolean)
