// Stand-in for XPopup's FullScreenPopupView (com.lxj.xpopup, not served): a BasePopupView shown as a dialog that
// fills the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected boolean isFullScreen() { return true; }

    @Override
    protected int getDialogGravity() { return Gravity.FILL; }
}
