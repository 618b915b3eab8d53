/*
 * Lets the user pick a VIP product and a pay channel, then hands the product to a callback. The
 * layout is inflated in init before any view lookup. setScene then loads the product list and
 * gives the result to the adapter, together with the current pay type and a way to select a
 * product. Selecting a product, by a tap or from the adapter, stores it and makes the pay helper
 * show only the channels that product takes. release keeps late results and later taps from
 * reaching anyone.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The product part of the launch VIP page: the VIP products the server lists, the pay channel choice
 * and the "open VIP" button, which hands the chosen product to the callback of [setOpenVipCallback].
 */
class VipProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class Scene { LAUNCH_VIP }

    private var scene: Scene = Scene.LAUNCH_VIP
    private val adapter = VipProductAdapter()
    private val payTypeHelper: PayTypeViewHelper
    private var selected: VipProductBean? = null
    private var openVipCallback: (VipProductBean) -> Unit = {}
    /**
     * Set by release. A product list that arrives afterwards is ignored.
     */
    private var released = false

    val payType: PayType get() = payTypeHelper.getPayType()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_product_view, this, true)
        findViewById<RecyclerView>(R.id.rcvVipProduct).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@VipProductView.adapter
        }
        // execute wires the two channel rows and picks a default before any product is known, when
        // both channels are offered.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).apply { execute() }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            // The whole list is redrawn so the old highlight clears.
            adapter.notifyDataSetChanged()
            select(adapter.data[position])
        }
        findViewById<View>(R.id.tvOpenVip).setOnClickListener {
            // The button does nothing until a product has been selected.
            selected?.let { openVipCallback(it) }
        }
    }

    fun setScene(scene: Scene) {
        this.scene = scene
        // Each call requests the list again.
        loadProducts()
    }

    fun setOpenVipCallback(callback: (VipProductBean) -> Unit) {
        openVipCallback = callback
    }

    private fun loadProducts() {
        PayManager.getProductList(onResult = { products ->
            if (released) return@getProductList
            adapter.submitProducts(products, payTypeHelper.getPayType()) { select(it) }
        })
    }

    private fun select(product: VipProductBean) {
        selected = product
        payTypeHelper.bindProduct(product)
    }

    fun release() {
        released = true
        // A no-op replaces the callback, so a tap after release calls nothing.
        openVipCallback = {}
    }
}
