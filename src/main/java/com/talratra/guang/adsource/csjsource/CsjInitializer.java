/*
 * Jetpack App Startup entry point that registers a second ad source. create calls registerSource,
 * which builds an AdSourceInfo holding an SDK initializer class and a loader factory class, hands
 * it to AdPlatformManager.registerInfo, and reports true. Every method times itself and prints the
 * duration only when it is above a fixed constant.
 */
package com.talratra.guang.adsource.csjsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdPlatformManager;
import unnamed.AdSourceInfo;
import unnamed.AdLoaderFactory3;
import unnamed.AdSdkInitializer;
import unnamed.StringDecoder;

/**
 * 穿山甲
 */
public class CsjInitializer implements Initializer {
    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        final long s = System.currentTimeMillis();
        // The App Startup library invokes this and stores the returned Boolean as this
        // initializer's result.
        Boolean value = registerSource(context);
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050038173L) {
            System.out.println(deltaTime);
        }
        return value;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        final long s = System.currentTimeMillis();
        // No dependencies are declared, so App Startup runs this initializer without first running
        // any other.
        List<Class<? extends Initializer<?>>> list = Collections.emptyList();
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050038173L) {
            System.out.println(deltaTime);
        }
        return list;
    }

    @NonNull
    public Boolean registerSource(@NonNull Context context) {
        final long s = System.currentTimeMillis();
        final AdSourceInfo config = buildConfig();
        // The config is registered before the timing check, so printing never affects
        // registration.
        AdPlatformManager.registerInfo(config);
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050038173L) {
            System.out.println(deltaTime);
        }
        return true;
    }

    private AdSourceInfo buildConfig() {
        final long s = System.currentTimeMillis();
        // 穿山甲
        AdSourceInfo infoCSJ = new AdSourceInfo();
        infoCSJ.appName = StringDecoder.decode("");
        // Class objects are stored rather than instances; creating them is left to whatever reads
        // this AdSourceInfo.
        infoCSJ.initializerClass = AdSdkInitializer.class;
        infoCSJ.loaderClass = AdLoaderFactory3.class;
        infoCSJ.platformId = 30902;
        infoCSJ.appKey = StringDecoder.decode("");

        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050038173L) {
            System.out.println(deltaTime);
        }
        return infoCSJ;
    }
}
