package unnamed

import android.content.Context

/**
 * A widget page written against the layout-by-code form: [getLayoutId] picks the layout for a widget code and
 * [refreshView] draws it; these are [BaseWidgetConfigPage]'s findPositionByName and initViews.
 */
abstract class BaseWidgetLogic(entity: ExecEntity) : BaseWidgetConfigPage(entity) {

    abstract fun getLayoutId(code: String): Int

    abstract fun refreshView(context: Context)

    override fun findPositionByName(name: String): Int = getLayoutId(name)

    override fun initViews(context: Context) = refreshView(context)
}
