/*
 * Holds fixed int constants grouped into four nested classes, id, layout, color and integer, which
 * other code reads as qualified names such as a.id.title. There are no methods and no state. Each
 * value is a compile-time constant, so javac copies it into every class that reads it, and a
 * changed value only reaches callers that are recompiled.
 */
package android.support.d;

/**
 * Declared final with only static members, so it cannot be subclassed and an instance adds
 * nothing.
 */
public final class a
{
    /**
     * Every name in this class has its own number, since no two entries share a value, so code may
     * switch on these constants.
     */
    public static final class id
    {
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int async = 2131230752;
        public static final int blocking = 2131230756;
        public static final int chronometer = 2131230767;
        public static final int forever = 2131230786;
        public static final int icon = 2131230789;
        public static final int icon_group = 2131230790;
        public static final int info = 2131230798;
        public static final int italic = 2131230799;
        public static final int line1 = 2131230808;
        public static final int line3 = 2131230809;
        public static final int normal = 2131230821;
        public static final int notification_background = 2131230822;
        public static final int notification_main_column = 2131230823;
        public static final int notification_main_column_container = 2131230824;
        public static final int right_icon = 2131230831;
        public static final int right_side = 2131230832;
        public static final int tag_transition_group = 2131230863;
        public static final int text = 2131230864;
        public static final int text2 = 2131230865;
        public static final int time = 2131230868;
        public static final int title = 2131230869;
        /**
         * Entries are not in numeric order: action0 and the four names after it hold values that
         * fall below or among the ones above.
         */
        public static final int action0 = 2131230726;
        public static final int cancel_action = 2131230759;
        public static final int end_padder = 2131230780;
        public static final int media_actions = 2131230815;
        public static final int status_bar_latest_event_content = 2131230859;
    }

    /**
     * These values are consecutive, each one greater than the last, from notification_action
     * through notification_template_part_time in declaration order.
     */
    public static final class layout
    {
        public static final int notification_action = 2131361822;
        public static final int notification_action_tombstone = 2131361823;
        public static final int notification_media_action = 2131361824;
        public static final int notification_media_cancel_action = 2131361825;
        public static final int notification_template_big_media = 2131361826;
        public static final int notification_template_big_media_custom = 2131361827;
        public static final int notification_template_big_media_narrow = 2131361828;
        public static final int notification_template_big_media_narrow_custom = 2131361829;
        public static final int notification_template_custom_big = 2131361830;
        public static final int notification_template_icon_group = 2131361831;
        public static final int notification_template_lines_media = 2131361832;
        public static final int notification_template_media = 2131361833;
        public static final int notification_template_media_custom = 2131361834;
        public static final int notification_template_part_chronometer = 2131361835;
        public static final int notification_template_part_time = 2131361836;
    }

    /**
     * Unlike layout, these entries are neither consecutive nor in numeric order.
     */
    public static final class color {
        public static final int primary_text_default_material_dark = 2131034200;
        public static final int secondary_text_default_material_dark = 2131034206;
        public static final int secondary_text_default_material_light = 2131034207;
        public static final int notification_icon_bg_color = 2131034194;
        public static final int ripple_material_light = 2131034205;
        public static final int notification_material_background_media_default_color = 2131034195;
        public static final int notification_action_color_filter = 2131034193;
    }

    /**
     * cancel_button_image_alpha is numerically lower than status_bar_notification_info_maxnum even
     * though it is listed after it.
     */
    public static final class integer
    {
        public static final int status_bar_notification_info_maxnum = 2131296261;
        public static final int cancel_button_image_alpha = 2131296258;
    }
}
