package com.velvodor.fenster;

public final class R {
	public static final class attr {
		public static final int scaleType = 2130771984;
	}
	public static final class dimen {
		public static final int fen__media_controller_bottom_margin = 2131361957;
		public static final int fen__media_controller_button_height = 2131361958;
		public static final int fen__media_controller_button_width = 2131361959;
		public static final int fen__media_controller_seekbar_height = 2131361960;
		public static final int fen__media_controller_seekbar_width = 2131361961;
		public static final int fen__media_controller_text_size = 2131361962;
		public static final int fen__media_controller_top_margin = 2131361963;
		public static final int fen__padding_extra_large = 2131361964;
		public static final int fen__padding_medium = 2131361965;
		public static final int fen__padding_none = 2131361966;
		public static final int fen__padding_small = 2131361967;
		public static final int fen__subtitle_setting_font = 2131361968;
	}
	public static final class drawable {
		public static final int bg_shape_black = 2130837594;
		public static final int chapter_index = 2130837655;
		public static final int chapter_line = 2130837656;
		public static final int chapter_view_bg = 2130837657;
		public static final int fen__ic_action_bulb = 2130837686;
		public static final int fen__ic_action_music_2 = 2130837687;
		public static final int mv_btn_max = 2130837890;
		public static final int mv_btn_min = 2130837891;
		public static final int mv_btn_pause = 2130837892;
		public static final int mv_btn_play = 2130837893;
		public static final int mv_icon_back = 2130837894;
		public static final int mv_icon_exit = 2130837895;
		public static final int mv_icon_hand_move = 2130837896;
		public static final int mv_icon_media_bright = 2130837897;
		public static final int mv_icon_media_sound = 2130837898;
		public static final int mv_icon_setting = 2130837899;
		public static final int mv_locked = 2130837900;
		public static final int mv_unlocked = 2130837901;
		public static final int player_seek_bar_color = 2130837919;
		public static final int player_seek_thumb = 2130837920;
		public static final int quality_bg = 2130837933;
		public static final int slider_move_time_bg = 2130837988;
		public static final int subtitle_button_bg = 2130837989;
		public static final int subtitle_setting_bg = 2130837990;
		public static final int subtitle_setting_bt_left = 2130837991;
		public static final int subtitle_setting_bt_right = 2130837992;
		public static final int subtitle_textview_bg = 2130837993;
	}
	public static final class color {
		public static final int bg_bar_player = 2131623961;
		public static final int default_blue_light = 2131623992;
		public static final int fen__default_bg = 2131624012;
		public static final int progress_gray = 2131624050;
		public static final int progress_gray_dark = 2131624051;
		public static final int subtitle_settingL_text = 2131624058;
	}
	public static final class styleable {
		public static final int[] FensterVideoView = { 2130771984 };
		public static final int FensterVideoView_scaleType = 0;
	}
	public static final class id {
		public static final int chapter_view_listview = 2131755335;
		public static final int crop = 2131755037;
		public static final int fen__media_controller_bottom_area = 2131755358;
		public static final int fen__media_controller_bottom_top = 2131755501;
		public static final int fen__media_controller_brightness = 2131755363;
		public static final int fen__media_controller_controls = 2131755362;
		public static final int fen__media_controller_loading_view = 2131755354;
		public static final int fen__media_controller_next = 2131755366;
		public static final int fen__media_controller_pause = 2131755365;
		public static final int fen__media_controller_previous = 2131755364;
		public static final int fen__media_controller_progress = 2131755360;
		public static final int fen__media_controller_time = 2131755361;
		public static final int fen__media_controller_time_current = 2131755359;
		public static final int fen__media_controller_volume = 2131755367;
		public static final int fen__media_controller_zoom = 2131755498;
		public static final int fen__play_gesture_controller = 2131755336;
		public static final int fen__play_gesture_horizontal_seekbar = 2131755337;
		public static final int fen__play_gesture_vertical_seekbar = 2131755338;
		public static final int fen__play_video_controller = 2131755340;
		public static final int fen__play_video_loading = 2131755341;
		public static final int fen__play_video_texture = 2131755339;
		public static final int fen_subtitle_tv = 2131755342;
		public static final int item_chapter_img_index = 2131755333;
		public static final int item_chapter_title = 2131755334;
		public static final int item_line_divider = 2131755421;
		public static final int layout_sub_custome_bnt_cancel = 2131755432;
		public static final int lblListHeader = 2131755434;
		public static final int lblListItem = 2131755435;
		public static final int media_controller_bottom_root = 2131755357;
		public static final int media_controller_controls_root = 2131755369;
		public static final int media_controller_gestures_area = 2131755356;
		public static final int media_controller_root = 2131755355;
		public static final int media_controller_touch_root = 2131755368;
		public static final int player_chapter_view = 2131755511;
		public static final int player_chapter_view_bnt_tv = 2131755503;
		public static final int player_controller_subtitle_frame_root = 2131755499;
		public static final int player_controller_subtitle_img_back = 2131755502;
		public static final int player_controller_subtitle_img_lock = 2131755512;
		public static final int player_controller_subtitle_img_setting_sub = 2131755504;
		public static final int player_controller_subtitle_relative_view_root = 2131755500;
		public static final int player_controller_subtitle_tv_cc = 2131755505;
		public static final int player_controller_subtitle_tv_quality = 2131755506;
		public static final int player_controller_tv_time_hand_move = 2131755510;
		public static final int player_sliderbright = 2131755509;
		public static final int player_slidermovies = 2131755508;
		public static final int player_slidersound = 2131755507;
		public static final int player_sub_linear_setting = 2131755343;
		public static final int scaleToFit = 2131755038;
		public static final int sub_bnt_exit = 2131755353;
		public static final int sub_bnt_font_left = 2131755345;
		public static final int sub_bnt_font_right = 2131755347;
		public static final int sub_checkbox_show_subtitle = 2131755344;
		public static final int sub_sync_down = 2131755352;
		public static final int sub_sync_img_left = 2131755348;
		public static final int sub_sync_img_right = 2131755350;
		public static final int sub_sync_tv_info = 2131755349;
		public static final int sub_sync_up = 2131755351;
		public static final int sub_tvfontsize = 2131755346;
		public static final int subtitle_lvList = 2131755431;
	}
	public static final class layout {
		public static final int fen__chapter_item = 2130968643;
		public static final int fen__chapter_view = 2130968644;
		public static final int fen__fragment_fenster_gesture = 2130968645;
		public static final int fen__fragment_fenster_video = 2130968646;
		public static final int fen__subtitle_view = 2130968647;
		public static final int fen__view_loading = 2130968648;
		public static final int fen__view_media_controller = 2130968649;
		public static final int fen__view_simple_media_controller = 2130968650;
		public static final int player_controller_custom = 2130968706;
		public static final int player_controller_subtitle = 2130968707;
		public static final int subtitle_expand_adapter_group = 2130968718;
		public static final int subtitle_expand_adapter_item = 2130968719;
		public static final int subtitle_expand_dialog = 2130968720;
	}
	public static final class string {
		public static final int down = 2131296396;
		public static final int fen__app_name = 2131296411;
		public static final int fen__play_error_message = 2131296412;
		public static final int fen__play_progressive_error_message = 2131296413;
		public static final int font_size = 2131296419;
		public static final int sync = 2131296498;
		public static final int sync_minus = 2131296499;
		public static final int sync_plus = 2131296500;
		public static final int up = 2131296507;
	}
	public static final class style {
		public static final int MediaButton = 2131427561;
		public static final int MediaButton_Next = 2131427562;
		public static final int MediaButton_Play = 2131427563;
		public static final int MediaButton_Previous = 2131427564;
		public static final int MediaText = 2131427565;
		public static final int seekbar_custome_color = 2131427760;
	}
}
