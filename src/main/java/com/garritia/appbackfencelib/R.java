package com.garritia.appbackfencelib;

/**
 * Wrapper class for the resources directory in the project.
 * </p>
 * This class contains references to every standalone resource in the project.
 *
 */
public final class R {
    /**
     * Wrapper class for compiled animation resources.
     */
    public static final class anim {
        public static final int anim_porss=0x7f040002;
        public static final int anim_porss_new=0x7f040003;
        public static final int dialog_rotate=0x7f04000a;
        public static final int dialog_white_rotate=0x7f04000b;
        public static final int fade_in=0x7f04000c;
        public static final int fade_out=0x7f04000d;
        public static final int grow_from_bottom=0x7f04000e;
        public static final int in_from_left=0x7f04000f;
        public static final int out_from_left=0x7f040014;
        public static final int pop_open_lock_show=0x7f040016;
        public static final int pop_open_show_dismiss=0x7f040017;
        public static final int push_bottom_in=0x7f040019;
        public static final int push_bottom_in2=0x7f04001a;
        public static final int push_bottom_out=0x7f04001b;
        public static final int push_top_in2=0x7f040020;
        public static final int push_top_out2=0x7f040021;
        public static final int shrink_from_top=0x7f040026;
        
    }
    /**
     * Wrapper class for compiled attribute resources.
     */
    public static final class attr {
        public static final int buttonBackgroundColorFocused=0x7f01000b;
        public static final int buttonBackgroundColorPressed=0x7f01000a;
        public static final int buttonBackgroundColorNormal=0x7f010009;
        public static final int buttonSeparatorColor=0x7f010008;
        public static final int buttonTextColor=0x7f010007;
        public static final int dialogBackground=0x7f010003;
        public static final int listItemColorFocused=0x7f01000d;
        public static final int listItemColorNormal=0x7f01000c;
        public static final int listItemColorPressed=0x7f01000e;
        public static final int listItemSeparatorColor=0x7f01000f;
        public static final int messageTextColor=0x7f010006;
        public static final int sdlDialogStyle=0x7f010000;
        public static final int sdlMessageTextStyle=0x7f010002;
        public static final int sdlTitleTextStyle=0x7f010001;
        public static final int titleSeparatorColor=0x7f010005;
        public static final int titleTextColor=0x7f010004;
        public static final int drag_edge=0x7f010010;
        public static final int show_mode=0x7f010011;
    }
    /**
     * Wrapper class for compiled color resources.
     */
    public static final class color {
        public static final int backgroundColor=0x7f060082;
        public static final int backgroundColorPress=0x7f060083;
        public static final int base_color_text_black=0x7f06007b;
        public static final int base_color_text_gray=0x7f060081;
        public static final int base_color_text_white=0x7f06007f;
        public static final int bg_color=0x7f060054;
        public static final int black=0x7f060001;
        public static final int blue=0x7f060008;
        public static final int button_bg_no=0x7f060053;
        public static final int cache_color_hint=0x7f060041;
        public static final int chatLeftText=0x7f06007a;
        public static final int clarity=0x7f06006d;
        public static final int color_bg=0x7f060052;
        public static final int color_bg_less_shadow=0x7f060048;
        public static final int color_black=0x7f060043;
        public static final int color_blue=0x7f060047;
        public static final int color_dark=0x7f060077;
        public static final int color_divider=0x7f060042;
        public static final int color_gray=0x7f060076;
        public static final int color_green=0x7f060049;
        public static final int color_grey=0x7f06004a;
        public static final int color_grid_bg=0x7f06004e;
        public static final int color_grid_pressed=0x7f06004d;
        public static final int color_info=0x7f060045;
        public static final int color_less_black=0x7f060044;
        public static final int color_less_blue=0x7f060050;
        public static final int color_light=0x7f060078;
        public static final int color_line=0x7f06004b;
        public static final int color_lucency=0x7f060074;
        public static final int color_ptz_blue=0x7f060051;
        public static final int color_setting_title_bg=0x7f06004f;
        public static final int color_shadow=0x7f060040;
        public static final int color_top_bg=0x7f06004c;
        public static final int color_violet=0x7f060075;
        public static final int color_white=0x7f06003f;
        public static final int common_blue=0x7f060080;
        public static final int contents_text=0x7f060024;
        public static final int contract_search_text_clor=0x7f060073;
        public static final int dark_grey=0x7f06006e;
        public static final int dark_tree_green=0x7f06007d;
        public static final int dimgrey=0x7f060021;
        public static final int encode_view=0x7f060025;
        public static final int floralwhite=0x7f060023;
        public static final int frame_button_text_nor=0x7f060017;
        public static final int frame_button_text_select=0x7f060018;
        public static final int full_transparent=0x7f060015;
        public static final int gold=0x7f060005;
        public static final int gray=0x7f060002;
        public static final int gray_contact_selected=0x7f060003;
        public static final int gray_shallow=0x7f06003d;
        public static final int grayslate=0x7f06000e;
        public static final int graywhite=0x7f06000d;
        public static final int green=0x7f060007;
        public static final int green_main=0x7f060010;
        public static final int grey=0x7f060022;
        public static final int grgray=0x7f060056;
        public static final int half_transparent=0x7f060016;
        public static final int head_text=0x7f060011;
        public static final int head_text_new=0x7f060012;
        public static final int header=0x7f060055;
        public static final int help_button_view=0x7f060026;
        public static final int help_view=0x7f060027;
        public static final int lemonyellow=0x7f06000c;
        public static final int lightblue=0x7f06000f;
        public static final int listitem_black=0x7f06001a;
        public static final int listitem_blue=0x7f06001c;
        public static final int listitem_gray=0x7f06001d;
        public static final int listitem_green=0x7f06001e;
        public static final int listitem_greenyellow=0x7f06001f;
        public static final int listitem_transparent=0x7f060019;
        public static final int listitem_white=0x7f06001b;
        public static final int listitem_yellow=0x7f060020;
        public static final int main_self_define_button=0x7f06003c;
        public static final int more_subtitle=0x7f060046;
        public static final int msg_emote_divider=0x7f06007c;
        public static final int my_setting_bg=0x7f060013;
        public static final int my_setting_selected_text=0x7f060014;
        public static final int orange=0x7f06000b;
        public static final int pink=0x7f06000a;
        public static final int possible_result_points=0x7f060028;
        public static final int purple=0x7f060009;
        public static final int red=0x7f060004;
        public static final int result_image_border=0x7f060029;
        public static final int result_minor_text=0x7f06002a;
        public static final int result_points=0x7f06002b;
        public static final int result_text=0x7f06002c;
        public static final int result_view=0x7f06002d;
        public static final int sbc_header_text=0x7f06002e;
        public static final int sbc_header_view=0x7f06002f;
        public static final int sbc_layout_view=0x7f060031;
        public static final int sbc_list_item=0x7f060030;
        public static final int sbc_page_number_text=0x7f060032;
        public static final int sbc_snippet_text=0x7f060033;
        public static final int sdl_bright_foreground_disabled_holo_dark=0x7f06006b;
        public static final int sdl_bright_foreground_disabled_holo_light=0x7f06006c;
        public static final int sdl_bright_foreground_holo_dark=0x7f060069;
        public static final int sdl_bright_foreground_holo_light=0x7f06006a;
        public static final int sdl_button_focused_dark=0x7f06005d;
        public static final int sdl_button_focused_light=0x7f060066;
        public static final int sdl_button_normal_dark=0x7f06005b;
        public static final int sdl_button_normal_light=0x7f060064;
        public static final int sdl_button_pressed_dark=0x7f06005c;
        public static final int sdl_button_pressed_light=0x7f060065;
        public static final int sdl_button_separator_dark=0x7f06005e;
        public static final int sdl_button_separator_light=0x7f060067;
        public static final int sdl_button_text_dark=0x7f06005a;
        public static final int sdl_button_text_light=0x7f060063;
        public static final int sdl_list_item_separator_dark=0x7f06005f;
        public static final int sdl_list_item_separator_light=0x7f060068;
        public static final int sdl_message_text_dark=0x7f060057;
        public static final int sdl_message_text_light=0x7f060060;
        public static final int sdl_primary_text_holo_dark=0x7f06009e;
        public static final int sdl_primary_text_holo_light=0x7f06009f;
        public static final int sdl_title_separator_dark=0x7f060059;
        public static final int sdl_title_separator_light=0x7f060062;
        public static final int sdl_title_text_dark=0x7f060058;
        public static final int sdl_title_text_light=0x7f060061;
        public static final int search_item_line_color=0x7f060079;
        public static final int share_text=0x7f060034;
        public static final int share_view=0x7f060035;
        public static final int shollow_red=0x7f060072;
        public static final int status_text=0x7f060037;
        public static final int status_view=0x7f060036;
        public static final int subtitle_color=0x7f06003e;
        public static final int trans=0x7f060071;
        public static final int trans_dark_grey=0x7f06006f;
        public static final int trans_white=0x7f060070;
        public static final int transparent=0x7f060038;
        public static final int tree_green=0x7f06007e;
        public static final int viewfinder_frame=0x7f060039;
        public static final int viewfinder_laser=0x7f06003a;
        public static final int viewfinder_mask=0x7f06003b;
        public static final int white=0x7f060000;
        public static final int yellow=0x7f060006;
    }
    /**
     * Wrapper class for compiled dimension resources.
     */
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int avatarSize=0x7f070028;
        public static final int base_action_bar_height=0x7f07002d;
        public static final int base_action_bar_title_size=0x7f070031;
        public static final int base_line_width_1=0x7f07002c;
        public static final int chatBottomBtnMargin=0x7f070033;
        public static final int chatBottomBtnSize=0x7f07002a;
        public static final int chatBottomHeight=0x7f070021;
        public static final int chatBottomMoreHeight=0x7f070035;
        public static final int chatContentMaxWidth=0x7f070024;
        public static final int chatImageMaxSize=0x7f070026;
        public static final int chatImageWidth=0x7f070037;
        public static final int chatItemMarginTop=0x7f070023;
        public static final int chatMaxNameWidth=0x7f070036;
        public static final int chatTextMinWidth=0x7f070027;
        public static final int common_list_item_height=0x7f07002b;
        public static final int grid_1=0x7f070002;
        public static final int grid_10=0x7f07000b;
        public static final int grid_11=0x7f07000c;
        public static final int grid_12=0x7f07000d;
        public static final int grid_13=0x7f07000e;
        public static final int grid_14=0x7f07000f;
        public static final int grid_15=0x7f070010;
        public static final int grid_16=0x7f070011;
        public static final int grid_17=0x7f070012;
        public static final int grid_18=0x7f070013;
        public static final int grid_2=0x7f070003;
        public static final int grid_20=0x7f070014;
        public static final int grid_26=0x7f070015;
        public static final int grid_27=0x7f070016;
        public static final int grid_28=0x7f070017;
        public static final int grid_3=0x7f070004;
        public static final int grid_43=0x7f070018;
        public static final int grid_44=0x7f070019;
        public static final int grid_45=0x7f07001a;
        public static final int grid_46=0x7f07001b;
        public static final int grid_4=0x7f070005;
        public static final int grid_55=0x7f07001c;
        public static final int grid_57=0x7f07001d;
        public static final int grid_58=0x7f07001e;
        public static final int grid_5=0x7f070006;
        public static final int grid_6=0x7f070007;
        public static final int grid_7=0x7f070008;
        public static final int grid_8=0x7f070009;
        public static final int grid_9=0x7f07000a;
        public static final int grid_90=0x7f07001f;
        public static final int group_detail_text_height=0x7f070032;
        public static final int marginToUsername=0x7f070025;
        public static final int myspace_margin_left=0x7f070038;
        public static final int playBtnWidth=0x7f070029;
        public static final int radius=0x7f070020;
        public static final int registerLeftWidth=0x7f070030;
        public static final int register_margin=0x7f07002e;
        public static final int text_size_large=0x7f07002f;
        public static final int tip_icon_size=0x7f070034;
        public static final int userHead=0x7f070022;
    }
    /**
     * Wrapper class for compiled drawable resources.
     */
    public static final class drawable {
        public static final int all_main_cacel=0x7f020000;
        public static final int all_main_login=0x7f020001;
        public static final int all_main_rempas=0x7f020002;
        public static final int base_edit_input=0x7f020003;
        public static final int btn_agree=0x7f020019;
        public static final int btn_agree_normal=0x7f02001a;
        public static final int btn_agree_press=0x7f02001b;
        public static final int btn_chat_add_camera_selector=0x7f02001d;
        public static final int btn_chat_add_location_selector=0x7f02001e;
        public static final int btn_chat_add_picture_selector=0x7f02001f;
        public static final int btn_chat_add_selector=0x7f020020;
        public static final int btn_chat_emo_selector=0x7f020022;
        public static final int btn_chat_fail_resend=0x7f020023;
        public static final int btn_chat_send_selector=0x7f020024;
        public static final int btn_chat_voice_selector=0x7f020025;
        public static final int btn_green=0x7f020029;
        public static final int btn_pause=0x7f02002a;
        public static final int btn_pause_normal=0x7f02002b;
        public static final int btn_refuse=0x7f02002c;
        public static final int btn_refuse_normal=0x7f02002d;
        public static final int btn_refuse_press=0x7f02002e;
        public static final int bullet_ball_glass_green_16=0x7f020038;
        public static final int button_pause_press=0x7f020039;
        public static final int call_btn_bg=0x7f02003a;
        public static final int chat_add_camera_normal=0x7f02003b;
        public static final int chat_add_camera_press=0x7f02003c;
        public static final int chat_add_location_normal=0x7f02003d;
        public static final int chat_add_location_press=0x7f02003e;
        public static final int chat_add_normal=0x7f02003f;
        public static final int chat_add_picture_normal=0x7f020040;
        public static final int chat_add_picture_pressed=0x7f020041;
        public static final int chat_add_pressed=0x7f020042;
        public static final int chat_emo_normal=0x7f020043;
        public static final int chat_emo_pressed=0x7f020044;
        public static final int chat_fail_resend_normal=0x7f020045;
        public static final int chat_fail_resend_press=0x7f020046;
        public static final int chat_send_normal=0x7f020049;
        public static final int chat_send_pressed=0x7f02004a;
        public static final int chat_time_block=0x7f02004b;
        public static final int chat_voice_normal=0x7f02004c;
        public static final int chat_voice_pressed=0x7f02004d;
        public static final int circle_green_off=0x7f02004e;
        public static final int circle_green_on=0x7f02004f;
        public static final int common_btn_normal=0x7f020052;
        public static final int cur_point=0x7f020053;
        public static final int default_bg=0x7f020054;
        public static final int default_user_avatar=0x7f020055;
        public static final int delete=0x7f020056;
        public static final int delete_48=0x7f020057;
        public static final int dialog_bg=0x7f020058;
        public static final int dialog_bj=0x7f020059;
        public static final int dialog_white_bg=0x7f02005a;
        public static final int empty_photo=0x7f02009a;
        public static final int end_session_bg=0x7f02009b;
        public static final int end_session_normal=0x7f02009c;
        public static final int end_session_pressed=0x7f02009d;
        public static final int group_detail_btn=0x7f02009e;
        public static final int hall_top_background=0x7f02009f;
        public static final int home_bg_bottombar=0x7f0200a0;
        public static final int ic_launcher=0x7f0200a2;
        public static final int icon_info_2=0x7f0200a3;
        public static final int image_load_fail=0x7f0200a4;
        public static final int img_close_lock=0x7f0200bd;
        public static final int img_gray_arrows=0x7f0200d1;
        public static final int img_group_popup_canel=0x7f0200d7;
        public static final int img_group_popup_sure=0x7f0200d8;
        public static final int img_group_popup_title=0x7f0200d9;
        public static final int img_hang_up=0x7f0200e0;
        public static final int img_hang_up_cursor=0x7f0200e1;
        public static final int img_hung_up_unit=0x7f0200e9;
        public static final int img_leave_video_cursor=0x7f0200ec;
        public static final int img_leave_video_normal=0x7f0200ed;
        public static final int img_line=0x7f0200ef;
        public static final int img_main_noselected=0x7f0200fa;
        public static final int img_main_selected=0x7f0200fb;
        public static final int img_open_lock=0x7f020105;
        public static final int img_play_operation_btn=0x7f02010e;
        public static final int img_pop_bg=0x7f02010f;
        public static final int img_record_audio=0x7f020112;
        public static final int img_record_video_any=0x7f020113;
        public static final int img_red=0x7f020114;
        public static final int img_replay_video_cursor=0x7f02011c;
        public static final int img_replay_video_normal=0x7f02011d;
        public static final int img_search_bg=0x7f020123;
        public static final int img_send_leave_video_cursor=0x7f020125;
        public static final int img_send_leave_video_normal=0x7f020126;
        public static final int img_single_video_pick_up_cursor=0x7f02012c;
        public static final int img_single_video_pick_up_normal=0x7f02012d;
        public static final int img_sou_bg=0x7f02012e;
        public static final int img_stop_play_video_back_cursor=0x7f020135;
        public static final int img_stop_play_video_back_normal=0x7f020136;
        public static final int img_stop_record_video_cursor=0x7f020137;
        public static final int img_stop_record_video_normal=0x7f020138;
        public static final int img_unit_bg=0x7f020145;
        public static final int img_unit_bottom_bg=0x7f020146;
        public static final int img_unit_bottom_bg_one=0x7f020147;
        public static final int img_unit_four=0x7f020148;
        public static final int img_unit_one=0x7f020149;
        public static final int img_unit_top_bg=0x7f02014a;
        public static final int img_unit_top_bg_one=0x7f02014b;
        public static final int img_unit_top_bg_two=0x7f02014c;
        public static final int img_unit_video_bg=0x7f02014d;
        public static final int img_video_bg1=0x7f02014f;
        public static final int img_video_bg2=0x7f020150;
        public static final int img_video_hung_up=0x7f020152;
        public static final int img_video_open_lock=0x7f020154;
        public static final int img_video_pick_up=0x7f020155;
        public static final int item_selector=0x7f02015e;
        public static final int iv_enter=0x7f02015f;
        public static final int location_default=0x7f020163;
        public static final int login_bg=0x7f020164;
        public static final int login_cancel_click=0x7f020165;
        public static final int login_cancel_default=0x7f020166;
        public static final int login_edit_normal=0x7f020167;
        public static final int login_password_edt=0x7f020168;
        public static final int login_password_logo=0x7f020169;
        public static final int login_rempas_click=0x7f02016a;
        public static final int login_rempas_default=0x7f02016b;
        public static final int login_sure_click=0x7f02016c;
        public static final int login_sure_default=0x7f02016d;
        public static final int login_username_edt=0x7f02016e;
        public static final int login_username_logo=0x7f02016f;
        public static final int logo=0x7f020170;
        public static final int main_logo_unit=0x7f020171;
       
        public static final int point=0x7f020173;
        public static final int round_background=0x7f020174;
        public static final int sdl_background_dark=0x7f020175;
        public static final int sdl_background_light=0x7f020176;
        public static final int style_btn_btm_hung_up_single=0x7f020177;
        public static final int style_btn_btm_open_lock_single=0x7f020178;
        public static final int style_btn_btm_pick_up_single=0x7f020179;
        public static final int style_btn_leave_video=0x7f02017a;
        public static final int style_btn_replay_video=0x7f02017b;
        public static final int style_btn_send_leave_video=0x7f02017c;
        public static final int style_btn_stop_play_video_back=0x7f02017d;
        public static final int style_btn_stop_record_video=0x7f02017e;
        public static final int style_search_result_selector=0x7f020180;
        public static final int top_bar=0x7f02018b;
        public static final int trash=0x7f02018c;
        public static final int video_bg=0x7f02018d;
        public static final int videoremote_bg=0x7f02018e;
        public static final int xlistview_arrow=0x7f02018f;
    }
    /**
     * Wrapper class for compiled identifier resources.
     */
    public static final class id {
        /**
         * Resource ID used to access item: action_settings.
         * <p>The resource ID of this item is {@code R.id.action_settings}.</p>
         */
        public static final int action_settings=0x7f080364;
        /**
         * Resource ID used to access item: bottom.
         * <p>The resource ID of this item is {@code R.id.bottom}.</p>
         */
        public static final int bottom=0x7f080006;
        public static final int btn_accept=0x7f080224;
        public static final int btn_call=0x7f080218;
        public static final int btn_cancel=0x7f080193;
        public static final int btn_four=0x7f080339;
        public static final int btn_jian_text=0x7f080346;
        public static final int btn_leave_video=0x7f08024d;
        public static final int btn_one=0x7f080336;
        public static final int btn_refuse=0x7f080223;
        public static final int btn_resume=0x7f080225;
        public static final int btn_stop_play_video_for_call_history=0x7f08024e;
        public static final int btn_stop_record_video=0x7f080250;
        public static final int btn_stop_replay_video=0x7f080252;
        public static final int btn_three=0x7f080338;
        public static final int btn_two=0x7f080337;
        public static final int button_giveup_send_video=0x7f080255;
        public static final int button_replay_video=0x7f080254;
        public static final int button_send_video=0x7f080257;
        public static final int button_stop_preview=0x7f080256;
        public static final int child_layout=0x7f080261;
        public static final int contentPager=0x7f080238;
        public static final int cur_dot=0x7f08023b;
        public static final int custom_dialog_imageView_icon=0x7f080207;
        public static final int custom_dialog_textView_msg=0x7f080208;
        public static final int custom_dialog_textView_title=0x7f080206;
        public static final int dialog_button_panel=0x7f0801a3;
        public static final int dialog_button_ok;
        public static final int dialog_button_panel_left=0x7f0801a4;
        public static final int dialog_button_panel_right=0x7f0801a6;
        public static final int dialog_button_separator=0x7f0801a5;
        public static final int dialog_horizontal_separator=0x7f0801a2;
        public static final int dot_contain=0x7f08023a;
        public static final int endCall=0x7f080330;
        public static final int endCall_unit=0x7f080352;
        public static final int fl=0x7f080239;
        public static final int fl_video_note=0x7f080249;
        public static final int frame_local_area=0x7f08032d;
        public static final int frame_remote_area=0x7f08032a;
        public static final int image_cancel=0x7f080226;
        public static final int iv_arrows;
        public static final int iv_curPageOne=0x7f080123;
        public static final int iv_curPageThree=0x7f080125;
        public static final int iv_curPageTwo=0x7f080124;
        public static final int iv_login_bg=0x7f0800de;
        public static final int iv_red=0x7f080334;
        public static final int iv_start_base_activity;
        public static final int iv_unit_one=0x7f080348;
        public static final int iv_unit_top=0x7f080347;
        public static final int l_password=0x7f080264;
        public static final int l_username=0x7f080263;
        public static final int lay_down=0x7f080007;
        public static final int layout_dialogcontent=0x7f080216;
        public static final int layout_dialogtitle=0x7f080219;
        public static final int layout_view=0x7f080262;
        public static final int left=0x7f080003;
        public static final int list_item_text=0x7f08021b;
        public static final int ll_custom_dialog_bottom;
        public static final int ll_custom_dialog_top=0x7f08020a;
        public static final int ll_leave_video=0x7f080253;
        public static final int ll_replay_video=0x7f080251;
        public static final int ll_stop_record_video=0x7f08024f;
        public static final int ll_video_for_call_history=0x7f08024c;
        public static final int ll_view_call_show=0x7f080353;
        public static final int login_cancel=0x7f080265;
        public static final int login_forpas=0x7f0800e6;
        public static final int login_password=0x7f0800e3;
        public static final int login_rempas_ckb=0x7f0800e4;
        public static final int login_submit=0x7f0800e7;
        public static final int login_username=0x7f0800e1;
        public static final int oahprogressbar=0x7f080214;
        public static final int oaprogresstitle=0x7f080215;
        public static final int open=0x7f08023c;
        public static final int openlock=0x7f080331;
        public static final int previewFilePath=0x7f08033b;
        public static final int previewFilePath_unit=0x7f08034f;
        public static final int progress_calling=0x7f08021a;
        public static final int pull_out=0x7f080008;
        public static final int record_audio=0x7f080333;
        public static final int record_video=0x7f080332;
        public static final int right=0x7f080004;
        public static final int rl_arrows;
        public static final int rl_custom_dialog=0x7f080209;
        public static final int rl_guide_main=0x7f080237;
        public static final int rl_main=0x7f080009;
        public static final int rl_not_network;
        public static final int rl_operation_btn=0x7f08024b;
        public static final int rl_pop_main=0x7f0802bf;
        public static final int rl_ping=0x7f080357;
        public static final int rl_record_video_incall_c=0x7f080355;
        public static final int rl_unit_bottom=0x7f080349;
        public static final int rl_unit_number_show=0x7f08034c;
        public static final int rl_video_orientation=0x7f08033a;
        public static final int sdl__button_panel=0x7f0801a1;
        public static final int sdl__content=0x7f080222;
        public static final int sdl__contentPanel=0x7f080210;
        public static final int sdl__custom=0x7f08021d;
        public static final int sdl__customPanel=0x7f08021c;
        public static final int sdl__datepicker=0x7f08021e;
        public static final int sdl__listview=0x7f08021f;
        public static final int sdl__message=0x7f080211;
        public static final int sdl__negative_button=0x7f080002;
        public static final int sdl__neutral_button=0x7f080001;
        public static final int sdl__positive_button=0x7f080000;
        public static final int sdl__progress=0x7f080221;
        public static final int sdl__progressPanel=0x7f080220;
        public static final int sdl__title=0x7f08020e;
        public static final int sdl__titleDivider=0x7f08020f;
        public static final int startCall=0x7f08032f;
        public static final int startCall_unit=0x7f080351;
        public static final int status_send_failed;
        public static final int surface_local=0x7f08032e;
        public static final int surface_local_unit=0x7f080350;
        public static final int surface_remote=0x7f08032b;
        public static final int surface_remote_unit=0x7f08034d;
        public static final int sv_show_video_note=0x7f08024a;
        public static final int top=0x7f080005;
        public static final int tv_content=0x7f0802a8;
        public static final int tv_dot=0x7f0802c0;
        public static final int tv_fp_key=0x7f080227;
        public static final int tv_fp_value=0x7f080228;
        public static final int tv_not_network_text;
        public static final int tv_ping=0x7f080358;
        public static final int tv_text;
        public static final int tv_unit_building=0x7f08034a;
        public static final int tv_unit_unit=0x7f08034b;
        public static final int tv_visitor=0x7f080266;
        public static final int tv_xedit_search_name=0x7f080359;
        public static final int txt_dialog_prompt=0x7f080217;
        public static final int video_session=0x7f080329;
        public static final int videogesprekTime=0x7f08032c;
        public static final int videogesprekTime_unit=0x7f08034e;
        public static final int videophone=0x7f080335;
        public static final int view_call_incall_video_FrameLayout_local_video=0x7f080356;
        public static final int view_call_incall_video_FrameLayout_remote_video=0x7f080345;
        public static final int view_call_show_textView_call_number=0x7f080354;
        public static final int xlistview_footer_content;
        public static final int xlistview_footer_hint_textview;
        public static final int xlistview_footer_progressbar;
        public static final int xlistview_header_arrow;
        public static final int xlistview_header_content;
        public static final int xlistview_header_text=0x7f08035e;
        public static final int xlistview_header_hint_textview;
        public static final int xlistview_header_progressbar;
        public static final int xlistview_header_time;

        static {
            dialog_button_ok=0x7f08020d;
            iv_arrows=0x7f0800a7;
            iv_start_base_activity=0x7f080194;
            ll_custom_dialog_bottom=0x7f08020c;
            rl_arrows=0x7f0800a6;
            rl_not_network=0x7f0800a3;
            status_send_failed=0x7f0800a4;
            tv_not_network_text=0x7f0800a5;
            tv_text=0x7f08020b;
            xlistview_footer_content=0x7f08035a;
            xlistview_footer_hint_textview=0x7f08035c;
            xlistview_footer_progressbar=0x7f08035b;
            xlistview_header_arrow=0x7f080361;
            xlistview_header_content=0x7f08035d;
            xlistview_header_hint_textview=0x7f08035f;
            xlistview_header_progressbar=0x7f080362;
            xlistview_header_time=0x7f080360;
        }
        
    }
    /**
     * Wrapper class for compiled layout resources.
     */
    public static final class layout {
        public static final int activity_main=0x7f03000e;
        public static final int base_start_activity;
        public static final int cdialog_part_button_panel=0x7f030019;
        public static final int custom_dialog=0x7f030037;
        public static final int custom_dialog_layout;
        public static final int custom_dialog_view=0x7f030039;
        public static final int dialog=0x7f03003b;
        public static final int dialog_call_resume=0x7f03003c;
        public static final int dialog_calling=0x7f03003d;
        public static final int dialog_list_item=0x7f03003e;
        public static final int dialog_part_button=0x7f03003f;
        public static final int dialog_part_button_panel=0x7f030040;
        public static final int dialog_part_button_separator=0x7f030041;
        public static final int dialog_part_custom=0x7f030042;
        public static final int dialog_part_datepicker=0x7f030043;
        public static final int dialog_part_list=0x7f030044;
        public static final int dialog_part_message=0x7f030045;
        public static final int dialog_part_progress=0x7f030046;
        public static final int dialog_part_timepicker=0x7f030047;
        public static final int dialog_part_title=0x7f030048;
        public static final int dialog_requesting=0x7f030049;
        public static final int dialog_resumeorcancel=0x7f03004a;
        public static final int dialog_title=0x7f03004b;
        public static final int dialog_white=0x7f03004c;
        public static final int fp_info_item=0x7f03004f;
        public static final int guide_base_activity=0x7f030054;
        public static final int leave_video_layout=0x7f03005e;
        public static final int login_base_activity=0x7f030061;
        public static final int network_isnotavailable_layout;
        public static final int pop_open_lock_layout=0x7f03007a;
        public static final int start_base_activity=0x7f03008e;
        public static final int style_btn_send_leave_video=0x7f03008f;
        public static final int surface_view=0x7f030090;
        public static final int video_frame=0x7f03009d;
        public static final int video_frame_layout=0x7f03009e;
        public static final int video_frame_unit=0x7f03009f;
        public static final int view_call_incall_video_unit_anychat=0x7f0300a1;
        public static final int xedittext_search_adapter_layout=0x7f0300a2;
        public static final int xlistview_footer=0x7f0300a3;
        public static final int xlistview_footer_new;
        public static final int xlistview_footer_s;
        public static final int xlistview_header=0x7f0300a6;
        public static final int xlistview_header_new;
        public static final int xlistview_header_s;

        static {
            base_start_activity=0x7f030017;
            custom_dialog_layout=0x7f030038;
            network_isnotavailable_layout=0x7f030073;
            xlistview_footer_new=0x7f0300a4;
            xlistview_footer_s=0x7f0300a5;
            xlistview_header_new=0x7f0300a7;
            xlistview_header_s=0x7f0300a8;
        }
    }
    /**
     * Wrapper class for compiled menu resources.
     */
    
    public static final class menu {
        public static final int main=0x7f0c0001;
    }
    
    /**
     * Wrapper class for compiled raw resources.
     */
    public static final class raw {
        public static final int call=0x7f050000;
        public static final int msg = 0x7f050001;
        public static final int photossound = 0x7f050002;
        public static final int ringbacktone = 0x7f050003;
    }
    /**
     * Wrapper class for compiled string resources.
     */
    public static final class string {
        /**
         * Resource ID used to access string: HelloTitle
         * <p>The resource ID of this item is {@code R.string.HelloTitle}.</p>
         */
        public static final int HelloTitle=0x7f090011;
        /**
         * Resource ID used to access string: action_settings
         * <p>The resource ID of this item is {@code R.string.action_settings}.</p>
         */
        public static final int action_settings=0x7f09000f;
        public static final int alphaChannel=0x7f090015;
        public static final int app_name=0x7f09000e;
        public static final int app_no_new_update=0x7f090004;
        public static final int audio=0x7f090032;
        public static final int badNetwork=0x7f090041;
        /**
         * Resource ID used to access string: camera
         * <p>The resource ID of this item is {@code R.string.camera}.</p>
         */
        public static final int camera=0x7f090039;
        public static final int config=0x7f09001c;
        public static final int dialogNegativeButton=0x7f090003;
        public static final int dialogPositiveButton=0x7f090002;
        /**
         * Resource ID used to access string: dialog_close
         * <p>The resource ID of this item is {@code R.string.dialog_close}.</p>
         */
        public static final int dialog_close=0x7f090000;
        /**
         * Resource ID used to access string: dialog_read_from_dir
         * <p>The resource ID of this item is {@code R.string.dialog_read_from_dir}.</p>
         */
        public static final int dialog_read_from_dir=0x7f09001d;
        /**
         * Resource ID used to access string: download_progress
         * <p>The resource ID of this item is {@code R.string.download_progress}.</p>
         */
        public static final int download_progress=0x7f090005;
        /**
         * Resource ID used to access string: download_success
         * <p>The resource ID of this item is {@code R.string.download_success}.</p>
         */
        public static final int download_success=0x7f090006;
        public static final int female;
        public static final int fileTransfer=0x7f090016;
        public static final int hardLoading=0x7f090040;
       
        public static final int hello_world=0x7f090010;
        public static final int image=0x7f090031;
        public static final int location=0x7f090033;
        public static final int lovalVideoRecord=0x7f090017;
        public static final int male;
        public static final int metres=0x7f090042;
        public static final int net_login=0x7f09000d;
        public static final int newUpdateAvailable=0x7f090001;
        public static final int noResult=0x7f090037;
        public static final int photograph=0x7f090019;
        public static final int picture=0x7f090038;
        public static final int pleaseCheckNetwork=0x7f09003b;
        public static final int please_choose=0x7f09003f;
        public static final int position=0x7f090034;
        public static final int right=0x7f09003c;
        /**
         * Resource ID used to access string: send
         * <p>The resource ID of this item is {@code R.string.send}.</p>
         */
        public static final int send=0x7f09003a;
        public static final int serverVideoRecord=0x7f090018;
        public static final int sessioning_reqite=0x7f090025;
        public static final int share=0x7f09003e;
        public static final int str_call=0x7f090020;
        public static final int str_calling=0x7f09001f;
        public static final int str_cancel=0x7f090022;
        public static final int str_dialog_title_protip=0x7f09001e;
        public static final int str_endCall=0x7f090012;
        public static final int str_endsession=0x7f090024;
        public static final int str_exit=0x7f090023;
        public static final int str_funcTitle=0x7f090028;
        public static final int str_pause=0x7f090021;
        public static final int str_resume=0x7f090026;
        public static final int str_returncode_bussiness=0x7f09002a;
        public static final int str_returncode_disconnect=0x7f09002f;
        public static final int str_returncode_offline=0x7f09002b;
        public static final int str_returncode_requestcancel=0x7f09002d;
        public static final int str_returncode_requestrefuse=0x7f09002e;
        public static final int str_returncode_timeout=0x7f090030;
        public static final int str_rolesListTitle=0x7f090029;
        public static final int str_user_offline=0x7f09002c;
        public static final int str_welecoeTitle=0x7f090027;
        public static final int tips=0x7f09003d;
        public static final int udpTrace=0x7f09001b;
        public static final int textChat=0x7f090014;
        public static final int videoCall=0x7f09001a;
        public static final int voiceVideoInteraction=0x7f090013;

        public static final int xlistview_header_last_time=0x7f09000a;
        public static final int xlistview_footer_hint_normal;
        public static final int xlistview_footer_hint_ready;
        public static final int xlistview_header_hint_loading;
        public static final int xlistview_header_hint_normal;
        public static final int xlistview_header_hint_ready;

        static {
            female=0x7f090036;
            male=0x7f090035;
            xlistview_footer_hint_normal=0x7f09000b;
            xlistview_footer_hint_ready=0x7f09000c;
            xlistview_header_hint_loading=0x7f090009;
            xlistview_header_hint_normal=0x7f090007;
            xlistview_header_hint_ready=0x7f090008;
        }
    }

    /**
     * Wrapper class for compiled style resources.
     */
    public static final class style {
        public static final int AppTheme=0x7f0a0017;
        public static final int ActionBarTitle=0x7f0a002c;
        public static final int ActionBar=0x7f0a002b;
        public static final int AnimStyle2=0x7f0a0042;
        public static final int Avatar=0x7f0a0046;
        public static final int ChatAvatar=0x7f0a0044;
       
        
        public static final int alert=0x7f0a0039;
        public static final int btn_blue_pad=0x7f0a0022;
        public static final int btn_green=0x7f0a0020;
        public static final int btn_small=0x7f0a0021;
        public static final int chat_content_date_style=0x7f0a0023;
        public static final int chat_item_inner_layout=0x7f0a0026;
        public static final int chat_item_inner_left_layout=0x7f0a0027;
        public static final int chat_item_inner_right_layout=0x7f0a0028;
        public static final int chat_item_layout=0x7f0a0025;
        public static final int chat_text_date_style=0x7f0a003e;
        public static final int chat_text_name_style=0x7f0a003f;
        public static final int like_toast_dialog_style=0x7f0a0041;
        public static final int Transparent=0x7f0a0019;
        public static final int CommonDialog=0x7f0a001a;
        public static final int TextAppearance=0x7f0a0036;
        public static final int TextAppearance_DialogWindowTitle=0x7f0a0037;
        public static final int DialogWindowTitle=0x7f0a0038;
        public static final int ActionBarTitleStyle=0x7f0a0045;
        public static final int Register_Input=0x7f0a003a;
        public static final int My_TextView__Black=0x7f0a003b;
        public static final int My_TextView__Blue=0x7f0a003c;
        public static final int Animations=0x7f0a0034;
        public static final int Animations_GrowFromBottom=0x7f0a0035;
        public static final int Register_Edit=0x7f0a0033;
        public static final int My_ImageView_Photo_Avatar=0x7f0a0032;
        public static final int My_TextView=0x7f0a002d;
        public static final int My_ImageView_Photo_Small=0x7f0a0031;
        public static final int My_ImageView_Photo_Large=0x7f0a0030;
        public static final int My=0x7f0a0024;
        public static final int My_View_margin=0x7f0a002f;
        public static final int My_ImageView=0x7f0a002a;
        public static final int My_ImageView_Photo_Middle=0x7f0a003d;
        public static final int My_Button=0x7f0a002e;
        public static final int My_TextView__Gray=0x7f0a0040;
        public static final int dialog=0x7f0a0018;
        public static final int AnimBottom=0x7f0a001b;
        public static final int AppBaseTheme=0x7f0a0016;
        public static final int DialogStyleDark=0x7f0a0002;
        public static final int DialogStyleLight=0x7f0a0003;
        public static final int ListItemText=0x7f0a0015;
        public static final int MyDialogStyleTop=0x7f0a0043;
        public static final int PopupAnimation=0x7f0a001c;
        public static final int PopupAnimation_fadeIn_fadeOut=0x7f0a001f;
        public static final int PopupAnimation_leftIn_leftOut=0x7f0a001e;
        public static final int SDL=0x7f0a0000;
        public static final int SDL_Button=0x7f0a000d;
        public static final int SDL_ButtonSeparator=0x7f0a000b;
        public static final int SDL_DatePicker=0x7f0a000e;
        public static final int SDL_Dialog=0x7f0a0001;
        public static final int SDL_Group=0x7f0a0004;
        public static final int SDL_Group_ButtonPanel=0x7f0a0005;
        public static final int SDL_Group_Content=0x7f0a0006;
        public static final int SDL_Group_Horizontal=0x7f0a0007;
        public static final int SDL_Group_Horizontal_ButtonPanel=0x7f0a0008;
        public static final int SDL_Group_Wrap=0x7f0a0009;
        public static final int SDL_HorizontalSeparator=0x7f0a000a;
        public static final int SDL_ListItem=0x7f0a0014;
        public static final int SDL_ListView=0x7f0a000f;
        public static final int SDL_Progress=0x7f0a0013;
        public static final int SDL_TextView=0x7f0a0010;
        public static final int SDL_TextView_Message=0x7f0a0011;
        public static final int SDL_TextView_Title=0x7f0a0012;
        public static final int SDL_TitleSeparator=0x7f0a000c;
        public static final int group_detail_base_left_layout=0x7f0a0049;
        public static final int group_detail_base_left_style=0x7f0a0048;
        public static final int myspace_left_text=0x7f0a0047;
        public static final int open_lock_pop_anim_style=0x7f0a001d;
        public static final int play_btn=0x7f0a0029;
    }
    /**
     * Wrapper class for compiled styleable resources.
     */
    public static final class styleable {
        public static final int DialogStyle_buttonBackgroundColorFocused=8;
        public static final int DialogStyle_buttonBackgroundColorNormal=6;
        public static final int DialogStyle_buttonBackgroundColorPressed=7;
        public static final int DialogStyle_buttonSeparatorColor=5;
        public static final int DialogStyle_buttonTextColor=4;
        public static final int DialogStyle_dialogBackground=0;
        public static final int DialogStyle_listItemColorFocused=10;
        public static final int DialogStyle_listItemColorNormal=9;
        public static final int DialogStyle_listItemColorPressed=11;
        public static final int DialogStyle_listItemSeparatorColor=12;
        public static final int DialogStyle_messageTextColor=3;
        public static final int DialogStyle_titleSeparatorColor=2;
        public static final int DialogStyle_titleTextColor=1;
        public static final int[] DialogStyle={
            0x7f010003,0x7f010004,0x7f010005,0x7f010006,0x7f010007,0x7f010008,
            0x7f010009,0x7f01000a,0x7f01000b,0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f
        };
        public static final int[] StyledDialogs={
            0x7f010000,0x7f010001,0x7f010002
        };
        public static final int StyledDialogs_sdlDialogStyle=0;
        public static final int StyledDialogs_sdlMessageTextStyle=2;
        public static final int StyledDialogs_sdlTitleTextStyle=1;
        public static final int[] SwipeLayout={
            0x7f010010,0x7f010011
        };
        public static final int SwipeLayout_drag_edge=0;
        public static final int SwipeLayout_show_mode=1;
    }
}
