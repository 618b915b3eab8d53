/*
 * Refreshes the presenter's view, which must be a ListPageView, or the cast throws.
 */
package com.dalritro.pipi.wallpaper.home

import unnamed.ListPageView

class SuggestSuccessAction(
    private val presenter: HomePresenter
) : () -> Unit {
    override fun invoke() {
        (presenter.view as ListPageView)
            .refresh()
    }

}
