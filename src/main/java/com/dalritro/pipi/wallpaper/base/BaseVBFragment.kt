/*
 * A Fragment base class that inflates its view through the subclass's createBinding and then runs
 * initView followed by initData once the view exists. Its default ViewModel is found by reflection
 * from the second type argument of the direct superclass's generic declaration. Further ViewModels
 * come from providers scoped either to the host activity or to the fragment itself, each created
 * on first use and cached.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 使用ViewBinding 配合 ViewModel 的Fragment基类
 *
 */
abstract class BaseVBFragment<VB : ViewBinding,VM:ViewModel> : Fragment() , View.OnClickListener {
    lateinit var binding: VB
    private var activityViewModelProvider: ViewModelProvider?=null
    private var fragmentViewModelProvider: ViewModelProvider?=null
    /**
     * This only works when the concrete class directly extends BaseVBFragment with real type
     * arguments; otherwise the cast or the index fails on first access. It uses
     * NewInstanceFactory, so VM needs a no-argument constructor.
     */
    private val viewModelLazy by lazy {
        val type = javaClass.genericSuperclass as ParameterizedType
        val vmClass = type.actualTypeArguments[1] as Class<VM>
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[vmClass]
    }

    val viewModel :VM
        get() = viewModelLazy
    open fun shouldUseBinding(): Boolean {
        return true
    }

    abstract fun initView()
    override fun onClick(view: View?) {}

    open fun initData() {



    }

    /**
     * 创建binding
     */
    abstract fun createBinding(inflater: LayoutInflater,
                               container: ViewGroup?): VB


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // binding is lateinit, so reading it before onCreateView throws.
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initData()
    }

    /**
     * 获取Activity ViewModel
     */
    open fun <T : ViewModel> getActivityViewModel(viewModelClass: Class<T>) =
        getProvider(true).get(viewModelClass)

    /**
     * 获取当前 Fragment ViewModel
     */
    open fun <T : ViewModel> getFragmentViewModel(viewModelClass: Class<T>) =
        getProvider(false).get(viewModelClass)

    /**
     * Creates the requested provider on the first call and caches it in its field. The
     * activity-scoped one needs the fragment to be attached, because requireActivity throws
     * otherwise.
     */
    private fun getProvider(isActivity: Boolean): ViewModelProvider {
        val reference = if (isActivity) activityViewModelProvider else fragmentViewModelProvider
        if (reference == null) {
            if (isActivity) activityViewModelProvider = ViewModelProvider(requireActivity())
            else fragmentViewModelProvider = ViewModelProvider(this)
            return if (isActivity) {
                activityViewModelProvider ?: getProvider(isActivity)
            } else {
                fragmentViewModelProvider ?: getProvider(isActivity)
            }
        }
        return reference
    }


}
