/*
 * Saves bitmaps and video files into the device's shared DCIM gallery, choosing a route by Android
 * version. Below API 29 it writes a file under DCIM/<package name> directly and asks the media
 * scanner to index it. From API 29 it inserts a MediaStore row and writes through the content
 * resolver. saveBitmap and saveVideo pick the route, saveImage and saveImageFromPath decode a
 * bitmap from a URL or a file path and pass it to saveBitmap, and the build*Values helpers fill
 * the ContentValues for the MediaStore inserts. Every method is static and reports a boolean,
 * except saveImage, which reports to a listener.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

public class MediaSaver {

    /**
     * Log tag shared by every Log.d call in this class.
     */
    private static final String logTag = StringDecoder.decode("");

    /**
     * Streams file into the resolver entry at uri and then deletes the source file. It does this
     * only when the device runs API 29 or later and the app's targetSdkVersion is also 29 or
     * later; otherwise it returns without touching either.
     */
    private static void copyToUri(Context context, ContentResolver resolver, File file, Uri uri) throws IOException {
        if (Build.VERSION.SDK_INT >= 29) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            boolean targetQ = appInfo.targetSdkVersion >= 29;
            if (targetQ) {
                OutputStream outputStream = resolver.openOutputStream(uri);
                Files.copy(file.toPath(), outputStream);
                outputStream.close();
                file.delete();
            }
        }
    }

    /**
     * Returns false at once for a null bitmap. BitmapFactory returns null when decoding fails, so
     * a failed decode in saveImage or saveImageFromPath ends here as false. Otherwise it takes the
     * file route below API 29 and the MediaStore route from 29 on.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 29) {
            return saveBitmapLegacy(context, bitmap);
        }
        return saveBitmapToMediaStore(context, bitmap);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to DCIM/<package name>/<current millis> plus a
     * fixed suffix, creating the folder and file when missing. It recycles the bitmap once
     * compressed, so the caller must not draw or reuse it afterwards.
     */
    private static boolean saveBitmapLegacy(Context context, Bitmap bitmap) {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File target = new File(dcim, context.getPackageName() + File.separator + System.currentTimeMillis() + StringDecoder.decode(""));
        BufferedOutputStream stream = null;
        boolean saved = false;
        try {
            if (!target.exists()) {
                target.getParentFile().mkdirs();
                target.createNewFile();
            }
            stream = new BufferedOutputStream(new FileOutputStream(target));
            // saved holds the result of compress; an IOException while opening the file leaves it
            // false.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // The scan is requested whether or not the write succeeded. Its callback only logs the
        // scanned path and the uri it produced.
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{StringDecoder.decode("")}, (path, uri) -> {
            Log.d(logTag, StringDecoder.decode("") + path + " " + uri);
        });
        return saved;
    }

    /** Downloads the image at url into the gallery; listener is called on the main thread. */
    public static void saveImage(Context context, String url, MediaSaveListener listener) {
        // Download and decode run on a new background thread because URL.openStream blocks. Any
        // exception, including a malformed url thrown inside the try header, counts as a failure.
        new Thread(() -> {
            boolean saved;
            try (InputStream input = new URL(url).openStream()) {
                saved = saveBitmap(context, BitmapFactory.decodeStream(input));
            } catch (Exception e) {
                saved = false;
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            boolean result = saved;
            new Handler(Looper.getMainLooper()).post(() -> {
                // Every failure, whether from the network, the decode or the save, reaches the
                // listener as the same SAVE_FAILED value.
                if (result) listener.onSuccess();
                else listener.onError(MediaSaveError.SAVE_FAILED);
            });
        }).start();
    }

    /**
     * Copies the video at sourcePath into the gallery, by a direct file copy below API 29 and
     * through MediaStore otherwise. The legacy route keeps the source file; the MediaStore route
     * removes it inside copyToUri after copying.
     */
    public static boolean saveVideo(Context context, String sourcePath) {
        Log.d(logTag, StringDecoder.decode("") + sourcePath + StringDecoder.decode(""));
        if (Build.VERSION.SDK_INT < 29) {
            return copyVideoLegacy(context, sourcePath);
        }
        return saveVideoToMediaStore(context, sourcePath);
    }

    /**
     * Copies the source in 1024-byte chunks into DCIM/<package name>/ under the source's own file
     * name. FileOutputStream truncates, so an existing gallery file with that name is overwritten.
     */
    private static boolean copyVideoLegacy(Context context, String sourcePath) {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File source = new File(sourcePath);
        File target = new File(dcim, context.getPackageName() + File.separator + source.getName());
        FileInputStream input = null;
        BufferedOutputStream output = null;
        try {
            input = new FileInputStream(source);
            target.getParentFile().mkdirs();
            output = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
            // never returns 0.
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            // True is returned as soon as the scan is requested, without waiting for its callback.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{StringDecoder.decode("")}, (path, uri) -> {
                Log.d(logTag, StringDecoder.decode("") + path + " " + uri);
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Builds the values for a video row. Two keys take the target's file name, one takes a fixed
     * string, three take the given timestamp, and one takes target.length(), which is 0 if the
     * file does not exist. The DCIM/<package name> folder entry is added only on API 29 and later.
     */
    public static ContentValues buildVideoValues(Context context, File target, long timestamp) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(StringDecoder.decode(""), target.getName());
        values.put(StringDecoder.decode(""), target.getName());
        values.put(StringDecoder.decode(""), StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), Long.valueOf(timestamp));
        values.put(StringDecoder.decode(""), Long.valueOf(timestamp));
        values.put(StringDecoder.decode(""), Long.valueOf(timestamp));
        values.put(StringDecoder.decode(""), Long.valueOf(target.length()));
        return values;
    }

    /**
     * Decodes the file at path and passes the result to saveBitmap. A missing or undecodable file
     * gives a null bitmap and so false; any thrown exception also returns false.
     */
    public static boolean saveImageFromPath(Context context, String path) {
        Log.d(logTag, StringDecoder.decode("") + path + StringDecoder.decode(""));
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return saveBitmap(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @RequiresApi(api = 29)
    private static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        // Uses the external images collection when the storage state equals the compared string,
        // and the internal collection otherwise.
        Uri collection = Environment.getExternalStorageState().equals(StringDecoder.decode("")) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        ContentValues values = buildImageValues(context);
        // A null uri means the provider did not create the row, so nothing is written and false is
        // returned.
        Uri entry = context.getContentResolver().insert(collection, values);
        if (entry == null) {
            return false;
        }
        OutputStream output = null;
        boolean success = false;
        try {
            output = context.getContentResolver().openOutputStream(entry);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // After the bytes are written, the same values object is cleared and reused to carry a
            // single column set to 0 into an update of the new row.
            values.clear();
            values.put(StringDecoder.decode(""), 0);
            context.getContentResolver().update(entry, values, null, null);
            success = true;
        } catch (Exception e) {
            // On any failure the inserted row is deleted so no empty entry stays in the
            // collection.
            context.getContentResolver().delete(entry, null, null);
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return success;
    }

    @RequiresApi(api = 29)
    public static ContentValues buildImageValues(Context context) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), System.currentTimeMillis() + StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(StringDecoder.decode(""), 1);
        values.put(StringDecoder.decode(""), Long.valueOf(System.currentTimeMillis()));
        values.put(StringDecoder.decode(""), Long.valueOf(System.currentTimeMillis()));
        values.put(StringDecoder.decode(""), Long.valueOf(System.currentTimeMillis()));
        return values;
    }

    /**
     * Inserts a video row built from the source file and copies the file into it. It then updates
     * one column to 0 and broadcasts an intent carrying the row uri. Any exception along the way
     * returns false.
     */
    private static boolean saveVideoToMediaStore(Context context, String path) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File source = new File(path);
            Uri collection = Environment.getExternalStorageState().equals(StringDecoder.decode("")) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            ContentValues values = buildVideoValues(context, source, System.currentTimeMillis());
            Uri entry = resolver.insert(collection, values);
            // When the app targets below API 29, copyToUri copies nothing, yet the row is still
            // updated, the broadcast sent and true returned.
            copyToUri(context, resolver, source, entry);
            values.clear();
            values.put(StringDecoder.decode(""), 0);
            context.getContentResolver().update(entry, values, null, null);
            context.sendBroadcast(new Intent(StringDecoder.decode(""), entry));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
