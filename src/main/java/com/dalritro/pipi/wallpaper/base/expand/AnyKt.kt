/*
 * JSON and view helpers. One Gson is created lazily and shared by toJsonString and fromJson2.
 * parseList and parseObject read one string field from a JSONObject and parse it with GsonUtils.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringDecoder

val gson: Gson by lazy { Gson() }

fun Context.getDimenPixelSize(id: Int): Int {
    return resources.getDimensionPixelSize(id)
}


fun Any.toJsonString(): String {
    return gson.toJson(this)
}

/**
 * 组合控件使用 给组合child View设置点击
 *
 */
fun Group.setGroupClickListener(listener: View.OnClickListener) {

    // Each id listed in the Group is looked up from rootView, so all the grouped views get the
    // same listener.
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}

/**
 * The anonymous TypeToken keeps the full generic type of T, such as List<Foo>, which T::class.java
 * would lose.
 */
inline fun <reified T> String.fromJson2(): T =
    gson.fromJson(this, object : TypeToken<T>() {}.type)


inline fun <reified T> JSONObject.parseList(): ArrayList<T> {
    // optString returns an empty string when the key is absent, instead of throwing.
    val dataStr = optString(StringDecoder.decrypt(""))
    // getListType wraps only the erased class of T, so T itself should not be generic.
    return GsonUtils.fromJson(dataStr, GsonUtils.getListType(T::class.java))

}


inline fun <reified T> JSONObject.parseObject(): T {

    val dataStr = optString(StringDecoder.decrypt(""))

    return GsonUtils.fromJson(dataStr, T::class.java)

}
