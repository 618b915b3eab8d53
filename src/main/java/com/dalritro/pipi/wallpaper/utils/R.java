package com.dalritro.pipi.wallpaper.utils;

public final class R {
    private R() { }

    public static final class attr {
        private attr() { }
        public static final int wheelview_dividerColor = 0x7f0406b8;
        public static final int wheelview_dividerWidth = 0x7f0406b9;
        public static final int wheelview_gravity = 0x7f0406ba;
        public static final int wheelview_lineSpacingMultiplier = 0x7f0406bb;
        public static final int wheelview_textColorCenter = 0x7f0406bc;
        public static final int wheelview_textColorOut = 0x7f0406bd;
        public static final int wheelview_textSize = 0x7f0406be;
    }

    public static final class drawable {
        private drawable() { }
        public static final int bg_button = 0x7f0800eb;
        public static final int bg_debug_view = 0x7f080110;
    }

    public static final class id {
        private id() { }
        public static final int center = 0x7f0a0113;
        public static final int clTitle = 0x7f0a016a;
        public static final int currentServer = 0x7f0a01af;
        public static final int edtDevicesId = 0x7f0a0206;
        public static final int imgBack = 0x7f0a0313;
        public static final int left = 0x7f0a06d5;
        public static final int rbPre = 0x7f0a085f;
        public static final int rbRelease = 0x7f0a0864;
        public static final int rbText = 0x7f0a0865;
        public static final int rgServer = 0x7f0a0892;
        public static final int right = 0x7f0a0893;
        public static final int tv1 = 0x7f0a0a1d;
        public static final int tv2 = 0x7f0a0a21;
        public static final int tvNaturalStatus = 0x7f0a0afa;
        public static final int tvSceneDebug = 0x7f0a0b2e;
        public static final int tvSetDevicesId = 0x7f0a0b36;
        public static final int tvSetServer = 0x7f0a0b3f;
        public static final int tvTitle = 0x7f0a0b72;
    }

    public static final class layout {
        private layout() { }
        public static final int modify_layout = 0x7f0d0387;
    }

    public static final class styleable {
        private styleable() { }

        /**
         *WheelView Styleable
         */
        public static final int[] pickerview = { 0x7f0406b8, 0x7f0406b9, 0x7f0406ba, 0x7f0406bb, 0x7f0406bc, 0x7f0406bd, 0x7f0406be };
        public static final int pickerview_wheelview_dividerColor = 0;
        public static final int pickerview_wheelview_dividerWidth = 1;
        public static final int pickerview_wheelview_gravity = 2;
        public static final int pickerview_wheelview_lineSpacingMultiplier = 3;
        public static final int pickerview_wheelview_textColorCenter = 4;
        public static final int pickerview_wheelview_textColorOut = 5;
        public static final int pickerview_wheelview_textSize = 6;
    }
}
