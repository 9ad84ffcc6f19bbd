package unnamed

/** Result of setting a wallpaper; [setType] 2 is a coupling wallpaper. */
class SetWallpaperEvent(private val success: Boolean = true, private val setType: Int = 0) {
    fun isSuccess() = success
    fun getSetType() = setType
}
