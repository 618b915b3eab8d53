/*
 * Fills a debug overlay inside an item view from a BaseBean when AppConfig.isDebug is set, writing
 * page, exposure, intention, label and rate fields into fixed TextViews after decoded prefixes.
 * When debug is off it hides the overlay root instead.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

object DebugInfoBinder {
    fun bind(view: View, bean: BaseBean) {
        if (AppConfig.isDebug) {
            view.findViewById<TextView>(R.id.tvDebugPage).text = StringDecoder.decrypt("") + bean.pageNo
            view.findViewById<TextView>(R.id.tvDebugExposure).text = StringDecoder.decrypt("") + bean.wallpaperExposure
            view.findViewById<TextView>(R.id.tvDebugIntention).text = StringDecoder.decrypt("") + bean.wallpaperIntentionPercent
            view.findViewById<TextView>(R.id.tv1Tag).text = StringDecoder.decrypt("") + bean.primaryLabel
            view.findViewById<TextView>(R.id.tv2Tag).text = StringDecoder.decrypt("") + bean.secondaryLabel
            view.findViewById<TextView>(R.id.tv3).text = StringDecoder.decrypt("") + bean.totalWpShowCntStd
            view.findViewById<TextView>(R.id.tv4).text = StringDecoder.decrypt("") + bean.totalSetWpInteRate
            // Even and odd page numbers pick different decoded colours: pageNo 4 takes the first
            // and pageNo 3 the second, so rows from neighbouring pages get different backgrounds.
            val bgColor = if (bean.pageNo % 2 == 0) Color.parseColor(StringDecoder.decrypt("")) else Color.parseColor(StringDecoder.decrypt(""))
            view.findViewById<LinearLayout>(R.id.llDebugRoot).setBackgroundColor(bgColor)
        } else {
            // Only the root is hidden here, and the TextViews keep whatever text the view already
            // held.
            view.findViewById<LinearLayout>(R.id.llDebugRoot).setVisibility(View.GONE)
        }
    }
}
