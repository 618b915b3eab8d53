/*
 * Base activity that builds its view binding and view model from the subclass's generic type
 * arguments, then runs a fixed startup order in onCreate: orientation lock, content view,
 * initViews, status bar styling, onViewsReady.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import unnamed.AppConfig
import unnamed.StringDecoder

abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

  private lateinit var viewModelProvider: ViewModelProvider

  val binding: VB by lazy {
    // Requires the concrete class to extend this one directly with real type arguments; otherwise
    // the ParameterizedType cast fails.
    val type = javaClass.genericSuperclass as ParameterizedType
    val clazz = type.actualTypeArguments[0] as Class<*>
    // Looks up a method on the binding class that takes a LayoutInflater, named by
    // StringDecoder.decode, and casts its result to VB.
    val method: Method = clazz.getDeclaredMethod(StringDecoder.decode(""), LayoutInflater::class.java)
    method.invoke(this, layoutInflater) as VB
  }

  val viewModel: VM by lazy {
    val type = javaClass.genericSuperclass as ParameterizedType
    val clazz = type.actualTypeArguments[1] as Class<VM>
    // NewInstanceFactory needs VM to have a no-argument constructor.
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(clazz)
  }

  abstract fun initViews(savedInstanceState: Bundle?)

  /** 状态栏染色，子类可覆盖返回颜色值，默认 0 */
  open fun getStatusBarColor(): Int = 0

  /** 状态栏深浅模式，true=深色图标（适合浅色背景），默认 true */
  open fun isStatusBarLightMode(): Boolean = true

  /** 在这里可以设置界面显示相关的逻辑 */
  open fun onViewsReady() {}

  private fun applyStatusBar() {
    BarUtils.setStatusBarColor(this, getStatusBarColor())
    BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
  }

  @SuppressLint("SourceLockedOrientationActivity")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    try {
      // 锁定竖屏，Android 8.0 除外
      if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      }
    } catch (_: Exception) {
    }
    // Reading binding here triggers its lazy creation before initViews can touch views.
    setContentView(binding.root)
    initViews(savedInstanceState)
    applyStatusBar()
    onViewsReady()
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    if (hasFocus) {
      AppConfig.onWindowFocus(this)
    }
  }

  /** 获取ViewModel */
  open fun <T : ViewModel> obtainViewModel(c: Class<T>): T {
    // Uses a separate provider with the default factory, scoped to this activity, created on the
    // first call.
    if (!this::viewModelProvider.isInitialized) {
      this.viewModelProvider = ViewModelProvider(this)
    }
    return viewModelProvider.get(c)
  }
}
