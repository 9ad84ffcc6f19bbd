/*
 * Drives a photo carousel widget. Each draw inflates a size-specific layout and shows the next
 * photo from the parsed picture config, or a placeholder chosen by widget type when there are no
 * photos. It then adds a border and pushes a rounded bitmap into RemoteViews. performUpdate stops
 * the repeating timer, resets the index, draws once and restarts the timer; each tick then calls
 * updateView again and advances one photo. The stored context and currentIndex are shared between
 * that first call and later ticks.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

class PictureCarouselWidget(widgetId: Int, execConfig: ExecConfig) : AbstractWidgetProvider(widgetId, execConfig, false) {

    private var mContext: Context? = null

    /**
     * Every tick re-renders the widget; the interval is set inside updateView from the parsed
     * config, so each draw can change it.
     */
    private var mPollingTimer = RepeatingTimer(object : RepeatingTimer.OnTickListener {
        override fun onTick() {
            updateView()
        }
    })

    /**
     * Index of the photo shown last; -1 means none yet, so the first draw advances it to 0.
     */
    private var currentIndex = -1

    override fun performUpdate(context: Context, appWidgetManager: AppWidgetManager, widget: WidgetData, config: ExecConfig) {
        // The timer is stopped first and started only after the initial draw, so the restarted
        // interval counts from the freshly drawn first photo.
        mPollingTimer.stop()
        mContext = context
        currentIndex = -1
        updateView()
        mPollingTimer.start()
    }

    private fun updateView() {
        mContext?.let { context ->
            val inflater = LayoutInflater.from(context)
            // The category picks the layout size; any category other than the two matched
            // constants falls back to the 22 layout.
            val rootView = when (this.config.category) {
                StringDecoder.decode("") ->
                    inflater.inflate(R.layout.view_widget_picture_carousel_42_1, null)

                StringDecoder.decode("") ->
                    inflater.inflate(R.layout.view_widget_picture_carousel_44_1, null)

                else ->
                    inflater.inflate(R.layout.view_widget_picture_carousel_22_1, null)
            }

            // This local shadows the inherited config: below, this.config is the widget's exec
            // config and config is the picture settings. A null parse result falls back to
            // defaults built from the widget code.
            val config = this.config.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForWidgetCode(this.config.code)
            mPollingTimer.setIntervalMillis(config.pollingInterval.interval)
            val photoBean = config.photos.photos

            // Only the first photo group is used; any later groups are ignored.
            val photos = if (photoBean.isNotEmpty()) {
                photoBean[0].photos
            } else emptyList()

            if (photos.isNotEmpty()) {
                try {
                    // Wraps around: with 3 photos the index runs -1, 0, 1, 2, 0. If the list has
                    // shrunk since the last tick, an index at or past the end also restarts at 0
                    // (index 5 with 3 photos gives 0).
                    currentIndex = if (currentIndex + 1 >= photos.size) 0 else currentIndex + 1
                    val ivImage = rootView.findViewById<ImageView>(dev.utils.R.id.image)
                    WidgetHelper.setImageFromPath(photos[currentIndex].fileUrl, ivImage)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // With no photos, a placeholder resource is picked by widget code and currentIndex
                // is left unchanged.
                val ivImage = rootView.findViewById<ImageView>(dev.utils.R.id.image)

                if (ivImage != null) {
                    val imageRes = when (this.config.code) {
                        WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.mqwnxr
                        WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.mqwnoo
                        WidgetType.Picture_Loving_Couple_22.code,
                        WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.mq74lc

                        WidgetType.Picture_Polaroid_44.code -> R.mipmap.mq749j
                        WidgetType.Picture_Film_44.code -> R.mipmap.mq74hh
                        WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.mq74oo
                        WidgetType.Picture_National_Day_44.code -> R.mipmap.mq74ys
                        WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.mq74p4
                        WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                        WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.mq74ui

                        WidgetType.Picture_Christmas_Tassel_22.code,
                        WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.mq745c

                        WidgetType.Picture_Christmas_Cute_22.code,
                        WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.mq74zd

                        WidgetType.Picture_Christmas_Boy_22.code,
                        WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.mqhhoo

                        WidgetType.Picture_Christmas_Photos_Frame_22.code,
                        WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.mq74_1

                        else -> R.mipmap.mqwnto
                    }

                    ivImage.setImageResource(imageRes)
                }
            }

            val ivBorder = rootView.findViewById<ImageView>(R.id.ivBorder)
            // The border name comes from the parsed picture config, passed alongside the widget's
            // own config.
            BorderHelper.showBorder(ivBorder, this.config, config.border.borderBean.borderName)

            // The remote layout uses the same category split as the inflated view, so both fall
            // back to the 22 size together.
            val remoteViews = when (this.config.category) {
                StringDecoder.decode("") ->
                    createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)

                StringDecoder.decode("") ->
                    createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_44)

                else ->
                    createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
            }

            // The view is rendered at the computed widget size, size[0] by size[1], and rounded
            // before it is set as the background.
            val size = WidgetHelper.getWidgetSizeFor(context, this.config)
            remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.getRoundedBitmap(rootView, size[0], size[1]))

            // A tap anywhere on the widget fires the pending intent built for this widgetId.
            remoteViews.setOnClickPendingIntent(R.id.rootView, getPendingIntent(context, widgetId))
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
        }
    }
}
