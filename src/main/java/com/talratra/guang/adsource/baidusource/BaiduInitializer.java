/*
 * Jetpack App Startup entry point that registers one ad source. create delegates to
 * registerSource, which builds an AdSourceInfo naming an SDK initializer class and a loader
 * factory class, passes it to AdPlatformManager.registerInfo, and returns true. Each method
 * measures its own elapsed time and prints it only if it exceeds a fixed constant.
 */
package com.talratra.guang.adsource.baidusource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdPlatformManager;
import unnamed.AdSourceInfo;
import unnamed.BaiduAdLoaderFactory;
import unnamed.BaiduSdkInitializer;
import unnamed.StringDecoder;

/**
 * 百度
 */
public class BaiduInitializer implements Initializer {
    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        final long s = System.currentTimeMillis();
        // App Startup calls create and keeps the returned Boolean as this initializer's result.
        Boolean value = registerSource(context);
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050047810L) {
            System.out.println(deltaTime);
        }
        return value;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        final long s = System.currentTimeMillis();
        // An empty list means this initializer waits for no other initializer to run first.
        List<Class<? extends Initializer<?>>> list = Collections.emptyList();
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050047810L) {
            System.out.println(deltaTime);
        }
        return list;
    }

    @NonNull
    public Boolean registerSource(@NonNull Context context) {
        final long s = System.currentTimeMillis();
        final AdSourceInfo config = buildConfig();
        // Registration happens before the timing check, so the info is registered whether or not
        // anything is printed.
        AdPlatformManager.registerInfo(config);
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050047810L) {
            System.out.println(deltaTime);
        }
        return true;
    }

    private AdSourceInfo buildConfig() {
        final long s = System.currentTimeMillis();
        // 百度
        AdSourceInfo infoBD = new AdSourceInfo();
        infoBD.appName = StringDecoder.decode("");
        // Only Class references are stored here; no instance of either class is created in this
        // method.
        infoBD.initializerClass = BaiduSdkInitializer.class;
        infoBD.loaderClass = BaiduAdLoaderFactory.class;
        infoBD.platformId = 30902;
        infoBD.appKey = StringDecoder.decode("");

        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050047810L) {
            System.out.println(deltaTime);
        }
        return infoBD;
    }
}
