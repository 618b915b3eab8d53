/*
 * Shows the ElementBean items in a horizontal list inside rootView and turns a tap on a different
 * item into a material change. The adapter tracks the selected position, MagicMakeManager receives
 * the material number, and the GL surface view is paused and resumed. initRecyclerView must run
 * first, because it is what loads the elements into the adapter that getSelectedElement reads.
 */
package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

class ElementPanel(
    val rootView: View,
    var elements: ArrayList<ElementBean>,
    var glSurfaceView: GLSurfaceView
) {
    private val adapter = ElementAdapter()

    /**
     * Any exception from the lookup, such as a selected position outside the data, yields null.
     */
    fun getSelectedElement(): ElementBean? {
        return try {
            adapter.data[adapter.getSelectedPosition()]
        } catch (e: Exception) {
            null
        }
    }

    fun initRecyclerView() {
        rootView.findViewById<RecyclerView>(R.id.recyclerViewElements).apply {
            layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@ElementPanel.adapter
        }
        adapter.setNewData(elements)
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            if(adapter.getSelectedPosition() == position){
                return@setOnItemClickListener
            }
            adapter.setSelectedPosition(position)
            val material = quickAdapter.data[position] as ElementBean
            MagicMakeManager.selectMaterial(material.materialNo!!)
            // The pause followed by resume makes the surface view restart its render thread after
            // the material has changed.
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
        }
    }
}
