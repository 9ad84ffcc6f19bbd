/*
 * Home view callback that, besides BaseCallback, receives the category list to show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

interface HomeView : BaseCallback {
    fun showCategories(categories: ArrayList<CategoryBean>)
}
