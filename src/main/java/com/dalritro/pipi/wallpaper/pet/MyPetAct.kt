/*
 * Hosts a three-column grid of pets fetched by PetListPresenter, acting as its PetListView so that
 * results arrive through showPets or showNoNet. refreshData raises a loading indicator and starts
 * a fetch. Both view callbacks lower it and set the no-network panel to match. Tapping a cell
 * hands that pet to PetManager.addPet. A PetChangedEvent arriving over EventBus redraws every
 * cell, so the in-use badges follow PetManager's list. The activity subscribes in initData and
 * unsubscribes in onDestroy.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.PetChangedEvent
import unnamed.PetListPresenter
import unnamed.PetListView
import unnamed.PetManager
import unnamed.StringDecoder

class MyPetAct : BaseActivity(), PetListView {

    var adapter = MyPetAdapter()
    var presenter = PetListPresenter()

    override fun getLayoutId() = R.layout.activity_my_pet

    /**
     * Logged on every onStart, so coming back to this screen from another records another view
     * event.
     */
    override fun onStart() {
        super.onStart()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                null,
                StringDecoder.decrypt("")
            )
        )
    }

    override fun initData() {
        super.initData()
        // Paired with the unregister in onDestroy. Without that pair, EventBus would keep a
        // reference to the finished activity and keep delivering events to it.
        EventBus.getDefault().register(this);
        presenter.setListView(this)
    }

    override fun refreshData() {
        super.refreshData()
        // Within this class, only showPets and showNoNet hide this indicator again.
        AppConfigManager.showLoading()
        presenter.fetchPetList()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            onPetItemClick(this, adapter, view, position)
        }
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            onNoNetClick(this)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        findViewById<RecyclerView>(R.id.rcvMyPetList).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcvMyPetList).adapter = adapter
    }

    /**
     * A successful load also hides the no-network panel, so a retry that succeeds clears it.
     */
    override fun showPets(petList: ArrayList<PetBean>) {
        AppConfigManager.hideLoading()
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
        adapter.setList(petList)
    }

    /**
     * msg is ignored. The visible panel doubles as the retry target handled by onNoNetClick.
     */
    override fun showNoNet(msg: Int) {
        AppConfigManager.hideLoading()
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
    }

    companion object {
        private fun onCloseClick(act: MyPetAct) {
            act.finish()
        }

        private fun onPetItemClick(
            act: MyPetAct,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int,
        ) {
            // Reads from the activity's own adapter rather than the adapter parameter. The
            // listener is set on that same instance, so the position indexes the same data.
            val bean = act.adapter.data[position]
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    "${bean.wallpaperName}"
                )
            )
            PetManager.addPet(act, bean)
        }

        private fun onNoNetClick(act: MyPetAct) {
            // DebouncingUtils rejects a repeat tap on the same view within 1000 ms, so rapid taps
            // on the panel start at most one refresh in that window.
            if (!DebouncingUtils.isValid(
                    act.findViewById<ConstraintLayout>(R.id.clNoNetRoot),
                    1000
                )
            ) {
                return
            }
            act.refreshData()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(en: PetChangedEvent) {
        // Rebinding all items makes MyPetAdapter recompute each cell's in-use badges from
        // PetManager's current list.
        adapter.notifyDataSetChanged()
    }
}
