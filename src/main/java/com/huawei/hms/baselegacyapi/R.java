package com.huawei.hms.baselegacyapi;

public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }

        public static final int enable_service_text = 2131230909;
    }

    public static final class color {

        private color() {
        }

        public static final int emui_color_gray_1 = 2131034167;
        public static final int emui_color_gray_10 = 2131034168;
        public static final int emui_color_gray_7 = 2131034169;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_endisable_service = 2131427356;
    }

    public static final class string {

        private string() {
        }

        public static final int hms_apk_not_installed_hints = 2131624201;
        public static final int hms_bindfaildlg_message = 2131624202;
        public static final int hms_bindfaildlg_title = 2131624203;
        public static final int hms_confirm = 2131624209;
        public static final int hms_is_spoof = 2131624227;
        public static final int hms_spoof_hints = 2131624229;

    }

    public static final class style {

        private style() {
        }

        public static final int Base_Translucent = 2131689638;
    }
}
