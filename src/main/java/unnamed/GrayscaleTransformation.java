/*
 * Applies a Glide bitmap transformation that redraws each image, through a zero-saturation colour
 * matrix, into a pooled bitmap of the same size, producing a grayscale copy. Its cache identity is
 * fixed: every instance is equal, every instance shares one hash code, and every instance writes
 * the same id string into the disk cache key. This lets Glide reuse cached results across
 * instances.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class GrayscaleTransformation extends BitmapTransformation {

  private static final int VERSION = 1;
  /**
   * Changing VERSION changes this id and therefore the disk cache key, so grayscale results cached
   * under the old id are no longer reused.
   */
  private static final String TRANSFORM_ID =
      "jp.wasabeef.glide.transformations.GrayscaleTransformation." + VERSION;

  public GrayscaleTransformation() {}

  @Override
  public Bitmap transform(
      @NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    // Takes a pool bitmap the size of the source, not outWidth by outHeight. It falls back to
    // ARGB_8888 when the source reports no config.
    Bitmap bitmap =
        pool.get(
            toTransform.getWidth(),
            toTransform.getHeight(),
            toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    ColorMatrix saturation = new ColorMatrix();
    saturation.setSaturation(0f);
    Paint paint = new Paint();
    paint.setColorFilter(new ColorMatrixColorFilter(saturation));
    canvas.drawBitmap(toTransform, 0, 0, paint);
    return bitmap;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(TRANSFORM_ID.getBytes(Key.CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    // Any GrayscaleTransformation equals any other, which matches the constant hashCode and the
    // fixed cache id.
    return o instanceof GrayscaleTransformation;
  }

  @Override
  public int hashCode() {
    return -1580689316;
  }

  @Override
  public String toString() {
    return "GrayscaleTransformation()";
  }
}
