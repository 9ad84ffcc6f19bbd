/*
 * Holds the settings for compressing one image. Target width and height, output format, quality,
 * file name prefix and suffix, and a CompressConfig are fixed at construction. Input and output
 * Uris start null and are filled in later through setters.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageCompressParams {
    /**
     * 缩放后的宽
     */
    private int width;

    /**
     * 缩放后的高
     */
    private int height;

    /**
     * 图片质量
     */
    private int quality;

    private CompressConfig config;

    /**
     * 输出文件的格式
     */
    private Bitmap.CompressFormat format;

    private String filePrefix;

    private String fileSuffix;

    /**
     * 输入文件
     */
    private Uri inputUri;

    /**
     * 输出文件
     */
    private Uri outputUri;


    /**
     * Note the argument order: format comes before quality, which differs from the field order.
     */
    public ImageCompressParams(int width, int height, Bitmap.CompressFormat
            format, int quality, String filePrefix, String fileSuffix, CompressConfig config) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
        this.filePrefix = filePrefix;
        this.fileSuffix = fileSuffix;
        this.config = config;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Setting a Uri replaces the previous one, so an instance shared between images would
     * overwrite their Uris.
     */
    public void setInputUri(Uri inputUri) {
        this.inputUri = inputUri;
    }

    public Uri getInputUri() {
        return inputUri;
    }

    public int getHeight() {
        return height;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public int getQuality() {
        return quality;
    }

    public CompressConfig getConfig() {
        return config;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }
}
