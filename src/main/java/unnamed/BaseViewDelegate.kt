package unnamed

/**
 * Base of the view parts a screen hands a view tree to (ThemeDetailHeaderView): [execute] sets them up in order,
 * views, then listeners, then data; [onDetach] when the screen lets them go.
 */
abstract class BaseViewDelegate {

    fun execute() {
        initView()
        initListeners()
        bindData()
    }

    open fun initView() {}

    open fun initListeners() {}

    open fun bindData() {}

    open fun onDetach() {}
}
