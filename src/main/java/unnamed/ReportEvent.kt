package unnamed

import com.blankj.utilcode.util.GsonUtils

/** One content report: which item, what kind, what was done, with the user's category, sex and first-day flag. */
class ReportEvent(val id: String, val type: String, val action: String) {
    private var categoryId = ""
    private var firstDay = ""
    private var sex = ""

    fun setCategoryId(value: String) { categoryId = value }
    fun setFirstDayFlag(value: String) { firstDay = value }
    fun setFirstDay(value: String) { firstDay = value }
    fun setSex(value: String) { sex = value }

    override fun toString(): String = GsonUtils.toJson(this)
}
