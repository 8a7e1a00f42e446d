/*
 * Static fields shared by the visualizer screen. init reads the screen size and two colours from
 * resources. initDefaults sets landscape from the stored size and clears pendingChanges.
 * applyChanges runs both in that order. initDefaults depends on init having run, since it compares
 * the stored sizes.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ContextMenu;

import bass.eq.music.player.equalizer.R;

/**
 * Screen size, panel colours and orientation the visualizer screen works with.
 */
public final class UiSettings {
    public static int screenWidth;
    public static int screenHeight;
    public static int colorNormal;
    public static int colorHighlight;
    public static boolean landscape;
    // Changes not yet applied; applyChanges re-reads everything and clears it.
    public static int pendingChanges;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        colorNormal = context.getResources().getColor(R.color.visualizer_text);
        colorHighlight = context.getResources().getColor(R.color.colorAccent);
    }

    public static void initDefaults() {
        // A square screen counts as portrait; 1080 by 1920 gives false.
        landscape = screenWidth > screenHeight;
        pendingChanges = 0;
    }

    public static void applyChanges(Context context) {
        init(context);
        initDefaults();
    }

    /**
     * Sets only the header title; the caller adds the items.
     */
    public static void prepareContextMenu(ContextMenu menu) {
        menu.setHeaderTitle(R.string.visualizer_menu_title);
    }
}
