/*
 * Shows the pet catalogue as a paged three-column grid, with the pets the user already owns above
 * it. The presenter fetches pages on lazyLoad and on load-more, and onPetsLoaded either replaces
 * or appends adapter data and then advances page. refreshPets rebuilds the owned-pet area from
 * PetManager whenever a PetRefreshEvent or sticky PetRefreshStickyEvent arrives on EventBus.
 * initEvent registers for those events and onDestroy unregisters. The on/off button keeps its
 * state in switchOn, which refreshPets resyncs from PetManager and taps flip before telling
 * PetManager to resume or stop the pets.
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
import com.dalritro.pipi.wallpaper.base.BaseFragment
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.PetListPresenter
import unnamed.PetManager
import unnamed.PetRefreshEvent
import unnamed.PetRefreshStickyEvent
import unnamed.PetView
import unnamed.StringDecoder

/**
 * 宠物列表
 */
class PetFragment : BaseFragment(), PetView {

    override fun onPageChanged(currentPage: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the main thread because refreshPets touches views, and it only fires after initEvent
     * has registered this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetRefreshEvent) {
        refreshPets()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pet
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Three catalogue items per grid row.
        requireView().findViewById<RecyclerView>(R.id.petList).layoutManager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.petList).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        val fragment = this
        requireView().findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener { 
            onOpenPetClick(fragment, it)
        }
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener { 
            toggleSwitchClick(fragment, it)
        }
    }

    override fun initAdapterListener() {
        super.initAdapterListener()
        val fragment = this
        adapter.setOnItemClickListener { adapter, view, position ->
            onPetItemClick(fragment, adapter, view, position)
        }
    }

    /**
     * Fetches whatever page the page field holds, so once a full page has advanced it, this asks
     * for the next page rather than page 1.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        presenter.fetchPetPage(page, pageSize)
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
        // Load-more goes through loadFirstPage, which only calls lazyLoad; because onPetsLoaded
        // has already moved page from 1 to 2 after a full 10-item page, this requests page 2.
        adapter.loadMoreModule.setOnLoadMoreListener {
            val fragment = this
            loadFirstPage(fragment)
        }
    }

    /**
     * Backs both the grid and onOpenPetClick, which falls back to its first item when the user
     * owns no pets.
     */
    private val adapter = PetListAdapter()

    /**
     * Plays the pet's LEFT_ANIM Lottie file when it exists on disk, using its absolute path as the
     * cache key; otherwise Glide shows the static preview image in the same view.
     */
    private fun playPetAnimation(  view: LottieAnimationView, bean: PetBean) {
        val file = PetManager.getPetAnimFile(bean, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            // Stops any animation already playing before the new composition is swapped in.
            view.cancelAnimation()
            view.setAnimation(FileInputStream(file), file.absolutePath)
            view.playAnimation()
        } else {
            Glide.with(this).load(bean.previewImage).into(view)
        }
    }

    /**
     * Rebuilds the owned-pet area from PetManager: all three animation views are hidden first,
     * then one or two are shown to match the list size.
     */
    private fun refreshPets() {
        requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE
        val beans = PetManager.getPetList()
        // Only counts 1 and 2 are drawn; with 0 pets or more than 2, all three animation views
        // stay hidden.
        when (beans.size) {
            1 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE
                val bean1 = beans[0]
                playPetAnimation(requireView().findViewById(R.id.imgSinglePet), bean1.petBean)
            }
            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE
                val bean1 = beans[0]
                playPetAnimation(requireView().findViewById(R.id.imgDoublePet1), bean1.petBean)
                val bean2 = beans[1]
                playPetAnimation(requireView().findViewById(R.id.imgDoublePet2), bean2.petBean)
            }
        }
        // With no pets the hint appears and the corner button offers to open a pet; otherwise the
        // button becomes the manage-pets button.
        if (beans.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }
        // Resyncs switchOn and its icon with PetManager, so a stale local flag is corrected on
        // every refresh.
        updateSwitchView(PetManager.isPetVisible())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // the view may already be gone here, so each lookup is optional
        view?.findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetRefreshStickyEvent) {
        // Removed once handled, so the same sticky event is not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event)
        refreshPets()
    }

    /**
     * One-based page to fetch next; it advances only after a full page arrives.
     */
    var page = 1
    private var switchOn = false
    var pageSize = 10
    /**
     * Created on first use and bound to this fragment as its view, so onPetsLoaded receives the
     * results.
     */
    private val presenter: PetListPresenter by lazy { PetListPresenter().setDetailView(this) }

    override fun onPetsLoaded(beans: ArrayList<PetBean>) {
        // Page 1 replaces the grid contents; later pages append to it.
        if (page == 1) {
            adapter.setNewData(beans)

            // The empty view is set only when the first page comes back with no items.
            if (beans.size == 0) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decrypt("")
                adapter.setEmptyView(emptyView)
            }

        } else adapter.addData(beans)

        // A full page, such as 10 items for a pageSize of 10, means more may exist, so load-more
        // stays enabled and page moves to 2. A short page of 7 ends load-more and leaves page
        // unchanged.
        if (beans.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun loadFirstPage(fragment: PetFragment) {
        fragment.lazyLoad()
    }

    private fun onPetItemClick(fragment: PetFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the item from the fragment's own adapter by position, then passes the pet's
        // wallpaperName to AnalyticsHelper before opening its detail screen.
        val bean = fragment.adapter.data[position]
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
            StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
            StringDecoder.decrypt(""), bean.wallpaperName.toString()
        ))
        PetDetailAct.start(fragment.requireContext(), bean)
    }

    fun setSwitchOn(on: Boolean) {
        this.switchOn = on
    }

    fun isSwitchOn(): Boolean {
        return this.switchOn
    }

    private fun updateSwitchView(on: Boolean) {
        setSwitchOn(on)
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(
            if (on) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        )
    }

    /**
     * Flips and draws the local flag first, then tells PetManager to resume or stop the pets to
     * match.
     */
    private fun toggleSwitchClick(fragment: PetFragment, view: View) {
        val newState = !fragment.isSwitchOn()
        fragment.updateSwitchView(newState)
        if (newState) {
            // 打开宠物
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt("")
            ))
            PetManager.resumePets()
        } else {
            // 关闭宠物
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt("")
            ))
            PetManager.stopPets()
        }
    }

    /**
     * Owners go to the pet management screen. Users without pets are sent to the detail of the
     * first catalogue item, and nothing opens while the grid is still empty.
     */
    private fun onOpenPetClick(fragment: PetFragment, view: View) {
        val pets = PetManager.getPetList()
        if (pets.size > 0) {
            // 管理宠物
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            ))
            fragment.startActivity(Intent(fragment.requireContext(), MyPetAct::class.java))
        } else {
            // 领取宠物
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            ))
            val beans = fragment.adapter.data
            if (beans.size > 0) {
                PetDetailAct.start(fragment.requireContext(), beans[0])
            }
        }
    }
}
