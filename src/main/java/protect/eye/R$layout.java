/*
 * Maps each layout resource name of package protect.eye to an int id, and holds nothing else apart
 * from an empty constructor. The 157 fields take 2131427328 through 2131427484, each exactly one
 * above the field before it, so no two share a value. Names appear in character-code order, which
 * ties every id to the field's position: inserting a name moves the ids of all names after it.
 * Android's LayoutInflater.inflate and Activity.setContentView accept an id of this kind to build
 * a view tree from the layout it names.
 */
package protect.eye;

/**
 * Final, with only static members; each field is a compile-time constant that Java inlines into
 * the classes reading it, so callers keep the old number until they are compiled again.
 */
public final class R$layout {
    /**
     * Lowest layout id, 2131427328; abc_action_bar_up_container below is 2131427329, and all 25
     * abc_ names through abc_select_dialog_material fill 2131427328 to 2131427352 without gaps.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_bar_view_list_nav_layout = 2131427330;
    public static final int abc_action_menu_item_layout = 2131427331;
    public static final int abc_action_menu_layout = 2131427332;
    public static final int abc_action_mode_bar = 2131427333;
    public static final int abc_action_mode_close_item_material = 2131427334;
    public static final int abc_activity_chooser_view = 2131427335;
    public static final int abc_activity_chooser_view_list_item = 2131427336;
    public static final int abc_alert_dialog_button_bar_material = 2131427337;
    public static final int abc_alert_dialog_material = 2131427338;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_item_layout = 2131427345;
    public static final int abc_screen_content_include = 2131427346;
    public static final int abc_screen_simple = 2131427347;
    public static final int abc_screen_simple_overlay_action_mode = 2131427348;
    public static final int abc_screen_toolbar = 2131427349;
    public static final int abc_search_dropdown_item_icons_2line = 2131427350;
    public static final int abc_search_view = 2131427351;
    public static final int abc_select_dialog_material = 2131427352;
    /**
     * The activity_ names form one block of 27 ids, 2131427353 to 2131427379; they sort after
     * every abc_ name because the c in act is higher than the b in abc.
     */
    public static final int activity_change_phone_step1 = 2131427353;
    public static final int activity_change_phone_step2 = 2131427354;
    public static final int activity_child_lock = 2131427355;
    public static final int activity_choose_color = 2131427356;
    public static final int activity_cropper = 2131427357;
    public static final int activity_get_reg_verify_code = 2131427358;
    public static final int activity_guide = 2131427359;
    /**
     * A longer name that starts with a shorter one sorts right after it, so activity_guide_bg_item
     * takes 2131427360, one above activity_guide.
     */
    public static final int activity_guide_bg_item = 2131427360;
    public static final int activity_health_detail = 2131427361;
    public static final int activity_health_report = 2131427362;
    public static final int activity_lock_screen = 2131427363;
    public static final int activity_main = 2131427364;
    public static final int activity_mall = 2131427365;
    public static final int activity_phone = 2131427366;
    public static final int activity_photo_preview = 2131427367;
    public static final int activity_pkglist = 2131427368;
    public static final int activity_post_comment = 2131427369;
    /**
     * activity_postthread follows activity_post_comment because the underscore, code 95, sorts
     * below the letter t.
     */
    public static final int activity_postthread = 2131427370;
    public static final int activity_protect_new = 2131427371;
    public static final int activity_register = 2131427372;
    public static final int activity_search_article = 2131427373;
    public static final int activity_splash = 2131427374;
    public static final int activity_splash_csj = 2131427375;
    public static final int activity_tag = 2131427376;
    public static final int activity_tips = 2131427377;
    public static final int activity_user_login = 2131427378;
    public static final int activity_user_profile = 2131427379;
    /**
     * The adapter_ names take 2131427380 to 2131427394; adapter sorts after activity because the d
     * is higher than the c in the second letter.
     */
    public static final int adapter_hori_scroll = 2131427380;
    public static final int adapter_mall_item = 2131427381;
    public static final int adapter_mall_item_cat = 2131427382;
    public static final int adapter_mall_item_sales = 2131427383;
    public static final int adapter_recommend_training_item = 2131427384;
    public static final int adapter_search_article_item = 2131427385;
    public static final int adapter_tag_item = 2131427386;
    public static final int adapter_test_recommend_item = 2131427387;
    public static final int adapter_training_action_item = 2131427388;
    /**
     * training_added_list_item comes after training_action_item because d, the second letter of
     * added, is higher than c, the second letter of action.
     */
    public static final int adapter_training_added_list_item = 2131427389;
    public static final int adapter_training_list_item = 2131427390;
    /**
     * Digits order the three type names 1, 2 and 3, so they take 2131427391, 2131427392 and
     * 2131427393. A name with type10 would sort before type1, because the digit 0 (code 48) is
     * lower than the underscore (95), and would shift all three ids.
     */
    public static final int adapter_type1_find_fragment = 2131427391;
    public static final int adapter_type2_find_fragment = 2131427392;
    public static final int adapter_type3_find_fragment = 2131427393;
    public static final int adapter_vfruit_grid_item = 2131427394;
    public static final int baike_card_item = 2131427395;
    public static final int catloading_main = 2131427396;
    public static final int child_remind_act_layout = 2131427397;
    public static final int colorpickerlayout = 2131427398;
    public static final int cricle_progress = 2131427399;
    public static final int custom_alert_dialog = 2131427400;
    /**
     * The dialog_ names run from 2131427401 to 2131427421, but dlg_dislike_custom at 2131427422 is
     * not among them; it sorts after dialog_yes only because l is higher than i.
     */
    public static final int dialog_choose_age = 2131427401;
    public static final int dialog_choose_camera_or_album = 2131427402;
    public static final int dialog_choose_child = 2131427403;
    public static final int dialog_choose_city = 2131427404;
    public static final int dialog_choose_color = 2131427405;
    /**
     * dialog_choose_se precedes dialog_choose_sex as its prefix, so the two ids, 2131427406 and
     * 2131427407, differ by one and are easy to swap by mistake.
     */
    public static final int dialog_choose_se = 2131427406;
    public static final int dialog_choose_sex = 2131427407;
    public static final int dialog_choose_yes = 2131427408;
    /**
     * dialog_choose_yes_or_no sits one above dialog_choose_yes, while dialog_yes is a third,
     * unrelated field at 2131427421.
     */
    public static final int dialog_choose_yes_or_no = 2131427409;
    public static final int dialog_confirm_guide = 2131427410;
    public static final int dialog_has_new_version = 2131427411;
    public static final int dialog_has_no_new_version = 2131427412;
    public static final int dialog_iq_test = 2131427413;
    public static final int dialog_item_layout = 2131427414;
    public static final int dialog_loading = 2131427415;
    public static final int dialog_score = 2131427416;
    public static final int dialog_shantui_wuxiao = 2131427417;
    public static final int dialog_show_remember_pwd = 2131427418;
    public static final int dialog_sunny_power = 2131427419;
    public static final int dialog_user_login = 2131427420;
    public static final int dialog_yes = 2131427421;
    public static final int dlg_dislike_custom = 2131427422;
    public static final int find_listview_app_card = 2131427423;
    public static final int find_listview_card = 2131427424;
    public static final int float_oppo_guide = 2131427425;
    public static final int float_window_item = 2131427426;
    public static final int float_window_small = 2131427427;
    public static final int fragment_baike_card_layout = 2131427428;
    public static final int fragment_health = 2131427429;
    public static final int fragment_listview = 2131427430;
    public static final int fragment_nav_alarm = 2131427431;
    public static final int fragment_protect_weather = 2131427432;
    public static final int fragment_setting = 2131427433;
    public static final int gg_item_listview = 2131427434;
    public static final int gradient_header = 2131427435;
    public static final int item_contact = 2131427436;
    public static final int item_index_contact = 2131427437;
    public static final int item_listview = 2131427438;
    public static final int link_item_layout = 2131427439;
    public static final int lock_layout = 2131427440;
    public static final int lock_screen_permission = 2131427441;
    public static final int main_tab = 2131427442;
    public static final int mi_notification_ = 2131427443;
    public static final int more_layout = 2131427444;
    public static final int mynotification_layout_open = 2131427445;
    public static final int network_status_bar = 2131427446;
    /**
     * The notification_ layouts fill 2131427447 to 2131427464. The four big_media names stay
     * together from 2131427453 to 2131427456, while notification_template_custom_big, which
     * continues with custom, sorts after all of them at 2131427457.
     */
    public static final int notification_action = 2131427447;
    public static final int notification_action_tombstone = 2131427448;
    public static final int notification_layout_item = 2131427449;
    public static final int notification_media_action = 2131427450;
    public static final int notification_media_cancel_action = 2131427451;
    public static final int notification_progress_layout = 2131427452;
    public static final int notification_template_big_media = 2131427453;
    public static final int notification_template_big_media_custom = 2131427454;
    public static final int notification_template_big_media_narrow = 2131427455;
    public static final int notification_template_big_media_narrow_custom = 2131427456;
    public static final int notification_template_custom_big = 2131427457;
    public static final int notification_template_icon_group = 2131427458;
    public static final int notification_template_lines = 2131427459;
    public static final int notification_template_lines_media = 2131427460;
    public static final int notification_template_media = 2131427461;
    public static final int notification_template_media_custom = 2131427462;
    public static final int notification_template_part_chronometer = 2131427463;
    public static final int notification_template_part_time = 2131427464;
    /**
     * A layout id named padding, 2131427465, is distinct from every dimension id. The R$dimen ids
     * stop at 2131165435, far below this range, so the two kinds cannot be confused by value.
     */
    public static final int padding = 2131427465;
    public static final int parent_unlock_act_layout = 2131427466;
    public static final int parent_unlock_old = 2131427467;
    public static final int pkg_unit = 2131427468;
    public static final int pkg_unit_small = 2131427469;
    public static final int pub_input = 2131427470;
    public static final int pulluplist_loadbar = 2131427471;
    public static final int ready_layout = 2131427472;
    /**
     * The three select_dialog_ ids, 2131427473 to 2131427475, are separate from
     * abc_select_dialog_material at 2131427352.
     */
    public static final int select_dialog_item_material = 2131427473;
    public static final int select_dialog_multichoice_material = 2131427474;
    public static final int select_dialog_singlechoice_material = 2131427475;
    public static final int spinner_textview = 2131427476;
    public static final int start_act = 2131427477;
    /**
     * support_simple_spinner_dropdown_item follows start_act because, after the s, the u is higher
     * than the t.
     */
    public static final int support_simple_spinner_dropdown_item = 2131427478;
    public static final int tab_indicator = 2131427479;
    public static final int topbar_layout = 2131427480;
    public static final int view_five_stars = 2131427481;
    public static final int warning_layout = 2131427482;
    public static final int warning_toast_layout = 2131427483;
    /**
     * Highest layout id, 2131427484, still below the first raw id, 2131492864, in R$raw.
     */
    public static final int xiaomi = 2131427484;

    /**
     * Empty public constructor; an instance holds no state because every member is static.
     */
    public R$layout() {
    }
}
