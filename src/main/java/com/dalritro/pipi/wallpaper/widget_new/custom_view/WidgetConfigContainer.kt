/*
 * Builds the editor panel for one widget presenter. bindWidget asks the presenter for its edit
 * configs and, for each one createView can handle, stacks a title label and a full-width editor
 * vertically. Each editor is seeded from its config and given a listener that mostly routes
 * through changed, which raises isModified before forwarding the new value to the presenter or
 * refreshing its preview. Callers read isModified to learn whether anything was edited since the
 * last bind, and can reset it with setChange or with refresh, which rebuilds everything from the
 * same presenter.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.WidgetConfigPresenter

/** The widget editor's settings panel: a titled edit view for each [EditConfig] of the bound widget; edits go to the widget. */
class WidgetConfigContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Presenter from the last bindWidget call; it stays null until then, so refresh does nothing
     * before the first bind.
     */
    private var widget: WidgetConfigPresenter? = null

    /**
     * Set by changed whenever an editor reports an edit and cleared by every bindWidget; only this
     * class and setChange can write it.
     */
    var isModified = false
        private set

    init {
        orientation = VERTICAL
    }

    /**
     * Overrides the flag from outside, for example to clear it after the caller has stored the
     * edits.
     */
    fun setChange(change: Boolean) {
        isModified = change
    }

    /** Shows the bound widget's settings again, unmodified (after it was saved). */
    fun refresh() {
        widget?.let { bindWidget(it) }
    }

    /**
     * Rebuilding starts from an empty container, so calling this again drops every old editor and
     * its listeners. A config whose type createView does not handle adds neither a title nor an
     * editor. The title text comes from EditConfig.descMapping, keyed by the config's runtime
     * class; a class with no entry gets an empty title.
     */
    fun bindWidget(widget: WidgetConfigPresenter) {
        this.widget = widget
        isModified = false
        removeAllViews()
        // Density is truncated to an int before scaling, so a density of 2.75 gives 24 px rather
        // than 33, and a density below 1 gives no padding; the title uses the full value above and
        // half of it below.
        val pad = resources.displayMetrics.density.toInt() * 12
        for (config in widget.getEditConfigs()) {
            val view = createView(widget, config) ?: continue
            addView(TextView(context).apply {
                text = EditConfig.descMapping[config.javaClass].orEmpty()
                setTextColor(Color.BLACK)
                setPadding(0, pad, 0, pad / 2)
            })
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * The flag is raised before the action runs, so it stays set even if the presenter call
     * throws.
     */
    private fun changed(action: () -> Unit) {
        isModified = true
        action()
    }

    /**
     * Returns null for config types with no editor here, and bindWidget then skips them. The
     * config objects are handed to the editors directly, so an editor that writes into one changes
     * the object that getEditConfigs returned.
     */
    private fun createView(w: WidgetConfigPresenter, c: EditConfig): View? = when (c) {
        is EditConfig.TextColor -> TextColorView(context).apply {
            setListeners(object : TextColorView.TextColorListener {
                override fun onColorSelected(colorBean: ColorBean) = changed { w.setTextColor3(colorBean) }
            })
            selectColor(c)
        }
        is EditConfig.BackgroundColor -> BackgroundColorView(context).apply {
            setListeners(object : BackgroundColorView.ColorChoiceListener {
                override fun onColorChosen(choose: BackgroundColorChoose) = changed { w.setBackgroundChoice(choose) }
            })
            updateAspectRatio(w.getPreviewSize())
            // applyConfig is queued with post rather than called now, so it runs later from the
            // view's message queue, after bindWidget has added the view to the container.
            post { applyConfig(c) }
        }
        is EditConfig.Alpha -> BackgroundAlphaView(context).apply {
            setListeners(object : BackgroundAlphaView.AlphaChangeListener {
                // The new alpha is written into the config object before the presenter updates its
                // preview with it.
                override fun onAlphaChanged(alpha: Int) = changed { c.alpha = alpha; w.setPreviewMode(alpha) }
            })
            applyAlpha(c)
        }
        is EditConfig.StudentGender -> StudentGenderView(context).apply {
            listener = object : StudentGenderView.OnGenderChangeListener {
                override fun onGenderChanged(gender: Int) = changed { w.setIconSize(gender) }
            }
            selectGender(c)
        }
        is EditConfig.TimeFormat -> ClockTimeFormatView(context).apply {
            listener = object : ClockTimeFormatView.FormatListener {
                override fun onFormatChanged(is24Hour: Boolean) = changed { w.setAutoStart(is24Hour) }
            }
            setTimeFormat(c)
        }
        is EditConfig.PhotoSelect -> PhotoSelectView(context).apply {
            listener = object : PhotoSelectView.PhotoSelectListener {
                override fun onPhotoSelected(path: String) = changed { w.setBackgroundImage(path) }
            }
            updateAspectRatio(w.getPreviewSize())
        }
        is EditConfig.AppSelect -> CurAppView(context).apply {
            localAppList = w.getQuickStartApps()
            listener = object : CurAppView.AppSelectListener {
                // As with alpha, the chosen app is stored on the config first and then passed to
                // the presenter.
                override fun onAppSelected(selectApp: QuickStartAppBean) = changed { c.quickBean = selectApp; w.onQuickStartAppChanged(selectApp) }
            }
            // Only a config that already holds an app is bound; otherwise the editor keeps
            // whatever it shows by default.
            c.quickBean?.let { bindApp(it) }
        }
        is EditConfig.IconColumnNum -> IconColumnView(context).apply {
            listener = object : IconColumnView.OnIconColumnChangeListener {
                override fun onIconColumnChanged(iconColumnNumBean: IconColumnNumBean) = changed { w.setColumnNum(iconColumnNumBean) }
            }
            updateIconColumnNum(c.iconColumnNumBean)
        }
        is EditConfig.IconCorner -> IconCornerView(context).apply {
            listener = object : IconCornerView.OnIconCornerChangeListener {
                override fun onIconCornerChanged(iconCorner: EditConfig.IconCorner) = changed { w.setIconCorner(iconCorner) }
            }
            updateIconCorner(c)
        }
        is EditConfig.MultiPhotoSelect -> MultiPhotoSelectView(context).apply {
            selectedListener = object : MultiPhotoSelectView.SelectedListener {
                override fun onPhotoRemoved(viewIndex: Int) = changed { w.setSelectedIndex(viewIndex) }
                // Item clicks bypass changed, so they reach the presenter without marking the
                // panel modified; only removals set the flag.
                override fun onItemClick(viewIndex: Int, photoIndex: Int) = w.setSize(viewIndex, photoIndex)
            }
            updateAspectRatios(w.getSupportedSizes())
            bindPhotoSelect(c)
        }
        is EditConfig.PicturePollingInterval -> PicturePollingIntervalView(context).apply {
            listener = object : PicturePollingIntervalView.PollingIntervalListener {
                override fun onIntervalChanged() = changed { w.refreshPreview() }
            }
            setInterval(c)
        }
        is EditConfig.PictureBorder -> PictureBorderSelectView(context).apply {
            listener = object : PictureBorderSelectView.BorderSelectListener {
                override fun onBorderSelected() = changed { w.refreshPreview() }
            }
            selectBorder(c)
        }
        is EditConfig.SpecialEffects -> SpecialEffectsSelectView(context).apply {
            listener = object : SpecialEffectsSelectView.OnEffectSelectListener {
                override fun onEffectSelected() = changed { w.refreshPreview() }
            }
            selectEffect(c)
        }
        is EditConfig.CustomText -> CustomTextInputView(context).apply {
            listener = object : CustomTextInputView.CustomTextListener {
                override fun onTextChanged(customText: EditConfig.CustomText) = changed { w.dismiss() }
            }
            bind(c)
        }
        is EditConfig.WoodenFishSound -> WoodenFishSoundListView(context).apply {
            listener = object : WoodenFishSoundListView.OnSoundSelectedListener {
                override fun onSoundSelected(sound: String) = changed { w.refreshPreview() }
            }
            setSelectedSound(c)
        }
        is EditConfig.WoodenFishTappingMethod -> WoodenFishTappingView(context).apply {
            listener = object : WoodenFishTappingView.OnAutoModeChangeListener {
                override fun onAutoModeChanged(isAuto: Boolean) = changed { w.setCheckedState(isAuto) }
            }
            setTappingMethod(c)
        }
        is EditConfig.MemorialDaySetting -> MemorialDaySettingView(context).apply {
            listener = object : MemorialDaySettingView.OnSettingChangeListener {
                override fun onChanged() = changed { w.refreshPreview() }
            }
            bindSetting(c)
        }
        is EditConfig.CustomAvatar -> CustomAvatarView(context).apply {
            listener = object : CustomAvatarView.OnAvatarChangeListener {
                override fun onAvatarChanged(avatar: EditConfig.CustomAvatar) = changed { w.refreshPreview() }
            }
            setSize(w.getPreviewSize())
            setData(c, w.createAvatarList())
        }
        is EditConfig.AirConditioner -> AirConditionerEditView(context).apply {
            // The presenter becomes the listener only when it implements OnEditActionListener; any
            // other presenter leaves the listener null.
            listener = w as? AirConditionerEditView.OnEditActionListener
            bindConfig(c)
        }
        is EditConfig.CustomAreaWeather -> TextView(context).apply {
            text = c.locationBean.cityAndDistrict()
            setTextColor(Color.BLACK)
            // Tapping opens the area dialog preset to the current location. A pick stores the new
            // location on the config, relabels this view with its city and district, and asks the
            // presenter to load weather for it.
            setOnClickListener {
                CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.LocationPickListener {
                    override fun onLocationPicked(location: LocationBean) = changed {
                        c.locationBean = location
                        text = location.cityAndDistrict()
                        w.loadWeather(location)
                    }
                }).apply { setSelectedLocation(c.locationBean) }.show()
            }
        }
        else -> null
    }
}
