package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * Ad slots of the app's paged lists. Counting the items of all pages since [reset], the item at
 * [FIXED_AD_POSITION] is covered by the fixed banner ad and every [N_AD_INTERVAL]th item after it by the
 * repeating banner ad: the builders hand each item with its slot type ([ListAdType.NULL] for plain items) to the
 * caller's function, which marks the item (coverAdType) through [insert]/[bindAd]/[addItem]/... .
 * [insertAds] with a compensation function puts a new slot item at those places instead.
 */
class ListDataHelper {

    enum class ListAdType { BANNER_FIXED_AD, BANNER_N21_AD, NULL }

    companion object {
        /** index (from the first page's first item) of the fixed banner slot */
        const val FIXED_AD_POSITION = 2

        /** a repeating banner slot every this many items after the fixed one */
        const val N_AD_INTERVAL = 21
    }

    private var count = 0

    /** first page: count from the start again */
    fun reset() {
        count = 0
    }

    fun clear() = reset()

    /** slot type of the item at [index] counted from the first page */
    fun adTypeAt(index: Int): ListAdType = when {
        index == FIXED_AD_POSITION -> ListAdType.BANNER_FIXED_AD
        index > FIXED_AD_POSITION && (index - FIXED_AD_POSITION) % N_AD_INTERVAL == 0 -> ListAdType.BANNER_N21_AD
        else -> ListAdType.NULL
    }

    /** each item of the page with its slot type, in order; the page comes back unchanged in order and size */
    fun <T> buildList(items: List<T>?, bind: (T, ListAdType) -> Any?): ArrayList<T> {
        val page = ArrayList<T>()
        items?.forEach { item ->
            bind(item, adTypeAt(count++))
            page.add(item)
        }
        return page
    }

    /** each item of the page made into its list item (with the slot types counted) */
    fun <T> buildList(items: List<T>?, create: (T) -> T): ArrayList<T> {
        val page = ArrayList<T>()
        items?.forEach { item ->
            count++
            page.add(create(item))
        }
        return page
    }

    fun <T> insertAdData(items: List<T>?, bind: (T, ListAdType) -> Any?): ArrayList<T> = buildList(items, bind)
    fun <T> withAds(items: List<T>?, bind: (T, ListAdType) -> Any?): ArrayList<T> = buildList(items, bind)
    fun <T> insertAds(items: List<T>?, bind: (T, ListAdType) -> Any?): ArrayList<T> = buildList(items, bind)
    fun <T> assignAdType(items: List<T>?, bind: (T, ListAdType) -> Any?): ArrayList<T> = buildList(items, bind)
    fun <T> convertList(items: List<T>?, bind: (T, ListAdType) -> Any?): ArrayList<T> = buildList(items, bind)

    /**
     * The page with a new slot item (made by [createCompensation]) put before the item that falls on a slot;
     * [nativeAd] marks the slot item with its type.
     */
    fun <T> insertAds(
        wallpaperItems: List<T>?,
        nativeAd: (T, ListAdType) -> Any?,
        createCompensation: (ListAdType) -> T
    ): ArrayList<T> {
        val page = ArrayList<T>()
        wallpaperItems?.forEach { item ->
            val type = adTypeAt(count)
            if (type != ListAdType.NULL) {
                val slot = createCompensation(type)
                nativeAd(slot, type)
                page.add(slot)
                count++
            }
            page.add(item)
            count++
        }
        return page
    }

    /** marks [bean] with its slot type (plain items get NULL) */
    fun insert(bean: Any?, type: ListAdType) {
        (bean as? BaseBean)?.coverAdType = type
    }

    fun bindAd(bean: Any?, type: ListAdType) = insert(bean, type)
    fun addItem(bean: Any?, type: ListAdType) = insert(bean, type)
    fun addAd(bean: Any?, type: ListAdType) = insert(bean, type)
    fun addAdItem(bean: Any?, type: ListAdType) = insert(bean, type)
    fun recordAd(bean: Any?, type: ListAdType) = insert(bean, type)
    fun handleAdClick(bean: Any?, type: ListAdType) = insert(bean, type)

    /** the item itself: theme items carry no ad slot */
    fun <T> createItem(item: T): T = item
}
