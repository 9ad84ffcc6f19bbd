/*
 * Presents the edit screen for the fixed picture widgets. There are no editable options, and the
 * preview shows the same picture that CreativeWidget draws for the same code.
 */
package unnamed

import android.content.Context
import android.widget.ImageView

import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 编辑样式
 */
class CreativeWidgetConfig(config: ExecConfig): WidgetConfigPresenter(config){
    override fun getProviderName(): String = StringDecoder.decode("")
    override fun getEditConfigs(): List<EditConfig> {
       // An empty list leaves the editor with nothing the user can change.
       return emptyList()
    }

    override fun setupPreview(context: Context) {
        // This table repeats the one in CreativeWidget.performUpdate, so a change to one must be
        // made in both or the preview will differ from the widget.
        val bg:Int = when(host.code){
            WidgetType.Creativity_Spell_Rich_22.code->R.mipmap.mqdjui
            WidgetType.Creativity_Spell_Taohua_22.code->R.mipmap.mqdjq0
            WidgetType.Creativity_Spell_Pingan_22.code->R.mipmap.mqdjwn
            WidgetType.Creativity_Spell_Haoyun_22.code->R.mipmap.mq5cee
            WidgetType.Picture_Christmas_Cake_22.code->R.mipmap.mqhhrr
            WidgetType.Picture_Christmas_Atmosphere_22.code->R.mipmap.mqhhbb
            WidgetType.Picture_Christmas_Tree_22.code->R.mipmap.mq74dj
            else->R.mipmap.mq5crr
        }
        rootView.findViewById<ImageView>(R.id.bg).setImageResource(bg)
    }

    /**
     * The style is ignored, so every style uses the same layout.
     */
    override fun resolveLayoutId(style: String): Int = R.layout.layout_widget_custom_remote_temple_22
}
