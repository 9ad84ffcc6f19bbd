package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.SettingsObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

/**
 * The 3D wallpaper's settings: the theme set (and the lock-screen theme in double mode) with its render settings,
 * whether it changed since the engine last loaded it, and the time between frames. Whoever sets a theme puts it
 * here and sends ACTION_SETTINGS_CHANGED.
 */
public class FrameConfig {
    public static final String ACTION_SETTINGS_CHANGED = FrameConfig.class.getName() + ".SETTINGS_CHANGED";
    public static FrameConfig instance = createDefault();
    private static final SettingsObject settings = new SettingsObject();

    public ThemesListObject currentTheme;
    public ThemesListObject currentThemeLock;
    public RenderObject renderObject;
    public boolean doubleMode;
    private boolean themeChanged;
    private long frameCost = 33;

    public static FrameConfig createDefault() {
        return new FrameConfig();
    }

    public static SettingsObject getSettings() {
        return settings;
    }

    public boolean isDoubleMode() {
        return doubleMode;
    }

    public boolean isThemeChanged() {
        return themeChanged;
    }

    public void setThemeChanged(boolean themeChanged) {
        this.themeChanged = themeChanged;
    }

    public ThemesListObject getCurrentTheme() {
        return currentTheme;
    }

    public ThemesListObject getCurrentThemeLock() {
        return currentThemeLock;
    }

    public long getFrameCost() {
        return frameCost;
    }
}
