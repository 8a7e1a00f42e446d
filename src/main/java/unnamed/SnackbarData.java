package unnamed;

import android.content.res.ColorStateList;

/**
 * What SnackContainer shows for one snack. A height of 0 keeps the layout's height; a duration
 * of 0 or less keeps the snack until it is dismissed.
 */
public class SnackbarData {
    public final String message;
    public final String actionMessage;
    public final int actionIcon;
    public final ColorStateList textColor;
    public final ColorStateList backgroundColor;
    public final int height;
    public final short duration;

    public SnackbarData(String message, String actionMessage, int actionIcon, ColorStateList textColor,
                        ColorStateList backgroundColor, int height, short duration) {
        this.message = message;
        this.actionMessage = actionMessage;
        this.actionIcon = actionIcon;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.height = height;
        this.duration = duration;
    }
}
