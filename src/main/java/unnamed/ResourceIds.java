/*
 * Holds fixed integer resource identifiers under readable names, so code can refer to them as
 * fields of this class. Most are assigned in their declarations and are therefore compile-time
 * constants. blue, green and move_device get their values in the static block instead, which makes
 * them ordinary static finals: they are read from this class at run time rather than copied into
 * callers, and they cannot be used as switch case labels.
 */
package unnamed;

public final class ResourceIds {
    public static final int action_settings = 2131689518;
    public static final int app_name = 2131689520;
    public static final int background = 2131689523;
    public static final int blue;
    public static final int blue_orange = 2131689525;
    public static final int border = 2131689526;
    public static final int borders = 2131689527;
    public static final int bottom_background = 2131689528;
    public static final int control_mode_background = 2131689539;
    public static final int creamy = 2131689540;
    public static final int custom = 2131689541;
    public static final int dark_light = 2131689544;
    public static final int divider = 2131689546;
    public static final int got_it = 2131689569;
    public static final int green;
    public static final int hello_world = 2131689571;
    public static final int highlight_background = 2131689573;
    public static final int highlight_text = 2131689574;
    public static final int icon = 2131689576;
    public static final int light = 2131689578;
    public static final int move_device;
    public static final int no_info = 2131689593;
    public static final int orange = 2131689598;
    public static final int pressed_background = 2131689607;
    public static final int standard_language = 2131689641;
    public static final int text = 2131689647;
    public static final int text_secondary = 2131689648;
    public static final int top_background = 2131689655;
    public static final int visualizer_background = 2131689662;
    public static final int window_background = 2131689671;
    public static final int window_text = 2131689672;
    public static final int window_text_disabled = 2131689673;
    
    static {
        // These three still hold one value each for the life of the class, and reading any of them
        // first triggers class initialization.
        blue = 2131689524;
        green = 2131689570;
        move_device = 2131689585;
    }
}
