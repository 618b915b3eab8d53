package com.dalritro.pipi.wallpaper.launcher

/** Runs once the start permission (consent) step is through: the chain goes on with the AB codes. */
class InitAfterPermission(private val presenter: LauncherPresenter) : () -> Unit {
    override fun invoke() {
        presenter.postMessage(LaunchMessage.REQUEST_AB_CODE)
    }
}
