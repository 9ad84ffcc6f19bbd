// Stand-in for the GDT ad SDK's R class: its ids are the app's resources of the same name.
package com.qq.e;

public final class R {
    public static final class string {
        public static final int app_name = com.dalritro.pipi.wallpaper.R.string.app_name;
    }
}
