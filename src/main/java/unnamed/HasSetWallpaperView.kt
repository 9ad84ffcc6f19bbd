package unnamed

/** 设置过的壁纸列表 */
interface HasSetWallpaperView : WallPaperListView
