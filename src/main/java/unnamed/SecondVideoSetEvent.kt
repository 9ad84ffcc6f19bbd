package unnamed

/** Posted when a video wallpaper is set for the second time. */
class SecondVideoSetEvent
