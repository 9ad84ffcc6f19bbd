/*
 * Only stores the attached view; a later attach replaces it.
 */
package unnamed

/** 首页 presenter，持有首页视图 */
class MainPresenter {
    private var view: MainView? = null

    fun attach(view: MainView) {
        this.view = view
    }
}
