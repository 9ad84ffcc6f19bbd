/*
 * Defines the edit options a widget editor can apply, as a closed family of value types, each
 * holding the data of one kind of setting. Code that receives an EditConfig can branch over the
 * subclasses to learn which setting changed and read its fields. Some subclasses hold var
 * properties, so their values can be changed after creation. The companion object attaches a
 * decoded text to listed classes, so a caller can look up a label from a config's class.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import unnamed.StringDecoder

sealed class EditConfig {
    /**
     * 字体颜色改变
     */
    @Keep
    data class TextColor(val textColor: ColorBean) : EditConfig()

    /**
     * 背景颜色改变
     */
    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose) : EditConfig()

    /**
     * 透明度改变
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig()

    /**
     * 学生模式性别选择
     */
    @Keep
    data class StudentGender(val gender: Int) : EditConfig()

    /**
     * 时间模式切换
     */
    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig()

    /**
     * 相册图片选择
     */
    @Keep
    data class PhotoSelect(val fileUrl: String = "") : EditConfig()

    /**
     * 应用选择
     */
    @Keep
    data class AppSelect(var quickBean: QuickStartAppBean?) : EditConfig()

    /**
     * 图标列数
     */
    @Keep
    data class IconColumnNum(var iconColumnNumBean: IconColumnNumBean) : EditConfig()

    /**
     * 图标圆角
     */
    @Keep
    data class IconCorner(var corner: Int = 7, var min: Int = 0, var max: Int = 20) : EditConfig()

    /**
     * 多张相册图片选择
     */
    @Keep
    data class MultiPhotoSelect(val photos: ArrayList<MultiPhotoListBean> = arrayListOf()) :
        EditConfig()

    /**
     * 图片轮询间隔时间
     */
    @Keep
    data class PicturePollingInterval(var interval: Long) : EditConfig()

    /**
     * 图片边框
     */
    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean) : EditConfig()
    /**
     * 图片特效
     */
    @Keep
    data class SpecialEffects(var effectName: String, var resId: Int) : EditConfig()

    /**
     * 自定义文字
     */
    @Keep
    data class CustomText(val title: String, var text: String, val maximum: Int) : EditConfig()

    /**
     * 木鱼敲击声音
     */
    @Keep
    data class WoodenFishSound(var soundName: String) : EditConfig()

    /**
     * 木鱼敲击方式
     */
    @Keep
    data class WoodenFishTappingMethod(var auto: Boolean) : EditConfig()

    /**
     * 纪念日的设置
     */
    @Keep
    data class MemorialDaySetting(var cycleTime: Int, var time: Long) : EditConfig()

    /**
     * 我的桌面语音设置
     */
    @Keep
    data class DesktopAudioSetting(var voice: DesktopAudioBean, var avatar: DesktopAudioAvatarBean, var componentText: String, var messageText: String) : EditConfig()

    /**
     * 自定义头像设置
     */
    @Keep
    data class CustomAvatar(val title: String, val customAvatarBean: CustomAvatarBean) : EditConfig()

    /**
     * 空调设置
     */
    @Keep
    data class AirConditioner(val control: Boolean, var effect: Boolean) : EditConfig()

    /**
     * 自定义城市的天气
     */
    @Keep
    data class CustomAreaWeather(var locationBean: LocationBean, val dailyNum: Int = 1) : EditConfig()

    /**
     * The companion's property is a static field of EditConfig. It is initialized when the
     * EditConfig class is initialized, which also happens when any subclass is first created, so
     * every decode call below runs at that moment, and only once.
     */
    companion object {
        // Keyed by Java Class objects, so a lookup must use config.javaClass or config::class.java
        // rather than a KClass. Classes absent from the map make get return null, so callers need
        // a fallback. mapOf keeps insertion order when iterated, and if a key were repeated the
        // last pair would win.
        val descMapping = mapOf(
            TextColor::class.java to StringDecoder.decode(""),
            BackgroundColor::class.java to StringDecoder.decode(""),
            Alpha::class.java to StringDecoder.decode(""),
            StudentGender::class.java to StringDecoder.decode(""),
            TimeFormat::class.java to StringDecoder.decode(""),
            AppSelect::class.java to StringDecoder.decode(""),
            PhotoSelect::class.java to StringDecoder.decode(""),
            IconColumnNum::class.java to StringDecoder.decode(""),
            IconCorner::class.java to StringDecoder.decode(""),
            MultiPhotoSelect::class.java to StringDecoder.decode(""),
            PicturePollingInterval::class.java to StringDecoder.decode(""),
            PictureBorder::class.java to StringDecoder.decode(""),
            SpecialEffects::class.java to StringDecoder.decode(""),
            WoodenFishSound::class.java to StringDecoder.decode(""),
            WoodenFishTappingMethod::class.java to StringDecoder.decode(""),
            MemorialDaySetting::class.java to StringDecoder.decode(""),
            CustomAvatarBean::class.java to StringDecoder.decode(""),
            CustomAreaWeather::class.java to StringDecoder.decode(""),
        )
    }
}
