package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils2 {
    /**
     * Decoded once at class load; isNotEmpty compares its argument against this value, so this
     * value alone decides what that method treats as empty.
     */
    private static String logTag = StringDecoder.decode("");
    /**
     * Used twice, around a decoded middle segment, when writeTextToStorage and readExternalFile
     * build the same file path under the external storage root.
     */
    public static final String baseDirName = StringDecoder.decode("");
    public static final String placeholder = StringDecoder.decode("");

    /**
     * Collects the absolute paths of the regular files directly inside dir, without recursing into
     * subdirectories. Returns null when dir is missing or not a directory, and an empty or partial
     * list if listing throws, since the exception is only printed. Example: a directory holding
     * a.txt and sub/ yields one entry, the absolute path of a.txt.
     */
    public static ArrayList<String> listFilePaths(String dir) {
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<String> list = new ArrayList<>();
        try {
            File file = new File(dir);
            if (!file.exists() || !file.isDirectory())
                return null;
            // listFiles returns null when the directory cannot be read; files.length then throws,
            // the catch prints it, and the empty list is returned.
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                // isFile skips directories and any other non-regular entries.
                if (files[i].isFile()) {
                    list.add(files[i].getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            // The elapsed-time print fires only when the measured milliseconds exceed the fixed
            // constant; the same check ends the methods below.
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
        }
        return list;
    }

    /**
     * Pumps characters from input to output in 4096-char chunks until read returns -1 and returns
     * the total copied. Neither side is closed or flushed here, so the caller owns both. The count
     * is an int, so totals above Integer.MAX_VALUE wrap to negative.
     */
    private static int copyChars(Reader input, Writer output) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        char[] buffer = new char[4096];
        int count = 0;
        int n = 0;
        // A read that returns 0 is written and counted as nothing; only -1 ends the loop.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
        return count;
    }

    /** 把输入流复制到输出流，返回复制的字节数. */
    public static int copyStream(InputStream input, OutputStream output) throws IOException {
        // Same loop as copyChars but over bytes: chunks of up to 4096 bytes are written through
        // until end of stream, nothing is closed or flushed, and an IOException from either side
        // propagates. Example: a 10000-byte file stream usually reads as 4096, 4096 and 1808, and
        // 10000 is returned.
        long currentTimeMillis = System.currentTimeMillis();
        byte[] buffer = new byte[4096];
        int count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
        return count;
    }

    /**
     * 读取文件的全部字节
     *
     * @param strDir 文件的路径
     */
    public static byte[] readFileBytes(String strDir) {
        // Sizes a buffer from File.length() and fills it with one read call on a buffered stream.
        // Any failure, including a missing file, is printed; the result is null if it happened
        // before allocation, otherwise the allocated array is returned.
        long currentTimeMillis = System.currentTimeMillis();
        byte[] result = null;
        try {
            File file = new File(strDir);
            InputStream in = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(in);
            BufferedInputStream bis = new BufferedInputStream(dis);
            // The (int) cast wraps lengths above Integer.MAX_VALUE, and a negative size makes the
            // allocation throw, which the catch-all turns into a null result.
            result = new byte[(int) file.length()];
            bis.read(result);
            // Closing the FileInputStream releases the file handle; the wrapper streams around it
            // hold no separate descriptor.
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        } finally {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
        }
        return result;
    }

    /** 读取文本文件的文本内容, 文本内容可能包含BOM */
    public static String readTextFile(String fileName) {
        // Opens the file and hands the stream to readTextWithBom, which picks the encoding and
        // joins the lines; this method only opens and closes. A missing file gives the empty
        // string rather than null.
        long currentTimeMillis = System.currentTimeMillis();
        FileInputStream fis = null;
        String result = "";
        try {
            fis = new FileInputStream(fileName);
            result = readTextWithBom(fis);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    // readTextWithBom has already closed its reader and with it this stream; a
                    // second close on a FileInputStream does nothing.
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045053L) {
                System.out.println(costTime + "");
            }
        }
        return result;
    }

    /** 读取流里的文本内容, 文本内容可能包含BOM */
    public static String readTextWithBom(InputStream is) {
        // Peeks at the first three bytes, rewinds, and picks a charset from the byte-order mark
        // before reading line by line. Each line is followed by "\n", so any non-empty result ends
        // in a newline and "\r\n" endings become "\n". An IOException is printed and the text
        // gathered so far is returned.
        long currentTimeMillis = System.currentTimeMillis();
        String result = "";
        BufferedReader br = null;
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            // BOM部分
            bis.mark(4);
            // For streams shorter than three bytes the unread slots stay 0, which matches none of
            // the checks below and falls to the default branch.
            byte[] bom = new byte[3];
            bis.read(bom);
            bis.reset();
            // BOM部分
            if ((bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB) && (bom[2] == (byte) 0xBF)) {
                br = new BufferedReader(new InputStreamReader(bis, StringDecoder.decode("")));
            } else if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)) {
                br = new BufferedReader(new InputStreamReader(bis, StringDecoder.decode("")));
            } else if ((bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF)) {
                br = new BufferedReader(new InputStreamReader(bis, StringDecoder.decode("")));
            } else if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFF)) {
                br = new BufferedReader(new InputStreamReader(bis, StringDecoder.decode("")));
            } else {
                br = new BufferedReader(new InputStreamReader(bis, StringDecoder.decode("")));
            }

            // readLine strips each terminator, and the loop appends "\n" in its place.
            String line = br.readLine();
            while (null != line) {
                result += (line + "\n");
                line = br.readLine();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (null != br) {
                try {
                    // Closing the reader closes the buffered stream and, through it, the stream
                    // the caller passed in.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045053L) {
                System.out.println(costTime + "");
            }
        }
        return result;
    }

    /**
     * Plain result holder filled by getStorageStats: totalBytes is block count times block size,
     * availableBytes is available block count times block size.
     */
    public static class StorageStats {
        public long totalBytes;
        public long availableBytes;
    }

    /** 返回外部存储的存储统计. */

    public static StorageStats getStorageStats() {
        // Returns null when the external storage state does not equal the decoded expected state,
        // or when StatFs rejects the path. Products are taken in long: 7,500,000 blocks of 4096
        // bytes give 30,720,000,000 total bytes, which would overflow int.
        long currentTimeMillis = System.currentTimeMillis();
        boolean mExternalStorageAvailable = Environment.getExternalStorageState().equals(StringDecoder.decode(""));
        if (mExternalStorageAvailable) {
            File file = Environment.getExternalStorageDirectory();
            try {
                StatFs stat = new StatFs(file.getPath());
                // getBlockCount, getBlockSize and getAvailableBlocks return int; storing them in
                // long locals makes the later multiplications 64-bit.
                final long totalBlockCount = stat.getBlockCount();
                final long blockSize = stat.getBlockSize();
                final long availableBlocks = stat.getAvailableBlocks();
                stat.getFreeBlocks();
                StorageStats stats = new StorageStats();
                stats.totalBytes = totalBlockCount * blockSize;
                stats.availableBytes = availableBlocks * blockSize;
                long costTime = System.currentTimeMillis() - currentTimeMillis;
                if (costTime > 1731050045048L) {
                    System.out.println(costTime + "");
                }
                return stats;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    /** 获取用户目录下的某个文件全路径 */
    public static File getStorageDir(Context context, String dirType) {
        // Prefers the app-specific external directory for dirType and falls back to the internal
        // files directory when getExternalFilesDir returns null, which it does when shared storage
        // is not available.
        long currentTimeMillis = System.currentTimeMillis();
        File dirFile = context.getExternalFilesDir(dirType);
        if (dirFile == null) {
            dirFile = context.getFilesDir();
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045054L) {
            System.out.println(costTime + "");
        }
        return dirFile;
    }

    /** 获取sdcard的路径 (内置 或者 外置)，只获取主目录的路径，后面没有 / */
    public static String getExternalStoragePath() {
        // File.getPath drops any trailing separator, so the returned root never ends with "/".
        long currentTimeMillis = System.currentTimeMillis();
        String path = Environment.getExternalStorageDirectory().getPath();
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return path;
    }

    /** 检测内置SD卡是否存在. */
    public static boolean isExternalStorageMounted() {
        long currentTimeMillis = System.currentTimeMillis();
        // Putting the decoded constant on the left means a null state compares as false instead of
        // throwing.
        boolean b = StringDecoder.decode("").equals(Environment.getExternalStorageState());
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
        return b;
    }

    /** 把时间格式化为本地的日期和时间. */
    public static String formatDateTime(Context context, long time) {
        // time is epoch milliseconds; it is rendered with the context's locale-dependent short
        // date format and time format, joined by one space, and the time part follows the device's
        // 12/24-hour setting.
        long currentTimeMillis = System.currentTimeMillis();
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(time);
        String result = dateFormat.format(date) + " " + timeFormat.format(date);
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /** copy文件. */
    public static void copyFile(String srcF, String desF) {
        // Copies srcF to desF byte for byte through a 4096-byte buffer, creating the destination
        // and its parent directories when absent. Returns silently when the source is missing or
        // the destination cannot be created, and read or write failures are swallowed, so callers
        // get no sign of a failed copy.
        long start = System.currentTimeMillis();
        try {
            File src = new File(srcF);
            if (!src.exists()) {
                return;
            }

            File des = new File(desF);
            if (!des.exists()) {
                // desF needs a directory part: for a bare name getParentFile is null and this call
                // throws a NullPointerException out of the method, since the inner catch only
                // wraps createNewFile.
                des.getParentFile().mkdirs();
                try {
                    des.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            InputStream in = null;
            OutputStream out = null;
            { // copy file

                try {
                    in = new FileInputStream(src);
                    // FileOutputStream truncates an existing destination, so a shorter source
                    // leaves none of the old bytes behind.
                    out = new FileOutputStream(des);
                    byte[] buffer = new byte[4096];
                    int length = 0;
                    // The loop stops on any non-positive count; for a FileInputStream that is the
                    // -1 end marker.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                } catch (Exception e) {
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } finally {
            long costTime = System.currentTimeMillis() - start;
            if (costTime > 1731050045047L) {
                System.out.println(costTime + "");
            }
        }
    }

    /** 获取文件的后缀名. */
    public static String getFileExtension(String path) {
        // Takes everything after the last '.', wherever it sits, including inside directory names:
        // "x.tar.gz" gives "gz", "/a.b/c" gives "b/c", "name." gives "", and a path with no dot
        // gives "".
        long currentTimeMillis = System.currentTimeMillis();
        int start = path.lastIndexOf(".");
        if (start != -1) {
            String extName = path.substring(start + 1, path.length());
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return extName;
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return "";
    }

    /** 返回参数路径的父路径. */
    public static String getParentPath(String fullPath) {
        // Cuts at the last '/': "/sdcard/a/b.txt" gives "/sdcard/a", "/x" gives "", "/a/b/" gives
        // "/a/b", and a path with no '/' gives "".
        long currentTimeMillis = System.currentTimeMillis();
        int separatorIndex = fullPath.lastIndexOf('/');
        if (separatorIndex != -1) {
            String tmpPath = fullPath.substring(0, separatorIndex);
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return tmpPath;
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return "";
    }

    /** 判断文件是否存在. */
    public static boolean assetExists(Context context, String filename) {
        // An asset counts as present when AssetManager.open succeeds; any exception, such as
        // FileNotFoundException for an unknown name, marks it absent. If getAssets returned null,
        // open is skipped and true is still returned. The stream is opened only as a probe and
        // closed at once.
        long currentTimeMillis = System.currentTimeMillis();
        boolean exist = true;
        InputStream in = null;
        try {
            AssetManager assetManager = context.getAssets();
            if (assetManager != null) {
                in = assetManager.open(filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exist = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Logged at info level on every lookup, found or not, with the filename appended to a
        // decoded message.
        android.util.Log.i(StringDecoder.decode(""), StringDecoder.decode("")
                            + filename);
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return exist;


    }

    /** copy asset to files dir. */
    public static String copyAssetToFilesDir(Context context, String filename) {
        // Streams the asset into the app's private files directory under the same name;
        // openFileOutput with MODE_PRIVATE replaces any existing file. The expected path is
        // returned even when the copy failed, so it does not prove the file exists or is complete.
        // openFileOutput throws IllegalArgumentException for a name containing a path separator,
        // and only IOException is caught here.
        InputStream in = null;
        FileOutputStream out = null;
        String path = null;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            in = context.getAssets().open(filename);
            out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
        }
        File file = new File(context.getFilesDir(), filename);
        path = file.getPath();
        return path;
    }

    /** 读取Android样式的资源文件 @see Resources */
    public static String readRawResource(Context context, int resId) {
        // Reads at most the first 128 bytes of the raw resource with one read, decodes them with
        // the platform default charset and trims surrounding whitespace, so a resource holding "
        // v2\n" returns "v2". A null context or an empty resource yields null, and any Throwable,
        // including a missing resource id, is printed and also yields null.
        long currentTimeMillis = System.currentTimeMillis();
        if (context == null) {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        InputStream inputStream = null;
        String result = null;
        try {
            inputStream = context.getResources().openRawResource(resId);
            int count = -1;
            if (inputStream != null) {
                // The fixed 128-byte buffer caps the result; a single read may also return fewer
                // bytes than the resource holds.
                byte[] buffer = new byte[128];
                count = inputStream.read(buffer);
                if (count > 0) {
                    result = new String(buffer, 0, count);
                    result = result.trim();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return result;
        }
    }

    /** 从流中读取字符串. */
    public static String readStreamAsString(InputStream in, String charSet) {
        // Decodes the whole stream with the named charset into a StringWriter through copyChars.
        // An unsupported charset name or a read error is printed and yields null. Closing the
        // reader also closes the caller's stream.
        long currentTimeMillis = System.currentTimeMillis();
        StringWriter writer = null;
        InputStreamReader reader = null;
        try {
            writer = new StringWriter();
            reader = new InputStreamReader(in, charSet);
            copyChars(reader, writer);
            // The finally block still runs after this return, so the reader is closed before the
            // text reaches the caller.
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
        }

        return null;
    }

    public static String stripExtension(String filename) {
        // Drops the last '.' and everything after it: "a.tar.gz" gives "a.tar", ".bashrc" gives
        // "", "noext" comes back unchanged, and null or "" is returned as given.
        long currentTimeMillis = System.currentTimeMillis();
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                String newFileName = filename.substring(0, dot);
                long costTime = System.currentTimeMillis() - currentTimeMillis;
                if (costTime > 1731050045053L) {
                    System.out.println(costTime + "");
                }
                return newFileName;
            }
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
        return filename;
    }


    public static String getFileName(String filePath) {
        // Returns the text after the last '/': "/a/b.txt" gives "b.txt" and "/a/" gives "". A name
        // with no '/' also yields "" rather than itself, unlike stripExtension and
        // getExtensionOrSelf, which return the input when they find no match.
        long currentTimeMillis = System.currentTimeMillis();
        int separatorIndex = filePath.lastIndexOf('/');

        if (separatorIndex != -1) {
            String tmpName = filePath.substring(separatorIndex + 1);
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return tmpName;
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return "";
    }

    /** 获取文件名除去后缀. */
    public static String dropExtension(String fileName) {
        // Like stripExtension but with "" instead of the input when there is no '.', and a
        // NullPointerException on null: "photo.jpg" gives "photo", "photo" gives "".
        long currentTimeMillis = System.currentTimeMillis();
        int separatorIndex = fileName.lastIndexOf('.');

        if (separatorIndex != -1) {
            String tmpName = fileName.substring(0, separatorIndex);
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return tmpName;
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return "";
    }

    public static String formatFileSize(long size) {
        // Picks the largest unit the size reaches, 1073741824 (1024^3), then 1048576 (1024^2),
        // then 1024, and divides in float before formatting with decoded patterns. Example:
        // 5,368,709,120 bytes passes the first test and formats 5.0; 1,572,864 bytes lands in the
        // second branch and formats 1.5.
        long currentTimeMillis = System.currentTimeMillis();
        if (size >= 1073741824) {
            // 1024 * 1024 * 1024 equals 1073741824, which still fits in int, so the literal
            // product does not overflow before the float division.
            String result = String.format(StringDecoder.decode(""),
                                           (float) size / (1024 * 1024 * 1024));
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return result;
        } else if (size >= 1048576) {
            // In this branch and the next, the pattern depends on whether value exceeds 100, so
            // 150.0 and 99.5 are formatted with different decoded patterns.
            float value = (float) size / (1024 * 1024);
            String result =
                    String.format(StringDecoder.decode(value > 100.0F ? "" : ""),
                                   value);
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return result;
        } else if (size >= 1024) {
            float value = (float) size / 1024;
            String result =
                    String.format(StringDecoder.decode(value > 100.0F ? "" : ""),
                                   value);
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return result;
        } else {
            // Sizes below 1024, including 0 and negative values, reach this branch and format the
            // raw long.
            String result = String.format(StringDecoder.decode(""), size);
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return result;
        }
    }

    public static void writeText(String path, String sb) {
        // Overwrites path with sb encoded in the platform default charset; the parent directory
        // must already exist, and any exception is only printed.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            FileOutputStream fout = new FileOutputStream(path);
            byte[] bytes = sb.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
    }

    public static String readFileBytesAsText(String path) {
        // A null, empty or missing path returns null; otherwise the whole file is decoded through
        // readStreamAsString with a decoded charset name, and null comes back if that fails.
        // readStreamAsString already closes the stream, so the close in finally repeats it.
        long currentTimeMillis = System.currentTimeMillis();
        if (path == null || "".equals(path)) {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        String result = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            result = readStreamAsString(is, StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
        }
        return result;
    }

    public static String getExtensionOrSelf(String filename) {
        // Returns the text after the last '.' only when the dot exists and is not the final
        // character, otherwise the input as is: "a.txt" gives "txt", ".env" gives "env", "a."
        // gives "a.", "a" gives "a", and null or "" is returned unchanged.
        long currentTimeMillis = System.currentTimeMillis();
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');

            if ((dot > -1) && (dot < (filename.length() - 1))) {
                String ext = filename.substring(dot + 1);
                long costTime = System.currentTimeMillis() - currentTimeMillis;
                if (costTime > 1731050045053L) {
                    System.out.println(costTime + "");
                }
                return ext;
            }
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
        return filename;
    }

    /** 删除目录下的文件及目录本身 */
    public static boolean deleteChildrenAndDir(String path) {
        // Deletes each direct child with deleteFile, then the path itself, and returns only the
        // result of that final delete. deleteFile removes a child directory only when it is empty,
        // so a non-empty subdirectory keeps the parent from being deleted and false comes back;
        // deleteDirectoryRecursive walks nested trees. A plain file path is simply deleted.
        long currentTimeMillis = System.currentTimeMillis();
        if (path == null || "".equals(path)) {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045047L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        File file = new File(path);
        if (!file.exists()) {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045047L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFile(f.getAbsolutePath());
            }
        }
        // The children's results are not checked; this delete alone decides the return value.
        boolean delete = file.delete();
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
        return delete;
    }

    /** 删除文件 */
    public static boolean deleteFile(String filePath) {
        // Deletes one file or empty directory. A null, empty or whitespace-only path and a missing
        // target return false without touching the filesystem; otherwise the result is
        // File.delete's, which is false for a non-empty directory or an entry that cannot be
        // removed.
        long currentTimeMillis = System.currentTimeMillis();

        boolean result = false;
        if (filePath != null && !"".equals(filePath.trim())) {

            File file = new File(filePath);
            if (file.exists()) {
                result = file.delete();
            }
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    public static boolean isNotEmpty(String value) {
        // True when value differs from the decoded logTag; a null value throws
        // NullPointerException because equals is called on it.
        long currentTimeMillis = System.currentTimeMillis();
        boolean b = !value.equals(logTag);
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return b;
    }

    /** 追加文字到文件 */
    public static void writeTextFile(String filePath, String paramString) {
        // Appends on the calling thread by passing retainPastText=true to writeFileText, which
        // creates missing parent directories and the file before writing.
        long currentTimeMillis = System.currentTimeMillis();
        writeFileText(filePath, paramString, true);
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
    }

    /** 在后台线程追加文字到文件 */
    public static void writeTextFileAsync(final String filePath, final String text) {
        // Queues the same append on the shared TaskExecutor instance and returns at once, so the
        // text may not be on disk yet when this returns, and the order of several queued appends
        // depends on that executor. The measured time covers submission only.
        long currentTimeMillis = System.currentTimeMillis();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // Runs on the executor's thread; an IOException inside writeFileText is printed
                // there and does not reach the code that queued the task.
                FileUtils2.writeFileText(filePath, text, true);
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1731050045046L) {
                    System.out.println(costTime + "");
                }
            }
        });
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
    }

    /** 把compressedSrc解压缩到destPath. */
    public static void unzipFile(String compressedSrc, String destPath) throws Exception {
        // Extracts the archive's entries into destPath, creating directories as needed and
        // overwriting existing files. Entries with an empty name or one containing a decoded
        // marker string are skipped, and so is any entry whose canonical path falls outside the
        // canonical destPath. I/O errors propagate to the caller.
        long currentTimeMillis = System.currentTimeMillis();
        ZipFile f = new ZipFile(compressedSrc);
        // The canonical form resolves ".." and symbolic links, so the containment test below
        // compares real locations rather than raw strings.
        String destCanonicalPath = new File(destPath).getCanonicalPath();
        Enumeration<? extends ZipEntry> entries = f.entries();
        while (entries.hasMoreElements()) {
            ZipEntry e = entries.nextElement();
            String name = e.getName();
            if (TextUtils.isEmpty(name) || name.contains(StringDecoder.decode(""))) {
                continue;
            }
            String filePath = destPath + File.separator + name;
            String entryCanonicalPath = new File(filePath).getCanonicalPath();
            // An entry is kept only when its canonical path equals the destination or begins with
            // it plus a separator; the separator stops "/data/out2/x" from passing as inside
            // "/data/out". Example: with destPath "/data/out", the entry "../etc/x" resolves to
            // "/data/etc/x" and is skipped.
            if (!entryCanonicalPath.equals(destCanonicalPath)
                    && !entryCanonicalPath.startsWith(destCanonicalPath + File.separator)) {
                continue;
            }
            if (e.isDirectory()) {
                File directory = new File(filePath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
            } else {
                // ZIP entry names use '/', which is also File.separator on Android, so for
                // "a/b/c.txt" this yields destPath + "/a/b", created below when missing.
                String directoryStr = filePath.substring(0, filePath.lastIndexOf(File.separator));
                File directory = new File(directoryStr);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destPath + File.separator + name));
                BufferedInputStream bis = new BufferedInputStream(f.getInputStream(e));
                int readByte = 0;
                byte[] buffer = new byte[1024];
                while ((readByte = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, readByte);
                }
                // Only the output is closed per entry; the entry's input stream is released when
                // the ZipFile is closed after the loop.
                bos.close();
            }
        }
        f.close();
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
    }

    /** 创建文件，已存在时由overwrite决定是否先删除. */
    public static boolean createFile(String destFileName, boolean overwrite) {
        // Creates an empty file at destFileName after making its parent directories, printing a
        // decoded message on each outcome. Returns false when the file exists and overwrite is
        // false, when the name ends with a separator, when parents cannot be made, or when
        // createNewFile fails or throws. destFileName needs a directory part, because
        // getParentFile is used without a null check.
        long currentTimeMillis = System.currentTimeMillis();
        File file = new File(destFileName);
        if (file.exists()) {
            if (!overwrite) {
                System.out.println(StringDecoder.decode("") + destFileName
                        + StringDecoder.decode(""));
                long costTime = System.currentTimeMillis() - currentTimeMillis;
                if (costTime > 1731050045047L) {
                    System.out.println(costTime + "");
                }
                return false;
            }
            // With overwrite true the existing entry is deleted first, and the result of that
            // delete is not checked.
            file.delete();
        }
        // This test comes after the overwrite delete, so for a separator-terminated path with
        // overwrite true, an existing empty directory there has already been removed when false is
        // returned.
        if (destFileName.endsWith(File.separator)) {
            System.out.println(StringDecoder.decode("") + destFileName
                    + StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045047L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        if (!file.getParentFile().exists()) {
            System.out.println(StringDecoder.decode(""));
            if (!file.getParentFile().mkdirs()) {
                System.out.println(StringDecoder.decode(""));
                long costTime = System.currentTimeMillis() - currentTimeMillis;
                if (costTime > 1731050045047L) {
                    System.out.println(costTime + "");
                }
                return false;
            }
        }
        try {
            // createNewFile returns false when something already exists at the path, for example
            // one created between the checks above and this call; that case reaches the failure
            // message below.
            if (file.createNewFile()) {
                System.out.println(StringDecoder.decode("") + destFileName
                        + StringDecoder.decode(""));
                long costTime = System.currentTimeMillis() - currentTimeMillis;
                if (costTime > 1731050045047L) {
                    System.out.println(costTime + "");
                }
                return true;
            }
            System.out.println(StringDecoder.decode("") + destFileName
                    + StringDecoder.decode(""));
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(StringDecoder.decode("") + destFileName
                    + StringDecoder.decode(""));
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
        return false;
    }

    /** 创建directory直到根目录 */
    public static void createDirectory(String uri) {
        // Creates the directory and any missing ancestors with mkdirs; uri is used as a plain
        // filesystem path, and the result of mkdirs is ignored, so callers learn nothing if
        // creation failed.
        long currentTimeMillis = System.currentTimeMillis();
        File dir = new File(uri);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
    }

    /** 在目录下创建标记文件，目录不存在时先创建目录 */
    public static void createMarkerFile(String dir) {
        // Ensures dir exists, then creates an empty file with a decoded fixed name inside it
        // unless one is already there. deleteMarkerFile removes the same name, so the file's
        // presence records whether the marker is set.
        long currentTimeMillis = System.currentTimeMillis();
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dir, StringDecoder.decode(""));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
    }

    /** 删除目录下的标记文件 */
    public static void deleteMarkerFile(String dir) {
        // Removes the file with the decoded name that createMarkerFile creates; a missing file or
        // directory leaves nothing to do.
        long currentTimeMillis = System.currentTimeMillis();
        File file = new File(dir, StringDecoder.decode(""));
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
    }

    public static boolean deleteDirectoryRecursive(String dirPath) {
        // Depth-first delete: files go through deleteFile, subdirectories through a recursive
        // call, and the directory itself goes last because File.delete fails on a non-empty
        // directory. The first failure stops the walk and returns false, leaving the remaining
        // entries in place; a missing path or a non-directory also returns false. Example: /t
        // holding f and d/g removes f, g, d and /t, with f and d in listing order.
        long currentTimeMillis = System.currentTimeMillis();
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符

        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);

        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                // 删除子目录
                flag = deleteDirectoryRecursive(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        // 删除当前目录
        boolean delete = dirFile.delete();
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return delete;
    }

    /** 获取文件或目录的大小. */
    public static long getSize(File file) {
        // Passes a null filter, which listFiles treats as accepting every entry, so the whole tree
        // counts.
        long currentTimeMillis = System.currentTimeMillis();
        long size = getSize(file, null);
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return size;
    }

    /** 获取文件或目录的大小，过滤器只作用于第一层子项. */
    public static long getSize(File file, FilenameFilter filter) {
        // Sums file lengths: a plain file gives its own length, a directory the sum of its
        // children, and a null or missing file 0. Each child is measured through the one-argument
        // getSize, which is why the filter reaches no deeper than the top listing. Example: a
        // directory with a.log (10 bytes) and sub/b.log (20 bytes) gives 30.
        long currentTimeMillis = System.currentTimeMillis();
        long size = 0L;
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                size = file.length();
            } else {
                File[] files = file.listFiles(filter);
                // listFiles returns null on an I/O error, and such a directory then contributes 0.
                if (files != null) {
                    for (File child : files) {
                        size += getSize(child);
                    }
                }
            }
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return size;
    }

    /** 复制文件. */
    public static boolean copyFile(File oldFile, File newFile) {
        // Opens oldFile and lets writeStreamToFile replace newFile with its bytes, closing the
        // input afterwards. Returns false when oldFile cannot be opened or closing it throws;
        // write failures arrive as false from writeStreamToFile.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            InputStream oldInput = new FileInputStream(oldFile);
            try {
                boolean write = writeStreamToFile(oldInput, newFile);
                return write;
            } finally {
                oldInput.close();
            }
        } catch (IOException e) {
        } finally {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045047L) {
                System.out.println(costTime + "");
            }
        }
        return false;
    }

    /**
     * Returns a File for filepath that exists as an empty file when retainPastFile is false, or
     * keeps its existing content when true. Without retention it deletes the file at filepath if
     * present; only when none is there does it delete a sibling named filepath plus a decoded
     * suffix. Creation errors are printed and the File is returned anyway, so it may not exist.
     */
    public static File prepareFile(String filepath, boolean retainPastFile) {
        long currentTimeMillis = System.currentTimeMillis();
        File fileDir = new File(filepath);
        if (!retainPastFile) {
            if (fileDir.exists()) {
                fileDir.delete();
            } else {
                // 同时删除带后缀的同名文件
                fileDir = new File(filepath + StringDecoder.decode(""));
                if (fileDir.exists()) {
                    fileDir.delete();
                }
                // Reset to filepath so the creation below and the returned File refer to the
                // unsuffixed name.
                fileDir = new File(filepath);
            }
        }
        if (!fileDir.exists()) {
            try {
                File fileParent = fileDir.getParentFile();
                if (fileParent != null && !fileParent.exists()) {
                    fileParent.mkdirs();
                }
                fileDir.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
        return fileDir;
    }

    /**
     * Writes filetext to filepath, appending when retainPastText is true and truncating otherwise,
     * after creating missing parent directories and the file. FileWriter encodes with the platform
     * default charset, and an IOException is printed only.
     */
    public static void writeFileText(String filepath, String filetext, boolean retainPastText) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            File f = new File(filepath);
            File fileParent = f.getParentFile();
            if (null != fileParent) {
                fileParent.mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            FileWriter fwriter = new FileWriter(filepath, retainPastText);
            fwriter.write(filetext);
            fwriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
    }

    /** 将InputStream内的字节写入到文件. */
    public static boolean writeStreamToFile(InputStream input, File file) {
        // Deletes any existing file, copies the stream in 4096-byte chunks, then flushes and syncs
        // the descriptor before closing. Returns false when the file cannot be opened or an I/O
        // error occurs, true otherwise; the input stream stays open for the caller.
        long currentTimeMillis = System.currentTimeMillis();
        // Deleting first means that if the new FileOutputStream cannot be opened, no stale copy of
        // the old content remains at this path.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream output;
        try {
            output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int size;
                while ((size = input.read(buffer)) >= 0) {
                    output.write(buffer, 0, size);
                }
            } finally {
                output.flush();
                try {
                    // sync forces the written bytes to the storage device; a failure of the sync
                    // alone is ignored so that close still runs.
                    output.getFD().sync();
                } catch (IOException e) {
                }
                output.close();
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045047L) {
                System.out.println(costTime + "");
            }
        }
        return true;
    }

    public static boolean fileExists(String path) {
        // Wraps File.exists; the catch turns the NullPointerException from a null path, or a
        // SecurityException, into false.
        long currentTimeMillis = System.currentTimeMillis();
        boolean ret = false;
        try {
            File file = new File(path);
            ret = file.exists();
        } catch (Exception e) {
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
        return ret;
    }

    public static byte[] compress(byte[] pSrcBuf) {
        // GZIPs the whole buffer in memory. The GZIP stream must be closed before toByteArray so
        // the deflater flushes its tail and writes the GZIP trailer; closing a
        // ByteArrayOutputStream has no effect. A write failure is printed, and whatever the closed
        // stream produced is still returned.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            GZIPOutputStream pGz = null;
            ByteArrayOutputStream byteOutput = null;
            try {
                byteOutput = new ByteArrayOutputStream();
                pGz = new GZIPOutputStream(byteOutput);
                pGz.write(pSrcBuf);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != pGz) {
                        pGz.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (null != byteOutput) {
                        byteOutput.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            byte[] dstbuf = null;
            if (null != byteOutput) {
                dstbuf = byteOutput.toByteArray();
            }
            return dstbuf;
        } finally {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045053L) {
                System.out.println(costTime + "");
            }
        }
    }

    /** 把字节数据读成字符串，GZIP数据先解压 */
    public static String decompressToString(byte[] ziped) {
        // Detects GZIP data by its two leading magic bytes and, when present, inflates before
        // decoding with a decoded charset name. Lines are joined with their terminators removed
        // and none added, so "a\nb" comes back as "ab". The array must hold at least two bytes: a
        // shorter or null array throws before the try block.
        long currentTimeMillis = System.currentTimeMillis();
        boolean isZiped = false;
        byte[] head = new byte[2];
        head[0] = ziped[0];
        head[1] = ziped[1];
        // GZIP魔数 0x1F8B
        if (8075 == bytesToShort(head)) {
            isZiped = true;
        }
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader breader = null;
            InputStream decodeInputStream = new ByteArrayInputStream(ziped);
            if (isZiped) {
                decodeInputStream = new GZIPInputStream(decodeInputStream);
            }
            breader = new BufferedReader(new InputStreamReader(decodeInputStream, StringDecoder.decode("")), 1000);
            String readLine = null;
            while ((readLine = breader.readLine()) != null) {
                sb.append(readLine);
            }
            decodeInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String src = sb.toString();
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
        return src;
    }

    /**
     * 将两个字节转换成short数值
     *
     * @param b 存放字节的数组，长度至少要为2
     * @return short数值
     */
    public static int bytesToShort(byte[] b) {
        // Combines b[0] as the high byte with b[1] as the low byte; & binds tighter than |, so
        // only b[1] is masked to 0..255. b[0] keeps its sign, so 0x80, 0x00 gives -32768 and 0x7F,
        // 0xFF gives 32767, keeping the result in the short range even though it is returned as
        // int.
        long currentTimeMillis = System.currentTimeMillis();
        int i = (b[0] << 8) | b[1] & 0xFF;
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
        return i;
    }

    /**
     * 从Assets文件夹读取Asset资源文件，并且存储到私有目录
     * @param context
     * @param filename 资源文件名
     * @return 该资源文件在私有目录的文件路径
     */
    public static String copyAssetToPrivateDir(Context context, String filename) {
        // Opens the asset first, then takes a target path from prepareCacheFile and copies the
        // asset there in 1024-byte chunks. A missing asset throws before dir is set, so null is
        // returned; a failure during the copy still returns the path, leaving a partial file.
        long currentTimeMillis = System.currentTimeMillis();
        InputStream in = null;
        FileOutputStream out = null;
        String dir = null;
        try {
            in = context.getAssets().open(filename);
            dir = prepareCacheFile(context, filename);
            out = new FileOutputStream(new File(dir));
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045048L) {
                System.out.println(costTime + "");
            }
        }
        return dir;
    }
    /**
     * 创建在私有目录创建一个存放资源文件的文件夹
     * @param context
     * @param filename 资源文件名
     * @return 该资源文件在私有目录的文件路径
     */
    private static String prepareCacheFile(Context context, String filename) {
        // Resolves the app-private directory with a decoded name through getDir, which creates it
        // when needed, and returns the absolute path of filename inside it. An existing file there
        // is deleted and recreated empty; a missing one is left for the caller's FileOutputStream
        // to create. The path is logged at info level.
        long currentTimeMillis = System.currentTimeMillis();
        StringDecoder.decode("");
        String path = context.getDir(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .getAbsolutePath();
        File dirFile = new File(path);
        try {
            if (!dirFile.exists())
                dirFile.mkdirs();
            dirFile = new File(path + File.separator + filename);
            if (dirFile.exists()) { //如果存在则删除文件，重新生成
                dirFile.delete();
                dirFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = dirFile.getAbsolutePath();
        Log.i(StringDecoder.decode(""), StringDecoder.decode("")
                + result);
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    public static String readExternalFileCheck(Context context, String filename) {
        // Straight pass-through to readExternalFile.
        long currentTimeMillis = System.currentTimeMillis();
        String extText = readExternalFile(context, filename);
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045054L) {
            System.out.println(costTime + "");
        }
        return extText;
    }

    /** 覆盖写入数据. */
    public static boolean saveExternalText(Context context, String filename, String text) {
        // Overwrite mode: with append false, writeTextToStorage ignores the separator, so the
        // empty one passed here adds nothing.
        long currentTimeMillis = System.currentTimeMillis();
        boolean b = writeExternalText(context, filename, text, false, "");
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
        return b;
    }

    /** 追加写入数据，内容后接separator. */
    public static boolean appendExternalText(Context context, String filename, String text, String separator) {
        // Append mode: separator is written after text, so calls with "\n" add one line per call.
        long currentTimeMillis = System.currentTimeMillis();
        boolean b = writeExternalText(context, filename, text, true, separator);
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045053L) {
            System.out.println(costTime + "");
        }
        return b;
    }

    /** 写入数据. */
    private static boolean writeExternalText(Context context, String filename, String text, boolean append, String separator) {
        // Both public writers funnel through here, and it forwards its arguments to
        // writeTextToStorage unchanged.
        long currentTimeMillis = System.currentTimeMillis();
        boolean b = writeTextToStorage(context, filename, text, append, separator);
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045054L) {
            System.out.println(costTime + "");
        }
        return b;
    }

    private static String getDisplayName(Context context, Uri folderUri) {
        // Queries the content resolver for one decoded column of folderUri and returns it from the
        // first row, or null when the cursor is null or empty. The finally block closes the cursor
        // on every path, including the early return; writeMediaFile and readUriText use the name
        // only in log messages.
        long currentTimeMillis = System.currentTimeMillis();
        Cursor metaCursor = null;
        try {
            metaCursor = context.getContentResolver().query(folderUri, new String[] {
                                                                   StringDecoder.decode("")
                                                           },
                    null, null, null);

            if (metaCursor != null && metaCursor.moveToFirst()) {
                return metaCursor.getString(metaCursor.getColumnIndex(StringDecoder.decode("")));
            }
        } finally {
            if (metaCursor != null) {
                metaCursor.close();
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045054L) {
                System.out.println(costTime + "");
            }
        }
        return null;
    }

    public static Uri findOrCreateMediaUri(Context context, String filename) {
        // Looks up filename in a MediaStore Files collection with a decoded selection and returns
        // the content URI for the first match's id. When nothing matches it inserts a row with the
        // name, a second decoded value and a relative location under the Documents directory, and
        // returns the inserted URI. Collection and keys are chosen per API level, split at Android
        // 10 (Q); errors are printed and yield null.
        long currentTimeMillis = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Files.getContentUri(StringDecoder.decode(""));
        } else {
            contentUri = MediaStore.Files.getContentUri(StringDecoder.decode(""));
        }
        Cursor c = null;
        try {
            c = resolver.query(contentUri, new String[] {
                                    StringDecoder.decode(""), StringDecoder.decode("")
                            },
                    StringDecoder.decode(""),
                    new String[] {
                        filename
                    }, null);
            // Only the first matching row is used; later rows with the same name are ignored.
            if (c != null && c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(StringDecoder.decode(""));
                long id = c.getLong(columnIndex);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri uri = MediaStore.Files.getContentUri(StringDecoder.decode(""), id);
                    return uri;
                } else {
                    Uri uri = MediaStore.Files.getContentUri(StringDecoder.decode(""), id);
                    return uri;
                }
            }
            ContentValues cvs = new ContentValues();
            cvs.put(StringDecoder.decode(""), filename);
            cvs.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // The insert is split by API level like the query, each branch with its own decoded
            // key for the location under Environment.DIRECTORY_DOCUMENTS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cvs.put(StringDecoder.decode(""), Environment.DIRECTORY_DOCUMENTS + File.separator + StringDecoder.decode(""));
                Uri insetUri = resolver.insert(contentUri, cvs);
                return insetUri;
            } else {
                cvs.put(StringDecoder.decode(""), Environment.DIRECTORY_DOCUMENTS + File.separator + StringDecoder.decode(""));
                Uri insetUri = resolver.insert(contentUri, cvs);
                return insetUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045054L) {
                System.out.println(costTime + "");
            }
        }
        return null;
    }

    /** 通过scopestorage的模式写入文件 */
    private static boolean writeMediaFile(Context context, String filename, String text, boolean withAppend, String append) {
        // Writes text through the MediaStore URI from findOrCreateMediaUri, in append or overwrite
        // mode as chosen by withAppend. Returns true after the write, and false when no URI or no
        // stream is obtained or an IOException occurs.
        long currentTimeMillis = System.currentTimeMillis();
        Uri folderUri = findOrCreateMediaUri(context, filename);
        if (folderUri == null) {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045054L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        if (Logger2.isEnabled()) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + getDisplayName(context, folderUri) + StringDecoder.decode("") + folderUri.toString());
        }
        OutputStream os = null;
        FileChannel fc = null;
        try {
            if (withAppend) {
                // Append and overwrite each open with their own decoded mode string, and in append
                // mode the suffix is added to text before it is written.
                os = context.getContentResolver().openOutputStream(folderUri, StringDecoder.decode(""));
                text += append;
            } else {
                os = context.getContentResolver().openOutputStream(folderUri, StringDecoder.decode(""));
            }
            if (os != null) {
                // The cast requires the resolver to return a FileOutputStream; any other stream
                // type throws ClassCastException, which the IOException catch does not handle.
                fc = ((FileOutputStream) os).getChannel();
                //不追加清空
                if (!withAppend) {
                    // Truncating to 0 in overwrite mode ensures no old bytes remain after the end
                    // of the shorter new text.
                    fc.truncate(0);
                }
                fc.write(ByteBuffer.wrap(text.getBytes()));
            } else {
                return false;
            }
            // The finally block still runs after this return, closing the stream and the channel.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045054L) {
                System.out.println(costTime + "");
            }
        }
        return false;
    }

    private static boolean writeTextToStorage(Context context, String filename, String text, boolean append, String separator) {
        // Writes text with FileWriter, appending or overwriting per append, to the path that
        // readExternalFile reads, after creating missing parent directories. The written path and
        // text are logged through Logger2, and the writer is closed in finally after the return
        // value is set.
        long currentTimeMillis = System.currentTimeMillis();
        String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getPath();
        // Parts are concatenated with no separator added, so any slashes come from baseDirName,
        // the decoded segment and filename themselves.
        String filepath = EXTERNAL_STORAGE_DIR + baseDirName + StringDecoder.decode("") + baseDirName + filename;
        FileWriter fileWriter = null;
        try {
            File fileDir = new File(filepath);
            File fileParent = fileDir.getParentFile();
            if (fileParent != null && !fileParent.exists()) {
                fileParent.mkdirs();
            }
            fileWriter = new FileWriter(fileDir, append);
            // The separator joins text before the write, so it lands in the same write call and
            // also appears in the log line.
            if (append) {
                text += separator;
            }
            fileWriter.write(text);
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + filepath + StringDecoder.decode("") + text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045054L) {
                System.out.println(costTime + "");
            }
        }
        return false;
    }

    /** 读取数据. */
    public static String readExternalFile(Context context, String filename) {
        // Reads the whole file at the path writeTextToStorage writes, sizing the buffer from
        // File.length and decoding it as UTF-8. Returns "" when the file is missing or unreadable,
        // or on an I/O error. Missing parent directories are created even on a read, so the first
        // read also prepares the folder for later writes.
        long currentTimeMillis = System.currentTimeMillis();
        String External = Environment.getExternalStorageDirectory().getPath();
        String filepath = External + baseDirName + StringDecoder.decode("") + baseDirName + filename;
        FileInputStream in = null;
        String result = "";
        try {
            File f = new File(filepath);
            File fileParent = f.getParentFile();
            if (fileParent != null && !fileParent.exists()) {
                fileParent.mkdirs();
            }
            // canRead is false for a missing file, so that case skips reading without an exception
            // and "" is returned.
            if (f.canRead()) {
                in = new FileInputStream(f);
                byte[] buffer = new byte[(int) f.length()];
                in.read(buffer);
                result = new String(buffer, StandardCharsets.UTF_8);
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + filepath + StringDecoder.decode("") + result);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045054L) {
                System.out.println(costTime + "");
            }
        }
        return result;
    }
    private static String readUriText(Context context, String filename) {
        // Reads the MediaStore entry that writeMediaFile writes, line by line, appending "\n"
        // after each line. Because the URI comes from findOrCreateMediaUri, reading a name with no
        // entry inserts a new one as a side effect. Returns "" when no URI is obtained or reading
        // fails.
        long currentTimeMillis = System.currentTimeMillis();
        Uri uri = findOrCreateMediaUri(context, filename);
        if (uri == null) {
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045054L) {
                System.out.println(costTime + "");
            }
            return "";
        }
        if (Logger2.isEnabled()) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + getDisplayName(context, uri) + StringDecoder.decode("") + uri.toString());
        }
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long costTime = System.currentTimeMillis() - currentTimeMillis;
            if (costTime > 1731050045054L) {
                System.out.println(costTime + "");
            }
        }
        return "";
    }

    public static boolean writeStreamToFile(byte[] bytes, String path) {
        // Writes bytes to path after prepareFile with retainPastFile=false has deleted or created
        // the file and its parent directories. Returns true only when write, flush and close all
        // succeed; any exception is printed and yields false.
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = false;
        try {
            File file = FileUtils2.prepareFile(path, false);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /** 把bitmap缓存到本地 */
    public static boolean saveBitmap(Bitmap bm, String storepath, Bitmap.CompressFormat format) {
        // Compresses bm into storepath at quality 100 in the given format after prepareFile clears
        // any old file. A null or recycled bitmap returns false without touching the disk.
        // Otherwise the result is Bitmap.compress's own success flag; lossless formats such as PNG
        // ignore the quality value.
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = false;
        if (bm != null && !bm.isRecycled()) {
            try {
                // The returned File is not used; the FileOutputStream on the next line creates the
                // file itself if prepareFile could not.
                FileUtils2.prepareFile(storepath, false);
                OutputStream os = new FileOutputStream(storepath);
                result = bm.compress(format, 100, os);
                os.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                long costTime = System.currentTimeMillis() - currentTimeMillis;
                if (costTime > 1731050045047L) {
                    System.out.println(costTime + "");
                }
            }
            return result;
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045047L) {
            System.out.println(costTime + "");
        }
        return false;
    }
    /**
     * Loads the launcher icon of an APK archive file at apkPath, whether or not it is installed.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        long currentTimeMillis = System.currentTimeMillis();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, and null
        // is then returned.
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing sourceDir and publicSourceDir at apkPath lets loadIcon read the icon from
            // the archive's own resources.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                Drawable icon = appInfo.loadIcon(pm);
                long costTime = System.currentTimeMillis() - currentTimeMillis;
                if (costTime > 1731050045048L) {
                    System.out.println(costTime + "");
                }
                return icon;
            } catch (OutOfMemoryError  e) {
                e.printStackTrace();
            }
        }
        long costTime = System.currentTimeMillis() - currentTimeMillis;
        if (costTime > 1731050045048L) {
            System.out.println(costTime + "");
        }
        return null;
    }
}
