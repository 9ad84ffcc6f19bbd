/*
 * Bitmap transformation that recolors an image with one color: it draws the source through a
 * SRC_ATOP color filter onto a same-sized bitmap taken from the pool, and mixes an id string plus
 * the color into the disk cache key so images tinted with different colors are cached apart.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class ColorFilterTransform extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String transformId = "jp.wasabeef.glide.transformations.ColorFilterTransformation." + VERSION;

    private int color;

    /**
     * Instantiates a new Color filter transformation.
     *
     * @param color The color to apply
     */
    public ColorFilterTransform(int color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on color, so two instances with the same color count as the same
        // transformation; hashCode is derived from the same field to stay consistent with it.
        return o instanceof ColorFilterTransform && ((ColorFilterTransform) o).color == color;
    }

    @Override
    public int hashCode() {
        return 705373712 + color * 10;
    }

    @Override
    public String toString() {
        return "ColorFilterTransformation(color=" + color + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                            @NonNull Bitmap source, int outWidth, int outHeight) {
        // The output keeps the source dimensions and ignores outWidth and outHeight; a source with
        // a null config falls back to ARGB_8888.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(),
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_ATOP keeps each source pixel's alpha and replaces its color with the filter color,
        // so transparent areas stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, 0, 0, paint);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((transformId + color).getBytes(Key.CHARSET));
    }
}
