/*
 * Bottom popup that lays out the supplied age strings in a two-column grid and uploads the chosen
 * one as a JSON field through EventTracker. A tap on an item updates index, the adapter highlight
 * and age. Confirm calls submitAge, which sets isOnSubmit and sends the request with this dialog
 * as the callback. onSuccess and onFailure notify the listener, show a toast and dismiss.
 * onDismiss shows its own toast only when no submit was started, and the close button reports
 * null.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.AgeListener
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ApiCallbacks

/*
*   年龄
 */
class AgeDialog(
    var mContext: Context,
    var data: ArrayList<String>,
    var listener: AgeListener?
) :
    BaseBottomPopupView(mContext),
    ApiCallbacks.JsonResponseListener {
    private val adapter = AgeAdapter()
    /**
     * Position of the current pick; the default 0 makes the first entry the starting age.
     */
    private var index = 0
    private var age: String? = null
    /**
     * Set before the request is sent; onDismiss reads it to tell a cancel from a submit.
     */
    private var isOnSubmit = false
    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.ageRecyclerView).layoutManager =
            GridLayoutManager(context, 2)
        adapter.setList(data)
        findViewById<RecyclerView>(R.id.ageRecyclerView).adapter = adapter
        val close = findViewById<ImageView>(R.id.close)
        close.setOnClickListener {
            listener?.onResult(null)
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // submitAge sets isOnSubmit before dismiss runs, so the toast in onDismiss is skipped
            // on confirm.
            submitAge()
            dismiss()
        }

        adapter.setOnItemClickListener { generAdapter, _, position ->
            index = position
            adapter.setCheckedPosition(index)
            age = generAdapter.data[position] as String
        }
        // Preselects the first entry so confirming without a tap still sends a value; data[0]
        // throws IndexOutOfBoundsException when the list is empty.
        age = adapter.data[index]
    }
    private fun submitAge() {
        isOnSubmit = true
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), age)
        //上传数据预处理
        EventTracker().updateAge(jsonObject, this@AgeDialog) //上传数据
    }

    override fun onSuccess(response: JSONObject?) {
        // Reports the chosen age, which may still be the default first entry.
        listener?.onResult(age)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_age
    }
    override fun onFailure(response: JSONObject?) {
        listener?.onResult(null)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!isOnSubmit) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }
}
