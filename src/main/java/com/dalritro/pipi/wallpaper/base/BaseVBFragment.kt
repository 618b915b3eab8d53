/*
 * Base fragment that gets its view from a subclass-supplied view binding, then runs initView and
 * initObserver once the view exists. ViewModels come from three places: one built lazily from the
 * second generic argument by reflection, plus activity-scoped and fragment-scoped providers that
 * are each created on first request and reused. Views looked up by id are cached until
 * onDestroyView clears the cache. binding is usable only after onCreateView has run.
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

abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment(), View.OnClickListener {

    lateinit var binding: VB

    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    private var fragmentProvider: ViewModelProvider? = null
    private var activityProvider: ViewModelProvider? = null
    // 按第二个泛型参数创建的ViewModel，首次使用时创建
    private val viewModelLazy: Lazy<VM> =
        lazy {
            // The cast holds only when the direct subclass names concrete type arguments, e.g.
            // class A : BaseVBFragment<ABinding, AModel>() makes index 1 resolve to AModel.
            val type = javaClass.genericSuperclass as ParameterizedType
            val modelClass = type.actualTypeArguments[1] as Class<VM>
            // NewInstanceFactory builds the model through its no-argument constructor, scoped to
            // this fragment.
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(modelClass)
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initObserver, so observers can rely on views already being set up.
        initView()
        initObserver()
    }

    open fun initObserver() {}

    // 获取activity范围的ViewModel
    open fun <T : ViewModel> getActivityViewModel(clazz: Class<T>): T {
        if (activityProvider == null) {
            activityProvider = ViewModelProvider(requireActivity())
        }
        return activityProvider!![clazz]
    }

    // 获取Fragment范围的ViewModel
    open fun <T : ViewModel> getFragmentViewModel(clazz: Class<T>): T {
        if (fragmentProvider == null) {
            fragmentProvider = ViewModelProvider(this)
        }
        return fragmentProvider!![clazz]
    }

    fun getViewModel(): VM {
        return viewModelLazy.value
    }

    override fun onClick(v: View?) {}

    abstract fun initView()

    open fun needLoadData(): Boolean {
        return true
    }

    /** 按id查找控件并放入ViewCache中 */
    open fun findCachedView(viewId: Int): View? {
        val viewCache = this.viewCache
        // Null lookups are never stored, so an id that is not found is searched again on every
        // call.
        var view = viewCache[viewId]
        if (view == null) {
            // Returns null before onCreateView or after the view is destroyed.
            view = this.view?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /** 清空ViewCache */
    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the old view tree; clearing makes a recreated view get fresh
        // lookups.
        clearViewCache()
    }
}
