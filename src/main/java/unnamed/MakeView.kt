/*
 * saveWallpaper defaults to loadData, and preparePlayer defaults to doing nothing.
 */
package unnamed

/** 制作页：MakePresenter 保存好素材后回调 */
interface MakeView {
    /** 素材已保存，设置壁纸 */
    fun loadData()
    fun showLoadError()
    fun saveWallpaper() = loadData()
    fun preparePlayer() {}
}
