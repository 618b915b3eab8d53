/*
 * Shows a security-question panel that either stores a chosen question and answer or checks them
 * against stored values, depending on a boolean styled attribute. Construction reads that
 * attribute, inflates the layout into this view, then wires the question picker and the confirm
 * and close buttons. The order matters because the wiring looks up inflated children and picks its
 * handlers from the flag. Child views are reached through a small id cache. Results reach the host
 * only through SecretProtectionListener, and several steps also send events through
 * AnalyticsHelper.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import unnamed.AnalyticsHelper
import unnamed.DialogBuilder
import unnamed.StringDecoder

/**
 * <b>@描述：</b>：密保问题视图  视图分 设置       校验<br></br>
 */
class TextLockSecretProtectionView : RelativeLayout {

    /**
     * Read from attribute index 0 of SecretProtectionView; when true the confirm button verifies,
     * otherwise it saves. It is consulted only once, in setupIssuesPopup, so changing it
     * afterwards does not rebind the buttons.
     */
    private var settingMode: Boolean = java.lang.Boolean.FALSE!!
    private var context: Context? = null
    private var listener: SecretProtectionListener? = null

    /**
     * Only non-null lookups are stored, so an id that is not found is searched again on every
     * call; entries persist until clearViewCache, which is needed if the inflated children are
     * ever replaced.
     */
    val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context) :
        this(context, null)

    constructor(context: Context, attrs: AttributeSet?) :
        this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.context = context
        // Must run before setupIssuesPopup, which picks handlers from settingMode, and inflation
        // must also come first because findView searches the inflated children.
        readAttributes(attrs)
        inflateLayout() //渲染布局文件
        setupIssuesPopup() //设置问题选择器弹窗
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        this.context = context
        readAttributes(attrs)
        inflateLayout()
        setupIssuesPopup()
    }

    //设置监听 为监听器赋值
    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        this.listener = listener
    }

    /**
     * Shows no UI: it builds a parameter set from viewId, event and content and passes it to
     * AnalyticsHelper.track2.
     */
    private fun showDialog(
        viewId: String,
        event: String = StringDecoder.decrypt(""),
        content: String = ""
    ) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                viewId,
                event,
                content = content
            )
        )
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only a change to VISIBLE sends an event; hiding the view sends nothing.
        when (visibility) {
            View.VISIBLE -> {
                showDialog(viewId = "")
            }
        }
    }

    /**
     * 渲染布局文件
     */
    fun inflateLayout() {
        LayoutInflater.from(getContext())
            .inflate(
                R.layout.layout_text_lock_secret_protection,
                this,
                true
            )
    }


    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * For example, the first findView(R.id.answer) calls findViewById and caches the EditText, and
     * every later call returns the cached instance without searching the hierarchy.
     */
    fun findView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View?>(viewId)?.apply {
                viewCache[viewId] = this
            }
        }
        return view
    }
    /**
     * 设置问题选择器点击弹窗
     */
    private fun setupIssuesPopup() {
        (findView(R.id.issuesPopLayout) as IssuesPopLayout).setListener(object :
            IssuesPopLayout.IssuesPopListener {
            // The tag is what saveAnswer and verifyAnswer read back and cast to IssuesEnum, so the
            // shown text and the tag are always updated together, both here and for the issues_1
            // default set below.
            override fun onIssueSelected(issue: IssuesEnum) {
                (findView(R.id.issues) as TextView).text = issue.key
                (findView(R.id.issues) as TextView).tag = issue
                (findView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = View.GONE
            }

            override fun onClose() {
                (findView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = View.GONE
            }

        })

        (findView(R.id.issues) as TextView).text =
            IssuesEnum.issues_1.key
        (findView(R.id.issues) as TextView).tag = IssuesEnum.issues_1
        (findView(R.id.issues) as TextView).setOnClickListener {
            showIssuesPopup()
        }

        if (settingMode) //校验模式
            bindVerifyListeners()
        else //设置模式
            bindSetListeners()

        // Sends the event for a view that is already visible once it is built, since setVisibility
        // only reports later changes.
        if (visibility == View.VISIBLE) {
            showDialog(viewId = "")
        }
    }

    /**
     * 显示问题选择器
     */
    private fun showIssuesPopup() {
        (findView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = View.VISIBLE
    }


    private fun readAttributes(attrs: AttributeSet?) {
        // Missing attrs or an absent attribute give false, which selects set mode.
        val array = getContext().obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        settingMode = array.getBoolean(0, false)
    }

    private fun bindSetListeners() {
        (findView(R.id.confirm) as TextView).setOnClickListener {
            saveAnswer()
        }
        (findView(R.id.close) as ImageView).setOnClickListener {
            // In set mode closing does not close immediately; it goes through the hint dialog
            // first.
            showSettingModeHint()
        }
    }

    private fun bindVerifyListeners() {
        (findView(R.id.confirm) as TextView).setOnClickListener {
            verifyAnswer()
        }
        (findView(R.id.close) as ImageView).setOnClickListener {
            listener?.onClose()
        }
    }

    /**
     * Sends an event and then closes; reached only through the hint dialog, whereas verify mode
     * calls onClose directly without an event.
     */
    private fun notifyClose() {
        showDialog(viewId = StringDecoder.decrypt(""))
        listener?.onClose()
    }


    /**
     * 显示设置模式的提示
     */
    private fun showSettingModeHint() {
        // Hides the keyboard first so it does not stay over the dialog, which cannot be cancelled
        // by back or an outside touch.
        KeyboardUtils.hideSoftInput(findView(R.id.answer) as EditText)
        DialogBuilder.Builder(getContext())
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setDialog(
                TextLockSecretProtectionHintDialog(
                    ActivityUtils.getTopActivity(),
                    object : TextLockSecretProtectionHintDialog.Listener {
                        // Leaves the panel open; only onChange closes it.
                        override fun onDismiss() {

                        }

                        override fun onChange() {
                            notifyClose()
                        }

                    }
                )
            )
            .show()
    }

    /**
     * 保存答案
     */
    private fun saveAnswer() {
        // Removes only space characters, so " a b " becomes "ab"; tabs and newlines are kept, and
        // an answer of spaces alone counts as empty.
        val answer = (findView(R.id.answer) as EditText).text.toString().replace(" ", "")
        val currentIssue = (findView(R.id.issues) as TextView).tag as IssuesEnum
        if (TextUtils.isEmpty(answer)) {
            showDialog(viewId = StringDecoder.decrypt(""), content = StringDecoder.decrypt(""))
            ToastUtils.showLong(StringDecoder.decrypt(""))
        } else {
            // Stores the selected question's key together with the stripped answer; onVerified
            // then reports success to the host in set mode too.
            TextLockManager.savePreferences(currentIssue.key, answer)
            showDialog(viewId = StringDecoder.decrypt(""), content = StringDecoder.decrypt(""))
            listener?.onVerified()
        }
    }

    /**
     * 验证答案
     */
    private fun verifyAnswer() {
        val currentIssue = (findView(R.id.issues) as TextView).tag as IssuesEnum
        val answer = (findView(R.id.answer) as EditText).text.toString().replace(" ", "")
        if (TextUtils.isEmpty(answer)) {
            showDialog(viewId = StringDecoder.decrypt(""), content = StringDecoder.decrypt(""))
            ToastUtils.showLong(StringDecoder.decrypt(""))
        } else {
            showDialog(viewId = StringDecoder.decrypt(""), content = StringDecoder.decrypt(""))
            // Succeeds only when both checks pass: the selected key must equal what
            // getSavedWallPaperJson returns and the stripped answer must equal savedAnswer
            // exactly, case included.
            if (currentIssue.key == TextLockManager.getSavedWallPaperJson() && answer == TextLockManager.savedAnswer) {
                listener?.onVerified()
            } else {
                ToastUtils.showLong(StringDecoder.decrypt(""))
            }
        }
    }


    /**
     * onVerified follows a successful save or match; onClose follows either close path.
     */
    interface SecretProtectionListener {
        fun onVerified()
        fun onClose()
    }

}
