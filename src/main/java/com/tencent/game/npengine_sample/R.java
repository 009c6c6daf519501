package com.tencent.game.npengine_sample;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0600ec;
    }
    public static final class layout {
        public static final int main = 0x7f030000;
    }
    public static final class id {
        public static final int editText1 = 0x7f090001;
        public static final int m3eglsurfaceview = 0x7f090002;
        public static final int root_layout = 0x7f090000;
    }
    public static final class drawable {
        public static final int icon = 0x7f020001;
    }
}
