/*
 * A centered confirm dialog. After the content TextView is laid out, its text is built from three
 * styled pieces, and textType picks the colored middle one. Only the confirm button reports back,
 * through callBack.call(1), before dismissing. The close icon and the cancel button just dismiss
 * without calling back. The width is fixed to the screen width minus 64dp.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2
import unnamed.StringDecoder

/**
 * 类功能：提示弹窗
 *
 * 点击确定按钮时回调 call(1)
 */
class HintDialog(context: Context,//当前上下文
                 var textType: Int = 0,//内容提示类型
                 var callBack: Callback2<Int>? = null,//点击按钮的回调
) : BaseCenterPopupView(context) {
    var mContext: Context = context

    /**
     * SpanUtils colors the most recently appended piece, so only the textType-specific middle
     * segment gets the parsed color. create() then writes the spanned text into tvContext.
     */
    private fun applyStyledText(contentView: HintDialog) {
        SpanUtils.with(contentView.findViewById(R.id.tvContext))
            .append(StringDecoder.decode(""))
            .append(
                when (textType) {
                    // Values 0, 1 and 2 each pick their own text. Any other value, including
                    // negative numbers, falls to else.
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    2 -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                }
            ).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_hint
    }

    override fun onCreate() {
        super.onCreate()
        
        // Posting waits until the TextView is attached and laid out before the spans are applied.
        findViewById<TextView>(R.id.tvContext).post {
            applyStyledText(this)
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //取消，点击关闭按钮
            onCloseClick(it)
        }
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            //取消，点击取消按钮
            onCancelClick(it)
        }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            //确定，点击了确定按钮
            onConfirmClick(it)
        }
    }

    //点击了确定按钮
    private fun onConfirmClick(it: View) {
        // 1 is the only value this dialog ever passes. Cancel and close never invoke the callback.
        callBack?.call(1)
        dismiss()
    }

    //点击了关闭按钮，关闭弹窗
    private fun onCloseClick(it: View) {
        dismiss()
    }

    //点击了取消按钮
    private fun onCancelClick(it: View) {
        dismiss()
    }
    
    /**
     * For example, a 1080px-wide screen at density 3 gives 1080 - 192 = 888px, leaving 32dp on
     * each side.
     */
    override fun getMaxWidth(): Int {
        // 屏幕宽度减去两侧边距作为最大宽度
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    /**
     * Uses the same formula as getMaxWidth, so the dialog is always exactly as wide as its
     * maximum.
     */
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }
}
