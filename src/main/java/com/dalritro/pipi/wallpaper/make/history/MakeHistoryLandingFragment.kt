package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingView
import unnamed.StringDecoder

class MakeHistoryLandingFragment : LandingItemFragment(), LandingView {

    private var currentBean: LandingBean? = null

    override fun initData() {
        super.initData()
        presenter.attachView(this)
    }

     override fun onListLoaded(
        list: ArrayList<LandingBean?>,
    ) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        val landBeans = ArrayList<LandingBean>()
        list.filterNotNull().forEach {
            it.apply {
                it.elementGroup = currentBean!!.elementGroup
            }
            landBeans.add(it)
        }
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        super.onListLoaded(ArrayList<LandingBean?>(landBeans))
    }

    override fun onBeanChanged(bean: LandingBean) {
        currentBean = bean
        presenter.loadList(page)
    }

    override fun loadPage() {
        if (currentBean != null) {
            presenter.loadList(page)
        } else {
            presenter.refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
