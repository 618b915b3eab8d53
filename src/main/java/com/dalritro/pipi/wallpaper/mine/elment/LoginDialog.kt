/*
 * Shows a centered login popup that requires the user to accept an agreement before starting a
 * login request. onCreate wires each clickable view to a companion handler, passing this dialog.
 * The login handler checks the agreement checkbox: if it is ticked, it logs in at once; otherwise
 * it first shows a ConfirmAgreementDialog whose callback starts the login. The login request goes
 * through AppCore.requestConfig. On a usable result it stores the account, posts a ToggleState
 * event and notifies both optional callbacks. Set withLoginSuccessCallBack before the result
 * arrives, or that listener is skipped.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.greenrobot.eventbus.EventBus

import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.AppCore
import unnamed.Callback2
import unnamed.Callback3
import unnamed.DialogBuilder
import unnamed.LoginCallback2
import unnamed.ReportHelper
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.ToggleState
import unnamed.ForegroundAdController

class LoginDialog(context: Context, commonCallBack: Callback2? = null) : BaseCenterPopupView(context) {
    /**
     * Kept so the companion handlers and the login result callback can reach a context through the
     * dialog instance.
     */
    var mContext: Context = context;
    /**
     * Declared nullable with no default, so the init block copies the constructor argument, which
     * has the same name, into it.
     */
    var commonCallBack: Callback2? = null;
    var loginSuccessCallBack: LoginSuccessCallBack? = null
    init {
        this.commonCallBack = commonCallBack;
    }
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    override fun getMaxWidth(): Int {
        // Screen width minus 48dp. For example, a 1080px screen at density 3 gives 1080 - 144 =
        // 936px.
        return ScreenUtils.getScreenWidth() -  ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() -  ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        // Records an analytics event every time the popup is created, before any listener is
        // attached.
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                page_template = StringDecoder.decrypt(""))
        )
        // Each listener forwards this dialog to a stateless companion function rather than
        // handling the click inline.
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            toggleAgree(this, it)
        }
        findViewById<View>(R.id.vLogin).setOnClickListener {
            onLoginClicked(this, it)
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClicked(this, it)
        }
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            openUserAgreement(this, it)
        }
        findViewById<TextView>(R.id.tvAgreement2).setOnClickListener {
            openPrivacyPolicy(this,it)
        }
    }

    /**
     * Fluent setter that returns the same dialog so it can be chained before showing. If unset,
     * the success path only skips that call.
     */
    fun withLoginSuccessCallBack(loginSuccessCallBack: LoginSuccessCallBack): LoginDialog {
        this.loginSuccessCallBack = loginSuccessCallBack
        return this
    }

    companion object {
        private fun toggleAgree(loginDialog: LoginDialog, it: View?) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    click_id = StringDecoder.decrypt(""),
                    page_template = StringDecoder.decrypt(""))
            )
            // Reads the checkbox state and writes back its opposite, so tapping the surrounding
            // row behaves like tapping the box.
            loginDialog.findViewById<CheckBox>(R.id.cbAgree).isChecked = !loginDialog.findViewById<CheckBox>(R.id.cbAgree).isChecked
        }

        private fun openUserAgreement(loginDialog: LoginDialog, it: View?) {
            // The clicked view is unused; only the dialog's context is handed on.
            ReportHelper.reportAltInfo(loginDialog.mContext)
        }

        private fun openPrivacyPolicy(loginDialog: LoginDialog, it: View?) {
            ReportHelper.reportWithExtra(loginDialog.mContext)
        }

        private fun onLoginClicked(loginDialog: LoginDialog, it: View) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    page_template = StringDecoder.decrypt(""))
            )
            // The checkbox gates the flow: ticked goes straight to login, unticked requires
            // confirmation first.
            if (loginDialog.findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                loginDialog.requestLogin()
                // The dialog closes as soon as the request is made, not when its result comes
                // back.
                loginDialog.closeDialog()
            } else {
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        page_template = StringDecoder.decrypt(""))
                )
                //未勾选协议时先弹出协议确认弹窗
                DialogBuilder.Builder(loginDialog.mContext)
                    .asCustom(ConfirmAgreementDialog(loginDialog.mContext, object : Callback3<Int> {
                        // The Int result is not inspected, so any callback from the confirm dialog
                        // starts the login and closes this dialog.
                        override fun call(result: Int) {
                            requestLogin(loginDialog)
                            loginDialog.closeDialog()
                        }
                    }))
                    .show()
            }
        }

        private fun requestLogin(loginDialog: LoginDialog) {
                ForegroundAdController.setSuppressAd()
                AppCore.requestConfig(loginDialog.mContext, object : LoginCallback2 {
                    override fun onLoginResult(w: Settings2?) {
                        // A null result does nothing, so commonCallBack receives neither onSuccess
                        // nor onFailed.
                        if (w != null) {
                            // Only a size of zero takes the success path. Any other size shows
                            // w.name as a toast and reports onFailed.
                            if (w.size == 0) {
                                Tag.log(StringDecoder.decrypt("") + w)

                                //完成登录：存储账号信息
                                AppConfigManager.userAccount = w
                                Toast.makeText(loginDialog.mContext, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show()
                                //发送登录成功状态
                                EventBus.getDefault().post(ToggleState(w,true))
                                // Runs after the account is stored and the event is posted, so
                                // listeners see the updated account. commonCallBack's onSuccess
                                // comes last, with null.
                                loginDialog.loginSuccessCallBack?.onSuccess()
                                AnalyticsHelper.track2(
                                    StringDecoder.decrypt(""),
                                    AnalyticsHelper.buildParams(
                                        StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""),
                                        page_template = StringDecoder.decrypt(""))
                                )
                                //成功回调
                                loginDialog.commonCallBack?.onSuccess(null)
                            } else {
                                ToastUtils.showShort(w.name)
                                loginDialog.commonCallBack?.onFailed()
                            }
                        }
                    }

                    // User info received here is only logged and not stored.
                    override fun onUserInfo(userInfo: UserInfo?) {
                        Tag.log(StringDecoder.decrypt("") + userInfo.toString())
                    }
                })
        }

        private fun onCloseClicked(loginDialog: LoginDialog, it: View?) {
            loginDialog.closeDialog()
        }
    }

    /**
     * Instance wrapper that lets the login handler call the companion version through the dialog.
     */
    private fun requestLogin() {
        requestLogin(this)
    }

    /** closes the login pop-up */
    fun closeDialog() = dismiss()


    /**
     * Implemented by callers that only need to know the login succeeded, with no result data.
     */
    interface LoginSuccessCallBack {
        fun onSuccess()
    }
}
