package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * The support FragmentActivity under the name the app's screens share.
 */
public class BaseActivity extends FragmentActivity {
}
