package com.mivilia;

/**
 * Class file for Wenoi Logic
 * R class is required to access the resources.
 */

public final class R {

    private R() {}   // avert instantiation

    public static final class dimen {
        public static int large_griditemsize = 2131165369;

        public static int large_iconsize = 2131165370;
        public static int large_iconsize2 = 2131165371;

        public static int normal_griditemsize = 2131166012;
        public static int normal_iconsize = 2131166014;
        public static int normal_iconsize2 = 2131166015;

        public static int small_griditemsize = 2131166037;
        public static int small_iconsize = 2131166038;
        public static int small_iconsize2 = 2131166039;

        public static int xlarge_griditemsize = 2131166105;
        public static int xlarge_iconsize = 2131166106;
        public static int xlarge_iconsize2 = 2131166107;

        private dimen() {}
    }

    public static final class string {
        public static int app_name = 2131820590;
        public static int logindate = 2131820694;
        public static int processing_errorMsg = 2131820837;

        private string() {}
    }

    public static final class color {
        public static int black = 2131099929;
        public static int color2 = 2131099957;
        public static int color3 = 2131099958;
        public static int color4 = 2131099959;
        public static int purple_200 = 2131100697;
        public static int purple_500 = 2131100698;
        public static int purple_700 = 2131100699;
        public static int teal_200 = 2131100719;
        public static int teal_700 = 2131100720;
        public static int white = 2131100737;

        private color() {}
    }

    public static final class style {
        public static int AppTheme = 2131886091;
        public static int Theme_MiviLia = 2131886719;

        private style() {}
    }

    public static final class array {
        public static int theme_default = 2130903042;
        public static int theme_eight = 2130903043;
        public static int theme_five = 2130903044;
        public static int theme_four = 2130903045;
        public static int theme_nine = 2130903046;
        public static int theme_one = 2130903047;
        public static int theme_seven = 2130903048;
        public static int theme_six = 2130903049;
        public static int theme_ten = 2130903050;
        public static int theme_three = 2130903051;
        public static int theme_two = 2130903052;

        private array() {}
    }

}
