package com.quaravel.nixelqueue;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 2131099960;
        public static int colorPrimary = 2131099962;
        public static int colorPrimaryDark = 2131099963;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230902;
        public static int ic_launcher_foreground = 2131230903;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689491;
        public static int ic_launcher_round = 2131689493;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131820590;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131886091;

        private style() {}
    }
}
