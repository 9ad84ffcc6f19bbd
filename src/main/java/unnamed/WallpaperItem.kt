/*
 * A recommended wallpaper that exposes only its mutable image URL.
 */
package unnamed

/** 运营推荐中的一张壁纸 */
interface WallpaperItem {
    var imgUrl: String
}
