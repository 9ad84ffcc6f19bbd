package unnamed

/** EventBus message: the wallpaper changed. */
class WallpaperMessageEvent
