/*
 * Outcome of saving media: success, or failure with a MediaSaveError.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

interface MediaSaveListener {
    fun onSuccess()
    fun onError(error: MediaSaveError)
}
