package unnamed

/** 每日推荐壁纸，由 WallpaperOperationScheduler 拉取后更新，快捷入口组件读取 */
object DailyRecommendationManager {
    private var wallpapers = ArrayList<WallpaperItem>()

    fun updateWallpapers(list: ArrayList<WallpaperItem>) {
        // Keeps the caller's list object itself, so later changes to that list show up here.
        wallpapers = list
    }

    fun getRecommendCount(): Int = wallpapers.size

    /**
     * Returns the stored list itself.
     */
    fun getRecommendList(): ArrayList<WallpaperItem> = wallpapers
}
