package com.renletra.hai;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static int Green = 2131099754;
        public static int _metaColor = 2131099892;
        public static int _textColor = 2131099893;
        public static int app_color = 2131099923;
        public static int backgroundcolor = 2131099928;
        public static int black = 2131099929;
        public static int black_exe = 2131099930;
        public static int black_exe2 = 2131099931;
        public static int black_overlay = 2131099932;
        public static int black_overlayc = 2131099933;
        public static int blue_exe = 2131099934;
        public static int brown_exe = 2131099941;
        public static int brown_exew = 2131099942;
        public static int btm_nav_background_color = 2131099943;
        public static int btm_nav_icon_color = 2131099944;
        public static int chart_stats_bg_color = 2131099954;
        public static int chat_crisis_no = 2131099955;
        public static int chat_crisis_yes = 2131099956;
        public static int colorAccent = 2131099960;
        public static int colorGrey = 2131099961;
        public static int colorPrimary = 2131099962;
        public static int colorPrimaryDark = 2131099963;
        public static int colorSurface = 2131099964;
        public static int colorWhite = 2131099965;
        public static int color_red = 2131099966;
        public static int content_color = 2131099967;
        public static int dark_coffee = 2131099969;
        public static int def_color = 2131099970;
        public static int dscd = 2131100013;
        public static int grey = 2131100022;
        public static int header_color = 2131100023;
        public static int inactive_group_text_color = 2131100026;
        public static int light_grey = 2131100027;
        public static int linebg = 2131100028;
        public static int meta_color = 2131100625;
        public static int meta_grey = 2131100626;
        public static int meta_grey_except_title = 2131100627;
        public static int percentage_correct = 2131100685;
        public static int percentage_default = 2131100686;
        public static int percentage_others = 2131100687;
        public static int percentage_wrong = 2131100688;
        public static int purple_200 = 2131100697;
        public static int purple_500 = 2131100698;
        public static int purple_700 = 2131100699;
        public static int selection_color = 2131100708;
        public static int smokie_white = 2131100709;
        public static int teal_200 = 2131100719;
        public static int textcolor = 2131100721;
        public static int title_Color = 2131100722;
        public static int white = 2131100737;
        public static int white_color = 2131100738;
        public static int white_exe = 2131100739;
    }
    public static final class dimen {
        private dimen() {}

        public static int _iconpadding = 2131165184;
        public static int _iconsize_large = 2131165185;
        public static int _iconsize_normal = 2131165186;
        public static int _iconsize_xlarge = 2131165187;
        public static int _margin = 2131165188;
        public static int _margin2 = 2131165189;
        public static int _padding = 2131165190;
        public static int _textsize_lar = 2131165191;
        public static int _textsize_nor = 2131165192;
        public static int _textsize_small = 2131165193;
        public static int _textsize_xlar = 2131165194;
        public static int _titletxtsize_lar = 2131165195;
        public static int _titletxtsize_nor = 2131165196;
        public static int _titletxtsize_small = 2131165197;
        public static int _titletxtsize_xlar = 2131165198;
        public static int activity_horizontal_margin = 2131165280;
        public static int activity_vertical_margin = 2131165281;
        public static int fab_margin = 2131165351;
        public static int meta_textsize_large = 2131165810;
        public static int meta_textsize_normal = 2131165811;
        public static int meta_textsize_small = 2131165812;
        public static int meta_textsize_xlarge = 2131165813;
        public static int normal_heading = 2131166013;
        public static int popupmenu_gridItem_iconSize = 2131166031;
        public static int popupmenu_gridItem_textSize = 2131166032;
        public static int popupmenu_gridview_Col_width = 2131166033;
        public static int popupmenu_gridview_HorizontalSpacing = 2131166034;
        public static int popupmenu_gridview_VerticalSpacing = 2131166035;
        public static int popupmenu_gridview_margin = 2131166036;
        public static int textsize_large = 2131166045;
        public static int textsize_normal = 2131166046;
        public static int textsize_small = 2131166047;
        public static int textsize_xlarge = 2131166048;
        public static int xlarge_subheading = 2131166108;
    }
    public static final class drawable {
        private drawable() {}

        public static int bottom_nav_item_selector = 2131230855;
        public static int copy = 2131230869;
        public static int ic_about = 2131230884;
        public static int ic_account = 2131230885;
        public static int ic_back = 2131230887;
        public static int ic_documents = 2131230896;
        public static int ic_feedback = 2131230897;
        public static int ic_files = 2131230898;
        public static int ic_generator = 2131230899;
        public static int ic_home = 2131230900;
        public static int ic_launcher_background = 2131230902;
        public static int ic_launcher_foreground = 2131230903;
        public static int ic_menu = 2131230907;
        public static int ic_payments = 2131230912;
        public static int ic_question = 2131230913;
        public static int ic_settings = 2131230915;
        public static int nav_rail_item_selector = 2131230984;
        public static int send = 2131231004;
        public static int speech = 2131231008;
        public static int speech_start = 2131231009;
        public static int speech_stop = 2131231010;
    }
    public static final class id {
        private id() {}

        public static int actionbar_container = 2131296333;
        public static int addeditll = 2131296343;
        public static int answerEdt = 2131296352;
        public static int back_menu = 2131296369;
        public static int bottom_navigation = 2131296378;
        public static int closeBtn = 2131296430;
        public static int document_cancelbutton = 2131296516;
        public static int main_menu = 2131296687;
        public static int navigation_rail = 2131296783;
        public static int progressbar = 2131296875;
        public static int questionEdt = 2131296876;
        public static int text_input_layout_answer = 2131297022;
        public static int text_input_layout_title = 2131297023;
    }
    public static final class layout {
        private layout() {}

        public static int activity_haixn_main = 2131492894;
        public static int menu_rail_header = 2131492949;
        public static int quick_question_layout = 2131492994;
    }
    public static final class menu {
        private menu() {}

        public static int menu_bottom_navigationview = 2131623937;
        public static int menu_rail = 2131623938;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689491;
        public static int ic_launcher_foreground = 2131689492;
        public static int ic_launcher_round = 2131689493;
    }
    public static final class string {
        private string() {}

        public static int about = 2131820578;
        public static int app_name = 2131820590;
        public static int documents = 2131820644;
        public static int feedback = 2131820658;
        public static int files = 2131820659;
        public static int generators = 2131820667;
        public static int home = 2131820674;
        public static int payments = 2131820831;
        public static int profile = 2131820838;
        public static int quickQuestion = 2131820842;
        public static int settings = 2131820872;
    }
    public static final class style {
        private style() {}

        public static int AppTheme = 2131886091;
        public static int AppTheme_NoActionBar = 2131886092;
        public static int Base_Theme_Haixn = 2131886171;
        public static int BottomNavigationView = 2131886370;
        public static int BottomNavigationView_Active = 2131886371;
        public static int FullscreenActionBarStyle = 2131886375;
        public static int MyDatePickerDialogTheme = 2131886397;
        public static int TextDialogFragmentTheme = 2131886611;
        public static int Theme_Haixn = 2131886641;
        public static int ToolbarTitle = 2131886834;
        public static int homeActivityStyle = 2131887214;
        public static int startTheme = 2131887223;
        public static int toolBarTitleStyle = 2131887226;
        public static int toolBarTitleStyleHome = 2131887227;
    }
    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
    }
}
