/*
 * Application subclass that publishes itself through a static field, then runs permission, status
 * bar and app setup helpers on it, in that order.
 */
package wdtc.com.app.equalizer.base;

import android.app.Application;
import android.os.Handler;

import unnamed.AppInitializer;
import unnamed.PermissionUtils;
import unnamed.StatusBarUtils;

public class BaseApplication extends Application {
    public static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers run, so getInstance already returns this object while they
        // run.
        instance = this;
        android.os.Process.myTid();
        new Handler();
        PermissionUtils.init(instance);
        StatusBarUtils.apply(this);
        AppInitializer.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
