// Stand-in for DevUtils' R (dev.utils): the ids and attrs its callers use, the app's own resources
package dev.utils;

public final class R {
    public static final class id {
        public static final int image = com.dalritro.pipi.wallpaper.R.id.image;
    }

    public static final class attr {
        public static final int actionBarSize = com.dalritro.pipi.wallpaper.R.attr.actionBarSize;
    }
}
