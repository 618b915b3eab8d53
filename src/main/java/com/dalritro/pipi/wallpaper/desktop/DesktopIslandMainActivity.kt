/*
 * Lets the user set up a desktop island overlay: three drag bars move and scale a preview view,
 * three checkboxes toggle options, and a pet selector picks the animated pet that is shown. Each
 * resume or new intent shows a progress bar and asks the lazily built WidgetDataManager for the
 * pet list. That presenter is bound to this activity as its listener and reports back through
 * onPetsLoaded, onError and onCode. In onCode, index 3 writes the bar values, switch states and
 * preview geometry to DesktopIslandManager, then opens a permission dialog whose callback enables
 * the island and shows a success dialog. widgetTitle, widgetCode and vipHint are recomputed
 * whenever a pet is picked, and they feed every dialog and analytics event.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AdContainer
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DialogBuilder
import unnamed.StringDecoder
import unnamed.WidgetDataManager
import unnamed.WidgetView

class DesktopIslandMainActivity : BaseWidgetActivity(), WidgetView {

    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    /**
     * Each launcher builds an explicit intent to this activity and adds its arguments plus one
     * fixed extra.
     */
    companion object IntentLauncher {
        fun start(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
            context.startActivity(intent)
        }

        fun startWithCode(context: Context, code: String) {

            val intent =
                Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(
                StringDecoder.decrypt(""),
                code
            )
            intent.putExtra(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
            context.startActivity(intent)

        }

        /**
         * a and b go under separate extra keys, b first, next to the same fixed extra the other
         * launchers add.
         */
        fun startWithExtras(context: Context, a: String, b: String) {

            val intent =
                Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decrypt(""), b)
            intent.putExtra(StringDecoder.decrypt(""), a)
            intent.putExtra(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )

            context.startActivity(intent)
        }

        fun startWithState(context: Context, boolean: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(
                StringDecoder.decrypt(""),
                boolean
            )
            intent.putExtra(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
            // Only this launcher adds NEW_TASK, which Android requires when an activity is started
            // from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * onCode's permission-dialog callback stores the chosen pet's widget code in this saved text,
     * so a later visit defaults to that widget.
     */
    override fun getDefaultType(): String = DesktopIslandManager.getSavedText()

    private lateinit var pet: IslandMainPet
    private var widgetTitle = ""
    private var widgetCode = ""
    private var vipHint = ""
    /**
     * The scale last applied to the preview by the size bar; onCode stores it in the island bean,
     * so it has to follow that bar.
     */
    var previewScale = 1f
    /**
     * The first access creates the manager and registers this activity as its pet listener, so its
     * callbacks land in this class.
     */
    private val presenter by lazy { WidgetDataManager().also { it.bindPetListener(this) } }
    override fun initView() {
        // initEvent and every bar callback read pet, so they rely on this assignment having run
        // first; lateinit throws if it has not.
        pet = IslandMainPet(this, findViewById(R.id.petLayout))
        // Loads the saved switch and bar state into the controls before the user can change them.
        syncSwitches()
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }
        // Unchecking uses GONE, not INVISIBLE, so the function layout also stops taking space.
        findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.GONE
            }

        }
        //灵动岛大小,灵动岛左右,灵动岛上下
        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(
            object : DragProgressBar.ProgressCallback {
                override fun onProgress(progress: Int) {
                    // The debounce limits the tracking event to one per second for this bar, while
                    // the preview below still updates on every progress call.
                    if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress), 1000)) {
                        pet.currentPet?.run {
                            saveIslandSetting(
                                StringDecoder.decrypt(""),
                                property = StringDecoder.decrypt("")
                            )

                        }
                    }
                    // Centred on 50: progress 50 gives scale 1, progress 100 gives 1 + 0.5 × 1.2 =
                    // 1.6, and progress 0 gives 0.4.
                    val p = progress - 50
                    previewScale = (1 + (p / 100f) * 1.2f)
                    findViewById<View>(R.id.islandPreview).scaleX = previewScale
                    findViewById<View>(R.id.islandPreview).scaleY = previewScale
                }
            }
        )
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(
            object : DragProgressBar.ProgressCallback {
                override fun onProgress(progress: Int) {
                    if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress), 1000)) {
                        pet.currentPet?.run {

                            saveIslandSetting(
                                StringDecoder.decrypt(""),
                                property = StringDecoder.decrypt("")
                            )

                        }
                    }
                    val p = progress - 50

                    val screenW = ScreenUtils.getScreenWidth()
                    // The horizontal range is the screen width minus 142dp; progress 90 gives p =
                    // 40 and x = half that range, and progress 50 puts the preview at x = 0 in its
                    // parent.
                    val pw = screenW.toFloat() - ConvertUtils.dp2px(142f)
                    val x = p / 80f * pw
                    findViewById<View>(R.id.islandPreview).x = x

                }
            }
        )
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(
            object : DragProgressBar.ProgressCallback {
                override fun onProgress(progress: Int) {
                    if (DebouncingUtils.isValid(
                            findViewById<DragProgressBar>(R.id.islandTopProgress),
                            1000
                        )
                    ) {
                        pet.currentPet?.run {
                            saveIslandSetting(
                                StringDecoder.decrypt(""),
                                property = StringDecoder.decrypt("")
                            )
                        }
                    }
                    val p = progress - 50
                    // Progress 90 gives p = 40 and y = 40 / 80 × 200dp, which is 100dp in pixels;
                    // progress 50 gives y = 0.
                    val y = p / 80f * ConvertUtils.dp2px(200f)
                    findViewById<View>(R.id.islandPreview).y = y
                }
            }
        )
        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            // Without a selected pet the click does nothing, so no event is sent and no ad flow
            // starts.
            val bean = pet.currentPet ?: return@setOnClickListener
            saveIslandSetting(StringDecoder.decrypt(""))
            // type = 3 is the same value as the only index onCode handles.
            presenter.startAdFlow(this, widgetInfoBean = bean.widgetInfoBean, type = 3)
        }

        findViewById<TextView>(R.id.goRepair).setOnClickListener {
            saveIslandSetting(StringDecoder.decrypt(""))
            // The repair dialog cannot be dismissed by back or an outside tap, and it receives the
            // widget fields as they stand now.
            DialogBuilder.Builder(this)
                .setCancelable(false)
                .setDialog(
                    DesktopIslandRepairDialog(
                        this,
                        widgetTitle,
                        widgetCode,
                        vipHint
                    )
                )
                .show()
        }
        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            pet.currentPet?.run {
                saveIslandSetting(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            }
            // After disabling, the close button's visibility is read again from isIslandEnabled.
            DesktopIslandManager.disableIsland()
            updateCloseIslandVisibility()
        }
        // Runs when a pet is chosen; index is unused. refreshWidgetState goes first so the
        // tracking call and the dialogs carry the new pet's fields.
        pet.listener = { index, isAdSuccess ->
            pet.currentPet?.let {
                refreshWidgetState()
                bindWidgetInfo(it.widgetInfoBean)

                if (isAdSuccess) {
                    saveIslandSetting(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")
                    )
                }

                // The Null pet hides the animation view and cancels its animation so nothing keeps
                // playing while hidden.
                if (it.pet == IslandPetEnum.Null) {
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.GONE
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).cancelAnimation()

                } else {
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility =
                        View.VISIBLE
                    // The image folder is set only when the pet names one; animations with no
                    // separate images skip this step.
                    if (it.pet.lottieImageAssets.isNotEmpty()) {
                        findViewById<LottieAnimationView>(R.id.islandPetLottie).setImageAssetsFolder(it.pet.lottieImageAssets)
                    }
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(it.pet.lottieFileName)
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        // A new intent can arrive before initView has created pet, so reset runs only when the
        // lateinit field is set.
        if (::pet.isInitialized) {
            pet.reset()
        }
        syncSwitches()
        onResumeExtra()
    }

    override fun onResumeExtra() {
        super.onResumeExtra()
        // The progress bar stays up until onPetsLoaded or onError dismisses it.
        AppConfigManager.showProgressBar(activity = this)
        presenter.requestIslandPets()
    }

    override fun onError() {
        AppConfigManager.dismissProgressBar(this)
    }

    override fun onPetsLoaded(data: ArrayList<IslandPetBean>) {
        AppConfigManager.dismissProgressBar(this)
        pet.updatePets(data, type)
        //page_type 传值为空
        saveIslandSetting(
            "",
            StringDecoder.decrypt("")
        )
    }

    override fun onCode(index: Int) {

        when (index) {
            3 -> {
                // Index 3 is the only case handled; with no selected pet nothing is saved and no
                // dialog opens.
                val island = pet.currentPet ?: return
                //灵动岛大小,灵动岛左右,灵动岛上下
                DesktopIslandManager.setIslandSize(findViewById<DragProgressBar>(R.id.islandSizeProgress).getProgress())
                // Bars are saved as raw progress values, and syncSwitches reads them back through
                // the matching getters to restore the bars.
                DesktopIslandManager.setIslandOpacity(findViewById<DragProgressBar>(R.id.islandMarginsProgress).getProgress())
                DesktopIslandManager.setIslandScale(findViewById<DragProgressBar>(R.id.islandTopProgress).getProgress())
                // Gets one entry per checked switch; if none is checked, the joined string sent to
                // analytics is empty.
                val property: MutableList<String> = mutableListOf()
                if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked) {
                    DesktopIslandManager.dismissIsland()
                    property.add(StringDecoder.decrypt(""))
                } else {
                    DesktopIslandManager.restoreIsland()
                }
                if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked) {
                    DesktopIslandManager.markSetupPending()
                    property.add(StringDecoder.decrypt(""))
                } else {
                    DesktopIslandManager.clearSetupPending()
                }
                if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked) {
                    DesktopIslandManager.enableCharge()
                    property.add(StringDecoder.decrypt(""))
                } else {
                    DesktopIslandManager.disableCharge()
                }
                val islandView = findViewById<View>(R.id.islandPreview)
                // If the preview view is missing, no bean is saved. The measured width and height
                // are the layout size without the view scale, so the scale is stored on its own.
                if (islandView != null) {
                    DesktopIslandManager.setIslandBean(
                        DesktopIsLandBean(
                            x = islandView.x,
                            y = islandView.y,
                            width = islandView.measuredWidth,
                            height = islandView.measuredHeight,
                            scale = previewScale
                        ))
                }
                saveIslandSetting(StringDecoder.decrypt(""),StringDecoder.decrypt(""))
                saveIslandSetting(StringDecoder.decrypt(""),StringDecoder.decrypt(""), property.joinToString(StringDecoder.decrypt("")))

                // The island was captured before the dialog opened. The callback saves its widget
                // code (empty if there is none) as getDefaultType's text, attaches the island to
                // this activity, then refreshes the close button and opens the success dialog.
                DialogBuilder.Builder(this).setCancelable(false).setDialog(
                    DesktopIslandPermissionDialog(
                        this,
                        widgetTitle,
                        widgetCode,
                        vipHint
                    ) {
                        DesktopIslandManager.setSavedText(island.widgetInfoBean?.widgetCode ?: "")
                        DesktopIslandManager.attachToActivity(this)
                        ToastUtils.showLong(StringDecoder.decrypt(""))
                        updateCloseIslandVisibility()
                        showSettingSucceed()
                    }
                ).show()

            }
        }
    }

    private fun updateCloseIslandVisibility() {
        val isEnabled = DesktopIslandManager.isIslandEnabled
        findViewById<TextView>(R.id.tvCloseIsland).visibility =
            if (isEnabled) View.VISIBLE else View.GONE
    }

    /**
     * The location argument goes into pageType, while the params' own location is fixed. Each
     * event also carries vipHint, widgetTitle and widgetCode, so these must be refreshed before
     * the call to describe the current pet.
     */
    private fun saveIslandSetting(
        location: String,
        title: String = StringDecoder.decrypt(""),
        property: String = "",
        openStatus: String = StringDecoder.decrypt("")
    ) {
        val params = AnalyticsHelper.buildParams(
            location = StringDecoder.decrypt(""),
            openStatus = openStatus,
            title = title,
            property = property,
            pageType = location,
            widgetName = vipHint,
            widgetTypeName = widgetTitle,
            widgetCode = widgetCode
        )
        AnalyticsHelper.track2(StringDecoder.decrypt(""), params)
    }

    /**
     * A null info hides the add button's icon; otherwise the base class decides the VIP icon from
     * the info.
     */
    private fun bindWidgetInfo(widgetInfoBean: WidgetInfoBean?) {
        if (widgetInfoBean == null) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
        } else {
            findViewById<AddWidgetButton>(R.id.abIsland).let { super.updateVipIcon(widgetInfoBean, it) }
        }
    }

    private fun showSettingSucceed() {
        DialogBuilder.Builder(this).setDialog(
            DesktopIslandSettingSuccessfulDialog(
                this,
                widgetTitle,
                widgetCode,
                vipHint
            ) {
                // 关闭后按配置的概率展示插屏广告，未配置时默认 30
                val currentConfig = AdManager.getCachedAdConfig()
                val probability = currentConfig?.closedInsetScreensProbability?:30
                // randomValue runs from 0 to 99, so with probability 30 the values 0 through 29
                // show the ad, which is 30 chances in 100.
                val randomValue = (Math.random() * 100).toInt()
                Tag.log(StringDecoder.decrypt("") + randomValue + StringDecoder.decrypt("") + probability)
                if(randomValue < probability){
                    // Force-shows the interstitial with a fresh container once the success
                    // dialog's callback runs and the roll passes.
                    AdPresenter.Builder(AdTag.AD_22018).withForceShow().withContainer(AdContainer())
                        .build().show(this)
                }
            }
        )
            .show()
    }

    /**
     * Pushes the state held by DesktopIslandManager into the three switches and three bars, then
     * sets the close button's visibility from the enabled flag.
     */
    private fun syncSwitches() {
        findViewById<CheckBox>(R.id.islandWxSwitch).isChecked = DesktopIslandManager.getIsIslandDismissed()
        findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked = DesktopIslandManager.isSetupPending
        findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked = DesktopIslandManager.isChargeEnabled()
        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgress(DesktopIslandManager.getIslandSize())
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgress(DesktopIslandManager.getIslandOpacity())
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgress(DesktopIslandManager.getIslandScale())
        updateCloseIslandVisibility()
    }

    /**
     * Derives the title from pageTitle. For the first title case, the title uses type when the
     * selected pet's code differs from type, and subtitle when they match; a missing pet counts as
     * code "".
     */
    private fun refreshWidgetState() {
        val selectedPet = pet.currentPet
        val currentWidgetCode = selectedPet?.widgetInfoBean?.widgetCode ?: ""
        widgetTitle = when (pageTitle) {
            StringDecoder.decrypt("") -> {
                if (currentWidgetCode != type) {
                    StringDecoder.decrypt("")+"$type"
                } else {
                    StringDecoder.decrypt("")+"$subtitle"
                }
            }
            StringDecoder.decrypt("") -> {
                StringDecoder.decrypt("")
            }
            StringDecoder.decrypt("") -> {
                StringDecoder.decrypt("")
            }
            StringDecoder.decrypt("") -> {
                StringDecoder.decrypt("")
            }
            else -> ""
        }
        // The empty code is kept when no pet or widget info exists, and the dialogs and tracking
        // send it as it is.
        widgetCode = currentWidgetCode
        // 未知的 vipStatus 按 2 处理
        val vipStatus = selectedPet?.widgetInfoBean?.vipStatus ?: 2
        // Any VIP, or status 2, shares one hint. Status 0 splits on
        // NewAppWidgetManager.isAvailable, status 1 has its own hint, and any other value leaves
        // the hint blank.
        vipHint = when {
            AppConfigManager.hasAnyVip() ||
                vipStatus == 2 -> StringDecoder.decrypt("")
            vipStatus == 0 -> {
                if (!NewAppWidgetManager.isAvailable()) {
                    StringDecoder.decrypt("")
                } else {
                    StringDecoder.decrypt("")
                }
            }
            vipStatus == 1 -> StringDecoder.decrypt("")
            else -> ""
        }
    }
}
