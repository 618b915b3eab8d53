/*
 * Shows a three-column, paged grid of pets loaded through PetListPresenter, and above it the pets
 * currently held by PetManager, drawn as one or two Lottie animations or preview images. loadData
 * asks the presenter for currentPage. The answer comes back in onPetsLoaded, which fills the
 * adapter and moves to the next page only when a full page arrived. The adapter's load-more
 * listener calls loadData again. An UpdateLiveWallpaperEvent from EventBus, registered in
 * registerCallbacks and unregistered in onDestroy, redraws the pet area. The switch button turns
 * pets on or off through PetManager.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.PetListPresenter
import unnamed.PetManager
import unnamed.PetView
import unnamed.StringDecoder
import unnamed.UpdateLiveWallpaperEvent

/**
 * Implements PetView so the presenter can hand list results and page states back to this screen.
 */
class PetAct : BaseActivity(), PetView {

    // region 成员变量
    var isSwitchOn = false
    /**
     * The 1-based page to request next; page 1 replaces the list, later pages append to it.
     */
    var currentPage = 1
    /**
     * Items per request, also the threshold onPetsLoaded uses to decide whether another page may
     * exist.
     */
    var pageSize = 10
    /**
     * Lazy, so the presenter is created and bound to this view on the first getPetPresenter call.
     */
    private val petPresenterLazy by lazy { PetListPresenter().setDetailView(this) }
    private val petListAdapter = PetListAdapter()
    // endregion

    // region 生命周期方法

    override fun getLayoutId(): Int = R.layout.activity_pet

    override fun initRecyclerView() {
        super.initRecyclerView()

        findViewById<RecyclerView>(R.id.petList).run {
            layoutManager = GridLayoutManager(this@PetAct, 3)
            adapter = petListAdapter
        }

        // Draws the current pets from PetManager right away, without waiting for the list request.
        refreshPetViews()
    }

    override fun loadData() {
        super.loadData()
        // Requests the page currentPage; the result arrives in onPetsLoaded.
        getPetPresenter().fetchPetPage(currentPage, pageSize)
    }

    override fun registerCallbacks() {
        super.registerCallbacks()
        // Without this registration onMessageEvent would never receive update events.
        EventBus.getDefault().register(this)
        // Reaching the end of the grid loads the next page, using the currentPage that
        // onPetsLoaded already advanced.
        petListAdapter.loadMoreModule.setOnLoadMoreListener { refreshPetsCallback() }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view -> onCloseClick(view) }
        findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener { view -> onOpenPetClick(view) }

        petListAdapter.setOnItemClickListener { adapter, view, i -> onPetItemClick(adapter,view,i)}
        findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener { view-> onSwitchClick(view) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops any animation still running on the three pet views.
        findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    // endregion

    // region 对外业务方法

    /**
     * 宠物列表加载回调
     * @param petLists 当前的宠物列表
     */
    override fun onPetsLoaded(petLists: ArrayList<PetBean>) {
        // On page 1 the adapter contents are replaced; if that first page is empty, an empty-state
        // view is set instead.
        if (currentPage == 1) {
            petListAdapter.setList(petLists)
            if (petLists.size == 0) {
                val defaultView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                defaultView
                    .findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .setText(StringDecoder.decrypt(""))
                petListAdapter.setEmptyView(defaultView)
            }
        } else {
            // Later pages are appended after the items already shown.
            petListAdapter.addData(petLists)
        }


        // A page of at least pageSize items may have more behind it. With pageSize 10, a page of
        // 10 ends the load-more and moves currentPage from 1 to 2. A page of 7 marks the end, and
        // currentPage stays unchanged.
        if (petLists.size >= pageSize) {
            petListAdapter.loadMoreModule.loadMoreComplete()
            currentPage ++
        } else {
            petListAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 页面状态变更监听
     * @param state 当前状态值
     */
    override fun onPageStateChanged(state: Int) {

    }

    /**
     * 监听宠物信息变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(updateEvent: UpdateLiveWallpaperEvent) {
        // Re-reads PetManager so the pet area and switch match the changed pet state.
        refreshPetViews()
    }

    // endregion

    // region 目前仅有私有方法

    /**
     * 加载更多回调，请求下一页数据
     */
    private fun refreshPetsCallback() {
        loadData()
    }

    /**
     * 点击宠物点击事件
     * @param adapter 宠物列表适配器
     * @param view 点击的Item对应视图
     * @param position 对应的点击位置
     */
    private fun onPetItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the adapter's data list directly.
        val dataBean = petListAdapter.data[position]
        // Reports an analytics event that includes the pet's wallpaperName, then opens its detail
        // screen.
        AnalyticsHelper.track(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                dataBean.wallpaperName.toString()
            )
        )
        PetDetailAct.start(this, dataBean)
    }

    /**
     * 获取PetListPresenter实例
     * @return 宠物列表Presenter
     */
    private fun getPetPresenter(): PetListPresenter = petPresenterLazy

    /**
     * 设置开关按钮以及宠物开关状态
     * @param switchOn 开关状态
     */
    private fun updateSwitchState(switchOn: Boolean) {
        // Stores the new state so the next click inverts it.
        this.isSwitchOn = switchOn
        val switchDrawable = if (switchOn) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(switchDrawable)
    }

    /**
     * 刷新当前页面的宠物视图
     */
    private fun refreshPetViews() {
        // All three views are hidden first, so going from two pets to one or none leaves no old
        // animation visible.
        findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE
        val petList = PetManager.getPetList()

        // Only one or two pets are drawn; any other count leaves all three views hidden.
        when (petList.size) {
            1 -> {
                findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE
                val pet = petList[0]
                loadPetAnimation(findViewById(R.id.imgSinglePet), pet.petBean)
            }

            2 -> {
                findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE
                // 设置第一只宠物
                val pet1 = petList[0]
                loadPetAnimation(findViewById(R.id.imgDoublePet1), pet1.petBean)
                // 设置第二只宠物
                val pet2 = petList[1]
                loadPetAnimation(findViewById(R.id.imgDoublePet2), pet2.petBean)
            }
        }
        // With no pets the hint is shown and the button shows the open image; otherwise it shows
        // the manage image.
        if (petList.size == 0) {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }
        // The switch follows PetManager's visibility, not the local isSwitchOn value.
        updateSwitchState(PetManager.isPetVisible())
    }

    /**
     * 打开宠物按钮点击事件
     * @param imgOpenPet 点击控件
     */
    private fun onOpenPetClick(imgOpenPet: View) {
        // With pets already chosen, this opens MyPetAct; otherwise it opens the detail of the
        // first listed pet.
        if (PetManager.getPetList().isNotEmpty()) {
            AnalyticsHelper.track(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt("")
                )
            )
            startActivity(Intent(this, MyPetAct::class.java))
        } else {
            AnalyticsHelper.track(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt("")
                )
            )
            val petList = petListAdapter.data
            // If the list has not loaded yet, the click only records the analytics event.
            if (petList.isNotEmpty()) {
                PetDetailAct.start(this, petList[0])
            }
        }
    }

    /**
     * 动态载入Lottie动画，没有动画文件时显示预览图
     * @param view 显示动画的控件
     * @param bean 对应的宠物类
     */
    private fun loadPetAnimation(view: LottieAnimationView, bean: PetBean) {
        // Uses the LEFT_ANIM file; if no file exists, the preview image is loaded instead.
        val animFile = PetManager.getPetAnimFile(bean, PetAnimLottie.LEFT_ANIM)
        if (animFile.exists()) {
            // Cancels the current animation before loading a new one; the file's absolute path
            // serves as the animation's cache key.
            view.cancelAnimation()
            view.setAnimation(java.io.FileInputStream(animFile), animFile.absolutePath)
            view.playAnimation()
        } else {
            // Glide draws the preview image into the same view in place of an animation.
            Glide.with(this).load(bean.previewImage).into(view)
        }
    }

    /**
     * 关闭按钮点击事件
     * @param view 点击控件
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * 开关按钮点击事件
     */
    private fun onSwitchClick(view: View) {
        // The new state is taken from the local field and shown on the button before PetManager is
        // told.
        val switchOn = !this.isSwitchOn
        updateSwitchState(switchOn)
        if (switchOn) {
            AnalyticsHelper.track(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
            // Turning on resumes the pets in PetManager after recording an analytics event.
            PetManager.resumePets()
        } else {
            AnalyticsHelper.track(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
            // Turning off stops the pets in PetManager after recording an analytics event.
            PetManager.stopPets()
        }
    }
    // endregion

    override fun onStart() {
        super.onStart()
        // Records an analytics event each time the screen starts, including when the user returns
        // to it.
        AnalyticsHelper.track(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt("")
            )
        )
    }
}
