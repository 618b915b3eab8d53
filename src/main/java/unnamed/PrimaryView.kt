package unnamed

import android.content.Context
import android.view.ViewGroup

/** The native ad (style 51) of the grid lists' ad slots (gravity, magic, landing lists), in the list-banner look. */
class PrimaryView(context: Context, parent: ViewGroup) : ThemeListBannerAd(context, parent)
