package com.vellalia.dddtbz;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** WallpaperManager with no live wallpaper set: Robolectric's own shadow of it needs an SDK 36 class. */
@Implements(WallpaperManager.class)
public class NoLiveWallpaper {
    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
