/*
 * Downscales a bitmap and blurs it for Glide: transform draws the source into a smaller ARGB_8888
 * bitmap, then blurs it with RenderScript on API 18 and up, or with FastBlur when RenderScript
 * throws or the system is older. equals, hashCode and updateDiskCacheKey all depend on the same
 * two settings, sampleSize and poolType, so Glide reuses a cached result only when both settings
 * match.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 模糊图片工具
 * API 18 及以上使用 RenderScript 模糊，失败或更低版本时使用 FastBlur
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String HASH_ID = StringDecoder.decode("");
    private static String charsetName = StringDecoder.decode("");
    private static Charset charset = Charset.forName(charsetName);
    /**
     * Computed once at class load, so every instance writes the same prefix into the disk cache
     * key.
     */
    private static final byte[] idBytes = StringDecoder.decode("").getBytes(charset);

    /**
     * Default for sampleSize, which transform passes to RSBlur and FastBlur.
     */
    private static int defaultSampleSize = 25;

    /**
     * Default for poolType, which transform uses as the downscale divisor; 1 keeps the source
     * size.
     */
    private static int defaultPoolType = 1;

    private Context appContext;
    private BitmapPool bitmapPool;
    private int sampleSize;
    private int poolType;

    public BlurTransformation(Context context) {
        // Constructors given only a context fetch the pool from ImageLoader3, and every
        // constructor ends in the four-argument one.
        this(context, ImageLoader3.getInstance(context).getBitmapPool(),defaultSampleSize,defaultPoolType);
    }

    public BlurTransformation(Context context, BitmapPool pool) {
        this(context, pool, defaultSampleSize,defaultPoolType);
    }

    public BlurTransformation(Context context, BitmapPool pool, int sampleSize) {
        this(context, pool, sampleSize,defaultPoolType);
    }

    /**
     * The second argument here becomes sampleSize.
     */
    public BlurTransformation(Context context, int keyboard) {
        this(context, ImageLoader3.getInstance(context).getBitmapPool(), keyboard,defaultPoolType);
    }

    public BlurTransformation(Context context, int sampleSize,int poolType) {
        this(context, ImageLoader3.getInstance(context).getBitmapPool(), sampleSize,poolType);
    }

    public BlurTransformation(Context context, BitmapPool pool, int sampleSize,int poolType) {
        // Only the application context is kept, so the transformation does not hold an activity.
        appContext = context.getApplicationContext();
        bitmapPool = pool;
        this.sampleSize = sampleSize;
        this.poolType = poolType;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances match when both settings match; the pool and context are not compared.
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).sampleSize == sampleSize
                && ((BlurTransformation) o).poolType == poolType;
    }

    @Override
    public int hashCode() {
        // With sampleSize 25 and poolType 1 this adds 25000 + 10 = 25010 to the hash of HASH_ID.
        return HASH_ID.hashCode() + sampleSize * 1000 + poolType * 10;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Example: a 400x300 source with poolType 4 gives a 100x75 target, and the canvas scale of
        // 1/4 below makes the whole source fit into it.
        int scaledWidth = width / this.poolType;
        int scaledHeight = height / this.poolType;

        // Takes the target from the pool given at construction, not from the pool argument; if
        // that yields nothing, a new bitmap is allocated.
        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / this.poolType, 1f / this.poolType);

        Paint paint = new Paint();
        // Bitmap filtering smooths the downscaled draw.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0f, 0f, paint);

        // RenderScript is tried first on API 18 and up; an RSRuntimeException sends the same
        // bitmap to FastBlur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                return RSBlur.blur(appContext, bitmap, this.sampleSize);
            } catch (RSRuntimeException e) {
                // RenderScript 失败时改用 FastBlur
                return FastBlur.blur(bitmap, this.sampleSize, true);
            }
        } else {
            return FastBlur.blur(bitmap, this.sampleSize, true);
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Appends sampleSize and poolType as two 4-byte big-endian ints, so the key changes
        // whenever either setting changes, in line with equals.
        messageDigest.update(ByteBuffer.allocate(8).putInt(sampleSize).putInt(poolType).array());
    }
}
