package com.jd.lib.un.utils;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }
        public static final int un_status_bar_view = 2131756675;
    }

    public static final class string {

        public static final int privateKeyP2 = 2131296345;
        public static final int app_name = 2131296308;

        private string() {
        }
    }

    public static final class color {
        public static final int status_bar_bg = 2131624553;
        public static final int status_bar_bg_light = 2131624554;
        private color() {
        }
    }
}
