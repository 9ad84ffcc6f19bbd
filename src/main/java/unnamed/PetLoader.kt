/*
 * Reports success at once on the calling thread when every PetAnimLottie file of the pet exists.
 * Otherwise it downloads the pet's archive on an IO thread, unpacks it into the pet directory and
 * deletes it. An exception during the download or unpack is reported as a failure.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request

/** 准备宠物动画：本地没有时下载压缩包并解压到 PetManager.getPetDirectory(pet) */
class PetLoader(
    private val pet: PetBean,
    private val callback: ResultCallback4<PetBean, PetBean>
) {
    private fun isReady() = PetAnimLottie.values().all { PetManager.getAnimFile(pet, it).exists() }

    fun load() {
        if (isReady()) {
            callback.onSuccess(pet)
            return
        }
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                val dir = File(PetManager.getPetDirectory(pet)).apply { mkdirs() }
                // The archive sits beside the pet directory, named after it with .zip added.
                val zip = File(dir.path + ".zip")
                OkHttpClient().newCall(Request.Builder().url(pet.downloadUrl.orEmpty()).build()).execute().use { response ->
                    val body = response.body() ?: return false
                    zip.outputStream().use { body.byteStream().copyTo(it) }
                }
                FileUtils2.unzipFile(zip.path, dir.path)
                zip.delete()
                // Success is checked again file by file, so an archive that lacks any direction
                // counts as a failure.
                return isReady()
            }

            override fun onSuccess(result: Boolean) {
                if (result) callback.onSuccess(pet) else callback.onFailure(pet)
            }

            override fun onFail(t: Throwable?) {
                callback.onFailure(pet)
            }
        })
    }
}
