/*
 * Collects popup options in a builder and writes them onto an XPopup BasePopupView's popupInfo in
 * three cases: when the popup is shown, when it is handed back by asCustom, or when it is created
 * as a loading popup. Options left null keep the popup's own values, while destroy-on-dismiss,
 * drag, animation and shadow colour are written every time. Many setter names alias one field, and
 * the window setters return the builder unchanged.
 */
package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * The app's builder of popups over XPopup (XPopup.Builder under the app's names): collects the settings, then
 * shows the popup view given to setDialog/setView/setContent/asCustom… with them.
 */
class DialogBuilder {

    /**
     * Open because DialogHelper's two builders subclass it.
     */
    open class Builder(val context: Context) {
        /**
         * Null means not set: applyTo copies these four only when they are non-null.
         */
        private var dismissOnBackPressed: Boolean? = null
        private var dismissOnTouchOutside: Boolean? = null
        private var hasShadowBg: Boolean? = null
        private var autoOpenSoftInput: Boolean? = null
        /**
         * Non-null defaults: false and true are written to every popup even when never set.
         */
        private var destroyOnDismiss: Boolean = false
        private var enableDrag: Boolean = true
        private var animation: PopupAnimation? = null
        /**
         * Zero is written as the shadow colour unless withColor changes it.
         */
        private var shadowBgColor: Int = 0
        private var animator: Any? = null
        private var popupView: BasePopupView? = null

        /**
         * Only covers the back button; touch-outside dismissal has its own setters below.
         */
        fun setCancelable(cancelable: Boolean): Builder = apply { dismissOnBackPressed = cancelable }
        fun dismissOnBackPressed(dismiss: Boolean): Builder = apply { dismissOnBackPressed = dismiss }
        fun setCancelOnBackPressed(dismiss: Boolean): Builder = apply { dismissOnBackPressed = dismiss }

        fun dismissOnTouchOutside(dismiss: Boolean): Builder = apply { dismissOnTouchOutside = dismiss }
        fun setCanceledOnTouchOutside(dismiss: Boolean): Builder = apply { dismissOnTouchOutside = dismiss }
        fun setCancelOnTouchOutside(dismiss: Boolean): Builder = apply { dismissOnTouchOutside = dismiss }
        fun setOutsideCancelable(dismiss: Boolean): Builder = apply { dismissOnTouchOutside = dismiss }
        fun setDismissOnTouchOutside(dismiss: Boolean): Builder = apply { dismissOnTouchOutside = dismiss }

        fun hasShadowBg(has: Boolean): Builder = apply { hasShadowBg = has }
        fun autoOpenSoftInput(open: Boolean): Builder = apply { autoOpenSoftInput = open }
        fun destroyOnDismiss(destroy: Boolean): Builder = apply { destroyOnDismiss = destroy }
        fun draggable(drag: Boolean): Builder = apply { enableDrag = drag }
        fun popupAnimation(anim: PopupAnimation?): Builder = apply { animation = anim }
        fun setAnimation(anim: PopupAnimation?): Builder = apply { animation = anim }
        fun withAnimator(customAnimator: Any?): Builder = apply { animator = customAnimator }
        fun withColor(color: Int): Builder = apply { shadowBgColor = color }

        /** window mode and flags of the host: the dialog stand-in keeps its own window, nothing to set */
        fun setMode(mode: Int): Builder = this
        fun setWindowFlags(flags: Int): Builder = this
        fun setFullScreen(fullScreen: Boolean): Builder = this
        fun setShowTitle(showTitle: Boolean): Builder = this
        fun setFullHeight(fullHeight: Boolean): Builder = this

        /**
         * Only one view is kept; a later call through any alias replaces the earlier one.
         */
        fun setDialog(view: BasePopupView?): Builder = apply { popupView = view }
        fun setView(view: BasePopupView?): Builder = setDialog(view)
        fun setCustomView(view: BasePopupView?): Builder = setDialog(view)
        fun setCustomDialog(view: BasePopupView?): Builder = setDialog(view)
        fun setPopupView(view: BasePopupView?): Builder = setDialog(view)
        fun setContent(view: BasePopupView?): Builder = setDialog(view)
        fun setContentView(view: BasePopupView?): Builder = setDialog(view)
        fun customView(view: BasePopupView?): Builder = setDialog(view)

        /** applies the settings to the popup and hands it back (XPopup.Builder.asCustom) */
        fun asCustom(popupView: BasePopupView?): BasePopupView = applyTo(popupView!!)

        /**
         * Mutates the view's own popupInfo and returns the same object, typed as the caller's
         * subtype so asLoading keeps its LoadingPopupView.
         */
        private fun <T : BasePopupView> applyTo(view: T): T {
            val info = view.popupInfo
            dismissOnBackPressed?.let { info.isDismissOnBackPressed = it }
            dismissOnTouchOutside?.let { info.isDismissOnTouchOutside = it }
            hasShadowBg?.let { info.hasShadowBg = it }
            autoOpenSoftInput?.let { info.autoOpenSoftInput = it }
            info.isDestroyOnDismiss = destroyOnDismiss
            info.enableDrag = enableDrag
            info.popupAnimation = animation
            info.shadowBgColor = shadowBgColor
            return view
        }

        fun alert(view: BasePopupView): BasePopupView = asCustom(view)

        /**
         * Settings are applied first, and setTitle is then called on the configured popup.
         */
        fun asLoading(title: CharSequence?, layoutId: Int): LoadingPopupView =
            applyTo(LoadingPopupView(context, layoutId)).setTitle(title)

        /**
         * Returns null without showing anything when no view was set through setDialog or one of
         * its aliases.
         */
        fun show(): BasePopupView? = popupView?.let { applyTo(it).show() }
        fun showDialog(): BasePopupView? = show()
    }
}
