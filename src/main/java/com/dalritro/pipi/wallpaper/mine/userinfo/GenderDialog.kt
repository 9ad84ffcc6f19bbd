/*
 * Bottom popup with two images for picking a gender. A tap stores 1 or 2 in selected, updates both
 * images and sends the value at once through ApiRequestClient.updateGender with itself as
 * callback. On success it refreshes VIP info through AppConfig2 and reports a string chosen by
 * selected. On failure it sets selected to 3 and reports null. On creation it writes false to an
 * SPUtils key and logs an event. On dismissal it logs another event and shows a toast chosen by
 * the final selected value.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_gender.view.*
import org.json.JSONObject
import unnamed.ApiRequestClient
import unnamed.AppConfig2
import unnamed.EventTracker2
import unnamed.GenderListener
import unnamed.JsonCallback
import unnamed.StringDecoder

class GenderDialog(
    var mContext: Context,
    var gender: Int = 0,
    val listener: GenderListener? = null
) : BaseBottomPopupView(mContext), JsonCallback.ResponseCallback {


    /**
     * 0 until a tap, 1 or 2 after a tap, 3 after a failed request. The gender argument never sets
     * it.
     */
    private var selected = 0

    override fun getImplLayoutId() = R.layout.dialog_gender

    override fun onCreate() {
        super.onCreate()
        // Runs on every creation, so the stored flag is reset each time the popup opens.
        SPUtils.getInstance().put(StringDecoder.decode(""), false)

        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
            module_name = StringDecoder.decode("")))
        when (gender) {
            1 -> {
                boysImge.setImageResource(R.mipmap.bg_boy_checked)
            }

            2 -> {
                girlImge.setImageResource(R.mipmap.bg_girl_checked)
            }
        }
        boysImge.setOnClickListener {
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")))
            girlImge.setImageResource(R.mipmap.bg_girl_unselected)
            boysImge.setImageResource(R.mipmap.bg_boy_checked)
            selected = 1
            // There is no confirm step. Each tap sends its own request, so two taps send two.
            submitGender()

        }
        girlImge.setOnClickListener {
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")))
            boysImge.setImageResource(R.mipmap.bg_boy_unselected)
            girlImge.setImageResource(R.mipmap.bg_girl_checked)
            selected = 2
            submitGender()
        }
        // Leaves selected unchanged, so the toast in onDismiss follows whatever was last tapped or
        // failed.
        close.setOnClickListener {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            listener?.onGenderSelected(null)
            dismiss()
        }
    }

    override fun onSuccess(data: JSONObject?) {
        AppConfig2.fetchVipInfoWithCallback()
        // Any value other than 1 takes the second branch.
        if (selected == 1){

            listener?.onGenderSelected(StringDecoder.decode(""))
        }else{
            listener?.onGenderSelected(StringDecoder.decode(""))
        }
        dismiss()
    }

    override fun onFailure(error: JSONObject?) {
        // Makes onDismiss pick the failure toast, and later successes report by selected, which is
        // now 3.
        selected = 3
        listener?.onGenderSelected(null)
        dismiss()
    }

    //    提交选择的性别
    fun submitGender() {
        val jsonObject = JSONObject()
        // Sent as the integer code, not a string.
        jsonObject.put(StringDecoder.decode(""), selected)
        ApiRequestClient().updateGender(
            jsonObject, this
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Example: a boy tap followed by success leaves 1 and the first toast. The same tap
        // followed by failure leaves 3 and the third toast. Closing with no tap leaves 0, which
        // falls to else.
        when (selected) {
            1 -> {
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }

            2 -> {
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }

            3 -> {
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }

            else -> {
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }
        }
    }

}
