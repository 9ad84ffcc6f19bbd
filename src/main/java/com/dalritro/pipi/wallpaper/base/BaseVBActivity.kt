/*
 * Base activity that builds its ViewBinding and ViewModel by reflection from the subclass's
 * generic type arguments, with VB first and VM second. onCreate locks the screen to portrait and
 * sets the binding's root as the content view. It then calls initView, applies the status bar
 * colour and light mode from the two overridable getters, and finally calls setupViews. It also
 * offers a cached view lookup and a lazily built ViewModelProvider.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import unnamed.AppConfig
import unnamed.StringDecoder

/**
 * @description: 抽象Activity
 */
abstract class BaseVBActivity<VB: ViewBinding, VM: ViewModel> : AppCompatActivity() {



    /**
     * 用缓存Map存放查找过的View
     */
    private val viewCache = mutableMapOf<Int, View>()

    val binding: VB by lazy {
        // Works only when the concrete class extends this class directly with concrete type
        // arguments; otherwise the cast to ParameterizedType or to Class fails.
        val type = javaClass.genericSuperclass?.let {
            (it as ParameterizedType).actualTypeArguments[0]
        } ?: throw NullPointerException(StringDecoder.decode(""))
        // Looks up a method on the binding class that takes a single LayoutInflater, calls it with
        // this activity's inflater and casts the result to VB.
        val inflate: Method = (type as Class<*>).getDeclaredMethod(StringDecoder.decode(""),
            LayoutInflater::class.java)
        inflate.invoke(this, layoutInflater) as VB
    }

    val viewModel by lazy {
        javaClass.genericSuperclass?.let {
            val actualTypeArguments = (it as ParameterizedType).actualTypeArguments
            // 动态获取到ViewModelClass对象
            val tClass = actualTypeArguments[1]
            // NewInstanceFactory needs VM to have a public no-argument constructor; the provider
            // is scoped to this activity, so later requests return the same instance.
            val viewModel =
                ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
                    tClass as Class<VM>
                )
            viewModel
        } ?: throw NullPointerException(StringDecoder.decode(""))
    }

    private var viewModelProvider: ViewModelProvider? = null

    /**
     * 应用状态栏信息
     * */
    private fun applyStatusBar(){
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try{
            // The portrait lock is skipped on API 26, and any exception thrown while setting it is
            // ignored so that onCreate continues.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }catch (_: Exception){

        }
        // The first access to binding here inflates the layout, so initView and setupViews can
        // rely on it.
        setContentView(binding.root)
        initView(savedInstanceState)
        applyStatusBar()
        setupViews()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // reportFocus is called only when the window gains focus, not when it loses focus.
        if (hasFocus){
            AppConfig.reportFocus(this)
        }
    }

    /**
     * 获取 ViewModel
     */
    open fun <T: ViewModel> provideViewModel(clazz: Class<T>): T {
        // The provider is created once with the default factory and reused for every class
        // requested.
        if (viewModelProvider == null) {
            viewModelProvider = ViewModelProvider(this)
        }
        return viewModelProvider!![clazz]
    }

    /**
     * 初始化View
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 子类可以通过重写该方法，设置页面的 statusBar 颜色
     * */
    open fun getStatusBarColor(
    ): Int {
        return Color.TRANSPARENT
    }

    open fun setupViews() {
        // 默认不做处理，由子类实现
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 子类可以通过重写该方法，设置页面的 statusBar 是否为亮色模式
     * */
    open fun isStatusBarLightMode(
    ): Boolean {
        return true
    }

    open fun findViewCached(viewId: Int): View? {
        // On a miss the non-local return gives null and stores nothing, so later calls look the
        // view up again.
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }
}
