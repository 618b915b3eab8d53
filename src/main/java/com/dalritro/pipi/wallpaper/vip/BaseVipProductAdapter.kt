/*
 * Lists VIP products in a quick adapter and decides which one starts out selected. submitProducts
 * drops sign products for logged-in users and picks a default index with chooseDefaultProduct. It
 * then loads the list into the adapter and passes the selected bean to the callback. The default
 * depends on whether Alipay is installed, and then on sign products and on each product's pay
 * channel codes.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppConfigManager

abstract class BaseVipProductAdapter(layoutId: Int) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutId) {

    /**
     * Index into data of the selected product. submitProducts overwrites it each time a list is
     * loaded.
     */
    var selectedPosition = 0

    /** the products listed */
    val products: MutableList<VipProductBean> get() = data

    private fun findFirstFreeProduct(products: ArrayList<VipProductBean>): Int {
        for (i in products.indices) {
            if (PayManager.isSignProduct(products[i])) return i
        }
        return -1
    }

    private fun findAliPay(products: ArrayList<VipProductBean>): Int {
        return findProductByChannel(products, PayType.ALI)
    }

    /**
     * Returns the index of the first product whose payChannel list holds a channel with payType's
     * code, or -1 if none does. Products with a null payChannel are skipped, and the outer loop
     * stops at the first product that matched.
     */
    private fun findProductByChannel(products: ArrayList<VipProductBean>, payType: PayType): Int {
        var target = -1
        for (i in products.indices) {
            val channels = products[i].payChannel ?: continue
            for (channel in channels) {
                if (channel.channelCode == payType.code) {
                    target = i
                }
            }
            if (target != -1) break
        }
        return target
    }

    private fun findWxPay(products: ArrayList<VipProductBean>): Int {
        return findProductByChannel(products, PayType.WX)
    }

    /**
     * With Alipay installed the search order is sign product, then ALI channel, then WX channel.
     * Without Alipay only WX is searched. Both branches fall back to 0, even for an empty list.
     * Example: for [A with WX, B with ALI, C sign] the result is 2 with Alipay installed and 0
     * without it.
     */
    private fun chooseDefaultProduct(products: ArrayList<VipProductBean>): Int {
        if (PayManager.isAlipayInstalled()) {
            val freeIndex = findFirstFreeProduct(products)
            if (freeIndex != -1) return freeIndex
            val aliIndex = findAliPay(products)
            if (aliIndex != -1) return aliIndex
            val wxIndex = findWxPay(products)
            if (wxIndex != -1) return wxIndex
            return 0
        } else {
            val wxIndex = findWxPay(products)
            if (wxIndex != -1) return wxIndex
            return 0
        }
    }

    fun submitProducts(products: ArrayList<VipProductBean>, payType: PayType, onSelected: (VipProductBean) -> Unit) {
        var list = products
        // Logged-in users never see sign products. The default is chosen from the filtered list,
        // so its index matches what setList shows.
        if (AppConfigManager.isLoggedIn()) {
            list = arrayListOf()
            products.forEach {
                if (!PayManager.isSignProduct(it)) {
                    list.add(it)
                }
            }
        }
        selectedPosition = chooseDefaultProduct(list)
        setList(list)
        // chooseDefaultProduct returns 0 even for an empty list, so this range check is what keeps
        // the callback from firing when nothing was loaded.
        if (selectedPosition >= 0 && selectedPosition < data.size) {
            onSelected.invoke(data[selectedPosition])
        }
    }
}
