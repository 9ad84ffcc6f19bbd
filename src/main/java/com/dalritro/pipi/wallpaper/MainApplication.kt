/*
 * Application entry point that sets up configuration, analytics, ads, routing and background
 * features when the process starts. attachBaseContext runs initConfig in every process. onCreate
 * then stores the static reference and calls initOnMainProcess, which returns at once outside the
 * main process. On the main process the HTTP channel config is applied first and remote config is
 * activated and warmed. After that the companion instance is published and the managers, ad
 * callbacks and router are started. Privacy consent from RemoteConfigLoader gates the request
 * headers, the debug ad callback answers and widget startup.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AdActivityTracker
import unnamed.AdGate
import unnamed.AdLogger
import unnamed.AnalyticsManager2
import unnamed.AppConfig
import unnamed.AppConfig2
import unnamed.AppWallpaperController
import unnamed.CaseNumberProvider
import unnamed.ChannelConfig
import unnamed.ConfigWarmer
import unnamed.HttpConfig
import unnamed.PackageUtils
import unnamed.PetManager
import unnamed.PushManager
import unnamed.RemoteConfigLoader
import unnamed.StringDecoder

class MainApplication : Application() {
    companion object {
        /**
         * Set only by initOnMainProcess, so it stays null in other processes and before that step;
         * getInstance then throws a NullPointerException from the !! operator.
         */
        @JvmField var instance: MainApplication? = null
        /**
         * Assigned at the start of onCreate, before initOnMainProcess; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mMainApplication: MainApplication

        //利用静态变量返回Application的实例
        fun getInstance(): MainApplication {
            return instance!!
        }

        /**
         * 设置实例到application变量中
         *
         * @param app application
         */
        fun setInstance(app: MainApplication?) {
            instance = app
        }
    }
    private fun initOnMainProcess() {
        // Secondary processes, whose process name differs from the package name, skip all of the
        // setup below.
        if (PackageUtils.getProcessName(this) != packageName) {
            return
        }
        initHttpConfig()

        AnalyticsManager2.initialize(this)

        MainActivityAdManage.updateLastTimestamp()

        val fileManager = RemoteConfigLoader

        fileManager.activate()
        ConfigWarmer.prepare()


        // Published only after the HTTP, analytics and remote-config steps above, so getInstance
        // called from those steps would throw.
        setInstance(this)
        registerActivityLifecycleCallbacks(AdActivityTracker)
        initHeaderProvider()
        DownloadHelper.init(this)
        ChargeManager.init(this)
        AppWallpaperController.startServiceIfEnabled(this)
        TextLockManager.startTextLockService(this)
        PushManager.init(this)
        PetManager.init(this)
        DesktopIslandManager.attachApplication(this)
        initAdCallbacks()
        initRouter()
        // Checked once at startup: if consent is granted later, this call does not initialise the
        // widgets.
        if (fileManager.hasPrivacyConsent()) {
            NewAppWidgetManager.initial(applicationContext)
        }
        
    }

    private fun initAdCallbacks() {
        // Only debug builds register this callback, which lets AdGate ask whether remote config is
        // ready and whether privacy consent has been given.
        if (AppConfig.isDebugBuild()) {
            AdGate.setCallback(object : AdGate.Callback {
                override fun isConfigReady(): Boolean = RemoteConfigLoader.isInitialized()
                override fun hasConsent(): Boolean = RemoteConfigLoader.hasPrivacyConsent()
            })
        }
    }

    // 为网络请求提供公共 Header
    private fun initHeaderProvider() {
        HttpConfig.setHeaderProvider(object : HttpConfig.HeaderProvider {
            // Consent is checked inside each call, so the answer follows the consent state at the
            // moment headers are requested.
            override fun getHeaders(): JSONObject? {
                // 未获隐私授权时不提供 Header
                if (!RemoteConfigLoader.hasPrivacyConsent()) return null
                return AppConfig2.buildReportJson()
            }
        })
    }

    private fun initRouter() {
        if (AppConfig.isDebugBuild()) {
            ARouter.openLog()
            ARouter.openDebug()
            ARouter.printStackTrace()
        }
        // ARouter.init comes after the debug switches so that logging and debug mode apply to this
        // initialisation.
        ARouter.init(this)
    }

    private fun initHttpConfig() {
        val channelConfig = ChannelConfig.Builder()
            .setType(1)
            .setAppId(StringDecoder.decode(""))
            .setAppKey("")
            .setChannel(StringDecoder.decode(""))
            .setSecret("")
            .build()
        // Reads mMainApplication, which is why onCreate assigns it before calling
        // initOnMainProcess.
        AppConfig.applyChannelConfig(mMainApplication, channelConfig)
    }

    //案例配置
    private fun initConfig() {


        //启用
        CaseNumberProvider.setEnabled(false)


        //目标类
        CaseNumberProvider.setTargetClass(MainActivity::class.java.canonicalName?:StringDecoder.decode(""))

        //应用名称
        CaseNumberProvider.setAppName(StringDecoder.decode(""))

        
        CaseNumberProvider.setDimension(160)

        // 标题
        CaseNumberProvider.setTitle(StringDecoder.decode(""))


        //副标题
        CaseNumberProvider.setSubtitle(StringDecoder.decode(""))


        //描述
        CaseNumberProvider.setDescription(StringDecoder.decode(""))

        //按钮文字
        CaseNumberProvider.setButtonText("")


        // 提示
        CaseNumberProvider.setHint("")

        //标签
        CaseNumberProvider.setTag("")


        //标签
        CaseNumberProvider.setLabel("")

        //行动
        CaseNumberProvider.setAction("")

        //统一资源定位器
        CaseNumberProvider.setUrl("")

        //前缀
        CaseNumberProvider.setPrefix(StringDecoder.decode(""))

        //后缀
        CaseNumberProvider.setSuffix(StringDecoder.decode(""))

        //格式
        CaseNumberProvider.setFormat("")

        //图案
        CaseNumberProvider.setPattern(StringDecoder.decode(""))

        //款式
        CaseNumberProvider.setStyle(StringDecoder.decode(""))

        //颜色
        CaseNumberProvider.setColor(StringDecoder.decode(""))

        //图标
        CaseNumberProvider.setIcon(StringDecoder.decode(""))

        //路径
        CaseNumberProvider.setPath(StringDecoder.decode(""))

    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // initConfig runs here, before onCreate and without the process check, so
        // CaseNumberProvider is configured in every process.
        initConfig()
    }

    override fun onCreate() {
        super.onCreate()
        // The default print tag is a decoded prefix followed by the current time in milliseconds,
        // so it differs between launches.
        Tag.defaultPrintTag(StringDecoder.decode("") + System.currentTimeMillis())
        if (AppConfig.isDebugBuild()) {
            AdLogger.setDebugEnabled(true)
        }
        mMainApplication = this
        initOnMainProcess()
    }
}
