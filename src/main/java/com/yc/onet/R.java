package com.yc.onet;

public final class R {
    private R() {

    }

    public static final class color {
        public static int ic_background_color = 2131034152;
        public static int ic_launcher_background = 2131034153;


        private color() {

        }
    }

    public static final class drawable {
        public static int ic_launcher = 2131165276;
        public static int notifacation = 2131165277;


        private drawable() {

        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int notifacation = 2131492865;


        private mipmap() {

        }
    }

    public static final class string {
        public static int app_name = 2131623938;
        public static int facebook_app_id = 2131623976;


        private string() {

        }
    }

    public static final class style {
        public static int GdxTheme = 2131689472;


        private style() {

        }
    }

    public static final class xml {
        public static int network_security_config = 2131820546;


        private xml() {

        }
    }
}
