/*
 * Renders one ad's media into a host ViewGroup: either a bitmap loaded from the ad's first image
 * URL into a freshly built, optionally rounded ImageView, or the ad's own video view. Image
 * loading goes through the shared image loader; on success the bitmap is posted to the container,
 * and applyBitmap sets the container's height from its width and the bitmap's aspect ratio, while
 * a failure triggers at most one more fetch. If the container has no width yet, the bitmap is
 * still set, and sizing is redone once after the image view's next layout change. For video, the
 * video mode registers a global-layout listener that waits for real sizes, then resizes either the
 * container or the inner media view. videoMode is read when displayItem runs, but imageStyle is
 * read only later, inside the bitmap and layout callbacks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaRenderer extends BaseRenderer {
    public static final int IMAGE_STYLE_FIT = 1;
    public static final String TAG = StringDecoder.decode("");
    /**
     * Read by applyBitmap and fitVideoHeight; with IMAGE_STYLE_FIT, tall images and portrait
     * videos get a 16:9 box, and other values follow the media's own ratio.
     */
    @ImageStyle
    private int imageStyle = IMAGE_STYLE_FIT;
    /**
     * Chooses the video sizing path in displayItem: 0 runs fitVideoHeight, 1 runs
     * fitHeightToRatio, and any other value adds the video with no resizing.
     */
    @VideoMode
    private int videoMode = 0;

    public ViewGroup container;
    private boolean isCircle;
    /**
     * A value of -1, set by the boolean and corner constructors, means no uniform corner radius;
     * only values above zero are used by createImageView.
     */
    private int radius;
    private boolean isCustomCorner;
    private int topLeft, topRight, bottomRight, bottomLeft;
    /**
     * Set once the first deferred layout listener is added, so later zero-width calls on this
     * renderer add no further listener.
     */
    private boolean flag = false;
    /**
     * Counts loadImage calls over the renderer's whole life; nothing shown resets it, so only the
     * first failure gets a retry.
     */
    private int retryCount;

    private String imageUrl;
    /**
     * Shared with the deferred layout listener so that its re-run of applyBitmap happens at most
     * once per renderer.
     */
    private final AtomicInteger loadCounter = new AtomicInteger(0);

    public MediaRenderer(ViewGroup container) {
        this(container, false);
    }

    public MediaRenderer(ViewGroup container, boolean isCircle) {
        this(container, isCircle, -1);
    }

    public MediaRenderer(ViewGroup container, int radius) {
        this(container, false, radius);
    }

    public MediaRenderer(ViewGroup container, boolean isCircle, int radius) {
        this.container = container;
        this.isCircle = isCircle;
        this.radius = radius;
        this.retryCount = 0;
    }

    /**
     * The parameters arrive as topLeft, bottomRight, bottomLeft, topRight, but createImageView
     * passes them on as topLeft, topRight, bottomRight, bottomLeft.
     */
    public MediaRenderer(ViewGroup contentView, int topLeft, int bottomRight, int bottomLeft, int topRight) {
        this.container = contentView;
        this.isCircle = false;
        this.isCustomCorner = true;
        this.radius = -1;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        this.retryCount = 0;
    }

    // 失败后只重试一次
    private void loadImage(SimpleImageLoadListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        // The first call raises the count to 1 and fetches again; a second failure raises it to 2,
        // and the method returns without fetching.
        retryCount++;
        AdLogger.debug(TAG, StringDecoder.decode("") + retryCount);
        if (retryCount > 1) {
            AdLogger.warn(TAG, StringDecoder.decode(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1731050037164L) {
                System.out.println(l + "");
            }
            return;
        }
        AdLogger.debug(TAG, StringDecoder.decode(""));
        fetchImage(listener);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
    }

    /**
     * Does nothing when imageUrl is null or empty, so no listener callback runs at all in that
     * case.
     */
    private void fetchImage(final ImageLoadListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(imageUrl)) {
            // 调用图片加载工具类加载图片
            ImageLoaderManager.getInstance().loadImage(imageUrl, ImageOptions.defaultOptions(), listener);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
    }

    public void setImageStyle(@ImageStyle int imageStyle) {
        long currentTimeMillis = System.currentTimeMillis();
        this.imageStyle = imageStyle;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
    }

    @Override
    public void displayItem(AdContent<?> adContent) {
        long currentTimeMillis = System.currentTimeMillis();
        // With no container or no ad, nothing is added to the screen.
        if (container == null || adContent == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1731050037164L) {
                System.out.println(l + "");
            }
            return;
        }

        // A non-null video view takes priority; image URLs are used only when the ad has no video.
        View videoView = adContent.getVideoView();
        if (videoView == null) {
            List<String> images = adContent.getImageUrls();
            if (images == null || images.size() == 0) {
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1731050037164L) {
                    System.out.println(l + "");
                }
                return;
            }

            final ImageView imageView = createImageView();
            // Only the first URL is shown; any others are ignored.
            imageUrl = images.get(0);
            AdLogger.debug(TAG, StringDecoder.decode("") + imageUrl);
            // The fetch starts before the image view is added below; the callbacks post back to
            // the container, so the bitmap lands after the view is attached.
            fetchImage(new SimpleImageLoadListener() {
                private void postBitmap(Bitmap bitmap, ImageView imageView) {
                    long currentTimeMillis = System.currentTimeMillis();
                    MediaRenderer.this.applyBitmap(bitmap, imageView);
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1731050037162L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    // 通过 post 在容器所在线程设置图片
                    MediaRenderer.this.container.post(() -> postBitmap(bitmap, imageView));
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1731050037162L) {
                        System.out.println(l1 + "");
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Passes this same listener, so a successful retry still reaches
                    // onLoadingComplete and the same image view.
                    MediaRenderer.retryLoadImage(MediaRenderer.this, this);
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1731050037162L) {
                        System.out.println(l + "");
                    }
                }
            });
            // Both -1 values are MATCH_PARENT, so the view fills the container in both directions.
            container.addView(imageView, -1, -1);
        } else {
            // A View can have only one parent, and addView throws if the video view is still
            // attached elsewhere.
            ViewUtils.removeFromParent(videoView);
            container.addView(videoView, -1, -1);
            int mode = videoMode;
            if (mode == 0) {
                fitVideoHeight(videoView);
            } else if (mode == 1) {
                fitHeightToRatio(videoView);
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
    }

    public ImageView createImageView() {
        long currentTimeMillis = System.currentTimeMillis();
        final ImageView img;
        // The checks run in order: circle first, then a uniform radius above zero, then custom
        // corners, else a plain ImageView.
        if (isCircle) {
            RoundImageView ri = new RoundImageView(container.getContext());
            ri.setAutoCircle(true);
            img = ri;
        } else if (radius > 0) {
            RoundImageView ri = new RoundImageView(container.getContext());
            ri.setCusCorner(radius);
            img = ri;
        } else if (isCustomCorner) {
            RoundImageView ri = new RoundImageView(container.getContext());
            ri.setCusCorner(topLeft, topRight, bottomRight, bottomLeft);
            img = ri;
        }  else {
            img = new ImageView(container.getContext());
        }
        // CENTER_CROP is the default; applyBitmap switches to FIT_XY whenever it sizes the
        // container to the bitmap's own ratio.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
        return img;
    }

    /**
     * The bitmap must be non-null, because its width and height are read at once.
     */
    public void applyBitmap(Bitmap bitmap, ImageView imageView) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.debug(TAG, StringDecoder.decode(""));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int parentWidth = container.getWidth();
        // A zero width means the container has not been laid out, so no height can be derived yet;
        // the bitmap is still set below.
        if (parentWidth == 0) {
            if (!flag) {
                AdLogger.debug(TAG, StringDecoder.decode(""));
                flag = true;
                imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        long currentTimeMillis1 = System.currentTimeMillis();
                        AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + left + StringDecoder.decode("") + top + StringDecoder.decode("") + right + StringDecoder.decode("") + bottom);
                        // The listener removes itself first, so it fires only for the first layout
                        // change.
                        imageView.removeOnLayoutChangeListener(this);
                        // getAndIncrement returns 0 only on its first call, so the recursive
                        // applyBitmap runs once even if the listener were reached again.
                        if (MediaRenderer.getLoadCounter(MediaRenderer.this).getAndIncrement() == 0) {
                            MediaRenderer.this.applyBitmap(bitmap, imageView);
                        }
                        long l1 = System.currentTimeMillis() - currentTimeMillis1;
                        if (l1 > 1731050037163L) {
                            System.out.println(l1 + "");
                        }
                    }
                });
            }
        } else {
            // About nine sixteenths of the width, truncated by the int cast; a 720-wide container
            // gives roughly 405.
            int minHeight = (int) (parentWidth / (16.0f / 9.0f));
            double ratio = w / (double) h;
            int newHeight;
            // Tall images (width at most 0.8 of height) in fit style get the 16:9 box and keep
            // CENTER_CROP; for example, 600x900 has a ratio of about 0.67.
            if (imageStyle == IMAGE_STYLE_FIT && ratio <= 0.8) {
                AdLogger.debug(TAG, StringDecoder.decode("") + minHeight);
                newHeight = minHeight;
            } else {
                // Height follows the image's ratio; a 1200x600 image (ratio 2.0) in a 720-wide
                // container gives 360, with FIT_XY stretching it to fill.
                newHeight = (int) (parentWidth / ratio);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                AdLogger.debug(TAG, StringDecoder.decode("") + newHeight);
            }
            AdLogger.debug(TAG, StringDecoder.decode("") + w + StringDecoder.decode("") + h + StringDecoder.decode("") + parentWidth + StringDecoder.decode("") + newHeight);
            // The height is always written, but requestLayout below is called only when it differs
            // from the 16:9 value.
            container.getLayoutParams().height = newHeight;
            if (minHeight != newHeight) {
                AdLogger.debug(TAG, StringDecoder.decode("") + minHeight + StringDecoder.decode("") + newHeight);
                container.requestLayout();
            }
        }
        imageView.setImageBitmap(bitmap);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
    }

    public void setVideoMode(@VideoMode int mode) {
        long currentTimeMillis = System.currentTimeMillis();
        this.videoMode = mode;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
    }

    /**
     * The listener stays registered until the view has a non-zero width and height, then removes
     * itself and runs its sizing once.
     */
    public void fitVideoHeight(final View view) {
        long currentTimeMillis = System.currentTimeMillis();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long currentTimeMillis1 = System.currentTimeMillis();
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    // 宽高还未就绪，继续等待
                    return;
                }
                // 移除布局变化监听
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 获取 view 真实宽高
                int w = view.getWidth();
                int h = view.getHeight();
                // Starts from the view's real ratio, which the branches below may replace with a
                // fixed 16:9 or 9:16.
                double ratio = w / (double) h;
                boolean normalPlayer = MediaRenderer.getImageStyle(MediaRenderer.this) == IMAGE_STYLE_FIT;
                // Landscape outside fit style is forced to 9:16, giving a container taller than it
                // is wide; portrait in fit style is forced to 16:9, giving a short, wide box.
                if (h < w) {
                    // 横屏
                    if (!normalPlayer) {
                        ratio = 9.0 / 16.0;
                    }
                } else {
                    // 竖屏
                    if (normalPlayer) {
                        ratio = 16.0f / 9.0f;
                    }
                }
                // 获取 container 宽高
                int parentWidth = MediaRenderer.this.container.getWidth();
                int parentHeight = MediaRenderer.this.container.getHeight();

                // 反推出高度
                int newHeight = (int) (parentWidth / ratio);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + w + StringDecoder.decode("") + h);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + parentWidth + StringDecoder.decode("") + parentHeight);
                // The layout is changed only when the derived height differs; for example, a
                // 1280x720 view in fit style with a 1080-wide container gives 607.
                if (newHeight != parentHeight) {
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + parentHeight + StringDecoder.decode("") + newHeight);
                    MediaRenderer.this.container.getLayoutParams().height = newHeight;
                    MediaRenderer.this.container.requestLayout();
                }
                long l1 = System.currentTimeMillis() - currentTimeMillis1;
                if (l1 > 1731050037162L) {
                    System.out.println(l1 + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
    }

    /**
     * Sizes the inner media view rather than the container, keeping the video's own ratio inside a
     * box whose height comes from the container width.
     */
    public void fitHeightToRatio(final View view) {
        long currentTimeMillis = System.currentTimeMillis();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long currentTimeMillis1 = System.currentTimeMillis();
                // 获取视频真实宽高
                View mediaView = view instanceof MediaViewLayout ? ((MediaViewLayout) view).getMediaViewLayout() : view;
                // A MediaViewLayout is measured and resized through its inner view; any other view
                // is used as is.
                int w = mediaView.getWidth();
                int h = mediaView.getHeight();
                if (w == 0 || h == 0) {
                    // 宽高还未就绪，继续等待
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1731050037163L) {
                        System.out.println(l1 + "");
                    }
                    return;
                }
                // The video's own ratio is kept for the width calculation below, even when the
                // target ratio becomes 16:9.
                double ratio = w / (double) h;
                double targetRatio;
                int color;
                // Landscape targets its own ratio, so the width comes back about equal to the
                // container width; portrait targets 16:9, so a 720x1280 video in a 1080-wide
                // container gets about 607 high and 341 wide.
                if (h < w) {
                    // 横屏
                    targetRatio = ratio;
                    color = 0;
                } else {
                    // 竖屏按 16:9
                    targetRatio = 16.0f / 9.0f;
                    color = 1;
                }
                // 获取 container 宽高
                int parentWidth = MediaRenderer.this.container.getWidth();
                int parentHeight = MediaRenderer.this.container.getHeight();

                // 宽度反推出高度
                int viewHeight = (int) (parentWidth / targetRatio);
                // 高度反推出宽度
                int viewWidth = (int) (viewHeight * ratio);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + w + StringDecoder.decode("") + h);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + parentWidth + StringDecoder.decode("") + parentHeight);
                // The listener is removed only after a size change is applied; if the sizes
                // already match, it stays registered and checks again on the next global layout.
                if (viewHeight != parentHeight || viewWidth != parentWidth) {
                    AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + parentHeight + StringDecoder.decode("") + viewHeight);
                    mediaView.getLayoutParams().height = viewHeight;
                    // A zero width is not written, which leaves the existing width setting in
                    // place.
                    if (viewWidth != 0) {
                        mediaView.getLayoutParams().width = viewWidth;
                    }
                    // color is only a flag here: 1 for portrait, which paints the view's
                    // background; landscape leaves it unchanged.
                    if (color != 0) {
                        view.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                    }
                    MediaRenderer.this.container.requestLayout();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                long l1 = System.currentTimeMillis() - currentTimeMillis1;
                if (l1 > 1731050037163L) {
                    System.out.println(l1 + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static accessor used by the layout listener to read the style at callback time, not when the
     * listener was registered.
     */
    public static int getImageStyle(MediaRenderer mediaRenderer) {
        long currentTimeMillis = System.currentTimeMillis();
        int style = mediaRenderer.imageStyle;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
        return style;
    }

    /**
     * Returns the renderer's own counter object, so increments made through it change the shared
     * state.
     */
    public static AtomicInteger getLoadCounter(MediaRenderer mediaRenderer) {
        long currentTimeMillis = System.currentTimeMillis();
        AtomicInteger counter = mediaRenderer.loadCounter;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
        return counter;
    }

    /**
     * Entry point used by the image listener's failure callback; the one-retry limit is enforced
     * inside loadImage.
     */
    public static void retryLoadImage(MediaRenderer mediaRenderer, SimpleImageLoadListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        mediaRenderer.loadImage(listener);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1731050037164L) {
            System.out.println(l + "");
        }
    }
}
