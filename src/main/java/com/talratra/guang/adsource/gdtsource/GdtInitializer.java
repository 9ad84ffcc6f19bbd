/*
 * Jetpack App Startup entry point that registers a third ad source. create runs registerSource,
 * which builds an AdSourceInfo carrying an SDK initializer class and a loader factory class,
 * registers it through AdPlatformManager.registerInfo, and returns true. Each method times its own
 * work and prints the duration only past a fixed constant.
 */
package com.talratra.guang.adsource.gdtsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdPlatformManager;
import unnamed.AdSourceInfo;
import unnamed.GdtAdLoaderFactory;
import unnamed.AdSdkInitializer2;
import unnamed.StringDecoder;

public class GdtInitializer implements Initializer {
    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        final long s = System.currentTimeMillis();
        // App Startup calls create and retains this Boolean as the initializer's result.
        Boolean value = registerSource(context);
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050035909L) {
            System.out.println(deltaTime);
        }
        return value;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        final long s = System.currentTimeMillis();
        // The empty dependency list lets App Startup run this initializer without ordering it
        // after any other.
        List<Class<? extends Initializer<?>>> list = Collections.emptyList();
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050035909L) {
            System.out.println(deltaTime);
        }
        return list;
    }

    @NonNull
    public Boolean registerSource(@NonNull Context context) {
        final long s = System.currentTimeMillis();
        final AdSourceInfo config = buildConfig();
        // Registration comes before the timing check, so the printed output has no effect on it.
        AdPlatformManager.registerInfo(config);
        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050035908L) {
            System.out.println(deltaTime);
        }
        return true;
    }

    private AdSourceInfo buildConfig() {
        final long s = System.currentTimeMillis();
        // 优量汇
        AdSourceInfo infoGDT = new AdSourceInfo();
        infoGDT.appName = StringDecoder.decode("");
        // Only Class references are assigned here; neither class is instantiated by this method.
        infoGDT.initializerClass = AdSdkInitializer2.class;
        infoGDT.loaderClass = GdtAdLoaderFactory.class;
        infoGDT.platformId = 30902;
        infoGDT.appKey = StringDecoder.decode("");

        final long deltaTime = System.currentTimeMillis() - s;
        if (deltaTime > 1731050035909L) {
            System.out.println(deltaTime);
        }
        return infoGDT;
    }
}
