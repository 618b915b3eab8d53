package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

// The app calls two BaseQuickAdapter (BRVAH) methods by their obfuscated names; these point them at the library.

/** BRVAH `setList`. */
fun <T> BaseQuickAdapter<T, *>.玩畅玩玩畅畅玩想(list: Collection<T>?) = setList(list)

/** BRVAH `setOnItemClickListener`. */
fun BaseQuickAdapter<*, *>.畅转转转畅想想畅畅畅(listener: OnItemClickListener?) = setOnItemClickListener(listener)
