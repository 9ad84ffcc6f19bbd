package unnamed

import androidx.appcompat.app.AppCompatActivity

/** The wallpaper detail page's view, driven by its host activity. */
interface DetailContract {
    fun attach(activity: AppCompatActivity)
    fun setPresenter(presenter: BasePresenter)
    fun onStart()
    fun onResume()
    fun onStop()
    fun onDestroy()
}
