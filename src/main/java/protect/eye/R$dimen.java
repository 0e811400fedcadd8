/*
 * Maps each dimension resource name of package protect.eye to a fixed int id, and holds nothing
 * else apart from an empty constructor. Values start at 2131165184 and rise by exactly one per
 * field through 2131165435, so the 252 fields take 252 distinct ids with no gaps. Names appear in
 * character-code order, so a field's position, not its meaning, fixes its id. Android's
 * Resources.getDimension and getDimensionPixelSize accept an id of this kind and return the size
 * it names; the sizes themselves are never stored in this class.
 */
package protect.eye;

/**
 * Final, so no subclass can add or shadow ids. Each field is a static final int set from a
 * literal, which makes it a compile-time constant that Java inlines into every class that reads
 * it. A changed value here therefore reaches only callers that are compiled again, and these
 * constants can also serve as case labels in a switch.
 */
public final class R$dimen {
    /**
     * Lowest id of the run at 2131165184; the next field, abc_action_bar_default_height_material,
     * is 2131165185, and the add-one-per-line pattern holds down to the last field. All names from
     * here through abc_text_size_title_material_toolbar share the abc_ prefix and form one
     * contiguous block of 67 ids.
     */
    public static final int abc_action_bar_content_inset_material = 2131165184;
    public static final int abc_action_bar_default_height_material = 2131165185;
    public static final int abc_action_bar_default_padding_end_material = 2131165186;
    public static final int abc_action_bar_default_padding_start_material = 2131165187;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165188;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165189;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165190;
    public static final int abc_action_bar_progress_bar_size = 2131165191;
    public static final int abc_action_bar_stacked_max_height = 2131165192;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165193;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165194;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165195;
    public static final int abc_action_button_min_height_material = 2131165196;
    public static final int abc_action_button_min_width_material = 2131165197;
    public static final int abc_action_button_min_width_overflow_material = 2131165198;
    public static final int abc_alert_dialog_button_bar_height = 2131165199;
    public static final int abc_button_inset_horizontal_material = 2131165200;
    public static final int abc_button_inset_vertical_material = 2131165201;
    public static final int abc_button_padding_horizontal_material = 2131165202;
    public static final int abc_button_padding_vertical_material = 2131165203;
    public static final int abc_config_prefDialogWidth = 2131165204;
    public static final int abc_control_corner_material = 2131165205;
    public static final int abc_control_inset_material = 2131165206;
    public static final int abc_control_padding_material = 2131165207;
    public static final int abc_dialog_fixed_height_major = 2131165208;
    public static final int abc_dialog_fixed_height_minor = 2131165209;
    public static final int abc_dialog_fixed_width_major = 2131165210;
    public static final int abc_dialog_fixed_width_minor = 2131165211;
    public static final int abc_dialog_list_padding_vertical_material = 2131165212;
    public static final int abc_dialog_min_width_major = 2131165213;
    public static final int abc_dialog_min_width_minor = 2131165214;
    public static final int abc_dialog_padding_material = 2131165215;
    public static final int abc_dialog_padding_top_material = 2131165216;
    /**
     * Holds only an int handle, 2131165217, like every other field; the word alpha in its name
     * does not change the field type, and the value the resource resolves to lives in the resource
     * data rather than here.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165217;
    public static final int abc_disabled_alpha_material_light = 2131165218;
    public static final int abc_dropdownitem_icon_width = 2131165219;
    public static final int abc_dropdownitem_text_padding_left = 2131165220;
    public static final int abc_dropdownitem_text_padding_right = 2131165221;
    public static final int abc_edit_text_inset_bottom_material = 2131165222;
    public static final int abc_edit_text_inset_horizontal_material = 2131165223;
    public static final int abc_edit_text_inset_top_material = 2131165224;
    public static final int abc_floating_window_z = 2131165225;
    public static final int abc_list_item_padding_horizontal_material = 2131165226;
    public static final int abc_panel_menu_list_width = 2131165227;
    public static final int abc_search_view_preferred_width = 2131165228;
    public static final int abc_search_view_text_min_width = 2131165229;
    public static final int abc_seekbar_track_background_height_material = 2131165230;
    public static final int abc_seekbar_track_progress_height_material = 2131165231;
    public static final int abc_select_dialog_padding_start_material = 2131165232;
    public static final int abc_switch_padding = 2131165233;
    /**
     * These text-size ids follow name order, not size order, so body_1 at 2131165234 comes before
     * display_1 at 2131165238, and small at 2131165246 comes after medium at 2131165244. Comparing
     * ids says nothing about which text is larger.
     */
    public static final int abc_text_size_body_1_material = 2131165234;
    public static final int abc_text_size_body_2_material = 2131165235;
    public static final int abc_text_size_button_material = 2131165236;
    public static final int abc_text_size_caption_material = 2131165237;
    public static final int abc_text_size_display_1_material = 2131165238;
    public static final int abc_text_size_display_2_material = 2131165239;
    public static final int abc_text_size_display_3_material = 2131165240;
    public static final int abc_text_size_display_4_material = 2131165241;
    public static final int abc_text_size_headline_material = 2131165242;
    public static final int abc_text_size_large_material = 2131165243;
    public static final int abc_text_size_medium_material = 2131165244;
    public static final int abc_text_size_menu_material = 2131165245;
    public static final int abc_text_size_small_material = 2131165246;
    public static final int abc_text_size_subhead_material = 2131165247;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165248;
    public static final int abc_text_size_title_material = 2131165249;
    public static final int abc_text_size_title_material_toolbar = 2131165250;
    /**
     * action_bar_height sorts after every abc_ name because its second character, c, is higher
     * than the b of abc. That places it at 2131165251, directly after the last abc_ id,
     * 2131165250.
     */
    public static final int action_bar_height = 2131165251;
    /**
     * Follows action_bar_height because after action the underscore, code 95, sorts below the
     * letter b, code 98.
     */
    public static final int actionbar_sub_title_size = 2131165252;
    public static final int actionbar_title_size = 2131165253;
    public static final int activity_horizontal_margin = 2131165254;
    public static final int activity_vertical_margin = 2131165255;
    public static final int app_bar_height = 2131165256;
    /**
     * The capital M in this name sorts below every lowercase letter, so it takes 2131165257 ahead
     * of the _big and _small variants. Writing it in lowercase would move it after _big and swap
     * those two ids.
     */
    public static final int baike_card_textsize_Middle = 2131165257;
    public static final int baike_card_textsize_big = 2131165258;
    public static final int baike_card_textsize_small = 2131165259;
    public static final int bg_corners_radius = 2131165260;
    public static final int big_text_size = 2131165261;
    public static final int bottom_component_margin_horizontal = 2131165262;
    public static final int bottom_component_margin_vertical = 2131165263;
    public static final int bt_height = 2131165264;
    /**
     * bt_height at 2131165264 precedes btn_radius at 2131165265 because the underscore sorts below
     * n.
     */
    public static final int btn_radius = 2131165265;
    public static final int bubble_head_margin_horizontal = 2131165266;
    public static final int bubble_layout_margin_side = 2131165267;
    public static final int bubble_layout_margin_vertical = 2131165268;
    public static final int bubble_margin_top = 2131165269;
    public static final int bubble_name_layout_margin_bottom = 2131165270;
    public static final int bubble_padding_bottom = 2131165271;
    public static final int bubble_padding_left = 2131165272;
    public static final int bubble_padding_right = 2131165273;
    public static final int bubble_padding_top = 2131165274;
    public static final int bubble_time_layout_margin_bottom = 2131165275;
    public static final int bubble_time_layout_margin_top = 2131165276;
    public static final int bubble_unread_tip_layout_margin_bottom = 2131165277;
    public static final int bubble_unread_tip_layout_margin_top = 2131165278;
    public static final int button_hightsize = 2131165279;
    public static final int button_widthsize = 2131165280;
    public static final int cardview_compat_inset_shadow = 2131165281;
    public static final int cardview_default_elevation = 2131165282;
    public static final int cardview_default_radius = 2131165283;
    public static final int checkbox_padding = 2131165284;
    /**
     * A name that is a prefix of another sorts first, so checkbox_padding (2131165284) precedes
     * checkbox_padding44 (2131165285); the same rule puts small before small_2 and text_size
     * before text_size_10.
     */
    public static final int checkbox_padding44 = 2131165285;
    public static final int circle_bar_chinese_textsize = 2131165286;
    public static final int circle_bar_chinese_textsize2 = 2131165287;
    public static final int circular_progressbar_default_background_stroke_width = 2131165288;
    public static final int circular_progressbar_default_stroke_width = 2131165289;
    /**
     * The compat_ ids are separate resources from the matching abc_ names above; for example,
     * abc_button_inset_horizontal_material is 2131165200 while this one is 2131165290, so using
     * one in place of the other reads a different entry.
     */
    public static final int compat_button_inset_horizontal_material = 2131165290;
    public static final int compat_button_inset_vertical_material = 2131165291;
    public static final int compat_button_padding_horizontal_material = 2131165292;
    public static final int compat_button_padding_vertical_material = 2131165293;
    public static final int compat_control_corner_material = 2131165294;
    public static final int custom_dialog_padding_vertical = 2131165295;
    public static final int dark_line_size = 2131165296;
    public static final int default_circle_indicator_radius = 2131165297;
    public static final int default_circle_indicator_stroke_width = 2131165298;
    public static final int dialog_padding_vertical = 2131165299;
    public static final int dialog_text_margin_horizontal = 2131165300;
    /**
     * Distinct from abc_disabled_alpha_material_dark at 2131165217; the two names differ only by
     * the abc_ prefix, yet their ids are 84 apart because of everything sorted between them.
     */
    public static final int disabled_alpha_material_dark = 2131165301;
    public static final int disabled_alpha_material_light = 2131165302;
    public static final int drawer_text = 2131165303;
    public static final int drawer_width = 2131165304;
    public static final int eye_ball_button_height = 2131165305;
    public static final int eye_ball_button_textsize = 2131165306;
    public static final int eye_ball_show_height = 2131165307;
    public static final int eye_ball_show_width = 2131165308;
    public static final int fab_margin = 2131165309;
    public static final int first_load_button_bottom = 2131165310;
    public static final int float_mergin_b = 2131165311;
    public static final int friend_map_bound_padding = 2131165312;
    public static final int friend_map_btn_height = 2131165313;
    public static final int general_item_height = 2131165314;
    public static final int head_image_margin_top = 2131165315;
    public static final int header_footer_internal_padding = 2131165316;
    public static final int header_footer_left_right_padding = 2131165317;
    public static final int header_footer_top_bottom_padding = 2131165318;
    public static final int header_top_padding = 2131165319;
    /**
     * The three highlight_alpha_ ids run from 2131165320 to 2131165322, with colored before dark
     * before light purely by letter order.
     */
    public static final int highlight_alpha_material_colored = 2131165320;
    public static final int highlight_alpha_material_dark = 2131165321;
    public static final int highlight_alpha_material_light = 2131165322;
    public static final int icon_margin = 2131165323;
    public static final int image_thumbnail_size = 2131165324;
    public static final int indicator_corner_radius = 2131165325;
    public static final int indicator_internal_padding = 2131165326;
    public static final int indicator_right_padding = 2131165327;
    public static final int input_panel_image_margin_bottom = 2131165328;
    public static final int input_panel_image_margin_top = 2131165329;
    public static final int isetting_item_height = 2131165330;
    public static final int isetting_item_padding_left = 2131165331;
    public static final int isetting_item_padding_right = 2131165332;
    public static final int item_height = 2131165333;
    /**
     * The item_touch_helper_ ids are contiguous, 2131165334 to 2131165336;
     * swipe_escape_max_velocity precedes swipe_escape_velocity because m sorts below v.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165334;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165335;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165336;
    /**
     * Eight ksw_md_thumb_ ids fill 2131165337 to 2131165344, with shadow_inset ahead of
     * shadow_inset_bottom and shadow_inset_top by the prefix rule.
     */
    public static final int ksw_md_thumb_ripple_size = 2131165337;
    public static final int ksw_md_thumb_shadow_inset = 2131165338;
    public static final int ksw_md_thumb_shadow_inset_bottom = 2131165339;
    public static final int ksw_md_thumb_shadow_inset_top = 2131165340;
    public static final int ksw_md_thumb_shadow_offset = 2131165341;
    public static final int ksw_md_thumb_shadow_size = 2131165342;
    public static final int ksw_md_thumb_solid_inset = 2131165343;
    public static final int ksw_md_thumb_solid_size = 2131165344;
    /**
     * Short names such as large, medium, normal and small are not grouped together; alphabet order
     * scatters them to 2131165345, 2131165354, 2131165369 and 2131165401.
     */
    public static final int large = 2131165345;
    public static final int light_line_size = 2131165346;
    public static final int main_fix_height = 2131165347;
    public static final int main_fix_width = 2131165348;
    public static final int mask_bubble_music_width = 2131165349;
    public static final int mask_bubble_width = 2131165350;
    public static final int mask_sticker_bubble_width = 2131165351;
    public static final int max_bubble_width = 2131165352;
    public static final int max_text_bubble_width = 2131165353;
    public static final int medium = 2131165354;
    /**
     * Mixed-case names keep their capitals, so after menu the C, F and T of menuChildSize,
     * menuFromDegrees and menuToDegrees set the order 2131165355, 2131165356, 2131165357.
     */
    public static final int menuChildSize = 2131165355;
    public static final int menuFromDegrees = 2131165356;
    public static final int menuToDegrees = 2131165357;
    public static final int mergin_b = 2131165358;
    public static final int mergin_t = 2131165359;
    public static final int message_bottom_function_viewpager_height = 2131165360;
    public static final int message_bubble_basic_margin = 2131165361;
    public static final int message_music_size = 2131165362;
    public static final int message_thumb_size = 2131165363;
    public static final int min_bubble_height = 2131165364;
    public static final int min_bubble_width = 2131165365;
    public static final int mm_rect = 2131165366;
    public static final int more_padding = 2131165367;
    public static final int more_paddingLeft = 2131165368;
    public static final int normal = 2131165369;
    public static final int normal_text_size = 2131165370;
    /**
     * Fifteen notification_ ids run from 2131165371 to 2131165385; notification_top_pad sorts
     * before notification_top_pad_large_text as its prefix.
     */
    public static final int notification_action_icon_size = 2131165371;
    public static final int notification_action_text_size = 2131165372;
    public static final int notification_big_circle_margin = 2131165373;
    public static final int notification_content_margin_start = 2131165374;
    public static final int notification_large_icon_height = 2131165375;
    public static final int notification_large_icon_width = 2131165376;
    public static final int notification_main_column_padding_top = 2131165377;
    public static final int notification_media_narrow_margin = 2131165378;
    public static final int notification_right_icon_size = 2131165379;
    public static final int notification_right_side_padding_top = 2131165380;
    public static final int notification_small_icon_background_padding = 2131165381;
    public static final int notification_small_icon_size_as_large = 2131165382;
    public static final int notification_subtext_size = 2131165383;
    public static final int notification_top_pad = 2131165384;
    public static final int notification_top_pad_large_text = 2131165385;
    /**
     * The osv_ names form a block of twelve ids, 2131165386 to 2131165397, ordered by the text
     * after the prefix.
     */
    public static final int osv_flexible_space_height = 2131165386;
    public static final int osv_flexible_space_height2 = 2131165387;
    public static final int osv_flexible_space_image_height = 2131165388;
    public static final int osv_flexible_space_show_fab_offset = 2131165389;
    public static final int osv_header_bar_height = 2131165390;
    public static final int osv_intersection_height = 2131165391;
    public static final int osv_parallax_image_height = 2131165392;
    public static final int osv_sliding_overlay_blur_size = 2131165393;
    public static final int osv_sliding_slop = 2131165394;
    public static final int osv_tab_height = 2131165395;
    public static final int osv_toolbar_elevation = 2131165396;
    public static final int osv_toolbar_margin_start = 2131165397;
    public static final int pager_sliding_tab_strip_height = 2131165398;
    public static final int popwin_width = 2131165399;
    public static final int resend_button_margin_bottom = 2131165400;
    public static final int small = 2131165401;
    public static final int small_2 = 2131165402;
    /**
     * Unrelated to text_size_15 at 2131165413: the sns_ prefix makes this a separate field with
     * its own id, 2131165403.
     */
    public static final int sns_content_text_size_15 = 2131165403;
    public static final int split_one_pixels = 2131165404;
    public static final int tab_main_icon = 2131165405;
    public static final int text_margin = 2131165406;
    public static final int text_size = 2131165407;
    /**
     * Numeric suffixes are compared as text, so text_size_10 through text_size_55 come first and
     * text_size_9 lands after them. Adding text_size_8 would sort between text_size_55 and
     * text_size_9, taking 2131165430 and pushing text_size_9 and every later field up by one.
     * Since these values are inlined, classes that are not rebuilt would then refer to the wrong
     * resources.
     */
    public static final int text_size_10 = 2131165408;
    public static final int text_size_11 = 2131165409;
    public static final int text_size_12 = 2131165410;
    public static final int text_size_13 = 2131165411;
    public static final int text_size_14 = 2131165412;
    public static final int text_size_15 = 2131165413;
    public static final int text_size_16 = 2131165414;
    public static final int text_size_17 = 2131165415;
    public static final int text_size_18 = 2131165416;
    public static final int text_size_19 = 2131165417;
    public static final int text_size_20 = 2131165418;
    public static final int text_size_21 = 2131165419;
    public static final int text_size_24 = 2131165420;
    public static final int text_size_25 = 2131165421;
    public static final int text_size_30 = 2131165422;
    public static final int text_size_32 = 2131165423;
    public static final int text_size_35 = 2131165424;
    public static final int text_size_37 = 2131165425;
    public static final int text_size_40 = 2131165426;
    public static final int text_size_45 = 2131165427;
    public static final int text_size_46 = 2131165428;
    public static final int text_size_55 = 2131165429;
    /**
     * At 2131165430 this is 22 above text_size_10 at 2131165408, because the digit 9 sorts after
     * the first digit of every other suffix in the run.
     */
    public static final int text_size_9 = 2131165430;
    /**
     * Sorts after all text_size_ names because, after text_s, the m is higher than the i.
     */
    public static final int text_small_size_ten_sp = 2131165431;
    public static final int thick_line_size = 2131165432;
    public static final int title_text = 2131165433;
    public static final int very_samll_text_size = 2131165434;
    /**
     * Highest dimension id, 2131165435, which stays below the first id in R$integer, 2131361792,
     * so the two ranges never overlap.
     */
    public static final int xiaomi4_notify_h = 2131165435;

    /**
     * Public and empty: every member is static, so an instance carries no state and offers nothing
     * the class name does not already give.
     */
    public R$dimen() {
    }
}
