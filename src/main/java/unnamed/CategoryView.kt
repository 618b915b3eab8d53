package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/**
 * A screen fed with categories: the wallpaper categories (HomePresenter) or the widget categories
 * (WidgetDataManager hands the widget list to [onWidgetListLoaded], which the widget page and each widget tab show).
 */
interface CategoryView {
    fun showCategoryList(list: ArrayList<CategoryBean>) {}

    fun showError() {}

    /** The widget page: the tabs of the widget categories. */
    fun bindWidgetList(dto: WidgetListDto) {}

    /** One widget tab: its widgets. */
    fun showWidgets(widgetDto: WidgetListDto) {}

    fun onItemSelected(position: Int) {}

    fun loadWidgetsPlaceholder(type: Int) {}

    fun onWidgetListLoaded(dto: WidgetListDto) {
        bindWidgetList(dto)
        showWidgets(dto)
    }
}
