package bass.eq.music.player.equalizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wdtc.com.app.equalizer.activity.MainActivity;
import wdtc.com.app.equalizer.service.MusicService;

/**
 * Starts the app's screens as the phone would. Robolectric does not run a started service by
 * itself, so this plays the host's part: it creates MusicService and hands its binder to
 * bindService; the app's own code does the rest.
 */
public final class TestStarts {
    private static MusicService service;

    private TestStarts() {
    }

    public static MusicService service() {
        return service;
    }

    /** Creates MusicService and lets bindService deliver its binder. */
    public static MusicService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MusicService.class);
        service = Robolectric.buildService(MusicService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(intent));
        return service;
    }

    public static MainActivity startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** MainActivity started with the intent, the service bound and the main looper idled. */
    public static MainActivity startMain(Intent intent) {
        bindService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
