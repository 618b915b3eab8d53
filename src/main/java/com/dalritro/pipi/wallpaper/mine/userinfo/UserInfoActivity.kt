/*
 * Shows and edits the signed-in user's profile screen, with rows for avatar, name, gender and age.
 * A HomePresenter loads the user's info and reports back through showUserInfo or showFailure;
 * these fill the gender and age rows and keep the age options and a numeric gender code on the
 * activity. Each row's click handler in the companion opens a dialog. The gender and age dialogs
 * write their choice straight back into the row. An EventBus ToggleState event refreshes the name
 * and avatar once login completes.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AgeListener
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DialogBuilder
import unnamed.GenderListener
import unnamed.StringDecoder
import unnamed.ToggleState
import unnamed.UserInfoView
import unnamed.containsText

class UserInfoActivity : BaseActivity(), UserInfoView {

    /**
     * Registered as this activity's callback in initData, so its results arrive in showUserInfo or
     * showFailure.
     */
    private val presenter = HomePresenter()
    /**
     * Stays 0 until user info arrives, then holds 1 or 2; GenderDialog receives it as the current
     * selection.
     */
    private var gender = 0
    /**
     * Null means the age options have not loaded yet; onAgeClick treats that as a cue to reload
     * instead of opening the dialog.
     */
    private var ageDescList: ArrayList<String>? = null

    /**
     * Also called again from onAgeClick when the age options are still missing.
     */
    override fun loadData() {
        presenter.loadUserInfo()
    }

    override fun initListener() {
        super.initListener()
        // Each listener passes the activity explicitly to a companion function, which then reads
        // and writes the activity's fields.
        findCachedView(R.id.userInfoGenderInclude)!!.setOnClickListener { onGenderClick(this@UserInfoActivity, it) }
        findCachedView(R.id.userInfoAgeInclude)!!.setOnClickListener { onAgeClick(this@UserInfoActivity, it) }
        findCachedView(R.id.userInfoNameInclude)!!.setOnClickListener { onNameClick(this@UserInfoActivity, it) }

        // Runs after the listeners are attached, because initViews sets the name row's
        // clickability that decides whether its listener can fire.
        initViews()
    }

    override fun initViews() {
        (findCachedView(R.id.tvTitle) as TextView).text = StringDecoder.decrypt("")
        findCachedView(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.rulerId).visibility = View.GONE
        findCachedView(R.id.userInfoAvatarInclude)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        findCachedView(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        findCachedView(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        findCachedView(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.title).text = StringDecoder.decrypt("")
        // With an account, the name row is made unclickable so the login dialog cannot open. It
        // shows profile code2, and profile summary is loaded into the avatar.
        if (AppConfigManager.hasUserAccount()) {
            findCachedView(R.id.userInfoNameInclude)!!.isClickable = false
            findCachedView(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info).text = AppConfigManager.userAccount?.profile?.code2
            Glide.with(this)
                .load(AppConfigManager.userAccount?.profile?.summary)
                .into(findCachedView(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.userInfoAvatar))
        } else {
            findCachedView(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info).text = StringDecoder.decrypt("")
            findCachedView(R.id.userInfoNameInclude)!!.isClickable = true
            // Loading a null model with a placeholder shows the default head image instead of any
            // earlier avatar.
            Glide.with(this)
                .load(null as Any?).placeholder(R.mipmap.ic_head_w44)
                .into(findCachedView(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.userInfoAvatar))
        }
    }

    override fun showUserInfo(data: UserInfoBean) {
        findCachedView(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.info).text = data.sexDesc
        findCachedView(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.info).text = data.ageDesc
        ageDescList = data.ageDescList
        // The gender code comes from text, for example a sexDesc containing the decoded label
        // gives 2, and any other text, including an unrelated one, gives 1.
        gender = if (data.sexDesc.containsText(StringDecoder.decrypt(""))) 2 else 1
    }

    /**
     * The listen code is ignored; both rows get fixed fallback text, and ageDescList and gender
     * keep their earlier values.
     */
    override fun showFailure(listen: Int) {
        findCachedView(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.info).text = StringDecoder.decrypt("")
        findCachedView(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.info).text = StringDecoder.decrypt("")
    }

    override fun getLayoutId(): Int = R.layout.layout_user_info_activity

    override fun initData() {
        super.initData()
        // Registration is needed for onMessageEvent to receive ToggleState events.
        EventBus.getDefault().register(this)
        presenter.setUserInfoCallbackNonNull(this)
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), actionType = StringDecoder.decrypt("")))
    }

    /**
     * Runs on the main thread and acts only when the flag is enabled. It repeats the account
     * branch of initViews, so the screen updates without being rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginEvent: ToggleState) {
        if (loginEvent.isEnabledFlag()) {
            findCachedView(R.id.userInfoNameInclude)!!.findViewById<TextView>(R.id.info).text = AppConfigManager.userAccount?.profile?.code2
            Glide.with(this)
                .load(AppConfigManager.userAccount?.profile?.summary)
                .into(findCachedView(R.id.userInfoAvatarInclude)!!.findViewById<ImageView>(R.id.userInfoAvatar))
            findCachedView(R.id.userInfoNameInclude)!!.isClickable = false
        }
    }

    companion object {
        /**
         * Logs an analytics event, then opens GenderDialog with the current code preselected. A
         * null result changes nothing. Either matched label sets the code to 2 or 1, and any other
         * text is still displayed but leaves the code unchanged.
         */
        private fun onGenderClick(userInfoActivity: UserInfoActivity, view: View) {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            DialogBuilder.Builder(userInfoActivity)
                .setDialog(GenderDialog(userInfoActivity, userInfoActivity.gender, object : GenderListener {
                    override fun onResult(gender: String?) {
                        if (gender == null) return
                        if (gender == StringDecoder.decrypt("")) {
                            userInfoActivity.gender = 2
                        } else if (gender == StringDecoder.decrypt("")) {
                            userInfoActivity.gender = 1
                        }
                        userInfoActivity.findCachedView(R.id.userInfoGenderInclude)!!.findViewById<TextView>(R.id.info).text = gender
                    }

                }))
                .show()
        }

        private fun onAgeClick(userInfoActivity: UserInfoActivity, view: View) {
            // If the age options have not loaded, the code shows a toast and starts a reload. No
            // dialog opens, so the user must tap again once showUserInfo has stored the list.
            if (userInfoActivity.ageDescList == null) {
                Toast.makeText(userInfoActivity.applicationContext, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show()
                userInfoActivity.loadData()
                return
            }
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            DialogBuilder.Builder(userInfoActivity)
                .setDialog(AgeDialog(userInfoActivity, userInfoActivity.ageDescList!!, object : AgeListener {
                    override fun onResult(age: String?) {
                        if (age == null) return
                        // Only the displayed text changes; no selected age is stored on the
                        // activity.
                        userInfoActivity.findCachedView(R.id.userInfoAgeInclude)!!.findViewById<TextView>(R.id.info).text = age
                    }

                }))
                .show()
        }

        /**
         * Reachable only while the name row is clickable, meaning no account was present in
         * initViews and no enabled ToggleState has arrived since.
         */
        private fun onNameClick(userInfoActivity: UserInfoActivity, view: View) {
            DialogBuilder.Builder(userInfoActivity)
                .setDialog(LoginDialog(userInfoActivity))
                .show()
        }
    }
}
