package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

/** The 3D wallpaper's render settings: the picture quality chosen for the screen density. */
public class SettingsObject {
    private int quality;

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
