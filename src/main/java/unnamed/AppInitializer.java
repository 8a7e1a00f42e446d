package unnamed;

import android.app.Application;

/**
 * Start-up work of the process: loads the promoted apps list that the drawer's slider and the
 * exit dialog read.
 */
public final class AppInitializer {

    public static void init(Application application) {
        AppHelper.fetchAppList(application, null);
    }
}
