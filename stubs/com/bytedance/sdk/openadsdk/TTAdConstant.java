// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTAdConstant, the scenes a full-screen video is shown in.

package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        CUSTOMIZE_SCENES,
        HOME_OPEN_BONUS,
        GAME_GIFT_BONUS
    }
}
