/*
 * Defines the hooks a widget editor uses to send edits to its preview and its host. Every method
 * has an empty default body or returns null, so an implementer overrides only the hooks it needs.
 * Callers can invoke any hook without checking whether it is supported.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CurAppView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.ArrayList

interface WidgetEditCallback {
    // 刷新平面效果图
    fun refreshPreview() {}

    fun setWallpaperPath(path: String) {}

    //添加具体的配置数据
    fun addConfigItem(item: ConfigItem) {}

    //获取快捷启动的应用列表
    fun getQuickStartApps(): ArrayList<QuickStartAppBean>? = null

    /**
     * getQuickStartApps returns null unless it is overridden, so code reacting to a change here
     * must handle a missing list.
     */
    fun onQuickStartAppChanged(appBean: QuickStartAppBean) {}

    //设置背景颜色
    fun setBackgroundChoice(rv: BackgroundColorChoose) {}

    //平面图显示隐藏标题
    fun setTitleVisible(visible: Boolean) {}

    //平面图尺寸设置
    fun setSize(width: Int, height: Int) {}

    //图标列
    fun setColumnNum(columnNum: IconColumnNumBean) {}

    /**
     * Like every hook here, this does nothing unless an implementation overrides it.
     */
    fun setCheckedState(check: Boolean) {}

    //图标大小的编辑
    fun setIconSize(size: Int) {}

    fun setTextColor3(textColor3: ColorBean) {}

    fun resetEditor() {}

    //清除选中
    fun clearSelection() {}

    //设置选中的
    fun setSelectedIndex(selectedIndex: Int) {}

    //显示loading
    fun showLoading() {}

    //设置背景壁纸
    fun setBackgroundImage(uri: String) {}

    //隐藏loading
    fun hideLoading() {}

    //设置自动启动
    fun setAutoStart(autoStart: Boolean) {}

    //设置图标圆角
    fun setIconCorner(iconCorner: EditConfig.IconCorner) {}

    //设置平面图预览方式
    fun setPreviewMode(previewMode: Int) {}

    /**
     * dismiss and onSave are no-ops by default. An editor that must close or persist its state has
     * to override them.
     */
    fun dismiss() {}

    fun onSave() {}

    fun reportSendEvent() {}

    /**
     * The listener is dropped unless this is overridden, so app-selection clicks go nowhere by
     * default.
     */
    fun bindClickListener(listener: CurAppView.AppSelectListener) {}
}
