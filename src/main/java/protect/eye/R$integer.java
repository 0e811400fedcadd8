/*
 * Holds seven int ids for integer resources, 2131361792 to 2131361798, one higher per field in
 * name order; as compile-time constants they are inlined into the classes that read them.
 */
package protect.eye;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int abc_max_action_buttons = 2131361794;
    public static final int cancel_button_image_alpha = 2131361795;
    public static final int default_circle_indicator_orientation = 2131361796;
    public static final int min_screen_width_bucket = 2131361797;
    public static final int status_bar_notification_info_maxnum = 2131361798;

    public R$integer() {
    }
}
