package com.renrevik.skinnewyear;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int tabhost_text_color=0x7f040003;
        public static final int text_black=0x7f040000;
        public static final int text_blue=0x7f040001;
        public static final int text_main_gray=0x7f040002;
    }
    public static final class drawable {
        public static final int home_forum=0x7f020000;
        public static final int home_function_bg=0x7f020001;
        public static final int home_invite=0x7f020002;
        public static final int home_safe=0x7f020003;
        public static final int home_tab_discover_icon=0x7f020004;
        public static final int home_tab_home_icon=0x7f020005;
        public static final int home_tab_invest_icon=0x7f020006;
        public static final int home_tab_personal_icon=0x7f020007;
        public static final int tab_discover_normal=0x7f020008;
        public static final int tab_discover_press=0x7f020009;
        public static final int tab_home_normal=0x7f02000a;
        public static final int tab_home_press=0x7f02000b;
        public static final int tab_money_normal=0x7f02000c;
        public static final int tab_money_press=0x7f02000d;
        public static final int tab_personal_normal=0x7f02000e;
        public static final int tab_personal_press=0x7f02000f;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
