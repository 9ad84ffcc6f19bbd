/*
 * Provides extension helpers that share one lazily built Gson instance for turning objects into
 * JSON and parsing JSON into reified generic types. The JSONObject helpers work differently: they
 * read a string field by a key from StringDecoder and pass it to GsonUtils. The file also has
 * small view and resource shortcuts.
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

fun Context.getDimensionPixelSize2(id: Int) = this.resources.getDimensionPixelSize(id)

/**
 * Built on the first getGson call. Kotlin's lazy is synchronized by default, so every thread gets
 * the same instance.
 */
private val gsonLazy = lazy {
    Gson()
}

fun getGson() = gsonLazy.value

fun Any.toJsonString(): String {
    return getGson().toJson(this)
}

fun Group.setGroupOnClickListener(onClickListener: View.OnClickListener) {
    referencedIds.forEach {
        rootView.findViewById<View>(it).setOnClickListener(onClickListener)
    }
}

inline fun <reified T> fromJson(json: String): T {
    // The anonymous TypeToken subclass keeps the full generic type of T, such as List<Foo>, which
    // T::class.java would erase.
    val type = object : TypeToken<T>() {}.type
    return getGson().fromJson(json, type)
}

inline fun <reified T> JSONObject.parseList(): ArrayList<T> {
    val listStr = optString(StringDecoder.decode(""))
    return GsonUtils.fromJson(listStr, GsonUtils.getListType(T::class.java))
}

inline fun <reified T> JSONObject.parseAny(): T {
    val listStr = optString(StringDecoder.decode(""))
    return GsonUtils.fromJson(listStr, T::class.java)
}
