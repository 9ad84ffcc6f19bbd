/*
 * Shows a bottom popup with a text field and a confirm view. Tapping the confirm view or pressing
 * the keyboard's done action both run confirmInput. It trims the entered text and, if anything
 * remains, passes it to callBack and closes the popup; otherwise it shows a short toast and the
 * popup stays open.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import unnamed.StringDecoder

/**
 * 锁屏文本输入弹窗，确认后将输入内容回调出去。
 */
@SuppressLint("ViewConstructor")
class EditText4LockDialog(
    context: Context,
    var callBack: (String) -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_edittext_for_lock

    public override fun onCreate() {
        super.onCreate()
        findViewCached<TextView>(R.id.tvLockDialog).setOnClickListener { confirmInput() }

        // 键盘回车确认
        findViewCached<EditText>(R.id.edtLockDialog).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirmInput()
                // Returning true consumes the done action so the keyboard does not also handle it;
                // other actions fall through with false.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Whitespace-only input trims to nothing and is rejected the same way as an empty field, so
     * callBack never receives blank text.
     */
    private fun confirmInput() {
        val password = findViewCached<EditText>(R.id.edtLockDialog).text.toString().trim()
        if (!TextUtils.isEmpty(password)) {
            callBack.invoke(password)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    // ==================== View 缓存机制 ====================

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(resId: Int): T {
        // The first lookup per id is stored and reused afterwards; the cast is unchecked, so
        // asking for the wrong view type fails only when the result is used.
        return viewCache.getOrPut(resId) { findViewById(resId) } as T
    }
}
