package androidx.fragment;

public final class R {
	private R() {}

	public static final class attr {
		public static int alpha = 2130968622;

		public static int font = 2130969085;

		public static int fontProviderAuthority = 2130969087;

		public static int fontProviderCerts = 2130969088;

		public static int fontProviderFetchStrategy = 2130969089;

		public static int fontProviderFetchTimeout = 2130969090;

		public static int fontProviderPackage = 2130969091;

		public static int fontProviderQuery = 2130969092;

		public static int fontStyle = 2130969094;

		public static int fontVariationSettings = 2130969095;

		public static int fontWeight = 2130969096;

		public static int ttcIndex = 2130969805;

		private attr() {}
	}

	public static final class color {
		public static int notification_action_color_filter = 2131100683;

		public static int notification_icon_bg_color = 2131100684;

		public static int ripple_material_light = 2131100701;

		public static int secondary_text_default_material_light = 2131100705;

		private color() {}
	}

	public static final class dimen {
		public static int compat_button_inset_horizontal_material = 2131165291;

		public static int compat_button_inset_vertical_material = 2131165292;

		public static int compat_button_padding_horizontal_material = 2131165293;

		public static int compat_button_padding_vertical_material = 2131165294;

		public static int compat_control_corner_material = 2131165295;

		public static int compat_notification_large_icon_max_height = 2131165296;

		public static int compat_notification_large_icon_max_width = 2131165297;

		public static int notification_action_icon_size = 2131166016;

		public static int notification_action_text_size = 2131166017;

		public static int notification_big_circle_margin = 2131166018;

		public static int notification_content_margin_start = 2131166019;

		public static int notification_large_icon_height = 2131166020;

		public static int notification_large_icon_width = 2131166021;

		public static int notification_main_column_padding_top = 2131166022;

		public static int notification_media_narrow_margin = 2131166023;

		public static int notification_right_icon_size = 2131166024;

		public static int notification_right_side_padding_top = 2131166025;

		public static int notification_small_icon_background_padding = 2131166026;

		public static int notification_small_icon_size_as_large = 2131166027;

		public static int notification_subtext_size = 2131166028;

		public static int notification_top_pad = 2131166029;

		public static int notification_top_pad_large_text = 2131166030;

		private dimen() {}
	}

	public static final class drawable {
		public static int notification_action_background = 2131230986;

		public static int notification_bg = 2131230987;

		public static int notification_bg_low = 2131230988;

		public static int notification_bg_low_normal = 2131230989;

		public static int notification_bg_low_pressed = 2131230990;

		public static int notification_bg_normal = 2131230991;

		public static int notification_bg_normal_pressed = 2131230992;

		public static int notification_icon_background = 2131230993;

		public static int notification_template_icon_bg = 2131230995;

		public static int notification_template_icon_low_bg = 2131230996;

		public static int notification_tile_bg = 2131230997;

		public static int notify_panel_notification_icon_bg = 2131230998;

		private drawable() {}
	}

	public static final class id {
		public static int accessibility_action_clickable_span = 2131296275;

		public static int accessibility_custom_action_0 = 2131296276;

		public static int accessibility_custom_action_1 = 2131296277;

		public static int accessibility_custom_action_10 = 2131296278;

		public static int accessibility_custom_action_11 = 2131296279;

		public static int accessibility_custom_action_12 = 2131296280;

		public static int accessibility_custom_action_13 = 2131296281;

		public static int accessibility_custom_action_14 = 2131296282;

		public static int accessibility_custom_action_15 = 2131296283;

		public static int accessibility_custom_action_16 = 2131296284;

		public static int accessibility_custom_action_17 = 2131296285;

		public static int accessibility_custom_action_18 = 2131296286;

		public static int accessibility_custom_action_19 = 2131296287;

		public static int accessibility_custom_action_2 = 2131296288;

		public static int accessibility_custom_action_20 = 2131296289;

		public static int accessibility_custom_action_21 = 2131296290;

		public static int accessibility_custom_action_22 = 2131296291;

		public static int accessibility_custom_action_23 = 2131296292;

		public static int accessibility_custom_action_24 = 2131296293;

		public static int accessibility_custom_action_25 = 2131296294;

		public static int accessibility_custom_action_26 = 2131296295;

		public static int accessibility_custom_action_27 = 2131296296;

		public static int accessibility_custom_action_28 = 2131296297;

		public static int accessibility_custom_action_29 = 2131296298;

		public static int accessibility_custom_action_3 = 2131296299;

		public static int accessibility_custom_action_30 = 2131296300;

		public static int accessibility_custom_action_31 = 2131296301;

		public static int accessibility_custom_action_4 = 2131296302;

		public static int accessibility_custom_action_5 = 2131296303;

		public static int accessibility_custom_action_6 = 2131296304;

		public static int accessibility_custom_action_7 = 2131296305;

		public static int accessibility_custom_action_8 = 2131296306;

		public static int accessibility_custom_action_9 = 2131296307;

		public static int action_container = 2131296322;

		public static int action_divider = 2131296324;

		public static int action_image = 2131296326;

		public static int action_text = 2131296332;

		public static int actions = 2131296334;

		public static int async = 2131296360;

		public static int blocking = 2131296375;

		public static int chronometer = 2131296424;

		public static int dialog_button = 2131296507;

		public static int forever = 2131296590;

		public static int fragment_container_view_tag = 2131296594;

		public static int icon = 2131296628;

		public static int icon_group = 2131296629;

		public static int info = 2131296638;

		public static int italic = 2131296643;

		public static int line1 = 2131296664;

		public static int line3 = 2131296665;

		public static int normal = 2131296803;

		public static int notification_background = 2131296806;

		public static int notification_main_column = 2131296807;

		public static int notification_main_column_container = 2131296808;

		public static int right_icon = 2131296896;

		public static int right_side = 2131296897;

		public static int special_effects_controller_view_tag = 2131296957;

		public static int tag_accessibility_actions = 2131296990;

		public static int tag_accessibility_clickable_spans = 2131296991;

		public static int tag_accessibility_heading = 2131296992;

		public static int tag_accessibility_pane_title = 2131296993;

		public static int tag_screen_reader_focusable = 2131296997;

		public static int tag_transition_group = 2131296999;

		public static int tag_unhandled_key_event_manager = 2131297000;

		public static int tag_unhandled_key_listeners = 2131297001;

		public static int text = 2131297008;

		public static int text2 = 2131297009;

		public static int time = 2131297033;

		public static int title = 2131297034;

		public static int view_tree_lifecycle_owner = 2131297101;

		public static int view_tree_saved_state_registry_owner = 2131297103;

		public static int view_tree_view_model_store_owner = 2131297104;

		public static int visible_removing_fragment_view_tag = 2131297106;

		private id() {}
	}

	public static final class integer {
		public static int status_bar_notification_info_maxnum = 2131361863;

		private integer() {}
	}

	public static final class string {
		public static int status_bar_notification_info_overflow = 2131820887;

		private string() {}
	}

	public static final class style {
		public static int TextAppearance_Compat_Notification = 2131886539;

		public static int TextAppearance_Compat_Notification_Info = 2131886540;

		public static int TextAppearance_Compat_Notification_Line2 = 2131886541;

		public static int TextAppearance_Compat_Notification_Time = 2131886542;

		public static int TextAppearance_Compat_Notification_Title = 2131886543;

		public static int Widget_Compat_NotificationActionContainer = 2131886908;

		public static int Widget_Compat_NotificationActionText = 2131886909;

		private style() {}
	}

	public static final class layout {
		public static int custom_dialog = 2131492902;

		public static int notification_action = 2131492985;

		public static int notification_action_tombstone = 2131492986;

		public static int notification_template_custom_big = 2131492987;

		public static int notification_template_icon_group = 2131492988;

		public static int notification_template_part_chronometer = 2131492989;

		public static int notification_template_part_time = 2131492990;

		private layout() {}
	}

	public static final class animator {
		public static int fragment_close_enter = 2130837507;

		public static int fragment_close_exit = 2130837508;

		public static int fragment_fade_enter = 2130837509;

		public static int fragment_fade_exit = 2130837510;

		public static int fragment_open_enter = 2130837511;

		public static int fragment_open_exit = 2130837512;

		private animator() {}
	}

	public static final class anim {
		public static int fragment_fast_out_extra_slow_in = 2130771997;

		private anim() {}
	}

	public static final class styleable {
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#color}
		 * attribute's value can be found in the {@link #ColorStateListItem} array.
		 */
		public static int ColorStateListItem_android_color = 0;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#alpha}
		 * attribute's value can be found in the {@link #ColorStateListItem} array.
		 */
		public static int ColorStateListItem_android_alpha = 1;

		public static int ColorStateListItem_android_lStar = 2;

		public static int ColorStateListItem_alpha = 3;

		public static int ColorStateListItem_lStar = 4;

		/**
		 * @attr name android:color
		 * @attr name android:alpha
		 * @attr name android:lStar
		 * @attr name alpha
		 * @attr name lStar
		 */
		public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968622, 2130969194};

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#font}
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 */
		public static int FontFamilyFont_android_font = 0;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 */
		public static int FontFamilyFont_android_fontWeight = 1;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 */
		public static int FontFamilyFont_android_fontStyle = 2;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#ttcIndex}
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 */
		public static int FontFamilyFont_android_ttcIndex = 3;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#fontVariationSettings}
		 * attribute's value can be found in the {@link #FontFamilyFont} array.
		 */
		public static int FontFamilyFont_android_fontVariationSettings = 4;

		public static int FontFamilyFont_font = 5;

		public static int FontFamilyFont_fontStyle = 6;

		public static int FontFamilyFont_fontVariationSettings = 7;

		public static int FontFamilyFont_fontWeight = 8;

		public static int FontFamilyFont_ttcIndex = 9;

		/**
		 * @attr name android:font
		 * @attr name android:fontStyle
		 * @attr name android:fontWeight
		 * @attr name android:ttcIndex
		 * @attr name android:fontVariationSettings
		 * @attr name font
		 * @attr name fontStyle
		 * @attr name fontVariationSettings
		 * @attr name fontWeight
		 * @attr name ttcIndex
		 */
		public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969085, 2130969094, 2130969095, 2130969096, 2130969805};

		/**
		 * <p>This symbol is the offset where the {@link R.attr#fontProviderAuthority}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */
		public static int FontFamily_fontProviderAuthority = 0;

		/**
		 * <p>This symbol is the offset where the {@link R.attr#fontProviderCerts}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */
		public static int FontFamily_fontProviderCerts = 1;

		/**
		 * <p>This symbol is the offset where the {@link R.attr#fontProviderFetchStrategy}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */
		public static int FontFamily_fontProviderFetchStrategy = 2;

		/**
		 * <p>This symbol is the offset where the {@link R.attr#fontProviderFetchTimeout}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */
		public static int FontFamily_fontProviderFetchTimeout = 3;

		/**
		 * <p>This symbol is the offset where the {@link R.attr#fontProviderPackage}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */
		public static int FontFamily_fontProviderPackage = 4;

		/**
		 * <p>This symbol is the offset where the {@link R.attr#fontProviderQuery}
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */
		public static int FontFamily_fontProviderQuery = 5;

		/**
		 * <p>This symbol is the offset where the <code>fontProviderSystemFontFamily</code>
		 * attribute's value can be found in the {@link #FontFamily} array.
		 */
		public static int FontFamily_fontProviderSystemFontFamily = 6;

		/**
		 * @attr name fontProviderAuthority
		 * @attr name fontProviderCerts
		 * @attr name fontProviderFetchStrategy
		 * @attr name fontProviderFetchTimeout
		 * @attr name fontProviderPackage
		 * @attr name fontProviderQuery
		 * @attr name fontProviderSystemFontFamily
		 */
		public static int[] FontFamily = {2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093};

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#name}
		 * attribute's value can be found in the {@link #FragmentContainerView} array.
		 */
		public static int FragmentContainerView_android_name = 0;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#tag}
		 * attribute's value can be found in the {@link #FragmentContainerView} array.
		 */
		public static int FragmentContainerView_android_tag = 1;

		/**
		 * @attr name android:name
		 * @attr name android:tag
		 */
		public static int[] FragmentContainerView = {16842755, 16842961};

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#name}
		 * attribute's value can be found in the {@link #Fragment} array.
		 */
		public static int Fragment_android_name = 0;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#id}
		 * attribute's value can be found in the {@link #Fragment} array.
		 */
		public static int Fragment_android_id = 1;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#tag}
		 * attribute's value can be found in the {@link #Fragment} array.
		 */
		public static int Fragment_android_tag = 2;

		/**
		 * @attr name android:name
		 * @attr name android:id
		 * @attr name android:tag
		 */
		public static int[] Fragment = {16842755, 16842960, 16842961};

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#centerColor}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_centerColor = 7;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#centerX}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_centerX = 3;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#centerY}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_centerY = 4;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#endColor}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_endColor = 1;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#endX}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_endX = 10;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#endY}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_endY = 11;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#gradientRadius}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_gradientRadius = 5;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#startColor}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_startColor = 0;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#startX}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_startX = 8;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#startY}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_startY = 9;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#type}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_type = 2;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#tileMode}
		 * attribute's value can be found in the {@link #GradientColor} array.
		 */
		public static int GradientColor_android_tileMode = 6;

		/**
		 * @attr name android:centerColor
		 * @attr name android:centerX
		 * @attr name android:centerY
		 * @attr name android:endColor
		 * @attr name android:endX
		 * @attr name android:endY
		 * @attr name android:gradientRadius
		 * @attr name android:startColor
		 * @attr name android:startX
		 * @attr name android:startY
		 * @attr name android:tileMode
		 * @attr name android:type
		 */
		public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#color}
		 * attribute's value can be found in the {@link #GradientColorItem} array.
		 */
		public static int GradientColorItem_android_color = 0;

		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#offset}
		 * attribute's value can be found in the {@link #GradientColorItem} array.
		 */
		public static int GradientColorItem_android_offset = 1;

		/**
		 * @attr name android:color
		 * @attr name android:offset
		 */
		public static int[] GradientColorItem = {16843173, 16844052};

		private styleable() {}
	}
}
