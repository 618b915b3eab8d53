/*
 * Loads a magic list whose items all carry one MagicBean's elementGroup. The bean comes first,
 * through a HomePresenter that calls back into this fragment. bindMagicBean stores it and starts
 * the page load on the inherited presenter, and onLoadSuccess stamps the group onto each item
 * before the parent shows them.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MakeMagicCallback

class MakeHistoryMagicFragment :MagicItemFragment(),MakeMagicCallback{

    private var magicBean:MagicBean ?= null

    private var homePresenter:HomePresenter

    init {
        homePresenter = HomePresenter(this)
    }
    override fun initData() {
        super.initData()
        homePresenter.setSingleMagicCallbackNonNull(this)
    }

    override fun bindMagicBean(bean: MagicBean?) {
        magicBean=bean
        presenter.loadMagicList(page)
    }

    override fun onLoadSuccess(wallPapers: ArrayList<MagicBean>) {
        val newList = ArrayList<MagicBean>()
        wallPapers.forEach {
            // Relies on bindMagicBean having already stored a non-null bean.
            it.elementGroup =  magicBean!!.elementGroup
            newList.add(it)
        }
        super<MagicItemFragment>.onLoadSuccess(newList)
    }

    override fun loadData() {
        // With no bean yet, only the bean is fetched; bindMagicBean then continues with the list
        // load.
        if(magicBean!=null){
            presenter.loadMagicList(page)
        }else{
            homePresenter.loadMagicBean()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
