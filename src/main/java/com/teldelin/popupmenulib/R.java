package com.teldelin.popupmenulib;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int task_colorAccent = 2131100716;
        public static int task_colorPrimary = 2131100717;
        public static int task_colorPrimaryDark = 2131100718;
        public static int white = 2131100737;
    }

    public static final class drawable {
        private drawable() {}

        public static int round_corner_background = 2131231003;
    }

    public static final class id {
        private id() {}

        public static int gridItemParent = 2131296608;
        public static int gridView = 2131296610;
        public static int menuName = 2131296718;
        public static int rel_grid_parent = 2131296884;
        public static int usrImage = 2131297088;
    }

    public static final class layout {
        private layout() {}

        public static int popup_menu_grid_item = 2131492992;
        public static int popup_menu_gridview = 2131492993;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int overflow_menu = 2131689495;
    }

    public static final class anim {
        private anim() {
        }

        public static int locationpopoup_animation_off = 2130772002;
        public static int locationpopoup_animation_on = 2130772003;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131886091;
        public static int popup_animation = 2131887221;
    }
}
