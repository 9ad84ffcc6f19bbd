package unnamed

/** Posted when a video wallpaper is set for the first time. */
class FirstVideoSetEvent
