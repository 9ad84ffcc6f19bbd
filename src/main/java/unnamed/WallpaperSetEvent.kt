package unnamed

/** The live wallpaper took a new set of wallpapers; [isRefreshNeeded] asks the page to show the success. */
class WallpaperSetEvent(val isRefreshNeeded: Boolean = true)
