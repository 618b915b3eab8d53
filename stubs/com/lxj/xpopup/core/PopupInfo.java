// Stand-in for XPopup (not served): the settings a popup is shown with (XPopup.Builder fills them).
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public Boolean autoOpenSoftInput = false;
    public boolean isDestroyOnDismiss = false;
    public boolean enableDrag = true;
    public boolean isViewMode = false;
    public PopupAnimation popupAnimation = null;
    public int shadowBgColor = 0;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
}
