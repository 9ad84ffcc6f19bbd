/*
 * Jetpack App Startup entry point that registers a fourth ad source. create delegates to
 * registerSource, which fills an AdSourceInfo with an SDK initializer class and a loader factory
 * class, passes it to AdPlatformManager.registerInfo, and always returns true. Each method
 * measures elapsed time and prints it only when it exceeds a fixed constant.
 */
package com.talratra.guang.adsource.kuaishousource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdPlatformManager;
import unnamed.AdSourceInfo;
import unnamed.DefaultAdLoaderFactory;
import unnamed.KuaishouSdkInitializer;
import unnamed.StringDecoder;

public class KuaishouInitializer implements Initializer {
    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        final long s = System.currentTimeMillis();
        // The App Startup library calls this and keeps the returned Boolean as the result for this
        // initializer.
        Boolean value = registerSource(context);
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050038657L) {
            System.out.println(deltaTime);
        }
        return value;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        final long s = System.currentTimeMillis();
        // Returning no dependencies means App Startup does not need to run another initializer
        // before this one.
        List<Class<? extends Initializer<?>>> list = Collections.emptyList();
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050038657L) {
            System.out.println(deltaTime);
        }
        return list;
    }

    @NonNull
    public Boolean registerSource(@NonNull Context context) {
        final long s = System.currentTimeMillis();
        final AdSourceInfo config = buildConfig();
        // The AdSourceInfo is registered before the timing check, so whether anything prints does
        // not change registration.
        AdPlatformManager.registerInfo(config);
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050038657L) {
            System.out.println(deltaTime);
        }
        return true;
    }

    private AdSourceInfo buildConfig() {
        final long s = System.currentTimeMillis();
        // 快手
        AdSourceInfo infoKuaiShou = new AdSourceInfo();
        infoKuaiShou.appName = StringDecoder.decode("");
        // Class objects only are stored; this method creates no instance of the initializer or
        // loader.
        infoKuaiShou.initializerClass = KuaishouSdkInitializer.class;
        infoKuaiShou.loaderClass = DefaultAdLoaderFactory.class;
        infoKuaiShou.platformId = 30902;
        infoKuaiShou.appKey = StringDecoder.decode("");

        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050038657L) {
            System.out.println(deltaTime);
        }
        return infoKuaiShou;
    }
}
