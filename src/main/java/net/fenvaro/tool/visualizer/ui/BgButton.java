/*
 * A Button whose left compound drawable is a TextIconDrawable built from a string. The icon's
 * color is copied from the button's current text color whenever the icon is set, a TextColorList
 * is applied, or the drawable state changes, so the icon and label change color together.
 */
package net.fenvaro.tool.visualizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.TextColorList;
import unnamed.TextIconDrawable;

/**
 * A flat button showing a text icon before its label; its text and icon follow the TextColorList.
 */
public class BgButton extends Button {
    public TextIconDrawable icon;

    public BgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(String text) {
        icon = new TextIconDrawable(text);
        icon.color = getCurrentTextColor();
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public void setTextColor(TextColorList colors) {
        super.setTextColor(colors);
        // This is skipped until setIcon has run, because icon is still null before then.
        if (icon != null)
            icon.color = getCurrentTextColor();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (icon != null)
            icon.color = getCurrentTextColor();
    }
}
