/*
 * Lets the user pick local media for one of three wallpaper kinds and opens a matching editing
 * screen for each chosen item. A button click in initView passes a type constant to
 * requestPermissionAndPick, which asks for read/write permission. Once permission is granted, it
 * hands PictureHelper a target activity class and a shared callback. The callback forwards the
 * result's type, class and media list to startMakeActivity. That method fills one
 * MakeWallpaperParameters per item, names it through buildFileName, and starts the target activity
 * with it as an extra.
 */
package com.vellalia.dddtbz.nature

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModel
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.databinding.DuduFragmentWallpaperMakeBinding
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.Callback2
import com.luck.picture.lib.config.SelectMimeType as MediaTypeConstants
import unnamed.PictureHelper
import unnamed.StringDecoder

class DuDuWallpaperMakeFragment : BaseVBFragment<DuduFragmentWallpaperMakeBinding, ViewModel>() {

    companion object {
        /** Video media type identifier */
        private const val TYPE_VIDEO = 0
        /** Picture media type identifier */
        private const val TYPE_PICTURE = 1
        /** Chargeo media type identifier */
        private const val TYPE_CHARGEO = 2
    }

    /**
     * Asks the permission helper for the permission and, once it is granted,
     * launches the selection flow that matches the clicked type.
     *
     * @param type one of [TYPE_VIDEO], [TYPE_PICTURE], [TYPE_CHARGEO]
     */
    private fun requestPermissionAndPick(type: Int) {
        PermissionHelper.requestRwPermission(requireActivity(), object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // One callback serves all three selection calls; the activity class given to
                // PictureHelper comes back as result.targetClass and becomes the Intent target.
                val callback = object : Callback2<PictureHelper.SelectionResult> {
                    override fun call(result: PictureHelper.SelectionResult) {
                        startMakeActivity(result.type, result.targetClass, result.mediaList)
                    }
                }
                // Only TYPE_PICTURE goes through selectPicturesForResult; TYPE_CHARGEO and every
                // other value, TYPE_VIDEO included, use selectPictures with their own target
                // class.
                when (type) {
                    TYPE_PICTURE -> PictureHelper.selectPicturesForResult(StringDecoder.decode(""), requireActivity(), MakePictureActivity::class.java, callback)
                    TYPE_CHARGEO -> PictureHelper.selectPictures(StringDecoder.decode(""), requireActivity(), MakeChargeoActivity::class.java, callback)
                    else -> PictureHelper.selectPictures(StringDecoder.decode(""), requireActivity(), MakeVideoActivity::class.java, callback)
                }
            }

            // On denial no selection starts, so the click has no further effect.
            override fun onDenied() {
            }
        })
    }

    /**
     * Iterates over the selected media list and launches the target
     * activity for each item, passing wallpaper parameters via [Intent].
     */
    private fun startMakeActivity(type: Int, clazz: Class<*>?, mediaList: ArrayList<LocalMedia>) {
        // Read once and used as the Intent context for every item in the loops below.
        val activity = getActivity()
        // The result type is compared with the picture library's SelectMimeType values, not this
        // fragment's TYPE_ constants, so a result that is neither video nor image starts nothing.
        if (type == MediaTypeConstants.ofVideo()) {
            // One activity is started per selected item, so picking three files launches three
            // screens; an empty list launches none.
            for (media in mediaList) {
                val wallParams = MakeWallpaperParameters()
                // The id is stored as text here, while buildFileName receives the raw Long.
                wallParams.id = media.getId().toString()
                wallParams.path = media.getPath()
                wallParams.name = buildFileName(media.getId(), media.getMimeType())
                wallParams.size = media.getSize()
                wallParams.mimeType = media.getMimeType()
                val intent = Intent(activity, clazz)
                intent.putExtra(StringDecoder.decode(""), wallParams)
                startActivity(intent)
            }
        } else if (type == MediaTypeConstants.ofImage()) {
            for (media in mediaList) {
                val wallParams = MakeWallpaperParameters()
                wallParams.id = media.getId().toString()
                wallParams.path = media.getPath()
                wallParams.name = buildFileName(media.getId(), media.getMimeType())
                wallParams.size = media.getSize()
                wallParams.mimeType = media.getMimeType()
                val intent = Intent(activity, clazz)
                intent.putExtra(StringDecoder.decode(""), wallParams)
                startActivity(intent)
            }
        }
    }

    /**
     * Builds a file name from the media id, a device identifier, the current
     * time and a MIME-type-derived extension.
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        // MimeTypeMap returns null for an unknown MIME type, and appending a null String to a
        // StringBuffer adds the text "null" as the extension.
        val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // For id 42 the name begins with "42_", then the device id, a separator, the current
        // millis, another separator and the extension; the timestamp makes two calls for the same
        // item give different names.
        return StringBuffer()
            .append(id.toString() + "_")
            .append(DeviceInformation.getUniqueDeviceId())
            .append(StringDecoder.decode("")).append(System.currentTimeMillis())
            .append(StringDecoder.decode("")).append(fileExtension)
            .toString()
    }

    /**
     * Each button maps to exactly one type constant; the permission request runs again on every
     * click.
     */
    override fun initView() {
        // Video button
        binding.duduMakeLocalBtn.setOnClickListener {
            requestPermissionAndPick(TYPE_VIDEO)
        }
        // Picture button
        binding.duduMakePictureBtn.setOnClickListener {
            requestPermissionAndPick(TYPE_PICTURE)
        }
        // Chargeo button
        binding.duduMakeChargeoBtn.setOnClickListener {
            requestPermissionAndPick(TYPE_CHARGEO)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DuduFragmentWallpaperMakeBinding {
        // attachToParent is false, so the inflater does not add the view to container; the
        // returned root becomes the fragment's view.
        return DuduFragmentWallpaperMakeBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
