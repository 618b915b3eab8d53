/*
 * Fragment listing landing entries in two phases through the presenter. First loadLanding delivers
 * a bean via onBeanChanged, which stores it and requests a page of the list. onListLoaded then
 * stamps that bean's elementGroup on each entry before handing the list to the parent.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingView
import unnamed.StringDecoder

class MakeHistoryLandingFragment : LandingItemFragment(), LandingView {

    private var currentBean: LandingBean? = null

    override fun getLayoutResId(): Int = super<LandingItemFragment>.getLayoutResId()

    override fun initData() {
        super.initData()
        presenter.setLandingCallbackNonNull(this)
    }

     override fun onListLoaded(
        list: ArrayList<LandingBean?>,
    ) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        val landBeans = ArrayList<LandingBean>()
        // Null entries are dropped, and the !! requires onBeanChanged to have set currentBean
        // before any list arrives.
        list.filterNotNull().forEach {
            it.apply {
                it.elementGroup = currentBean!!.elementGroup
            }
            landBeans.add(it)
        }
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        super<LandingItemFragment>.onListLoaded(ArrayList<LandingBean?>(landBeans))
    }

    override fun onBeanChanged(bean: LandingBean) {
        currentBean = bean
        presenter.loadLandingList(page)
    }

    override fun loadPage() {
        // Once a bean is known, later pages skip reloading the landing bean itself.
        if (currentBean != null) {
            presenter.loadLandingList(page)
        } else {
            presenter.loadLanding()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
