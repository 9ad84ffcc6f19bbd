// Stand-in for uCrop's UCrop (io.github.lucksiege:ucrop, not served): takes the crop request; no crop screen is shown.
package com.yalantis.ucrop

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment

class UCrop private constructor() {
    fun withAspectRatio(x: Float, y: Float) = this
    fun withMaxResultSize(width: Int, height: Int) = this
    fun setImageEngine(engine: UCropImageEngine) = this
    fun start(context: Context, fragment: Fragment, requestCode: Int) {}

    companion object {
        @JvmStatic fun of(source: Uri, destination: Uri, dataSource: ArrayList<String>) = UCrop()
    }
}
