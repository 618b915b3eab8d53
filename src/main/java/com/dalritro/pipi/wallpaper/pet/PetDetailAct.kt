/*
 * Shows one pet chosen by a caller, downloads its data and lets the user add it once the download
 * has finished, unlocking it behind a reward ad when one is required. The pet is held in companion
 * state: start stores it, the load, click and report methods read it, and onDestroy clears it. A
 * click passes through the gate in onOpenPetClick, then either the reward ad or a direct unlock.
 * The unlock saves a per-pet preference flag, reports the open action and hands the pet to
 * PetManager. Its callback reports again, disables the button, refreshes the pet list and shows an
 * interstitial ad.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_pet_detail.*
import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AdPresenter
import unnamed.AdCallback
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.AppPreferences
import unnamed.Callback3
import unnamed.PayCallback
import unnamed.PageTagUtils
import unnamed.PetAction
import unnamed.PetConfig
import unnamed.PetDownloadTask
import unnamed.PetListPresenter
import unnamed.PetManager
import unnamed.StatReporter
import unnamed.StringDecoder
import unnamed.TaskInfo

/**
 * Screen state comes from two flags: the open button acts only when both are true.
 */
class PetDetailAct : BaseActivity() {

    /**
     * Set only when the download succeeds, so a click before or after a failed download does
     * nothing.
     */
    private var petLoaded = false
    /**
     * Tracks whether the button is in its enabled look, switched by enableOpenButton and
     * disableOpenButton.
     */
    private var petOpenable = false

    companion object {
        /**
         * Kept static so the pet can pass to the new activity without putting it in the Intent. A
         * second start overwrites it for every open instance.
         */
        private var currentPet: PetBean? = null

        fun getCurrentPet(): PetBean? = currentPet

        fun setCurrentPet(bean: PetBean?) {
            currentPet = bean
        }

        /**
         * Stores the pet before launching, because the activity reads it from the companion rather
         * than from the Intent. Only the page tag travels in the Intent.
         */
        fun start(context: Context, bean: PetBean, tag: PageTag = PageTag.UNKNOWN) {
            setCurrentPet(bean)
            val intent = Intent(context, PetDetailAct::class.java)
            PageTagUtils.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }

    private fun enableOpenButton() {
        petOpenable = true
        tvOpenPet.setBackgroundResource(R.mipmap.img_open_pet)
    }

    override fun initListeners() {
        super.initListeners()
        tvOpenPet.setOnClickListener { onOpenPetClick() }
        imgClose.setOnClickListener { onCloseClick() }
    }

    private fun onOpenPetClick() {
        // Guards against clicks on a disabled button or before the pet data has arrived.
        if (!petOpenable || !petLoaded) return
        
        AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            currentPet?.wallpaperName ?: "",
            info = getPageTag().info
        ))
        
        // A reward ad is required unless ads are off, the user is exempt, or the pet was unlocked before
        val needAd = AdManager.shouldShowAd() && 
                !AppConfigManager.hasVipTypeOne() && 
                !isPetUnlocked()
        
        // When no ad is needed, for example for an exempt user or a pet whose flag was already
        // saved, the unlock runs at once.
        if (needAd) {
            showRewardAd()
        } else {
            unlockPetOnUiThread()
        }
    }

    /**
     * Runs a reward flow first, then loads and shows the AD_44020 ad once that flow reports a
     * reward. A loading dialog stays up until the ad closes or rewards.
     */
    private fun showRewardAd() {
        WallPaperModuleHelper.showWithEvent(this, EventHelper().apply {
            bean = currentPet
            actionType = 10
            fromPage = StringDecoder.decode("")
        }, object : AdCallback {
            override fun onRewardEarned() {
                AppConfigManager.showLoading(StringDecoder.decode(""), 1)
                
                // withForceShow and a fresh AdContainer are used the same way for both ads in this
                // screen.
                AdPresenter.Builder(AdTag.AD_44020).withForceShow().withContainer(AdContainer()).withListener(object : AdListener3() {
                    override fun onAdLoaded(presenter: AdPresenter) {
                        AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ))
                        // The unlock is triggered as soon as the ad loads, without waiting for
                        // onAdRewarded.
                        unlockPetOnUiThread()
                    }

                    // A failed ad still unlocks, so the user is not blocked when no ad is
                    // available.
                    override fun onAdFailed(presenter: AdPresenter) {
                        unlockPetOnUiThread()
                    }

                    override fun onAdClosed(presenter: AdPresenter) {
                        AppConfigManager.dismissProgressBar()
                    }

                    // Dismisses the dialog shown in onRewardEarned before unlocking.
                    override fun onAdRewarded(presenter: AdPresenter) {
                        AppConfigManager.dismissProgressBar()
                        unlockPetOnUiThread()
                    }

                    override fun onAdClicked(presenter: AdPresenter) {
                        AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            element = StringDecoder.decode(""),
                            content = StringDecoder.decode("")
                        ))
                    }
                }).build().show(this@PetDetailAct)
            }
        })
    }

    /**
     * Ad callbacks may arrive off the main thread, and the unlock touches views, so it is posted
     * to the UI thread.
     */
    private fun unlockPetOnUiThread(): Unit {
        runOnUiThread { onUnlockComplete() }
    }

    private fun onUnlockComplete() {
        saveUnlockState()
        reportAndShowPet()
    }

    /**
     * The flag key is the decoded prefix followed by the pet id. A null pet still builds a key,
     * with the text null in place of the id.
     */
    private fun isPetUnlocked(): Boolean {
        return AppPreferences.getPreferences().getBoolean(StringDecoder.decode("") + currentPet?.id, false)
    }

    /**
     * Written before reporting so that a later click on the same pet skips the ad check in
     * onOpenPetClick.
     */
    private fun saveUnlockState(): Unit {
        AppPreferences.getPreferences().put(StringDecoder.decode("") + currentPet?.id, true)
    }

    /**
     * Reports the open action with the pet id, config, first-day flag and sex, then asks
     * PetManager to add the pet.
     */
    private fun reportAndShowPet() {
        val reportTask = TaskInfo(
            (currentPet?.id ?: "").toString(),
            PetConfig.getConfig(),
            PetAction.getOpenAction()
        )
        reportTask.subtitle = AppConfigManager.getFirstDayFlag().toString()
        reportTask.description = AppConfigManager.getSex().toString()
        StatReporter.reportData(reportTask)
        
        // Nothing is added when the pet was already cleared.
        currentPet?.let { pet ->
            PetManager.addPet(this, pet, object : Callback3<Int> {
                // Reads the pet through getCurrentPet again, since the companion value may have
                // changed or been cleared before this callback runs.
                override fun call(result: Int) {
                    AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        getCurrentPet()?.wallpaperName ?: "",
                        info = getPageTag().info
                    ))
                    
                    val reportTask = TaskInfo(
                        (getCurrentPet()?.id ?: "").toString(),
                        PetConfig.getConfig(),
                        PetAction.getCloseAction()
                    )
                    reportTask.subtitle = AppConfigManager.getFirstDayFlag().toString()
                    reportTask.description = AppConfigManager.getSex().toString()
                    StatReporter.reportData(reportTask)
                    
                    // Disabling the button here keeps the same pet from being added twice from
                    // this screen.
                    disableOpenButton()
                    // Refreshes the list with the pet just added.
                    PetListPresenter.fetchPetList(pet)
                    showInterstitialAd()
                }
            })
        }
    }

    private fun onCloseClick() {
        finish()
    }

    private fun disableOpenButton() {
        petOpenable = false
        tvOpenPet.setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    /**
     * All listener methods are empty, so the result of this ad changes nothing on the screen.
     */
    private fun showInterstitialAd() {
        AdPresenter.Builder(AdTag.AD_22012).withForceShow().withContainer(AdContainer()).withListener(object : AdListener3() {
            override fun onAdLoaded(presenter: AdPresenter) {
            }

            override fun onAdFailed(presenter: AdPresenter) {
            }

            override fun onAdClosed(presenter: AdPresenter) {
            }

            override fun onAdRewarded(presenter: AdPresenter) {
            }
        }).build().show(this)
    }

    /**
     * Starts the download and sets the button state from whether PetManager already holds the pet.
     * The button state is set right away, without waiting for the download.
     */
    override fun loadPetData() {
        super.loadPetData()
        currentPet?.let { pet ->
            AppConfigManager.showLoading(StringDecoder.decode(""))
            
            PetDownloadTask(pet, object : PayCallback<PetBean, PetBean> {
                override fun onSuccess(bean: PetBean) {
                    AppConfigManager.dismissProgressBar()
                    petLoaded = true
                    // Posted to the pet view so that it is updated on the UI thread once the view
                    // can take the change.
                    petView.post { showPetView(bean) }
                }

                override fun onFailure(bean: PetBean) {
                    AppConfigManager.dismissProgressBar()
                    // On failure petLoaded stays false, so the open button stays inert.
                    ToastUtils.showShort(StringDecoder.decode(""), *arrayOf<Any>())
                }
            }).start()
            
            if (PetManager.hasPet(pet)) {
                disableOpenButton()
            } else {
                enableOpenButton()
            }
        }
    }

    /**
     * Sends an analytics event and a stat report each time the screen becomes visible, not only on
     * first creation.
     */
    override fun onStart() {
        super.onStart()
        AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            element = StringDecoder.decode(""),
            content = currentPet?.wallpaperName ?: "",
            info = getPageTag().info
        ))
        
        val reportTask = TaskInfo(
            (currentPet?.id ?: "").toString(),
            PetConfig.getConfig(),
            PetAction.getConfig()
        )
        reportTask.subtitle = AppConfigManager.getFirstDayFlag().toString()
        reportTask.description = AppConfigManager.getSex().toString()
        StatReporter.reportData(reportTask)
    }

    override fun initView() {
        super.initView()
    }

    /**
     * Clearing the shared pet on destroy also drops a pet set by a newer instance that is still
     * open.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentPet = null
    }

    /**
     * The view stays hidden until the download succeeds.
     */
    private fun showPetView(bean: PetBean) {
        petView.visibility = View.VISIBLE
        petView.setPet(bean)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet_detail
    }
}
