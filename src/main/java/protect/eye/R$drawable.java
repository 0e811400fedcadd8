/*
 * Defines 568 public int constants, one per drawable name, and no methods, state or control flow.
 * The values run with no gaps from 0x7f080000 to 0x7f080237, one per declaration. The declarations
 * are sorted by the character codes of their names, so a name's position in the list fixes its
 * number. Every member is a constant variable, so Java copies the number into any class that names
 * it when that class is compiled. Keeping the numbers unique and consistent with that ordering is
 * the whole contract.
 */
package protect.eye;

/**
 * The class is final and has only static fields, so it acts as a namespace: no field depends on an
 * instance, and final prevents subclassing. Since each field is a compile-time constant, a switch
 * over these ids can use them directly as case labels. If two fields ever shared a value, such a
 * switch would fail to compile on duplicate labels, which is one concrete reason the values must
 * stay distinct.
 */
public final class R$drawable {
        /**
         * The first entry takes the base value 0x7f080000, whose low 16 bits are zero, and each
         * later field is exactly one greater than the field above it. In decimal the base is
         * 2,131,230,720, below Integer.MAX_VALUE (2,147,483,647). All 568 values are therefore
         * positive ints and compare in the same order as their hex forms. Subtracting the base
         * from any value gives the count of fields declared before it.
         */
        public static final int abc_ab_share_pack_mtrl_alpha=0x7f080000;
        /**
         * This second field is 0x7f080001, offset 1. The last one, 0x7f080237, has offset 0x237 =
         * 2*256 + 3*16 + 7 = 567. Together with offset 0 above, that accounts for all 568
         * declarations with no gaps or repeats.
         */
        public static final int abc_action_bar_item_background_material=0x7f080001;
        public static final int abc_btn_borderless_material=0x7f080002;
        public static final int abc_btn_check_material=0x7f080003;
        public static final int abc_btn_check_to_on_mtrl_000=0x7f080004;
        public static final int abc_btn_check_to_on_mtrl_015=0x7f080005;
        public static final int abc_btn_colored_material=0x7f080006;
        public static final int abc_btn_default_mtrl_shape=0x7f080007;
        public static final int abc_btn_radio_material=0x7f080008;
        public static final int abc_btn_radio_to_on_mtrl_000=0x7f080009;
        public static final int abc_btn_radio_to_on_mtrl_015=0x7f08000a;
        public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f08000b;
        public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f08000c;
        /**
         * Numeric suffixes are compared character by character, not by value. 00001 precedes 00012
         * because the strings first differ at their fourth character, '0' against '1', giving
         * offsets 0x0d and 0x0e.
         */
        public static final int abc_btn_switch_to_on_mtrl_00001=0x7f08000d;
        public static final int abc_btn_switch_to_on_mtrl_00012=0x7f08000e;
        public static final int abc_cab_background_internal_bg=0x7f08000f;
        public static final int abc_cab_background_top_material=0x7f080010;
        public static final int abc_cab_background_top_mtrl_alpha=0x7f080011;
        public static final int abc_control_background_material=0x7f080012;
        public static final int abc_dialog_material_background_dark=0x7f080013;
        public static final int abc_dialog_material_background_light=0x7f080014;
        public static final int abc_edit_text_material=0x7f080015;
        public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f080016;
        public static final int abc_ic_clear_mtrl_alpha=0x7f080017;
        public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f080018;
        public static final int abc_ic_go_search_api_mtrl_alpha=0x7f080019;
        public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08001a;
        public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08001b;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f08001c;
        public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f08001d;
        public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f08001e;
        public static final int abc_ic_menu_share_mtrl_alpha=0x7f08001f;
        public static final int abc_ic_search_api_mtrl_alpha=0x7f080020;
        /**
         * Digits (codes 48 to 57) sort before letters, so 16dp comes ahead of 36dp. Both black
         * stars come before the half_black pair because the names first differ at 'b' versus 'h'.
         * The four entries take offsets 0x21 to 0x24, that is 33 to 36.
         */
        public static final int abc_ic_star_black_16dp=0x7f080021;
        public static final int abc_ic_star_black_36dp=0x7f080022;
        public static final int abc_ic_star_half_black_16dp=0x7f080023;
        public static final int abc_ic_star_half_black_36dp=0x7f080024;
        public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f080025;
        public static final int abc_item_background_holo_dark=0x7f080026;
        public static final int abc_item_background_holo_light=0x7f080027;
        public static final int abc_list_divider_mtrl_alpha=0x7f080028;
        public static final int abc_list_focused_holo=0x7f080029;
        public static final int abc_list_longpressed_holo=0x7f08002a;
        public static final int abc_list_pressed_holo_dark=0x7f08002b;
        public static final int abc_list_pressed_holo_light=0x7f08002c;
        public static final int abc_list_selector_background_transition_holo_dark=0x7f08002d;
        public static final int abc_list_selector_background_transition_holo_light=0x7f08002e;
        public static final int abc_list_selector_disabled_holo_dark=0x7f08002f;
        public static final int abc_list_selector_disabled_holo_light=0x7f080030;
        public static final int abc_list_selector_holo_dark=0x7f080031;
        public static final int abc_list_selector_holo_light=0x7f080032;
        public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080033;
        public static final int abc_popup_background_mtrl_mult=0x7f080034;
        public static final int abc_ratingbar_full_material=0x7f080035;
        public static final int abc_ratingbar_indicator_material=0x7f080036;
        public static final int abc_ratingbar_small_material=0x7f080037;
        public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080038;
        public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080039;
        public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f08003a;
        public static final int abc_scrubber_primary_mtrl_alpha=0x7f08003b;
        public static final int abc_scrubber_track_mtrl_alpha=0x7f08003c;
        public static final int abc_seekbar_thumb_material=0x7f08003d;
        public static final int abc_seekbar_track_material=0x7f08003e;
        public static final int abc_spinner_mtrl_am_alpha=0x7f08003f;
        public static final int abc_spinner_textfield_background_material=0x7f080040;
        public static final int abc_switch_thumb_material=0x7f080041;
        public static final int abc_switch_track_mtrl_alpha=0x7f080042;
        public static final int abc_tab_indicator_material=0x7f080043;
        public static final int abc_tab_indicator_mtrl_alpha=0x7f080044;
        public static final int abc_text_cursor_material=0x7f080045;
        public static final int abc_textfield_activated_mtrl_alpha=0x7f080046;
        public static final int abc_textfield_default_mtrl_alpha=0x7f080047;
        public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080048;
        public static final int abc_textfield_search_default_mtrl_alpha=0x7f080049;
        public static final int abc_textfield_search_material=0x7f08004a;
        /**
         * The count runs on unbroken from the last abc_ name (0x4a) to this one (0x4b). Nothing in
         * the numbers marks where one naming group ends and the next begins, so grouping by prefix
         * has to be done on the names, not on value ranges.
         */
        public static final int action_bar_black_more_icon=0x7f08004b;
        public static final int action_bar_search_view_icon=0x7f08004c;
        /**
         * action_bar_search_view_icon (0x4c) sorts before actionbar_dark_back_icon (0x4d) because
         * their seventh characters differ, and '_' (95) is lower than 'b' (98).
         */
        public static final int actionbar_dark_back_icon=0x7f08004d;
        public static final int actionbar_dropdown_bg=0x7f08004e;
        /**
         * Numbered names are not in numeric order: ad_icon1 is 0x7f08004f (offset 79), ad_icon10
         * to ad_icon19 take offsets 80 to 89, and ad_icon2 only arrives at offset 90. Code that
         * wants the icons in number order therefore cannot compute ad_iconN as ad_icon1 plus N
         * minus 1. For N = 2 that gives offset 80, which is ad_icon10.
         */
        public static final int ad_icon1=0x7f08004f;
        public static final int ad_icon10=0x7f080050;
        public static final int ad_icon11=0x7f080051;
        public static final int ad_icon12=0x7f080052;
        public static final int ad_icon13=0x7f080053;
        public static final int ad_icon14=0x7f080054;
        public static final int ad_icon15=0x7f080055;
        public static final int ad_icon16=0x7f080056;
        public static final int ad_icon17=0x7f080057;
        public static final int ad_icon18=0x7f080058;
        public static final int ad_icon19=0x7f080059;
        /**
         * ad_icon2 sits at offset 90 = 0x5a and ad_icon9 at 98 = 0x62. ad_icon20 (offset 91) slips
         * in directly after ad_icon2 because a name that is a prefix of another sorts first.
         */
        public static final int ad_icon2=0x7f08005a;
        public static final int ad_icon20=0x7f08005b;
        public static final int ad_icon3=0x7f08005c;
        public static final int ad_icon4=0x7f08005d;
        public static final int ad_icon5=0x7f08005e;
        public static final int ad_icon6=0x7f08005f;
        public static final int ad_icon7=0x7f080060;
        public static final int ad_icon8=0x7f080061;
        public static final int ad_icon9=0x7f080062;
        /**
         * Adding or removing a field anywhere above shifts every value from here down by one.
         * Nothing inside this class breaks from that. However, any of these numbers kept outside
         * the running program, for instance written out by one build and read back by another,
         * would then select a different name.
         */
        public static final int alarm_cancel=0x7f080063;
        public static final int alarm_ok=0x7f080064;
        public static final int align_bottom_green_btn_selector=0x7f080065;
        public static final int analybtn_sel=0x7f080066;
        public static final int analybtn_selimg=0x7f080067;
        public static final int arrow_touch=0x7f080068;
        public static final int auto_filter_bg=0x7f080069;
        public static final int auto_filter_icon=0x7f08006a;
        /**
         * background (0x6b = 107) precedes background_circle and the other longer names starting
         * with it, because a full prefix sorts first. The same rule orders btn_gray before
         * btn_gray_unpressed and icon_setting before icon_settings further down.
         */
        public static final int background=0x7f08006b;
        public static final int background_circle=0x7f08006c;
        public static final int background_delete=0x7f08006d;
        public static final int background_tab=0x7f08006e;
        /**
         * basecircle_darkblue (0x70) comes before basecirclered (0x71) because the first
         * difference is '_' (95) against 'r' (114).
         */
        public static final int basecircle=0x7f08006f;
        public static final int basecircle_darkblue=0x7f080070;
        public static final int basecirclered=0x7f080071;
        public static final int bg_analyse_result1=0x7f080072;
        public static final int bg_analyse_result2=0x7f080073;
        public static final int bg_bad_using=0x7f080074;
        public static final int bg_blue_button=0x7f080075;
        public static final int bg_bottom_darkblue_selector_10dp_radius=0x7f080076;
        public static final int bg_bottom_darkblue_shape_10dp_radius=0x7f080077;
        public static final int bg_bottom_grey_shape_10dp_radius=0x7f080078;
        public static final int bg_bt_raise=0x7f080079;
        public static final int bg_bt_raise_color=0x7f08007a;
        public static final int bg_bt_raise_dark=0x7f08007b;
        public static final int bg_btn_blue_stroke=0x7f08007c;
        public static final int bg_btn_white_stroke_radius=0x7f08007d;
        public static final int bg_btn_zixun=0x7f08007e;
        public static final int bg_dialog=0x7f08007f;
        public static final int bg_dialog_top=0x7f080080;
        public static final int bg_discuz_item=0x7f080081;
        public static final int bg_edit=0x7f080082;
        public static final int bg_edit_right=0x7f080083;
        public static final int bg_guide=0x7f080084;
        public static final int bg_piechart_daytime=0x7f080085;
        public static final int bg_piechart_morning=0x7f080086;
        public static final int bg_piechart_night=0x7f080087;
        public static final int bg_primarycolor_top_radius=0x7f080088;
        public static final int bg_radius_4px=0x7f080089;
        public static final int bg_report_day_health_sun=0x7f08008a;
        public static final int bg_selector_white_grey=0x7f08008b;
        public static final int bg_shape_gray_20dp_radius=0x7f08008c;
        public static final int bg_suggest1=0x7f08008d;
        public static final int bg_suggest2=0x7f08008e;
        public static final int bg_tabs_item=0x7f08008f;
        public static final int bg_tag_white=0x7f080090;
        public static final int bg_tag_yellow=0x7f080091;
        public static final int bg_team_announce=0x7f080092;
        public static final int bg_toolbar_dark=0x7f080093;
        public static final int bg_toolbar_light=0x7f080094;
        public static final int bg_top_grey_shape=0x7f080095;
        public static final int bg_top_primarycolor_selector=0x7f080096;
        public static final int bg_top_primarycolor_shape=0x7f080097;
        public static final int bg_top_primarycolor_shape_10dp_radius=0x7f080098;
        public static final int bg_user_profile_modify_avatar=0x7f080099;
        public static final int bg_vfruit_grid=0x7f08009a;
        public static final int bg_white_bottom_radius=0x7f08009b;
        public static final int bg_white_bottom_radius_test_grid_item=0x7f08009c;
        public static final int bg_white_stroke_4dp_radius=0x7f08009d;
        public static final int bg_window_dark=0x7f08009e;
        public static final int bg_window_light=0x7f08009f;
        public static final int blue_round_shape=0x7f0800a0;
        public static final int btn_analy_item=0x7f0800a1;
        public static final int btn_auto_protect_switch=0x7f0800a2;
        public static final int btn_bg_guide_start=0x7f0800a3;
        public static final int btn_bg_health_report=0x7f0800a4;
        public static final int btn_gray=0x7f0800a5;
        public static final int btn_gray_unpressed=0x7f0800a6;
        public static final int btn_guide=0x7f0800a7;
        public static final int btn_guide_radio=0x7f0800a8;
        public static final int btn_guide_start=0x7f0800a9;
        public static final int btn_imgdialog=0x7f0800aa;
        public static final int btn_normal_pressed=0x7f0800ab;
        public static final int btn_number_sel=0x7f0800ac;
        public static final int btn_postthread_submit=0x7f0800ad;
        public static final int btn_reload=0x7f0800ae;
        public static final int btn_sel=0x7f0800af;
        public static final int btn_theme=0x7f0800b0;
        public static final int btn_theme_unpressed=0x7f0800b1;
        public static final int btn_time_select=0x7f0800b2;
        public static final int btn_trans_white_bg=0x7f0800b3;
        public static final int btn_web_back=0x7f0800b4;
        public static final int btn_white=0x7f0800b5;
        public static final int btn_white_unpressed=0x7f0800b6;
        public static final int btn_yellow=0x7f0800b7;
        public static final int btn_yellow_unpressed=0x7f0800b8;
        /**
         * btu_add_pictures (0xb9 = 185) follows the whole btn_ run because 'n' (110) is lower than
         * 'u' (117) at the third character. A shared prefix of two letters does not keep names
         * adjacent.
         */
        public static final int btu_add_pictures=0x7f0800b9;
        public static final int btu_jiankanbaogao=0x7f0800ba;
        public static final int btu_sign_in=0x7f0800bb;
        public static final int bubble_bg=0x7f0800bc;
        public static final int buildings=0x7f0800bd;
        public static final int buttonsel=0x7f0800be;
        public static final int bzdtz_sel=0x7f0800bf;
        public static final int card_background=0x7f0800c0;
        public static final int card_slide_panel_bottom=0x7f0800c1;
        public static final int card_slide_panel_top=0x7f0800c2;
        public static final int cat=0x7f0800c3;
        public static final int chart_radio=0x7f0800c4;
        public static final int chart_radio_left=0x7f0800c5;
        public static final int chart_radio_nor=0x7f0800c6;
        public static final int chart_radio_pres=0x7f0800c7;
        public static final int chart_radio_right=0x7f0800c8;
        public static final int child_age_title_bg=0x7f0800c9;
        public static final int child_dec=0x7f0800ca;
        public static final int child_inc=0x7f0800cb;
        public static final int child_item_button_background=0x7f0800cc;
        public static final int child_remind_back_bg=0x7f0800cd;
        public static final int child_remind_back_press=0x7f0800ce;
        public static final int child_remind_back_sel=0x7f0800cf;
        /**
         * Suffixes made of digits and letters are compared as plain text, so circle_14a8f2 (0xd0)
         * precedes circle_96dafa (0xd1) because '1' precedes '9'. The suffix has no bearing on the
         * value assigned.
         */
        public static final int circle_14a8f2=0x7f0800d0;
        public static final int circle_96dafa=0x7f0800d1;
        public static final int click=0x7f0800d2;
        public static final int close_normal=0x7f0800d3;
        public static final int close_press=0x7f0800d4;
        public static final int color_divider_dark=0x7f0800d5;
        public static final int color_divider_light=0x7f0800d6;
        public static final int color_game_btn_bg=0x7f0800d7;
        public static final int color_game_btn_bg_normal=0x7f0800d8;
        public static final int color_game_btn_bg_selected=0x7f0800d9;
        public static final int color_game_itembg1=0x7f0800da;
        public static final int color_game_time_bg=0x7f0800db;
        public static final int color_label_dark=0x7f0800dc;
        public static final int color_label_light=0x7f0800dd;
        public static final int color_switch_dark=0x7f0800de;
        public static final int color_thumb_dark=0x7f0800df;
        public static final int color_thumb_light=0x7f0800e0;
        public static final int color_tpi_dark=0x7f0800e1;
        public static final int color_tpi_light=0x7f0800e2;
        public static final int color_track_dark=0x7f0800e3;
        public static final int color_track_light=0x7f0800e4;
        public static final int color_wv_text=0x7f0800e5;
        /**
         * colorcir (0xe6 = 230) lands after every color_ name rather than among them, because '_'
         * (95) sorts below 'c' (99). A search for related names by value neighbourhood would
         * therefore miss it.
         */
        public static final int colorcir=0x7f0800e6;
        public static final int comm_left_side_arrow_1=0x7f0800e7;
        public static final int crash_settings_tips_bg=0x7f0800e8;
        public static final int daily_push=0x7f0800e9;
        public static final int delete=0x7f0800ea;
        public static final int delete_white=0x7f0800eb;
        public static final int dialog_alert=0x7f0800ec;
        public static final int dialog_btn_selector=0x7f0800ed;
        public static final int dialog_toast_bg=0x7f0800ee;
        public static final int dim_grey_round_shape=0x7f0800ef;
        public static final int dingshihuyan=0x7f0800f0;
        public static final int divide_line=0x7f0800f1;
        public static final int divider=0x7f0800f2;
        public static final int download=0x7f0800f3;
        public static final int edit_sel=0x7f0800f4;
        public static final int edittext_white_normal=0x7f0800f5;
        public static final int ertongfangchenmi=0x7f0800f6;
        public static final int exit_icon=0x7f0800f7;
        public static final int eyepro_item_sel=0x7f0800f8;
        public static final int eyes=0x7f0800f9;
        public static final int flyme_back_drawable=0x7f0800fa;
        public static final int flyme_thumb_drawable=0x7f0800fb;
        public static final int fragment_setting_share=0x7f0800fc;
        /**
         * gdt_ic_express_pause and gdt_ic_express_play (0xfd, 0xfe) precede gdticon (0xff) because
         * '_' (95) is lower than 'i' (105). gdticon is the last entry whose offset fits in two hex
         * digits; the next one is 0x100 = 256.
         */
        public static final int gdt_ic_express_pause=0x7f0800fd;
        public static final int gdt_ic_express_play=0x7f0800fe;
        public static final int gdticon=0x7f0800ff;
        public static final int gradient_header_background=0x7f080100;
        public static final int gray=0x7f080101;
        public static final int grey_round_shape=0x7f080102;
        public static final int guide_down_arrow=0x7f080103;
        public static final int hand_filter_icon=0x7f080104;
        public static final int harm=0x7f080105;
        public static final int health_analyse_bg=0x7f080106;
        public static final int health_analyse_btn_layout=0x7f080107;
        public static final int health_analyse_icon=0x7f080108;
        public static final int health_analyse_icon4=0x7f080109;
        public static final int heartcam_show=0x7f08010a;
        public static final int heartcam_show_small=0x7f08010b;
        public static final int huyanshangcheng=0x7f08010c;
        public static final int ic_autorenew_white_24dp=0x7f08010d;
        public static final int ic_cancel_white_24dp=0x7f08010e;
        public static final int ic_done_all_white_24dp=0x7f08010f;
        public static final int ic_done_white_24dp=0x7f080110;
        /**
         * ic_launcher is 0x7f080111. Subtracting the base leaves 0x111 = 273, so 273 fields are
         * declared before it. The ic_ names sort ahead of every icon_ name because 'ic_' and 'ico'
         * differ at '_' (95) against 'o' (111).
         */
        public static final int ic_launcher=0x7f080111;
        public static final int ic_launcher_notifinature=0x7f080112;
        public static final int ic_launcher_notifinature_false=0x7f080113;
        public static final int ic_visibility_white_24dp=0x7f080114;
        /**
         * icon_03, icon_07 and icon_10 (0x115 to 0x117) lead the icon_ run because digits sort
         * before letters. icon_10 follows icon_07 only because both have two digits and '0' is
         * lower than '1' in the first of them.
         */
        public static final int icon_03=0x7f080115;
        public static final int icon_07=0x7f080116;
        public static final int icon_10=0x7f080117;
        public static final int icon_about_us=0x7f080118;
        public static final int icon_add=0x7f080119;
        public static final int icon_add_gray=0x7f08011a;
        public static final int icon_alarm=0x7f08011b;
        public static final int icon_album=0x7f08011c;
        public static final int icon_arrow_right=0x7f08011d;
        public static final int icon_auto_protect_switch_off=0x7f08011e;
        public static final int icon_auto_protect_switch_on=0x7f08011f;
        public static final int icon_baike=0x7f080120;
        public static final int icon_camera=0x7f080121;
        public static final int icon_cart=0x7f080122;
        public static final int icon_check_ver=0x7f080123;
        public static final int icon_close_blue=0x7f080124;
        public static final int icon_close_white=0x7f080125;
        public static final int icon_comm_share=0x7f080126;
        public static final int icon_comment=0x7f080127;
        public static final int icon_coupon=0x7f080128;
        public static final int icon_daytime=0x7f080129;
        public static final int icon_default_avatar=0x7f08012a;
        public static final int icon_dialog_sex_man=0x7f08012b;
        public static final int icon_dialog_sex_women=0x7f08012c;
        public static final int icon_ercode=0x7f08012d;
        public static final int icon_exit=0x7f08012e;
        public static final int icon_favorites=0x7f08012f;
        public static final int icon_follow=0x7f080130;
        public static final int icon_help=0x7f080131;
        public static final int icon_hook=0x7f080132;
        public static final int icon_huangdong=0x7f080133;
        public static final int icon_introd=0x7f080134;
        public static final int icon_landscape=0x7f080135;
        public static final int icon_light=0x7f080136;
        public static final int icon_light_auto=0x7f080137;
        public static final int icon_like_black=0x7f080138;
        public static final int icon_loading=0x7f080139;
        public static final int icon_login_passwd=0x7f08013a;
        public static final int icon_login_phone=0x7f08013b;
        public static final int icon_look=0x7f08013c;
        public static final int icon_lotteryplate_thanks=0x7f08013d;
        public static final int icon_mall=0x7f08013e;
        public static final int icon_massage=0x7f08013f;
        public static final int icon_mine=0x7f080140;
        public static final int icon_moring=0x7f080141;
        public static final int icon_msg=0x7f080142;
        public static final int icon_msg_nor=0x7f080143;
        public static final int icon_msg_press=0x7f080144;
        public static final int icon_mute=0x7f080145;
        public static final int icon_my_comments=0x7f080146;
        public static final int icon_new_version=0x7f080147;
        public static final int icon_night=0x7f080148;
        public static final int icon_no=0x7f080149;
        public static final int icon_order=0x7f08014a;
        public static final int icon_password_delete=0x7f08014b;
        public static final int icon_pause=0x7f08014c;
        public static final int icon_phone=0x7f08014d;
        public static final int icon_play=0x7f08014e;
        public static final int icon_play_blue=0x7f08014f;
        public static final int icon_posts=0x7f080150;
        public static final int icon_prizes=0x7f080151;
        public static final int icon_reply=0x7f080152;
        public static final int icon_report=0x7f080153;
        public static final int icon_right=0x7f080154;
        public static final int icon_right_white=0x7f080155;
        public static final int icon_ruoguang=0x7f080156;
        public static final int icon_score=0x7f080157;
        public static final int icon_search=0x7f080158;
        public static final int icon_setting=0x7f080159;
        public static final int icon_settings=0x7f08015a;
        public static final int icon_share=0x7f08015b;
        public static final int icon_share_black=0x7f08015c;
        public static final int icon_share_new=0x7f08015d;
        public static final int icon_sign=0x7f08015e;
        public static final int icon_star=0x7f08015f;
        public static final int icon_suggest=0x7f080160;
        public static final int icon_sunny_power=0x7f080161;
        /**
         * The icon_tab pairs alternate nor and pres for tabs 01 to 05 across 0x162 to 0x16b, and
         * the zero padding keeps the tabs in numeric order. For tab k, nor is 0x7f080162 + 2(k-1)
         * and pres is one more; tab 03 gives 0x166 and 0x167. That arithmetic holds only while no
         * new name sorts into this run.
         */
        public static final int icon_tab_01_nor=0x7f080162;
        public static final int icon_tab_01_pres=0x7f080163;
        public static final int icon_tab_02_nor=0x7f080164;
        public static final int icon_tab_02_pres=0x7f080165;
        public static final int icon_tab_03_nor=0x7f080166;
        public static final int icon_tab_03_pres=0x7f080167;
        public static final int icon_tab_04_nor=0x7f080168;
        public static final int icon_tab_04_pres=0x7f080169;
        public static final int icon_tab_05_nor=0x7f08016a;
        public static final int icon_tab_05_pres=0x7f08016b;
        public static final int icon_testing=0x7f08016c;
        public static final int icon_text_left=0x7f08016d;
        public static final int icon_time_selected=0x7f08016e;
        public static final int icon_time_unselected=0x7f08016f;
        public static final int icon_tired_state_best=0x7f080170;
        public static final int icon_tired_state_lose=0x7f080171;
        public static final int icon_tired_state_mid=0x7f080172;
        public static final int icon_use_fq_gray=0x7f080173;
        public static final int icon_use_time_gray=0x7f080174;
        public static final int icon_use_tired_gray=0x7f080175;
        public static final int icon_verify=0x7f080176;
        public static final int icon_wave=0x7f080177;
        public static final int icon_weixin=0x7f080178;
        public static final int icon_weixin_guide_close=0x7f080179;
        public static final int icon_x=0x7f08017a;
        public static final int icon_yes=0x7f08017b;
        public static final int icon_zan=0x7f08017c;
        public static final int img_download=0x7f08017d;
        public static final int img_download_checked=0x7f08017e;
        public static final int img_progress2=0x7f08017f;
        public static final int img_reload=0x7f080180;
        public static final int item_chart_bg=0x7f080181;
        public static final int item_chart_day=0x7f080182;
        public static final int item_chart_night=0x7f080183;
        /**
         * item_sel is followed by item_sel1 and item_sel2 (prefix first, then digit order).
         * itembtn_sel comes after all three because at the fifth character '_' (95) is lower than
         * 'b' (98).
         */
        public static final int item_sel=0x7f080184;
        public static final int item_sel1=0x7f080185;
        public static final int item_sel2=0x7f080186;
        public static final int itembtn_sel=0x7f080187;
        public static final int kaijiqidong=0x7f080188;
        public static final int ksw_md_thumb=0x7f080189;
        public static final int left_eye=0x7f08018a;
        public static final int line=0x7f08018b;
        public static final int list_item_bg_normal=0x7f08018c;
        public static final int list_item_bg_pressed=0x7f08018d;
        public static final int list_item_bg_selecter=0x7f08018e;
        public static final int list_selector=0x7f08018f;
        public static final int listitem_btn_normal=0x7f080190;
        public static final int listitem_btn_sel=0x7f080191;
        public static final int loading_dialog_shape=0x7f080192;
        public static final int lock_dialogbtn_shape=0x7f080193;
        public static final int logo_60_60=0x7f080194;
        public static final int mail=0x7f080195;
        public static final int main_exit=0x7f080196;
        public static final int main_menu=0x7f080197;
        public static final int main_share=0x7f080198;
        public static final int main_share_pyq=0x7f080199;
        public static final int menu_selector=0x7f08019a;
        public static final int mi_icon=0x7f08019b;
        public static final int miui=0x7f08019c;
        public static final int miui_back_drawable=0x7f08019d;
        public static final int miui_thumb_drawable=0x7f08019e;
        public static final int mouse=0x7f08019f;
        public static final int my_close_sel=0x7f0801a0;
        public static final int nav_clock=0x7f0801a1;
        public static final int nim_arrow_right=0x7f0801a2;
        public static final int nim_btn_back=0x7f0801a3;
        public static final int nim_contact_checkbox_checked_green=0x7f0801a4;
        public static final int nim_contact_checkbox_checked_grey=0x7f0801a5;
        public static final int nim_contact_checkbox_unchecked=0x7f0801a6;
        public static final int nim_grey_delete_icon=0x7f0801a7;
        public static final int nim_icon_back_nor=0x7f0801a8;
        public static final int nim_icon_back_pres=0x7f0801a9;
        public static final int nim_top_bar_add=0x7f0801aa;
        public static final int not_auto_filter_bg=0x7f0801ab;
        public static final int noti_dec=0x7f0801ac;
        public static final int noti_inc=0x7f0801ad;
        public static final int noti_small_icon=0x7f0801ae;
        /**
         * The notification_ run holds twelve consecutive entries, 0x1af to 0x1ba. Prefix-first
         * ordering nests several levels deep here: notification_bg (0x1b0), then
         * notification_bg_low (0x1b1) and its two longer forms, then notification_bg_normal
         * (0x1b4).
         */
        public static final int notification_action_background=0x7f0801af;
        public static final int notification_bg=0x7f0801b0;
        public static final int notification_bg_low=0x7f0801b1;
        public static final int notification_bg_low_normal=0x7f0801b2;
        public static final int notification_bg_low_pressed=0x7f0801b3;
        public static final int notification_bg_normal=0x7f0801b4;
        public static final int notification_bg_normal_pressed=0x7f0801b5;
        public static final int notification_board=0x7f0801b6;
        public static final int notification_icon_background=0x7f0801b7;
        public static final int notification_template_icon_bg=0x7f0801b8;
        public static final int notification_template_icon_low_bg=0x7f0801b9;
        public static final int notification_tile_bg=0x7f0801ba;
        public static final int notify_filter_off=0x7f0801bb;
        public static final int notify_filter_on=0x7f0801bc;
        public static final int notify_free_filter_bk=0x7f0801bd;
        public static final int notify_panel_notification_icon_bg=0x7f0801be;
        public static final int num_delete=0x7f0801bf;
        public static final int num_ok=0x7f0801c0;
        public static final int options_sel=0x7f0801c1;
        public static final int out=0x7f0801c2;
        public static final int parent_unlock_dialog=0x7f0801c3;
        public static final int pic_power=0x7f0801c4;
        public static final int pilaotixing=0x7f0801c5;
        public static final int popup_background_dark=0x7f0801c6;
        public static final int popupwindow_bg=0x7f0801c7;
        public static final int press_mask_selector=0x7f0801c8;
        public static final int primary_color=0x7f0801c9;
        public static final int progressbg=0x7f0801ca;
        public static final int pub_btn_bg=0x7f0801cb;
        public static final int pub_btn_bg_gray=0x7f0801cc;
        public static final int rad_btn_selctor=0x7f0801cd;
        public static final int radio_text_color=0x7f0801ce;
        public static final int record_video=0x7f0801cf;
        public static final int red_point=0x7f0801d0;
        public static final int register_right_top_btn_disable=0x7f0801d1;
        public static final int register_right_top_btn_normal=0x7f0801d2;
        public static final int rest_bg=0x7f0801d3;
        public static final int right_eye=0x7f0801d4;
        public static final int round_progress_sel=0x7f0801d5;
        public static final int round_shape=0x7f0801d6;
        public static final int scrollbar_handle_holo_dark=0x7f0801d7;
        public static final int scrollbar_vertical_thumb=0x7f0801d8;
        public static final int sdk_share_dialog_thumb_default=0x7f0801d9;
        public static final int seekbar_touch=0x7f0801da;
        public static final int seekbar_touch_disabled=0x7f0801db;
        public static final int seekbar_touch_pressed=0x7f0801dc;
        /**
         * Among the selector_ names, digit runs are compared one character at a time. The 10dp
         * entries (0x1dd to 0x1e0) precede the 50dp entries (0x1e1 to 0x1e4), and
         * selector_5dp_radius_1dp_gray_stroke (0x1e5) follows them all, since after '5' the
         * character '0' (48) is lower than 'd' (100).
         */
        public static final int selector_10dp_radius_14a8f2_gray=0x7f0801dd;
        public static final int selector_10dp_radius_14a8f2_stroke_gray=0x7f0801de;
        public static final int selector_10dp_radius_primary_stroke=0x7f0801df;
        public static final int selector_10dp_radius_white_bottom=0x7f0801e0;
        public static final int selector_50dp_radius_primary_color_gradient=0x7f0801e1;
        public static final int selector_50dp_radius_primary_color_gray=0x7f0801e2;
        public static final int selector_50dp_radius_primary_stroke=0x7f0801e3;
        public static final int selector_50dp_radius_white_gray=0x7f0801e4;
        public static final int selector_5dp_radius_1dp_gray_stroke=0x7f0801e5;
        public static final int selector_color_primary_white=0x7f0801e6;
        public static final int selector_color_white_primary=0x7f0801e7;
        public static final int selector_left_50dp_radius_primary_color_gradient=0x7f0801e8;
        public static final int selector_primary_color_gray=0x7f0801e9;
        public static final int setting_click_background=0x7f0801ea;
        public static final int setting_notification_top_img=0x7f0801eb;
        public static final int settings_yonhu=0x7f0801ec;
        /**
         * The shape_ names follow the same scheme. shape_10dp_radius_ entries take 0x1ed to 0x1ef,
         * then shape_1dp_gray_stroke is 0x1f0, then shape_2dp. The 50dp group comes before
         * shape_5dp_radius_f4f4f4 at 0x1f5.
         */
        public static final int shape_10dp_radius_14a8f2=0x7f0801ed;
        public static final int shape_10dp_radius_gray=0x7f0801ee;
        public static final int shape_10dp_radius_white=0x7f0801ef;
        public static final int shape_1dp_gray_stroke=0x7f0801f0;
        public static final int shape_2dp_primary_color_stroke=0x7f0801f1;
        public static final int shape_50dp_radius_gray=0x7f0801f2;
        public static final int shape_50dp_radius_primary_color=0x7f0801f3;
        public static final int shape_50dp_radius_white=0x7f0801f4;
        public static final int shape_5dp_radius_f4f4f4=0x7f0801f5;
        public static final int shape_auto_filter=0x7f0801f6;
        public static final int shape_auto_off_filter=0x7f0801f7;
        public static final int shape_bg_protect=0x7f0801f8;
        public static final int shape_blue_circle=0x7f0801f9;
        public static final int shape_blue_filter=0x7f0801fa;
        public static final int shape_blue_filter_dim=0x7f0801fb;
        public static final int shape_bottom_10dp_radius_053fa7=0x7f0801fc;
        public static final int shape_bottom_10dp_radius_14a8f2=0x7f0801fd;
        public static final int shape_bottom_10dp_radius_4401c3=0x7f0801fe;
        public static final int shape_bottom_20dp_radius_white=0x7f0801ff;
        /**
         * shape_child_alert is 0x7f080200, offset 512. The low half carries past 0xff into a third
         * hex digit here while the upper half stays 0x7f08, which holds for every entry because
         * 568 is far below the 65,536 values the low 16 bits can hold.
         */
        public static final int shape_child_alert=0x7f080200;
        public static final int shape_child_bg=0x7f080201;
        public static final int shape_child_prebg=0x7f080202;
        public static final int shape_circle_d8d8d8=0x7f080203;
        public static final int shape_circle_primary_color=0x7f080204;
        public static final int shape_gray_round_bg=0x7f080205;
        public static final int shape_hel_bg=0x7f080206;
        public static final int shape_hel_prebg=0x7f080207;
        public static final int shape_left_round_rect_white=0x7f080208;
        public static final int shape_right_round_rect_white=0x7f080209;
        public static final int shape_top_10dp_radius_399df3=0x7f08020a;
        public static final int shape_top_10dp_radius_8f59f5=0x7f08020b;
        public static final int shape_top_10dp_radius_96dafb=0x7f08020c;
        public static final int shape_top_20dp_radius_14a8f2=0x7f08020d;
        public static final int shape_top_20dp_radius_f29f14=0x7f08020e;
        public static final int shape_top_20dp_radius_fc6267=0x7f08020f;
        public static final int shape_white_circle=0x7f080210;
        public static final int shape_white_round_bg=0x7f080211;
        /**
         * share (0x212) follows the last shape_ entry because 'p' sorts before 'r' at the fourth
         * character. share_clickable_background and share_dialog_btn_bg then follow it by the
         * prefix rule.
         */
        public static final int share=0x7f080212;
        public static final int share_clickable_background=0x7f080213;
        public static final int share_dialog_btn_bg=0x7f080214;
        public static final int sky=0x7f080215;
        public static final int slash=0x7f080216;
        public static final int start_probutton=0x7f080217;
        /**
         * state1, state2 and state5 (0x218 to 0x21a) come before state_close because their digits
         * (49, 50, 53) sort below '_' (95). There is no state3 or state4, yet the values leave no
         * hole, since numbers are assigned by position and not by the digit in the name.
         */
        public static final int state1=0x7f080218;
        public static final int state2=0x7f080219;
        public static final int state5=0x7f08021a;
        public static final int state_close=0x7f08021b;
        public static final int state_none=0x7f08021c;
        public static final int state_open=0x7f08021d;
        /**
         * statistic (0x21e) sorts after state_open because the names first differ at the fifth
         * character, where 'e' precedes 'i'.
         */
        public static final int statistic=0x7f08021e;
        public static final int statistic_left=0x7f08021f;
        public static final int statistic_press=0x7f080220;
        public static final int sun=0x7f080221;
        public static final int test_confuse=0x7f080222;
        public static final int test_item_tick=0x7f080223;
        public static final int tips_button=0x7f080224;
        public static final int tips_notify=0x7f080225;
        public static final int tired_sel=0x7f080226;
        public static final int tired_state_best=0x7f080227;
        public static final int tired_state_lose=0x7f080228;
        public static final int tired_state_mid=0x7f080229;
        public static final int trans_btn_sel=0x7f08022a;
        public static final int tsa_ad_logo=0x7f08022b;
        public static final int unlock_btn_sel=0x7f08022c;
        public static final int wanquantuichu=0x7f08022d;
        public static final int warning_itembg=0x7f08022e;
        public static final int web_back_nor=0x7f08022f;
        public static final int web_back_pres=0x7f080230;
        public static final int web_share=0x7f080231;
        /**
         * white is offset 0x232 = 562, and its two longer variants follow at 563 and 564, again
         * prefix first.
         */
        public static final int white=0x7f080232;
        public static final int white_close=0x7f080233;
        public static final int white_edit_text_bg=0x7f080234;
        public static final int yindao1=0x7f080235;
        public static final int yuanjiao=0x7f080236;
        /**
         * The final field holds the largest value, 0x7f080237 = 2,131,231,287. A check that an int
         * is one of these ids can test the closed range 0x7f080000 to 0x7f080237 and rely on every
         * number inside it being used. That test stays correct only while the values remain
         * gap-free and start at the same base.
         */
        public static final int yuanjiao_black=0x7f080237;
}
