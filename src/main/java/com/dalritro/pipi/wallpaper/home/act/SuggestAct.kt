package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.activity_suggest.*
import unnamed.StringDecoder
import unnamed.SuggestView

class SuggestAct : BaseActivity(), SuggestView {
    lateinit var presenter: HomePresenter
    override fun initView() {
        super.initView()
        tvTitle.text = StringDecoder.decode("")
    }

    /**
     * 加载错误
     * @param errorType 错误类型
     */
    override fun onLoadFailed(errorType: Int) {
    }

    /**
     * 提交成功
     */
    override fun onSubmitSuccess() {
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        finish()
    }


    override fun initEvent() {
        super.initEvent()

        edtSuggestInput.addTextChangedListener(object : TextWatcher {
            /**
             * This method is called to notify you that, somewhere within
             *`s`, the text has been changed.
             * It is legitimate to make further changes to `s` from
             * this callback, but be careful not to get yourself into an infinite
             * loop, because any changes you make will cause this method to be
             * called again recursively.
             * (You are not told where the change took place because other
             * afterTextChanged() methods may already have made other changes
             * and invalidated the offsets.  But if you need to know here,
             * you can use [Spannable.setSpan] in [.onTextChanged]
             * to mark your place and then look up from here where the span
             * ended up.
             */
            override fun afterTextChanged(s: Editable?) {
                val suggestInputText = s.toString()
                if (suggestInputText.length > 50) {
                    val newStr50 = suggestInputText.subSequence(0, 50)
                    edtSuggestInput.setText(newStr50.toString())
                    edtSuggestInput.setSelection(newStr50.toString().length)
                } else tvSuggestNum.text = suggestInputText.length.toString() + StringDecoder.decode("")

                onInputChanged(edtSuggestInput.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing
            }
        })

        tvSuggestSubmit.setOnClickListener {
            val inputText = edtSuggestInput.text.toString()
            if (TextUtils.isEmpty(inputText)) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else presenter.postSuggest(inputText)

        }

    }

    private fun onInputChanged(inputText: String) {

        if (inputText.isNotEmpty()) tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        else tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)

    }

    override fun initPresenter() {
        super.initPresenter()
        presenter = HomePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_suggest
    }
}
