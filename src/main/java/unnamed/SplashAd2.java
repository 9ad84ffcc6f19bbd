/*
 * Loads, renders and shows a splash ad through the bytedance openadsdk, and passes each ad event
 * on to the shared adListener. An optional floating-icon (click-eye) mode is chosen by the
 * position config's useIcon flag. sendLossNotice builds an AdSlot with buildAdSlot2 and starts a
 * splash load with a 5000 ms timeout. Only onSplashRenderSuccess stores the ad in splashAd and
 * reports onAdLoaded, so showAd, getAdData and buildAdJson depend on a render success having
 * arrived first. In icon mode showAd calls setupClickEye, which wires a SplashClickEyeHandler into
 * the ad and attaches the views to the shared SplashClickEyeManager; the handler later shows the
 * icon and releases that manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 穿山甲（Csj）SDK 的开屏（Splash）广告加载器
 * <p>
 * 职责：
 * 1. 通过穿山甲 SDK 加载开屏广告
 * 2. 展示开屏广告，处理各种回调（曝光、点击、关闭等）
 * 3. 支持悬浮窗（ClickEye）功能，由 useIcon 决定是否启用
 * <p>
 * 悬浮窗（ClickEye）机制：
 * - 底层调用 CSJSplashAd 的 SplashClickEyeListener 控制
 */
public class SplashAd2 extends CsjBiddingLoader {

    /** 穿山甲开屏广告实例（从 SDK 回调中获取） */
    private CSJSplashAd splashAd;
    /** 是否使用悬浮窗图标模式 */
    private final boolean useIcon;
    /** 悬浮窗管理器（单例，管理图标显示和全屏广告切换） */
    private SplashClickEyeManager clickEyeManager;
    /** 悬浮窗事件处理器（处理图标点击、关闭等回调） */
    private SplashClickEyeHandler clickEyeHandler;

    /**
     * 构造方法
     *
     * @param context         上下文
     * @param params          广告请求参数
     * @param config          广告位配置
     * @param mainListener    广告内部监听器
     * @param container       广告容器
     * @param logTag          日志标签
     */
    public SplashAd2(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem config,
                    AdListener mainListener, AdContainer container,
                    String logTag) {
        super(context, params, config, mainListener, container, logTag);
        // useIcon is read once here and is final, so a later change to the config does not change
        // how slots are built or how the ad is shown.
        this.useIcon = config.isUseIcon();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    /**
     * 获取 bidding token（穿山甲开屏广告专用实现）
     * <p>
     * 使用穿山甲 SDK 提供的 getBiddingToken 方法获取竞价令牌。
     *
     * @return 竞价令牌
     */
    @Override
    public String getBidPosition() {
        // Uses the same slot builder as the load in sendLossNotice, so the token is requested for
        // the same slot settings; the true and the 3 are passed straight to the SDK's
        // getBiddingToken.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot2(), true, 3);
    }

    /**
     * 构建开屏广告请求参数
     * <p>
     * 悬浮窗模式下按容器尺寸（容器无尺寸时按屏幕尺寸）设置图片尺寸，并附带竞价数据；
     * 否则使用父类构建的请求参数。
     *
     * @return AdSlot 穿山甲广告请求参数对象
     */
    private AdSlot buildAdSlot2() {
        AdSlot slot;
        if (useIcon) {
            // 1080x1920 is only a starting size: it is replaced below when a container view
            // exists, and kept when adContainer or its view is null.
            AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(1080, 1920);
            AdContainer container = adContainer;
            if (container != null) {
                ViewGroup containerView = container.getContainerView();
                if (containerView != null) {
                    int width = containerView.getWidth();
                    int height = containerView.getHeight();
                    // A view that has not been laid out yet reports a width or height of 0, so the
                    // app screen size from ScreenUtils is used instead; for example 0x0 gives the
                    // screen size, while 720x1280 is used as it is.
                    if (width > 0 && height > 0) {
                        builder.setImageAcceptedSize(width, height);
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            // withBid is added only when bidAdm has text, so a null or empty bidAdm gives a
            // request without bid data.
            if (!TextUtils.isEmpty(bidAdm)) {
                builder.withBid(bidAdm);
            }
            // The builder goes to configureSlotBuilder after the size and bid are set and before
            // build().
            configureSlotBuilder(builder);
            slot = builder.build();
        } else {
            // Without icon mode the parent's buildAdSlot is used unchanged, so the container-size
            // logic above applies only when useIcon is true.
            slot = buildAdSlot();
        }
        return slot;
    }

    /**
     * 加载开屏广告
     * <p>
     * 向穿山甲 SDK 发起开屏广告请求，超时时间为 5000 毫秒。
     */
    @Override
    public void sendLossNotice() {
        // 构建广告请求参数
        AdSlot params = buildAdSlot2();

        // 使用穿山甲SDK加载开屏广告
        createAdNative2().loadSplashAd(params,
                new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadFail(CSJAdError error) {
                        // ========== 穿山甲 SDK 加载失败 ==========
                        resetState();
                        // 组合错误信息：错误码 + 分隔 + 错误详情
                        String message = error.getCode() + StringDecoder.decode("") + error.getMsg();
                        // resetState has already run, so loadFailed is reached after the loader
                        // state is cleared; the text it receives starts with the SDK error code.
                        loadFailed(message);
                        AdLog.logEvent(logTag, StringDecoder.decode(""));
                    }

                    // Nothing is stored on load; splashAd is set only on render success, so an ad
                    // that loads but fails to render never becomes showable.
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                        // 加载成功后等待渲染回调，此处不做处理
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                        // ========== 穿山甲 SDK 渲染失败 ==========
                        resetState();
                        // 组合错误信息：错误码 + 分隔 + 错误详情
                        String message = error.getCode() + StringDecoder.decode("") + error.getMsg();
                        // A render failure is handled the same way as a load failure: the state is
                        // reset, then loadFailed gets the code and message.
                        loadFailed(message);
                        AdLog.logEvent(logTag, StringDecoder.decode(""));
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        // ========== 穿山甲 SDK 渲染成功 ==========
                        AdLog.logEvent(logTag, StringDecoder.decode(""));
                        // 保存 SDK 广告实例
                        splashAd = ad;
                        // 处理 SDK 的 Extra 数据
                        handleExtras(ad.getMediaExtraInfo());
                        // onAdLoaded fires after splashAd is set but before the download and event
                        // listeners are registered below.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        // 下载类广告需要设置下载监听
                        if (ad.getInteractionType() == 4) {
                            // Only interaction type 4 gets an AdDownloadListener, which receives
                            // this loader as its owner.
                            ad.setDownloadListener(new AdDownloadListener(SplashAd2.this));
                        }
                        // 注册广告事件监听
                        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdClick(CSJSplashAd arg0) {
                                // 广告被点击
                                AdLog.logEvent(logTag, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd arg0, int arg1) {
                                // 广告被关闭，arg1 标识关闭类型
                                AdLog.logEvent(logTag, StringDecoder.decode("") + arg1);
                                // checkClickEyeState runs before the close-type switch, whatever
                                // the close type is.
                                checkClickEyeState();
                                // Every branch calls onAdClosed once; types 2 and 4 also call
                                // onAdSkip first, and any type not listed falls to default.
                                switch (arg1) {
                                    case 1:
                                        AdLog.logEvent(logTag, StringDecoder.decode(""));
                                        if (adListener != null) {
                                            adListener.onAdClosed();
                                        }
                                        break;
                                    case 2:
                                    case 4:
                                        AdLog.logEvent(logTag, StringDecoder.decode(""));
                                        if (adListener != null) {
                                            adListener.onAdSkip();
                                            adListener.onAdClosed();
                                        }
                                        break;
                                    case 3:
                                        AdLog.logEvent(logTag, StringDecoder.decode(""));
                                        if (adListener != null) {
                                            adListener.onAdClosed();
                                        }
                                        break;
                                    default:
                                        if (adListener != null) {
                                            adListener.onAdClosed();
                                        }
                                        break;
                                }
                                // In icon mode the shared manager is released only when
                                // isAvailable is false; while it is still available it is kept for
                                // the floating icon.
                                boolean available = SplashClickEyeManager.getInstance().isAvailable();
                                if ((useIcon && !available)) {
                                    SplashClickEyeManager.getInstance().release();
                                }
                            }

                            @Override
                            public void onSplashAdShow(CSJSplashAd arg0) {
                                // 广告展示
                                AdLog.logEvent(logTag, StringDecoder.decode(""));
                                if (adListener != null) {
                                    // onAdShow is forwarded on each show callback from the SDK,
                                    // with no check for repeats.
                                    adListener.onAdShow();
                                }
                            }
                        });
                    }
                }, 5000);
    }

    /**
     * 获取当前广告的信息 JSON
     *
     * @return 广告信息
     * @throws Throwable 构建异常
     */
    @Override
    public Object fetchBidConfig() throws Throwable {
        // Returns the JSON from buildAdJson; before a render success splashAd is still null, and
        // that null is what parseJsonResult receives.
        return buildAdJson();
    }

    /**
     * 获取穿山甲开屏广告实例
     *
     * @return 广告实例，未加载成功时为 null
     */
    @Override
    public Object getAdData() {
        // Stays null until onSplashRenderSuccess runs.
        return splashAd;
    }

    /**
     * 展示广告（重写展示逻辑以支持悬浮窗模式）
     * <p>
     * 两种展示模式：
     * 1. 普通模式（useIcon=false）：直接调用 splashAd.showSplashView() 展示
     * 2. 悬浮窗模式（useIcon=true）：展示后再调用 setupClickEye 初始化悬浮窗
     * <p>
     * 悬浮窗模式下需要调用 setupClickEye 初始化管理器，用于：
     * - 注册 SplashClickEyeListener 监听悬浮图标事件
     * - 通过 SplashClickEyeManager 附加悬浮图标到窗口
     *
     * @param activity 当前页面 Activity
     */
    @Override
    public void showAd(Activity activity) {
        // 当 splashAd 可用且容器可用时才展示广告
        if (splashAd != null && adContainer != null && adContainer.getContainerView() != null) {
            // 展示开屏广告
            splashAd.showSplashView(adContainer.getContainerView());
            // setupClickEye is given splashAd.getSplashView(), which is read after showSplashView;
            // a null view makes setupClickEye return without doing anything. When splashAd or the
            // container is missing, showAd does nothing at all.
            if (useIcon) {
                // 悬浮窗模式：初始化悬浮窗
                AdLog.logDebug(logTag, StringDecoder.decode(""));
                setupClickEye(activity, splashAd, splashAd.getSplashView());
            } else {
                // 普通模式：showSplashView 已完成展示
                AdLog.logEvent(logTag, StringDecoder.decode(""));
            }
        }
    }

    /**
     * 获取当前广告的信息 JSON
     *
     * @return 广告信息
     * @throws Throwable 构建异常
     */
    public JSONObject buildAdJson() throws Throwable {
        // Delegates to parseJsonResult with the current splashAd, which can be null.
        return parseJsonResult(splashAd);
    }

    /**
     * 设置悬浮窗（ClickEye）组件
     * <p>
     * 初始化 SplashClickEyeHandler 和 SplashClickEyeManager：
     * 1. 创建处理器，注册到 splashAd 的 SplashClickEyeListener
     * 2. 获取管理器并 attach 广告和悬浮视图到 DecorView
     * <p>
     * 如果 splashAd 或 adView 为 null，则不进行任何操作
     *
     * @param context Activity 上下文
     * @param ad      穿山甲开屏广告实例
     * @param adView  广告视图
     */
    private void setupClickEye(Activity context, CSJSplashAd ad, View adView) {
        // The early return leaves clickEyeHandler and clickEyeManager unchanged, so
        // checkClickEyeState may later find no manager.
        if (ad == null || adView == null) {
            return;
        }
        // 添加穿山甲悬浮广告事件处理监听
        clickEyeHandler = new SplashClickEyeHandler(context, ad, adContainer.getContainerView(), adView, adContainer.isClickEyeEnabled());
        ad.setSplashClickEyeListener(clickEyeHandler);

        // 添加穿山甲广告浮层到屏幕上
        clickEyeManager = SplashClickEyeManager.getInstance();
        // The manager attaches the ad and its view to the activity's decor view; this same shared
        // instance is queried by checkClickEyeState and released by the close callbacks.
        clickEyeManager.attach(ad, adView, context.getWindow().getDecorView());
    }

    /**
     * 检查悬浮窗（ClickEye）是否可用
     * <p>
     * 逻辑：
     * - 如果 useIcon=true 且 clickEyeManager 存在，检查是否可用，测试模式下不可用时弹出提示
     * - 如果 useIcon=false，仅记录日志
     */
    private void checkClickEyeState() {
        // When icon mode is on but setupClickEye never stored a manager, neither branch runs and
        // nothing is logged.
        if (useIcon && clickEyeManager != null) {
            boolean available = clickEyeManager.isAvailable();
            String message = StringDecoder.decode("") + available;
            AdLog.logDebug(null, message);
            // The Toast appears only in test mode and only when the icon is not available; it uses
            // the loader's context.
            if (AppCore.isTestMode() && !available) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } else if (!useIcon) {
            AdLog.logInfo(null, StringDecoder.decode(""));
        }
    }

    /**
     * 穿山甲开屏广告点睛（悬浮窗）回调处理器
     * <p>
     * 实现 CSJSplashAd.SplashClickEyeListener 接口，处理悬浮图标的生命周期事件：
     * - 悬浮图标准备好时：标记就绪并展示悬浮图标
     * - 用户点击悬浮图标：记录日志
     * - 用户关闭悬浮图标：释放悬浮窗管理器
     */
    public static class SplashClickEyeHandler implements CSJSplashAd.SplashClickEyeListener {
        // 静态日志标签
        private static final String logTag = StringDecoder.decode("");
        // 软引用持有 Activity，避免内存泄漏
        private SoftReference<Activity> activityRef;
        // 穿山甲广告实例
        private CSJSplashAd splashAd;
        // 广告容器视图
        private ViewGroup container;
        // 悬浮图标视图
        private View view;
        // 是否使用悬浮窗模式
        private boolean useIcon = false;

        /**
         * 构造方法
         *
         * @param activity 当前 Activity
         * @param ad       穿山甲开屏广告实例
         * @param view1    广告容器视图
         * @param view2    悬浮图标视图
         * @param mode     是否使用悬浮窗模式
         */
        public SplashClickEyeHandler(Activity activity, CSJSplashAd ad, ViewGroup view1, View view2, boolean mode) {
            // Only the activity is held through a SoftReference; the ad and both views are held
            // strongly for as long as the handler lives.
            activityRef = new SoftReference<>(activity);
            this.splashAd = ad;
            this.container = view1;
            this.view = view2;
            this.useIcon = mode;
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            AdLog.logInfo(logTag, StringDecoder.decode(""));
            // The manager is marked ready before showClickEye runs, so the ready flag is set even
            // when showClickEye returns early.
            SplashClickEyeManager.getInstance().setReady(true);
            showClickEye(ad);
        }

        @Override
        public void onSplashClickEyeClick() {
            // 打印日志
            AdLog.logInfo(logTag, StringDecoder.decode(""));
        }

        @Override
        public void onSplashClickEyeClose() {
            // 打印日志
            AdLog.logInfo(logTag, StringDecoder.decode(""));
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            splashClickEyeManager.isAvailable();
            // Closing the floating icon releases the shared manager.
            splashClickEyeManager.release();
        }

        /**
         * 展示点睛悬浮图标
         * <p>
         * 条件满足时才展示：
         * - Activity 存在
         * - splashAd 存在
         * - 容器存在
         * - useIcon=true（悬浮窗模式）
         *
         * @param ad 穿山甲开屏广告实例
         */
        private void showClickEye(CSJSplashAd ad) {
            // Copies the flag set in the constructor from isClickEyeEnabled.
            boolean isUseClickEyeLocal = this.useIcon;

            // 条件检查：Activity、广告、容器、悬浮窗开关都满足时才展示
            if (activityRef.get() == null || splashAd == null || container == null) {
                // Returns when the activity has been collected or when the ad or container is
                // null.
                return;
            }
            // With the flag false nothing is shown, even though the manager was already marked
            // ready.
            if (!isUseClickEyeLocal) {
                return;
            }
            // 通过 SplashClickEyeManager 展示悬浮图标
            SplashClickEyeManager.getInstance().showView(view, container, new SplashClickEyeManager.SplashClickEyeCallback() {
                @Override
                public void onReady() {
                    // 将广告切换为悬浮窗模式
                    ad.showSplashClickEyeView(container);
                    // The ad passed into showClickEye is moved into the container, and only then
                    // is the manager released.
                    SplashClickEyeManager.getInstance().release();
                }

                @Override
                public void onError(int errorCode) {
                }
            });
        }

        /**
         * 结束 Activity
         */
        private void finishActivity() {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().finish();
        }
    }
}
