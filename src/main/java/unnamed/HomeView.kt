package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** A page of category tabs fed by HomePresenter: it shows the categories the server sends. */
interface HomeView : WidgetUpdater {
    fun showCategories(list: ArrayList<CategoryBean>)

    /** the category pager moved to [position] */
    fun onPageSelected(position: Int) = onPageIndexChanged(position)

    /** the same, under the name the nature pages use */
    fun onPageIndexChanged(position: Int) {}

    /** the categories could not be loaded (HomePresenter's showError) */
    fun onLoadError(code: Int) {}

    override fun showError(errorCode: Int) = onLoadError(errorCode)
}
