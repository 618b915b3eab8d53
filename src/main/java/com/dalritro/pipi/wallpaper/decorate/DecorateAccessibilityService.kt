package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DecorateManager

/**
 * The accessibility service that the decorate wallpaper and the text lock need: once the user turns it
 * on it answers their pending permission requests and starts them; it then tells the text lock which
 * app came to the front, so that locked apps show the lock.
 */
class DecorateAccessibilityService : AccessibilityService() {

    override fun onServiceConnected() {
        super.onServiceConnected()
        DecorateManager.succeedPendingCallback()
        TextLockManager.onPermissionGranted()
        DecorateManager.startDecorateIfNeeded(this)
        TextLockManager.startTextLockIfEnabled(this)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event?.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        val packageName = event.packageName?.toString() ?: return
        if (packageName == this.packageName) return
        TextLockManager.onForegroundPackageChanged(packageName)
    }

    override fun onInterrupt() {}
}
