package com.veldedex.demo;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int logo = 2131165344;

        private drawable() {
        }
    }

    public static final class id {
        public static final int app_logo = 2131296348;
        public static final int logo_area = 2131296423;
        public static final int splash_ad_container = 2131296611;

        private id() {
        }
    }

    public static final class layout {
        public static final int splash_ad_show = 2131427406;

        private layout() {
        }
    }

    public static final class string {
        public static final int APPID = 2131755008;
        public static final int AdjustID = 2131755009;
        public static final int BANNER_AD_ID = 2131755010;
        public static final int DebugMode = 2131755011;
        public static final int INTERSITITAL_AD_ID = 2131755017;
        public static final int MREC_AD_ID = 2131755018;
        public static final int NATIVE_AD_ID = 2131755019;
        public static final int REWARDVIDEO_AD_ID = 2131755020;
        public static final int inAppSKUSJson = 2131755142;
        public static final int privacyDesc = 2131755180;
        public static final int version = 2131755344;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131951617;

        private xml() {
        }
    }
}
