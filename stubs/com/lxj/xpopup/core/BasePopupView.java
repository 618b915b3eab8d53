// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served). Works as a FrameLayout that shows itself in an
// android.app.Dialog: show() inflates the implementation layout once (getImplLayoutId) and calls onCreate(), shows
// the dialog and calls onShow(); dismiss() closes it and calls onDismiss(). No animations.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    protected Dialog dialog;
    protected View popupImplView;
    /** the implementation layout's root (same as popupImplView) */
    protected View contentView;
    private boolean created;
    private boolean showing;
    private Runnable dismissWithRunnable;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public BasePopupView(Context context) {
        super(context);
    }

    /** layout of the popup's content */
    protected int getImplLayoutId() { return 0; }

    /** layout that holds the content; 0 = the content goes straight into this view */
    protected int getInnerLayoutId() { return 0; }

    protected void onCreate() { }
    protected void beforeShow() { }
    protected void onShow() { }
    protected void doAfterShow() { onShow(); }
    protected void onDismiss() { }
    protected void doAfterDismiss() { onDismiss(); }
    protected void onDestroy() { }
    public boolean onBackPressed() { return false; }

    protected int getMaxWidth() { return popupInfo.maxWidth; }
    protected int getMaxHeight() { return popupInfo.maxHeight; }
    protected int getPopupWidth() { return popupInfo.popupWidth; }
    protected int getPopupHeight() { return popupInfo.popupHeight; }

    /** where the dialog puts this view */
    protected int getDialogGravity() { return Gravity.CENTER; }
    protected boolean isFullScreen() { return false; }

    public View getPopupContentView() { return this; }
    public View getPopupImplView() { return popupImplView; }

    /** inflates the implementation layout into this view (called once, before onCreate) */
    protected void initPopupContent() {
        int id = getImplLayoutId();
        if (id == 0) return;
        popupImplView = LayoutInflater.from(getContext()).inflate(id, this, false);
        ViewGroup.LayoutParams lp = popupImplView.getLayoutParams();
        FrameLayout.LayoutParams flp = lp == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(lp);
        flp.gravity = getDialogGravity();
        int w = getPopupWidth();
        int maxW = getMaxWidth();
        if (w > 0) flp.width = w;
        else if (maxW > 0 && flp.width == ViewGroup.LayoutParams.MATCH_PARENT) flp.width = maxW;
        int h = getPopupHeight();
        if (h > 0) flp.height = h;
        addView(popupImplView, flp);
        contentView = popupImplView;
    }

    /**
     * This stub never reads popupInfo.autoOpenSoftInput, enableDrag, shadowBgColor or
     * popupAnimation, so show opens no keyboard, allows no dragging and uses the window's default
     * dim, whereas XPopup applies each of these settings.
     */
    public BasePopupView show() {
        if (showing) return this;
        if (!created) {
            initPopupContent();
            created = true;
            onCreate();
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(popupInfo.isDismissOnBackPressed == null || popupInfo.isDismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside == null || popupInfo.isDismissOnTouchOutside);
        dialog.setOnDismissListener(d -> afterDialogDismissed());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(getDialogGravity());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            if (popupInfo.hasShadowBg == null || popupInfo.hasShadowBg) window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            else window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        beforeShow();
        showing = true;
        dialog.show();
        doAfterShow();
        return this;
    }

    private void afterDialogDismissed() {
        if (!showing) return;
        showing = false;
        doAfterDismiss();
        Runnable r = dismissWithRunnable;
        dismissWithRunnable = null;
        if (r != null) r.run();
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        else afterDialogDismissed();
    }

    public void dismissWith(Runnable runnable) {
        this.dismissWithRunnable = runnable;
        dismiss();
    }

    public void delayDismiss(long delay) {
        handler.postDelayed(this::dismiss, delay);
    }

    public void delayDismissWith(long delay, Runnable runnable) {
        handler.postDelayed(() -> dismissWith(runnable), delay);
    }

    /**
     * Here smartDismiss always dismisses at once; XPopup's smartDismiss first hides an open soft
     * keyboard and dismisses only when no keyboard is showing.
     */
    public void smartDismiss() { dismiss(); }

    public void toggle() {
        if (isShow()) dismiss(); else show();
    }

    public boolean isShow() { return showing; }

    public boolean isDismiss() { return !showing; }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        onDestroy();
    }

    public Dialog getDialog() { return dialog; }
}
