package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.util.Collections
import java.util.WeakHashMap

/**
 * Image loading of the app's lists while they scroll (Glide): the lists attached here pause their image requests
 * while flinging and resume them when the list settles; [pausePreload]/[resumePreload] hold or free them all
 * (the main screen when it leaves or comes back); [reset]/[release]/[cancelListener] detach every list.
 */
object ListPreloader {
    private val lists: MutableSet<RecyclerView> = Collections.newSetFromMap(WeakHashMap<RecyclerView, Boolean>())
    private var paused = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (paused) return
            val glide = Glide.with(recyclerView)
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) glide.pauseRequests() else glide.resumeRequests()
        }
    }

    @JvmStatic
    fun attach(recyclerView: RecyclerView?) {
        if (recyclerView == null || !lists.add(recyclerView)) return
        recyclerView.addOnScrollListener(scrollListener)
    }

    @JvmStatic fun attachToGrid(recyclerView: RecyclerView?) = attach(recyclerView)
    @JvmStatic fun bind(recyclerView: RecyclerView?) = attach(recyclerView)
    @JvmStatic fun bindRecyclerView(recyclerView: RecyclerView?) = attach(recyclerView)
    @JvmStatic fun enablePreload(recyclerView: RecyclerView?) = attach(recyclerView)
    @JvmStatic fun preload(recyclerView: RecyclerView?) = attach(recyclerView)

    /** attaches every list inside [area] */
    @JvmStatic
    fun preloadArea(area: View?) {
        when (area) {
            is RecyclerView -> attach(area)
            is ViewGroup -> for (i in 0 until area.childCount) preloadArea(area.getChildAt(i))
        }
    }

    @JvmStatic
    fun pausePreload() {
        paused = true
        lists.forEach { Glide.with(it).pauseRequests() }
    }

    @JvmStatic
    fun resumePreload() {
        paused = false
        lists.forEach { Glide.with(it).resumeRequests() }
    }

    @JvmStatic
    fun reset() {
        lists.forEach { it.removeOnScrollListener(scrollListener) }
        lists.clear()
        paused = false
    }

    @JvmStatic fun release() = reset()
    @JvmStatic fun cancelListener() = reset()
}
