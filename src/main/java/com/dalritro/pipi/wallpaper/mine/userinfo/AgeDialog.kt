/*
 * Bottom popup that lists ages in a two-column grid, keeps the tapped age and, on confirm, sends
 * it through ApiRequestClient.updateAge with itself as the response callback. Close reports null
 * to the listener. A success response reports the chosen age, a failure reports null, and both
 * show a toast and dismiss. The submitted flag is set when a request is sent and decides whether
 * onDismiss shows its own toast.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_age.view.*
import org.json.JSONObject
import unnamed.AgeListener
import unnamed.ApiRequestClient
import unnamed.JsonCallback
import unnamed.StringDecoder

class AgeDialog(
    var mContext: Context,
    var data:ArrayList<String>,
    var listener: AgeListener?
) : BaseBottomPopupView(mContext), JsonCallback.ResponseCallback {

    private val adapter = AgeAdapter()
    private var selectedIndex=0
    /**
     * Value sent to the server and handed to the listener on success.
     */
    private var selectedAge:String? = null
    private var submitted = false

    override fun getImplLayoutId() = R.layout.dialog_age

    override fun onCreate() {
        super.onCreate()
        ageRecyclerView.layoutManager = GridLayoutManager(context,2)
        // data needs at least one entry, because the default pick below reads index 0.
        adapter.setList(
            data
        )
        ageRecyclerView.adapter = adapter
        // 关闭按钮点击事件
        close.setOnClickListener {
            listener?.onAgeSelected(null)
            dismiss()
        }

        confirm.setOnClickListener {
            submitAge()
            // Dismisses at once. The request's result arrives later through onSuccess or
            // onFailure.
            dismiss()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            selectedIndex = position
            this.adapter.updateSelection(position)
            // The lambda's adapter parameter shadows the field, so the field is reached through
            // this.adapter, and the raw list entry is cast back to String.
            selectedAge = adapter.data[position] as String
        }
        // Default pick, so confirming without a tap submits the first age.
        selectedAge = adapter.data[selectedIndex]
    }

    override fun onDismiss() {
        super.onDismiss()
        // True only when no request was sent, as after the close button.
        if (!submitted){
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(data: JSONObject?) {
        listener?.onAgeSelected(selectedAge)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onFailure(error: JSONObject?) {
        listener?.onAgeSelected(null)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    private fun submitAge() {
        submitted = true
        val jsonObject = JSONObject()
        // Payload is one key holding selectedAge, which may be null.
        jsonObject.put(StringDecoder.decode(""), selectedAge)
        ApiRequestClient().updateAge(
            jsonObject, this
        )
    }
}
