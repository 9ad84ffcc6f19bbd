package unnamed

/** 壁纸分页列表的页面：即 WallPaperListCallback3 */
typealias WallPaperListView = WallPaperListCallback3
