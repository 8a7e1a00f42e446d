package unnamed;

import android.content.res.ColorStateList;

/**
 * Text colours of a button: the highlight colour while pressed or focused, the normal one otherwise.
 */
public class TextColorList extends ColorStateList {
    public TextColorList(int normal, int highlight) {
        super(new int[][] { { android.R.attr.state_pressed }, { android.R.attr.state_focused }, {} },
                new int[] { highlight, highlight, normal });
    }
}
