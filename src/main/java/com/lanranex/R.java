package com.lanranex;

public final class R {
	private R() {}

	public static final class attr {
		public static int auto_focus = 2130968646;

		public static int line_color = 2130969280;

		public static int line_speed = 2130969281;

		public static int line_width = 2130969282;

		public static int square_height = 2130969582;

		public static int square_width = 2130969583;

		public static int use_flash = 2130969810;

		private attr() {}
	}

	public static final class color {
		public static int cam2colorstatelist = 2131099949;

		public static int colorAccent = 2131099960;

		public static int colorPrimary = 2131099962;

		public static int colorPrimaryDark = 2131099963;

		public static int control_background = 2131099968;

		public static int scanner_line = 2131100702;

		public static int scanner_line1 = 2131100703;

		public static int transparent = 2131100725;

		public static int transparent1 = 2131100726;

		public static int white = 2131100737;

		private color() {}
	}

	public static final class dimen {
		public static int activity_horizontal_margin = 2131165280;

		public static int activity_vertical_margin = 2131165281;

		public static int column_pad_large = 2131165287;

		public static int column_pad_normal = 2131165288;

		public static int column_pad_small = 2131165289;

		public static int column_pad_xlarge = 2131165290;

		public static int fab_margin = 2131165351;

		public static int image_pad_large = 2131165362;

		public static int image_pad_normal = 2131165363;

		public static int image_pad_small = 2131165364;

		public static int image_pad_xlarge = 2131165365;

		public static int margin_capture_layout = 2131165756;

		public static int menu_column_dimen_large = 2131165794;

		public static int menu_column_dimen_normal = 2131165795;

		public static int menu_column_dimen_small = 2131165796;

		public static int menu_column_dimen_xlarge = 2131165797;

		public static int menu_column_hor_space_large = 2131165798;

		public static int menu_column_hor_space_normal = 2131165799;

		public static int menu_column_hor_space_small = 2131165800;

		public static int menu_column_hor_space_xlarge = 2131165801;

		public static int menu_column_ver_space_large = 2131165802;

		public static int menu_column_ver_space_normal = 2131165803;

		public static int menu_column_ver_space_small = 2131165804;

		public static int menu_column_ver_space_xlarge = 2131165805;

		public static int menu_image_dimen_large = 2131165806;

		public static int menu_image_dimen_normal = 2131165807;

		public static int menu_image_dimen_small = 2131165808;

		public static int menu_image_dimen_xlarge = 2131165809;

		public static int standard_105 = 2131166040;

		public static int standard_155 = 2131166041;

		public static int standard_21 = 2131166042;

		public static int standard_28 = 2131166043;

		public static int standard_55 = 2131166044;

		private dimen() {}
	}

	public static final class id {
		public static int cancelBtn = 2131296393;

		public static int cancel_btn = 2131296395;

		public static int capImgView = 2131296397;

		public static int cap_img_btn = 2131296398;

		public static int chronometer = 2131296424;

		public static int compare_btn = 2131296440;

		public static int compare_rel = 2131296441;

		public static int compare_tv = 2131296442;

		public static int container = 2131296450;

		public static int content_frame = 2131296454;

		public static int content_rel = 2131296456;

		public static int control = 2131296461;

		public static int drawer_layout = 2131296526;

		public static int editBtn = 2131296534;

		public static int flashOffFab = 2131296583;

		public static int flashOnFab = 2131296584;

		public static int flipCamBtn = 2131296586;

		public static int flip_img_btn = 2131296587;

		public static int floating_parent = 2131296589;

		public static int gridItemParent = 2131296608;

		public static int gridItemRel = 2131296609;

		public static int img_dot = 2131296634;

		public static int menuImg = 2131296717;

		public static int menuName = 2131296718;

		public static int menu_btn = 2131296720;

		public static int menu_grid = 2131296722;

		public static int menu_linearLayout = 2131296724;

		public static int navigation_drawer = 2131296781;

		public static int okBtn = 2131296813;

		public static int progressBar = 2131296872;

		public static int recordSign = 2131296880;

		public static int scan_overlay_linearlayout = 2131296911;

		public static int scannerOverlay = 2131296912;

		public static int scanover_onoff = 2131296913;

		public static int seekBar = 2131296930;

		public static int selectedFab = 2131296933;

		public static int submit_btn = 2131296985;

		public static int switchCamBtn = 2131296988;

		public static int texture = 2131297031;

		public static int torchFab = 2131297043;

		public static int torch_Btn = 2131297044;

		public static int videoBlinkParent = 2131297097;

		public static int videoBtn = 2131297098;

		public static int zoomTxtView = 2131297124;

		private id() {}
	}

	public static final class integer {
		public static int line_speed = 2131361801;

		public static int line_width = 2131361802;

		public static int scanner_rect_height = 2131361860;

		public static int scanner_rect_width = 2131361861;

		private integer() {}
	}

	public static final class layout {
		public static int cam2_main_activity = 2131492895;

		public static int cam2_photo_fragment = 2131492896;

		public static int cam2_photo_nav_menu_grid_adpater_item = 2131492897;

		public static int cam2_photo_saved_img_frag = 2131492898;

		public static int cam2_video_fragment = 2131492899;

		private layout() {}
	}

	public static final class mipmap {
		public static int cam2_camera = 2131689472;

		public static int cam2_cancel = 2131689473;

		public static int cam2_compare = 2131689474;

		public static int cam2_dotcircle = 2131689475;

		public static int cam2_editbtn = 2131689476;

		public static int cam2_flash_off = 2131689477;

		public static int cam2_flash_on = 2131689478;

		public static int cam2_flip_cam = 2131689479;

		public static int cam2_menu = 2131689480;

		public static int cam2_network = 2131689481;

		public static int cam2_okbtn = 2131689482;

		public static int cam2_overlay_off = 2131689483;

		public static int cam2_overlay_on = 2131689484;

		public static int cam2_switchcam = 2131689485;

		public static int cam2_torch = 2131689486;

		public static int cam2_torch_off_1 = 2131689487;

		public static int cam2_torch_on_1 = 2131689488;

		public static int cam2_videocamera = 2131689489;

		public static int cam2_videostop = 2131689490;

		private mipmap() {}
	}

	public static final class string {
		public static int app_name = 2131820590;

		public static int cameraNotAvailable = 2131820614;

		public static int camera_error = 2131820615;

		public static int item = 2131820679;

		public static int request_permission_photo = 2131820848;

		public static int request_permission_video = 2131820849;

		private string() {}
	}

	public static final class style {
		public static int AppTheme = 2131886091;

		public static int camera2theme = 2131887212;

		private style() {}
	}

	public static final class styleable {
		/**
		 * <p>This symbol is the offset where the {@link com.lanranex.R.attr#auto_focus}
		 * attribute's value can be found in the {@link #BarcodeReader} array.
		 */
		public static int BarcodeReader_auto_focus = 0;

		/**
		 * <p>This symbol is the offset where the {@link com.lanranex.R.attr#use_flash}
		 * attribute's value can be found in the {@link #BarcodeReader} array.
		 */
		public static int BarcodeReader_use_flash = 1;

		/**
		 * <p>This symbol is the offset where the {@link com.lanranex.R.attr#line_color}
		 * attribute's value can be found in the {@link #ClsPhotoScannerOverlay} array.
		 */
		public static int ClsPhotoScannerOverlay_line_color = 0;

		/**
		 * <p>This symbol is the offset where the {@link com.lanranex.R.attr#line_speed}
		 * attribute's value can be found in the {@link #ClsPhotoScannerOverlay} array.
		 */
		public static int ClsPhotoScannerOverlay_line_speed = 1;

		/**
		 * <p>This symbol is the offset where the {@link com.lanranex.R.attr#line_width}
		 * attribute's value can be found in the {@link #ClsPhotoScannerOverlay} array.
		 */
		public static int ClsPhotoScannerOverlay_line_width = 2;

		/**
		 * <p>This symbol is the offset where the {@link com.lanranex.R.attr#square_height}
		 * attribute's value can be found in the {@link #ClsPhotoScannerOverlay} array.
		 */
		public static int ClsPhotoScannerOverlay_square_height = 3;

		/**
		 * <p>This symbol is the offset where the {@link com.lanranex.R.attr#square_width}
		 * attribute's value can be found in the {@link #ClsPhotoScannerOverlay} array.
		 */
		public static int ClsPhotoScannerOverlay_square_width = 4;

		/**
		 * @see #BarcodeReader_auto_focus
		 * @see #BarcodeReader_use_flash
		 * @attr name com.lanranex:auto_focus
		 * @attr name com.lanranex:use_flash
		 */
		public static int[] BarcodeReader = {2130968646, 2130969810};

		/**
		 * @see #ClsPhotoScannerOverlay_line_color
		 * @see #ClsPhotoScannerOverlay_line_speed
		 * @see #ClsPhotoScannerOverlay_line_width
		 * @see #ClsPhotoScannerOverlay_square_height
		 * @see #ClsPhotoScannerOverlay_square_width
		 * @attr name com.lanranex:line_color
		 * @attr name com.lanranex:line_speed
		 * @attr name com.lanranex:line_width
		 * @attr name com.lanranex:square_height
		 * @attr name com.lanranex:square_width
		 */
		public static int[] ClsPhotoScannerOverlay = {2130969280, 2130969281, 2130969282, 2130969582, 2130969583};

		private styleable() {}
	}
}
