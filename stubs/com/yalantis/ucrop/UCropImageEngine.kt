// Stand-in for uCrop's UCropImageEngine (io.github.lucksiege:ucrop, not served): the image loader a crop screen uses.
package com.yalantis.ucrop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

interface UCropImageEngine {
    fun loadImage(context: Context?, url: String?, imageView: ImageView?)
    fun loadImage(context: Context?, uri: Uri?, maxWidth: Int, maxHeight: Int, call: OnCallbackListener<Bitmap>?)

    interface OnCallbackListener<T>
}
