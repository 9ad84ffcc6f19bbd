/*
 * Gives onLoadCleared an empty body, so subclasses only implement onResourceReady.
 */
package unnamed

import android.graphics.drawable.Drawable

/** Glide 的 CustomTarget：加载结果交给子类，onLoadCleared 默认不处理 */
abstract class CustomTarget<T> : com.bumptech.glide.request.target.CustomTarget<T>() {
    override fun onLoadCleared(placeholder: Drawable?) {}
}
