/*
 * Opens the PictureSelector gallery for a single pick, using one shared thumbnail engine backed by
 * ImageLoader3. Both selectPictures and selectPicturesForResult send a tracking event with the
 * caller's source first. They wrap a non-empty pick in SelectionResult together with the
 * media-type value and the caller's target class. openPicker sends no event and hands the raw
 * listener to the library. It also adds a crop engine that starts a square UCrop session from the
 * gallery's fragment.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType as MediaTypeConstants
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.language.LanguageConfig
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import unnamed.StringDecoder.decode

object PictureHelper {


    /**
     * type holds the MediaTypeConstants value the gallery was opened with, and mediaList holds the
     * picked items.
     */
    data class SelectionResult(val type: Int, var targetClass: Class<*>, var mediaList: ArrayList<LocalMedia>)

    // the served PictureSelector needs an image engine: gallery thumbnails through the app's loader
    private val imageEngine = object : ImageEngine {
        /**
         * Every other loading variant forwards here, so the max width and height hints are
         * ignored.
         */
        override fun loadImage(context: Context, url: String?, imageView: ImageView) { ImageLoader3.with(context).load(url).into(imageView) }
        override fun loadImage(context: Context, imageView: ImageView, url: String?, maxWidth: Int, maxHeight: Int) = loadImage(context, url, imageView)
        override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) = loadImage(context, url, imageView)
        override fun loadGridImage(context: Context, url: String?, imageView: ImageView) = loadImage(context, url, imageView)
        /**
         * Gallery scrolling pauses and resumes requests on the same ImageLoader3.
         */
        override fun pauseRequests(context: Context) { ImageLoader3.with(context).pauseRequests() }
        override fun resumeRequests(context: Context) { ImageLoader3.with(context).resumeRequests() }
    }

    fun selectPictures(source: String, activity: Activity, targetClass: Class<*>, callback: Callback2<SelectionResult>) {
        val tracker = EventTracker2
        // The event is built from decoded constants plus source and is sent before the gallery
        // opens, even if the user then cancels.
        tracker.track(decode(""), tracker.buildEvent(decode(""), decode(""), decode(""), decode(""), null, null, 0, null, source, null, null, 0L, null))
        val type = (MediaTypeConstants.ofImage())
        // Allows images only, one item, no camera tile, no GIFs, with preview and a single grid
        // column.
        PictureSelector.create(activity)
            .openGallery(MediaTypeConstants.ofImage())
            .setImageEngine(imageEngine)
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .setLanguage(LanguageConfig.SYSTEM_LANGUAGE)
            .isGif(false)
            .isPreviewImage(true)
            .setImageSpanCount(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // A null or empty list delivers nothing, so the callback runs only with at least
                // one item.
                override fun onResult(medias: ArrayList<LocalMedia>?) {
                    if (medias != null && medias.isNotEmpty()) {
                        callback.call(SelectionResult(type, targetClass, medias))
                    }
                }

                // Cancelling is silent, and the callback never hears about it.
                override fun onCancel() {
                }
            });
    }

    /**
     * Allows any media type. Cropping is handled by the library through cropLauncher, and the
     * result goes straight to callback.
     */
    fun openPicker(activity: Activity, callback: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(activity)
            .openGallery(MediaTypeConstants.ofAll())
            .setImageEngine(imageEngine)
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .setLanguage(LanguageConfig.SYSTEM_LANGUAGE)
            .isGif(false)
            .isPreviewImage(true)
            .setImageSpanCount(1)
            .setCropEngine(cropLauncher())
            .forResult(callback)
    }

    /**
     * Same flow as selectPictures, but the gallery allows all media types and type records ofAll.
     */
    fun selectPicturesForResult(source: String, activity: Activity, targetClass: Class<*>, callback: Callback2<SelectionResult>) {
        val tracker = EventTracker2
        tracker.track(decode(""), tracker.buildEvent(decode(""), decode(""), decode(""), decode(""), null, null, 0, null, source, null, null, 0L, null))
        var type = (MediaTypeConstants.ofAll())
        PictureSelector.create(activity)
            .openGallery(MediaTypeConstants.ofAll())
            .setImageEngine(imageEngine)
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .setLanguage(LanguageConfig.SYSTEM_LANGUAGE)
            .isGif(false)
            .isPreviewImage(true)
            .setImageSpanCount(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(medias: ArrayList<LocalMedia>?) {
                    if (medias != null && medias.isNotEmpty()) {
                        callback.call(SelectionResult(type, targetClass, medias))
                    }
                }

                override fun onCancel() {
                }
            });
    }

    /**
     * Adapts launchCropper to the library's CropFileEngine interface.
     */
    private fun cropLauncher() = CropFileEngine { fragment, srcUri, destinationUri, dataSource, requestCode ->
        launchCropper(fragment, srcUri, destinationUri, dataSource, requestCode)
    }

    private fun launchCropper(
        fragment: Fragment,
        srcUri: Uri?,
        destinationUri: Uri?,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {
        // The non-null assertions throw if the library passes a null source or destination URI.
        val cb = UCrop.of(srcUri!!, destinationUri!!, dataSource)
        // Forces a 1:1 crop frame.
        cb.withAspectRatio(1f, 1f);
        // square crop, result capped at 156dp per side
        cb.withMaxResultSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
        // UCrop needs its own engine. The first overload loads with the fragment's context rather
        // than the context argument.
        cb.setImageEngine(object : UCropImageEngine {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                ImageLoader3.with(fragment.requireContext()).load(url).into(imageView!!)
            }

            override fun loadImage(
                context: Context?,
                uri: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                call: UCropImageEngine.OnCallbackListener<Bitmap>?
            ) {
            }

        })
        // Starts UCrop from the fragment with the library's requestCode, so the crop result
        // returns through that fragment.
        cb.start(fragment.requireActivity(), fragment, requestCode)
    }
}
