/*
 * Requests one page of widgets filtered by type and display mode. It posts the parsed list, or
 * error code -1 on failure, to the attached view on the main thread.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.json.JSONObject

/** 桌面组件列表：按类型、展示方式分页请求 */
class WidgetListPresenter {
    /**
     * Null until attachView; results that arrive before then are dropped.
     */
    private var view: WidgetListView? = null

    fun attachView(view: WidgetListView) {
        this.view = view
    }

    /**
     * All four arguments are sent as strings, exactly as given.
     */
    fun requestWidgetList(type: String, mode: String, page: String, pageSize: String) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), mode)
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), pageSize)
        }
        ApiRequestClient().requestWidgets(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val widgets = json?.let {
                    GsonUtils.fromJson<ArrayList<WidgetBean>>(
                        it.optString(StringDecoder.decode("")), GsonUtils.getListType(WidgetBean::class.java)
                    )
                }
                // A null reply or an unparsable list becomes an empty list, so showWidgets never
                // gets null.
                postToMain { view?.showWidgets(widgets ?: arrayListOf()) }
            }

            override fun onFailure(json: JSONObject?) {
                postToMain { view?.onEventCode(-1) }
            }
        })
    }
}
