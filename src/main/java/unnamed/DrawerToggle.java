package unnamed;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

/**
 * The support library's drawer listener with drawer image and open/close descriptions.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawableRes, int openRes, int closeRes) {
        super(activity, drawerLayout, drawableRes, openRes, closeRes);
    }
}
