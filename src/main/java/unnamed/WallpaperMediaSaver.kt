/*
 * Copies wallpaper files into the device's shared media collections and checks whether a wallpaper
 * is already there. saveWallpaper and downloadWallpaper get a local file, downloading it first
 * through DownloadManager if needed. They open a FileInputStream and pass it to an async saver on
 * ThreadUtils' IO pool. That saver inserts a MediaStore row in the video or image collection,
 * copies the stream into the returned Uri and reports through SaveCallback. hasMedia scans one
 * collection for a name that matches the wallpaper id.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream

object WallpaperMediaSaver {

    // Returns the tail of s starting at the marker, or "" if that fails.
    private fun cutFromMarkerSafe(s: String?): String {
        // If the marker is absent, indexOf gives -1 and substring(-1) throws, so the catch returns
        // "". A null s fails at the !! and also gives "". For a marker at index 7 of a
        // 12-character string, the result is the last 5 characters, marker included.
        return try {
            val markerIndex = s!!.indexOf(StringDecoder.decode(""))
            val substring = s.substring(markerIndex)
            android.util.Log.i(StringDecoder.decode(""), StringDecoder.decode("") + substring)
            substring
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun insertVideoUri(context: Context, fileName: String): Uri? {
        val values = ContentValues().apply {
            put(StringDecoder.decode(""), fileName)
            put(StringDecoder.decode(""), StringDecoder.decode(""))

            // On API 29 and up, the row gets only the Movies directory name, and the provider
            // places the file. Older versions get a full absolute path under the external storage
            // root, ending in fileName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(StringDecoder.decode(""), Environment.DIRECTORY_MOVIES)
            } else {
                val path = Environment.getExternalStorageDirectory().toString() +
                        File.separator + Environment.DIRECTORY_MOVIES + File.separator + fileName
                put(StringDecoder.decode(""), path)
            }
        }

        // ContentResolver.insert may return null, and the writer then returns without calling the
        // callback.
        return context.contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            values
        )
    }

    private fun writeImageStream(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        // On a missing context, stream or name, nothing is written and the callback is not called.
        if (context == null || inputStream == null || TextUtils.isEmpty(fileName)) return
        val fileUri = insertImageUri(context, fileName) ?: return

        try {
            // If openOutputStream returns null, the !! below throws inside the try, which routes
            // to onError.
            val outputStream: OutputStream? = context.contentResolver.openOutputStream(fileUri)
            val buffer = ByteArray(1024)
            var len: Int

            // read returns -1 at end of stream. Each chunk of up to 1024 bytes is written and
            // flushed before the next read.
            do {
                len = inputStream.read(buffer)
                if (len != -1) {
                    outputStream!!.write(buffer, 0, len)
                    outputStream.flush()
                }
            } while (len != -1)

            inputStream.close()
            outputStream!!.close()
            // Runs on the IO pool thread, so a callback that touches UI must switch threads
            // itself.
            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(StringDecoder.decode(""), e.localizedMessage)
        }
    }

    private fun writeVideoStream(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        // Same copy as writeImageStream, but into a row of the video collection made by
        // insertVideoUri.
        if (context != null && inputStream != null && !TextUtils.isEmpty(fileName)) {
            val fileUri = insertVideoUri(context, fileName)

            if (fileUri != null) {
                try {
                    val outputStream = context.contentResolver.openOutputStream(fileUri)
                    val buffer = ByteArray(1024)

                    var len: Int
                    do {
                        len = inputStream.read(buffer)
                        if (len != -1) {
                            outputStream!!.write(buffer, 0, len)
                            outputStream.flush()
                        }
                    } while (len != -1)

                    inputStream.close()
                    outputStream!!.close()
                    callback.onComplete()
                } catch (e: Exception) {
                    callback.onError()
                    Log.d(StringDecoder.decode(""), e.localizedMessage)
                }
            }
        }
    }

    private fun saveImageAsync(
        context: Context?,
        inputStream: InputStream?,
        fileName: String,
        callback: SaveCallback
    ) {
        // Returns at once. The worker thread does the copy and closes the stream when the copy
        // finishes.
        ThreadUtils.getIoPool().submit {
            writeImageStream(context, inputStream, fileName, callback)
        }
    }

    /**
     * Mirrors insertVideoUri for the image collection, with Pictures in place of Movies. It sets
     * one key fewer.
     */
    private fun insertImageUri(context: Context, fileName: String): Uri? {
        val values = ContentValues().apply {
            put(StringDecoder.decode(""), fileName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(StringDecoder.decode(""), Environment.DIRECTORY_PICTURES)
            } else {
                val imgDir = Environment.getExternalStorageDirectory().toString() +
                        File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName
                put(StringDecoder.decode(""), imgDir)
            }
        }

        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    private fun hasVideo(context: Context, wallpaperId: String): Boolean {
        var exists = false
        try {
            // Queries every row with all columns. A null cursor throws at the !! below and is
            // caught, so the result is false.
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null
            )
            val columnIndex = cursor!!.getColumnIndex(StringDecoder.decode(""))
            while (cursor.moveToNext()) {
                val fileName = cursor.getString(columnIndex)
                // A row matches when its value is a substring of wallpaperId. The first match ends
                // the scan with true.
                if (wallpaperId.contains(fileName)) {
                    exists = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return exists
    }

    fun hasMedia(context: Context, wallpaperId: String, type: Int): Boolean {
        // Type 0 checks videos and 1 checks images. Any other value returns false without
        // querying.
        return when (type) {
            0 -> hasVideo(context, wallpaperId)
            1 -> hasImage(context, wallpaperId)
            else -> false
        }
    }

    private fun hasImage(context: Context, wallpaperId: String): Boolean {
        var exists = false
        try {
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null
            )
            val columnIndex = cursor!!.getColumnIndex(StringDecoder.decode(""))
            while (cursor.moveToNext()) {
                val fileName = cursor.getString(columnIndex)
                if (wallpaperId.contains(fileName)) {
                        exists = true
                        break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return exists
    }

    /**
     * Only saveWallpaper's download listener forwards onProgress. The writers send onComplete and
     * onError from the IO pool thread.
     */
    interface SaveCallback {
        fun onProgress(progress: Int, total: Int)
        fun onComplete()
        fun onError()
    }

    private fun saveVideoAsync(
        context: Context?,
        inputStream: InputStream?,
        fileName: String,
        callback: SaveCallback
    ) {
        ThreadUtils.getIoPool().submit {
            writeVideoStream(context, inputStream, fileName, callback)
        }
    }

    fun downloadWallpaper(context: Context?, wallPaperBean: WallPaperBean, callback: SaveCallback) {
        // A null context throws here, before any download starts.
        val cacheDir = WallPaperModuleHelper.getCacheSubDirPath(context!!)
        val url: String?
        if (wallPaperBean.imageGroup == null || wallPaperBean.imageGroup!!.size <= 0) {
            url = wallPaperBean.wallpaperImg
        } else {
            val imageItem = wallPaperBean.imageGroup!![0]!!
            url = imageItem.img_url
        }
        // Example: cacheDir "/c", id 7 and a URL tail T give "/c/7T". An unusable URL adds
        // nothing, giving "/c/7".
        val path = cacheDir + File.separator + wallPaperBean.id + cutFromMarkerSafe(url)
        // Downloads every time without checking whether path already exists, unlike saveWallpaper.
        DownloadManager.getInstance().createTask(url).setFilePath(path)
            .setListener(object : DownloadListener() {
                override fun onStart(task: DownloadTask) {
                }

                override fun onError(task: DownloadTask, e: Throwable) {
                    // Only download failures reach the callback here. The other listener methods
                    // are empty.
                    callback.onError()
                }

                fun onPause(task: DownloadTask, current: Int, total: Int) {
                }

                fun onCancel(task: DownloadTask) {
                }

                override fun onProgress(task: DownloadTask, current: Int, total: Int) {
                }

                override fun onComplete(task: DownloadTask) {
                    val videoFile = File(path)
                    // If the downloaded file is missing, or opening it throws
                    // FileNotFoundException, neither onComplete nor onError is called.
                    if (videoFile.exists()) {
                        try {
                            val inputStream = FileInputStream(videoFile)
                            // Saved to the image collection. The display name is the id, a decoded
                            // separator and the tail of wallpaperImg, not of the URL actually
                            // downloaded.
                            saveImageAsync(context, inputStream, wallPaperBean.id.toString() + StringDecoder.decode("") + cutFromMarkerSafe(wallPaperBean.wallpaperImg), callback)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }).start()
    }

    fun saveWallpaper(context: Context?, wallPaperBean: WallPaperBean , callback: SaveCallback) {
        // The same local path serves as the cache check and as the download target. A file left by
        // an earlier download is therefore saved with no network call.
        val localLocalPath = WallPaperModuleHelper.getWallpaperLocalPath(context!!, wallPaperBean)
        val videoFile = File(localLocalPath)
        if (videoFile.exists()) {
            try {
                val inputStream = FileInputStream(videoFile)
                // The display name is the id plus a fixed decoded suffix, so repeated saves of one
                // wallpaper get the same name.
                saveVideoAsync(context, inputStream, wallPaperBean.id.toString() + StringDecoder.decode(""), callback)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            val url = wallPaperBean.downloadUrl
            // On a miss, the download writes to localLocalPath, and onComplete below reopens that
            // file for the video save.
            DownloadManager.getInstance().createTask(url).setFilePath(localLocalPath)
                .setListener(object : DownloadListener() {
                    override fun onStart(task: DownloadTask) {
                    }

                    override fun onError(task: DownloadTask, e: Throwable) {
                        callback.onError()
                    }

                    fun onPause(task: DownloadTask, current: Int, total: Int) {
                    }

                    fun onCancel(task: DownloadTask) {
                    }

                    override fun onProgress(task: DownloadTask, current: Int, total: Int) {
                        // Forwards download progress as received, so the total comes from the
                        // download task and not from the copy into the media store.
                        callback.onProgress(current, total)
                    }

                    override fun onComplete(task: DownloadTask) {
                        val videoFile = File(localLocalPath)
                        // A missing file after a reported completion ends silently, with no
                        // callback.
                        if (videoFile.exists()) {
                            try {
                                val inputStream = FileInputStream(videoFile)
                                saveVideoAsync(context, inputStream, wallPaperBean.id.toString() + StringDecoder.decode(""), callback)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }).start()
        }
    }
}
