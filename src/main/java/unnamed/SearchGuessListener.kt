package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

/** Receives the search suggestions (null when they could not be loaded). */
interface SearchGuessListener {
    fun showSearchGuess(bean: SearchGuessParentBean?)
}
