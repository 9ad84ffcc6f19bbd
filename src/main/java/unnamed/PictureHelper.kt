package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.entity.LocalMedia

object PictureHelper {


    data class SelectionResult(val type: Int, var targetClass: Class<*>, var mediaList: ArrayList<LocalMedia>)

    fun selectPictures(source: String, activity: Activity, targetClass: Class<*>, callback: Callback2<SelectionResult>) {
        val tracker = EventTracker2
        tracker.track(decode(""), tracker.buildEvent(decode(""), decode(""), decode(""), decode(""), null, null, 0, null, source, null, null, 0L, null))
        val type = (MediaTypeConstants.imageType())
        SelectorFactory.create(activity)
            .chooseMode(MediaTypeConstants.imageType())
            .maxSelectNum(1)
            .isCamera(false)
            .isCompress(true)
            .setLanguage(LanguageConfig.defaultLanguage())
            .isGif(false)
            .isPreviewImage(true)
            .setSpanCount(1)
            .forResult(object : OnResultCallback<LocalMedia> {
                override fun onResult(medias: ArrayList<LocalMedia>?) {
                    if (medias != null && medias.isNotEmpty()) {
                        callback.call(SelectionResult(type, targetClass, medias))
                    }
                }

                override fun onCancel() {
                }
            });
    }

    fun openPicker(activity: Activity, callback: OnResultCallback<LocalMedia>) {
        SelectorFactory.create(activity)
            .chooseMode(MediaTypeConstants.allType())
            .setMaxCount(1)
            .isCamera(false)
            .setLanguage(LanguageConfig.defaultLanguage())
            .isGif(false)
            .isPreviewImage(true)
            .isCrop(false)
            .setSpanCount(1)
            .setCropEngine(cropLauncher())
            .forResult(callback)
    }

    fun selectPicturesForResult(source: String, activity: Activity, targetClass: Class<*>, callback: Callback2<SelectionResult>) {
        val tracker = EventTracker2
        tracker.track(decode(""), tracker.buildEvent(decode(""), decode(""), decode(""), decode(""), null, null, 0, null, source, null, null, 0L, null))
        var type = (MediaTypeConstants.allType())
        SelectorFactory.create(activity)
            .chooseMode(MediaTypeConstants.allType())
            .setMaxCount(1)
            .isCamera(false)
            .setLanguage(LanguageConfig.defaultLanguage())
            .isGif(false)
            .isPreviewImage(true)
            .setSpanCount(1)
            .forResult(object : OnResultCallback<LocalMedia> {
                override fun onResult(medias: ArrayList<LocalMedia>?) {
                    if (medias != null && medias.isNotEmpty()) {
                        callback.call(SelectionResult(type, targetClass, medias))
                    }
                }

                override fun onCancel() {
                }
            });
    }

    private fun cropLauncher() = CropEngine { fragment, srcUri, destinationUri, dataSource, requestCode ->
        launchCropper(fragment, srcUri, destinationUri, dataSource, requestCode)
    }

    private fun launchCropper(
        fragment: Fragment,
        srcUri: Uri?,
        destinationUri: Uri?,
        dataSource: ArrayList<LocalMedia>,
        requestCode: Int
    ) {
        val cb = CropBuilder.of(srcUri!!, destinationUri!!, dataSource)
        cb.withAspectRatio(1f, 1f);
        // square crop, result capped at 156dp per side
        cb.withMaxResultSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
        cb.setImageEngine(object : ImageEngine {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                ImageLoader3.with(fragment.requireContext()).load(url).into(imageView!!)
            }

            override fun loadBitmap(
                context: Context?,
                uri: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                call: ImageEngine.ImageCallback<Bitmap>?
            ) {
            }

        })
        cb.start(fragment.requireActivity(), fragment, requestCode)
    }
}
