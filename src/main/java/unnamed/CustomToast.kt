/*
 * Shows a short toast whose view is inflated from the given layout id.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast

/** 使用自定义布局的 Toast */
class CustomToast(private val context: Context, private val layoutId: Int) {
    fun show() {
        Toast(context).apply {
            // Setting a custom toast view is deprecated, so the warning is suppressed here.
            @Suppress("DEPRECATION")
            view = LayoutInflater.from(context).inflate(layoutId, null)
            duration = Toast.LENGTH_SHORT
        }.show()
    }
}
