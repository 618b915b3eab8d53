/*
 * Bottom popup for choosing a gender. It marks the current value (1 or 2) with a checked image. A
 * tap on either image swaps both images, sets doGender and uploads it at once through
 * EventTracker.updateGender, with this dialog as the callback. onSuccess refreshes
 * AppConfigManager, hands the listener a string chosen by doGender and dismisses. onFailure sets
 * doGender to 3, hands over null and dismisses. onDismiss logs an analytics event and picks its
 * toast from doGender: 0 if nothing was tapped, 1 or 2 after a tap, 3 after a failed upload.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.EventTracker
import unnamed.GenderListener
import unnamed.StringDecoder

/*
*   性别
 */
class GenderDialog(
    var mContext: Context,
    var gender: Int = 0,
    val listener: GenderListener? = null
) :
    BaseBottomPopupView(mContext),
    ApiCallbacks.JsonResponseListener {
    /**
     * Gender being uploaded; the constructor's gender only sets the initial images.
     */
    private var doGender: Int = 0
    override fun onCreate() {
        super.onCreate()

        // Stores false under a decoded SPUtils key each time the dialog is created, before the
        // opening analytics event.
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        AnalyticsHelper.myRecord(
            StringDecoder.decode(""),
            AnalyticsHelper.eventParamBuilder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
        // Only 1 and 2 preselect an image; any other value, including the default 0, leaves both
        // images as the layout sets them.
        gender.apply {
            when (this) {
                1 -> {
                    findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
                }

                2 -> {
                    findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
                }
            }
        }

        // A tap uploads at once with no confirm step, and each further tap calls submitGender
        // again.
        findViewById<ImageView>(R.id.boysImge).setOnClickListener {
            AnalyticsHelper.myRecord(
                StringDecoder.decode(""),
                AnalyticsHelper.eventParamBuilder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_unselected)
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
            //修改男
            doGender = 1
            submitGender()
        }
        findViewById<ImageView>(R.id.girlImge).setOnClickListener {
            AnalyticsHelper.myRecord(
                StringDecoder.decode(""),
                AnalyticsHelper.eventParamBuilder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_unselected)
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
            //女
            doGender = 2
            submitGender()
        }
        // Closing reports null but leaves doGender unchanged, so onDismiss still chooses its toast
        // from any earlier tap.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            //点叉号 更新界面
            listener?.onResult(null)
            dismiss()
        }
    }
    fun submitGender() {
        val jsonObject = JSONObject()
        // Sends the numeric code 1 or 2, not the string later handed to the listener.
        jsonObject.put(StringDecoder.decode(""), doGender)
        //上传数据预处理
        EventTracker().updateGender(jsonObject, this@GenderDialog)//上传数据
    }

    override fun onSuccess(response: JSONObject?) {
        // The config refresh happens only on success, before the listener is told.
        AppConfigManager.refresh()
        // Any value other than 1 takes the else branch, so only 1 and 2 are expected here.
        if (doGender == 1) {
            listener?.onResult(StringDecoder.decode(""))
        } else {
            listener?.onResult(StringDecoder.decode(""))
        }

        dismiss()
    }
    override fun onFailure(response: JSONObject?) {
        // Marking 3 makes the later onDismiss choose the failure toast.
        doGender = 3
        listener?.onResult(null)
        dismiss()
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gender
    }

    override fun onDismiss() {
        super.onDismiss()
        // Logged on every dismiss, whatever the outcome.
        AnalyticsHelper.myRecord(
            StringDecoder.decode(""),
            AnalyticsHelper.eventParamBuilder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // For example, a tap on the boy image then success gives 1, a failed upload gives 3, and
        // closing with no tap falls to else.
        when (doGender) {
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
