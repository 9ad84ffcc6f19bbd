/*
 * Callbacks for a daily recommendation fetch: success with the list bean, or failure with an error
 * code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

interface DayRecommendListener {
    fun 拉取推荐单词成功(bean: DayRecommendListBean)
    fun 拉取推荐单词失败(errorCode: Int)
}
