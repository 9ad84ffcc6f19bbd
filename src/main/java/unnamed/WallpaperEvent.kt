package unnamed

/** Posted on the EventBus when the video wallpaper has switched to another wallpaper. */
class WallpaperEvent
