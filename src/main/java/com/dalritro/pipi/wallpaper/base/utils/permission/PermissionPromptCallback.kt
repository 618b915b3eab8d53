package com.dalritro.pipi.wallpaper.base.utils.permission

/** What runs once the user has read the prompt shown before a permission request: the request itself. */
class PermissionPromptCallback(private val closure: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(acknowledged: Boolean) {
        closure.invoke(acknowledged)
    }
}
