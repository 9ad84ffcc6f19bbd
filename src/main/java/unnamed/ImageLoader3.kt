/*
 * Another Glide front. An ImageLoader3 wraps a RequestManager and hands out Request objects, each
 * holding a RequestBuilder. Every chained call stores the builder Glide returns, and into() starts
 * the load. Many methods are plain aliases: loadResource and loadResId, create and from,
 * showDefaultImage and placeholder, options and apply.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.target.Target

/** Image loading through Glide, under the names the app calls. */
class ImageLoader3(private val manager: RequestManager) {
    fun load(model: Any?) = Request(manager.load(model))
    fun loadResource(resId: Int) = Request(manager.load(resId))
    fun loadResId(resId: Int) = Request(manager.load(resId))
    fun loadUri(uri: Uri?) = Request(manager.load(uri))
    fun asBitmap() = Request(manager.asBitmap())
    fun asDrawable() = Request(manager.asDrawable())
    /**
     * Starts a request from a null model and then sets the placeholder on it.
     */
    fun placeholder(resId: Int) = load(null).placeholder(resId)
    /**
     * Until resumeRequests runs, this manager starts no new loads.
     */
    fun pauseRequests() = manager.pauseRequests()
    fun resumeRequests() = manager.resumeRequests()

    class Request<T>(private var builder: RequestBuilder<T>) {
        // Glide builder methods return the builder to use next, so each call stores it back and
        // returns the same Request for chaining.
        private fun with(next: RequestBuilder<T>) = also { builder = next }
        fun load(model: Any?) = with(builder.load(model))
        fun placeholder(resId: Int) = with(builder.placeholder(resId))
        fun showDefaultImage(resId: Int) = placeholder(resId)
        fun apply(options: BaseRequestOptions<*>) = with(builder.apply(options))
        fun options(options: BaseRequestOptions<*>) = apply(options)
        fun transform(transformation: Transformation<Bitmap>) = with(builder.transform(transformation))
        fun into(view: ImageView) = builder.into(view)
        fun <Y : Target<T>> into(target: Y) = builder.into(target)
    }

    companion object {
        /**
         * The parameter is nullable for Java callers, but a null context throws
         * NullPointerException at context!!.
         */
        @JvmStatic fun with(context: Context?) = ImageLoader3(Glide.with(context!!))
        fun with(fragment: Fragment) = ImageLoader3(Glide.with(fragment))
        fun withActivity(activity: Activity) = ImageLoader3(Glide.with(activity))
        fun create(context: Context) = with(context)
        fun from(context: Context) = with(context)
        /**
         * Returns the Glide singleton itself, not a RequestManager.
         */
        @JvmStatic fun getInstance(context: Context): Glide = Glide.get(context)
    }
}
