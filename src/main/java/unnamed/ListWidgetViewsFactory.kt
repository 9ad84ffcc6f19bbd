package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.vellalia.dddtbz.R

/**
 * 巧记: “先初(onCreate)再调(数量)，填数据(getView)返虚拟(RemoteViews)”
 */
class ListWidgetViewsFactory(private val mContext: Context, intent: Intent) :
    RemoteViewsService.RemoteViewsFactory {
    /**
     * 用来显示的数据列表
     */
    private val items = mutableListOf<ListItem>()

    /**
     * 从 Intent 中读取的小部件 ID
     */
    private val appWidgetId: Int = intent.getIntExtra(StringDecoder.decode(""), 0)

    /**
     * onCreate 的作用是通知了远程数据需要第一次被连接和加载。
     */
    override fun onCreate() {
        for (i in 0 until ITEM_COUNT) items.add(ListItem("$i!"))
        try {
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * 找不到某个 View 的时候显示的中间页
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * 返回 view 的种类数
     */
    override fun getViewTypeCount(): Int = 1

    override fun hasStableIds(): Boolean = true

    override fun onDataSetChanged() {
        // 当有新数据需要展示的时候，调用该方法告诉 adapter
    }

    /**
     *  销毁时清空数据
     */
    override fun onDestroy() {
        items.clear()
    }

    /**
     *  The count of items to be displayed in the list.
     */
    override fun getCount(): Int = ITEM_COUNT

    /**
     * Create the view for the item at the given position.
     *
     * @param position 第几个 View
     */
    override fun getViewAt(position: Int): RemoteViews {
        val itemData = items[position]
        val rv = RemoteViews(mContext.packageName, R.layout.test_widget_item)
        rv.setTextViewText(R.id.widget_item, itemData.text)

        val extras = Bundle()
        extras.putInt(StringDecoder.decode(""), position)
        val fillInIntent = Intent()
        fillInIntent.putExtras(extras)
        // only handle Fill in the onClick params
        rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent)

        return rv
    }

    override fun getItemId(position: Int): Long = position.toLong()

    companion object {
        private const val ITEM_COUNT = 10
    }
}
