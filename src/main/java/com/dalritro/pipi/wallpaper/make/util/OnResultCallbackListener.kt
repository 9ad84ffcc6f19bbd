/*
 * An activity base that also serves as the media picker's result callback. Callers store a request
 * code and target class first. onResult sends an empty or null selection to onCancel, and a
 * non-empty one to onResultSelected with the stored values.
 */
package com.dalritro.pipi.wallpaper.make.util

import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.luck.picture.lib.interfaces.OnResultCallbackListener as ResultCallback

/**
 * @Description   选择媒体结果的回调基类
 **/
abstract class OnResultCallbackListener<T> : BaseActivity(), ResultCallback<LocalMedia> {

    private var targetClass: Class<*>? = null
    /**
     * Stays -1 until setRequestCode is called, and that value is what gets passed on.
     */
    private var requestCode = -1
    fun setRequestCode(requestCode: Int) {//回传 requestCode
        this.requestCode = requestCode
    }

    fun setTargetClass(targetClass: Class<*>?) {
        this.targetClass = targetClass
    }

    /**
     * A non-empty result needs setTargetClass to have been called with a non-null class first, or
     * the !! throws NullPointerException.
     */
    override fun onResult(result: ArrayList<LocalMedia>?) {
        // 判断是否取消
        if (result == null || result.size <= 0) {
            onCancel()
        } else
            onResultSelected(requestCode, targetClass!!, result)
    }

    abstract fun onResultSelected(requestCode: Int, targetClass: Class<*>, result: ArrayList<LocalMedia>)

}
