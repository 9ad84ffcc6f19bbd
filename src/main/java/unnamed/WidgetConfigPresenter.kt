/*
 * Base for widget configuration presenters: it holds the ExecConfig host and an optional scene,
 * inflates one root view on demand, and lets subclasses supply edit configs, sizes, layout ids and
 * the provider name. refreshHost writes the provider name into host.config before returning the
 * host. inflateView must run before getContentView or loadWeather, since both read the lateinit
 * rootView, which throws while uninitialized. loadWeather allows one fetch at a time and hands the
 * result, or null on failure, to onWeatherLoaded.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

abstract class WidgetConfigPresenter(@JvmField val host: ExecConfig) : WidgetEditCallback {
    private var scene: WidgetProviderScene? = null
    private var loading = false

    lateinit var rootView: View

    fun getContentView(): View {
        return rootView
    }

    open fun getSubtitle(): String {
        return ""
    }

    fun setScene(scene: WidgetProviderScene?) {
        this.scene = scene
    }

    fun getScene(): WidgetProviderScene? {
        return scene
    }

    /**
     * 平台的自定义头像
     */
    open fun createAvatarList(): ArrayList<CustomAvatarBean> {
        return arrayListOf()
    }

    /**
     * Edit的配置
     */
    abstract fun getEditConfigs(): List<EditConfig>

    /**
     * 支持的尺寸
     */
    open fun getSupportedSizes(): List<Size> {
        return emptyList()
    }

    open fun getDefaultSize(): Size {
        return Size(1, 1)
    }

    open fun getPreviewSize(): Size {
        return SizeUtils2.ratioToSize(host.category)
    }

    open fun getColumnCount(): Int {
        return 1
    }

    open fun isSupportedSource(source: String): Boolean {
        return false
    }

    /**
     * 写入配置的值
     */
    abstract fun getProviderName(): String

    /**
     * 刷写并返回配置
     */
    fun refreshHost(): ExecConfig {
        host.config = getProviderName()
        return host
    }

    fun getHost(): ExecConfig {
        return host
    }

    /**
     * 初始化Presenter
     */
    abstract fun setupPreview(context: Context)

    /**
     * 组合布局资源
     */
    abstract fun resolveLayoutId(code: String): Int

    /**
     * 填充布局
     */
    fun inflateView(context: Context, group: ViewGroup): View {
        // Inflates only on the first call; later calls return the same view even for another
        // context or parent. Passing false for attachToRoot leaves adding the view to the caller.
        if (!this::rootView.isInitialized) {
            val layoutInflater = LayoutInflater.from(context)
            rootView =
                layoutInflater.inflate(resolveLayoutId(host.code), group, false)
        }
        return rootView
    }

    open fun onResume() {}

    open fun onPause() {}

    /**
     * 天气信息
     */
    open fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather?) {}

    fun loadWeather(bean: LocationBean) {
        // Ignores calls while a fetch is pending; the flag is cleared only in the fetch callback.
        if (loading) return
        val app = rootView.context
        val weatherFetcher = WeatherFetcher(app)
        loading = true
        weatherFetcher.fetchWeather(bean, getColumnCount()) {
            loading = false
            // getOrNull turns a failed result into null.
            onWeatherLoaded(it.getOrNull())
        }
    }

}
