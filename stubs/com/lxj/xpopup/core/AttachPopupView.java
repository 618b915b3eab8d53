// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup, not served): shown as a dialog at the top of the screen
// (the stand-in does not place it beside an anchor view).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getDialogGravity() { return Gravity.TOP | Gravity.CENTER_HORIZONTAL; }
}
