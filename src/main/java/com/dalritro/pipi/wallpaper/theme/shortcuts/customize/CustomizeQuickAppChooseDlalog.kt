/*
 * Shows a bottom popup that lists installed apps so the user can pick one for a customized
 * shortcut slot. Apps are read on a background thread, wrapped as beans with a one-letter index
 * key, sorted by that key and marked where each key group starts; only then, on the UI thread, are
 * they shown. Typing in the search box swaps the list for matching apps, and the side letter index
 * scrolls to a key group. Picking an app that is not already taken dismisses the popup and reports
 * the bean with the slot position to the listener.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import java.util.Collections
import java.util.regex.Pattern
import unnamed.AnalyticsHelper
import unnamed.PinyinConverter
import unnamed.StringDecoder

/** 自定义快捷方式 选择应用 Dialog */
class CustomizeQuickAppChooseDlalog(
    val activity: Activity,
    // 表示当前被选中的 View 的位置
    val layoutPosition: Int,
    // 已经被选中的应用的包名，该列表中的应用不可重复选择
    val beenSelectedApp: ArrayList<String>,
    val listener: AppSelectListener,
) : BaseBottomPopupView(activity) {

	/**
	 * Shared by the initial load, the search filter and the item click handler, which reads beans
	 * from whichever list is currently set.
	 */
	private val adapter = CustomizeQuickAppChooseAdapter()

	/**
	 * Reused buffer for search results, cleared on every non-empty search.
	 */
	private val filteredApps = ArrayList<CustomizeQuickBean>()
	/**
	 * Full sorted list; only mutated on the UI thread, after loading completes.
	 */
	private val allApps = ArrayList<CustomizeQuickBean>()

	override fun getImplLayoutId(): Int {
		return R.layout.dialog_customize_quick_choose_app
	}

	override fun onCreate() {
		super.onCreate()
		AnalyticsHelper.trackEvent(
				StringDecoder.decode(""),
				AnalyticsHelper.buildParams(
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						action = StringDecoder.decode(""),
				)
		)
		// Loading runs off the UI thread; its result is posted back with runOnUiThread.
		startLoadingApps()
		initListeners()
		setupRecyclerView()
	}

	private fun startLoadingApps() {
		Thread { loadInstalledApps() }.start()
	}

	private fun loadInstalledApps() {
		val appInfoBeans = ShortcutsManager.getInstalledApps(activity)
		// Beans are collected in a local list so allApps is never touched from the background
		// thread.
		val loaded = ArrayList<CustomizeQuickBean>()
		for (bean in appInfoBeans) {
			val beenSelectedBean = CustomizeQuickBean()
			beenSelectedBean.appIcon = bean.icon
			beenSelectedBean.appName = bean.label
			beenSelectedBean.appPackName = bean.packageName
			beenSelectedBean.themeAppName = bean.label
			// Packages already used by other slots are flagged here so the click handler can
			// refuse them.
			if (beenSelectedApp.contains(bean.packageName)) {
				beenSelectedBean.beenSelected = true
			}
			// Assumes every label has at least one character; only the first character is
			// converted, then only the first letter of its pinyin is kept and upper-cased.
			var pingYin = bean.label.substring(0, 1)
			pingYin = PinyinConverter.toPinyinString(pingYin, "", PinyinFormat.WITHOUT_TONE)
			pingYin = pingYin.substring(0, 1)
			pingYin = pingYin.toUpperCase()
			// Input that matches the pattern gets a fixed key instead of its own letter; all other
			// input keeps the letter as its key.
			if (isAlphabetic(pingYin)) {
				beenSelectedBean.pingYin = StringDecoder.decode("")
			} else {
				beenSelectedBean.pingYin = pingYin
			}

			loaded.add(beenSelectedBean)
		}
		activity.runOnUiThread {
			// allApps is appended to, not replaced, so this load is expected to run once per
			// popup.
			allApps.addAll(loaded)
			markFirstPinyinItems()
			updateAdapterData()
		}
	}

	private fun refreshAdapterOnUi() {
		activity.runOnUiThread { updateAdapterData() }
	}

	/**
	 * Sorting puts equal keys next to each other, so a group starts at index 0 and wherever a key
	 * differs from the one before it. Example: sorted keys A, A, B flag items 0 and 2 and leave
	 * item 1 unflagged.
	 */
	private fun markFirstPinyinItems() {
		Collections.sort(allApps, object : Comparator<CustomizeQuickBean> {
			override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
				return compareValues(o1.pingYin, o2.pingYin)
			}
		})
		if (allApps.size >= 2) {
			for (i in 0 until allApps.size - 1) {
				if (i == 0) {
					allApps[i].firstPingYin = true
				}
				if (allApps[i].pingYin != allApps[i + 1].pingYin) {
					allApps[i + 1].firstPingYin = true
				}
			}
		} else if (allApps.size == 1) {
			// The loop needs two items to compare, so a single app is flagged directly.
			allApps[0].firstPingYin = true
		}
	}

	private fun updateAdapterData() {
		adapter.setList(allApps)
		adapter.notifyDataSetChanged()
	}

	private fun setupRecyclerView() {
		findViewById<RecyclerView>(R.id.chooseAppRecyclerView).setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
		findViewById<RecyclerView>(R.id.chooseAppRecyclerView).setAdapter(adapter)
	}

	/**
	 * Compiles the pattern on every call, i.e. once per installed app during loading.
	 */
	private fun isAlphabetic(input: String): Boolean {
		val pattern = Pattern.compile(StringDecoder.decode(""))
		val matcher = pattern.matcher(input)
		return matcher.matches()
	}

	private fun initListeners() {
		findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener(View.OnClickListener { view ->
			onCloseClick(
				view
			)
		})
		findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener(View.OnClickListener { view -> onEditTextClick(view) })
		findViewById<EditText>(R.id.chooseAppEditText)
				.addTextChangedListener(object : TextWatcher {
					override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
					}

					override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
						// Filtering is re-run on every keystroke.
						runFilterOnUiThread()
					}

					override fun afterTextChanged(editable: Editable?) {
					}
				})

		adapter.setOnItemClickListener { adapter, view, position -> handleItemClick(adapter, view, position) }
		findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { letter -> scrollToLetter(letter) }
	}

	private fun scrollToLetter(letter: String) {
		var i = 0
		// Searches the adapter's current data, which may be the filtered list, and scrolls to the
		// first bean whose key equals the letter exactly; if none matches, nothing happens.
		for (bean in adapter.data) {
			if (bean.pingYin.equals(letter, ignoreCase = false)) {
				val linearSmoothScroller = object : LinearSmoothScroller(getContext()) {
					// SNAP_TO_START places the target item at the top of the list rather than
					// merely bringing it into view.
					override fun getVerticalSnapPreference(): Int {
						return SNAP_TO_START
					}
				}
				linearSmoothScroller.setTargetPosition(i)
				findViewById<RecyclerView>(R.id.chooseAppRecyclerView).getLayoutManager()!!.startSmoothScroll(linearSmoothScroller)
				break
			}
			i++
		}
	}

	private fun onEditTextClick(view: View) {
		AnalyticsHelper.trackEvent(
				StringDecoder.decode(""),
				AnalyticsHelper.buildParams(
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode(""),
				)
		)
	}

	private fun onCloseClick(view: View) {
		AnalyticsHelper.trackEvent(
				StringDecoder.decode(""),
				AnalyticsHelper.buildParams(
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode("")
				)
		)

		dismiss()
	}

	/** 搜索框内容改变时在主线程过滤应用列表 */
	private fun runFilterOnUiThread() {
		activity.runOnUiThread { filterApps() }
	}

	private fun filterApps() {
		val text = findViewById<EditText>(R.id.chooseAppEditText).getText()

		// Before loading finishes, typing has no effect.
		if (allApps.size <= 0) return
		if (TextUtils.isEmpty(text)) {
			// An emptied search box restores the full list.
			refreshAdapterOnUi()
			return
		}
		filteredApps.clear()
		for (bean in allApps) {
			// Case-sensitive substring match on the app name, which loading always sets from the
			// label.
			if (bean.appName!!.contains(text, false)) filteredApps.add(bean)
		}
		if (filteredApps.size > 0) {
			AnalyticsHelper.trackEvent(
					StringDecoder.decode(""),
					AnalyticsHelper.buildParams(
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							searchString = text.toString()
					)
			)
		} else {
			AnalyticsHelper.trackEvent(
					StringDecoder.decode(""),
					AnalyticsHelper.buildParams(
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							searchString = text.toString()
					)
			)
		}

		// Both search outcomes, including zero matches, end up displayed.
		adapter.setList(filteredApps)
		adapter.notifyDataSetChanged()
	}

	private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		// Position indexes the list currently shown, so a filtered result maps to the right bean.
		val selectedBean = adapter.data[position] as CustomizeQuickBean

		// Already chosen apps only show a toast and keep the popup open.
		if (selectedBean.beenSelected) {
			ToastUtils.showShort(StringDecoder.decode(""))
		} else {
			AnalyticsHelper.trackEvent(
					StringDecoder.decode(""),
					AnalyticsHelper.buildParams(
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							StringDecoder.decode(""),
							selectedBean.appName.toString()
					)
			)
			// The popup is dismissed before the listener is told, passing back the slot position
			// given at construction.
			dismiss()
			listener.onAppSelected(layoutPosition, selectedBean)
		}
	}

	interface AppSelectListener {
		fun onAppSelected(viewPosition: Int, bean: CustomizeQuickBean)
	}
}
