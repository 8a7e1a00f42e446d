/*
 * Walks the app in Robolectric from its launcher intent, through the splash screen, into
 * MainActivity on a fixed 360x640dp screen, and checks each step's visible outcome. Each screen is
 * captured by drawing the window's decor view into a bitmap once the main looper has run its
 * pending work. MainActivity is started through TestStarts, so its music service can already be
 * bound.
 */
package bass.eq.music.player.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import wdtc.com.app.equalizer.activity.MainActivity;
import wdtc.com.app.equalizer.activity.SplashActivity;
import wdtc.com.app.equalizer.base.BaseApplication;

/**
 * The README's start path: the launcher intent opens the splash (a first open shows the consent
 * panel), its start button opens MainActivity with the service bound. Each screen reached is
 * printed and saved as target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherReachesTheEqualizerPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // Resolved from the manifest's launcher entry, so null here means no activity is declared
        // as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screen(splash, "1-splash");
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_bottom).getVisibility());

        splash.findViewById(R.id.cb_privacy).performClick();
        splash.findViewById(R.id.btn_start).performClick();
        // Robolectric records started activities instead of running them; TestStarts then builds
        // MainActivity from the recorded intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = TestStarts.startMain(next);
        screen(main, "2-main");
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("BaseEqualizerFragment"));
        assertTrue(main.findViewById(R.id.fragment).isShown());
    }

    private static void screen(Activity activity, String name) throws Exception {
        // Runs posted work such as layout passes so the decor view has its final size;
        // Bitmap.createBitmap throws on a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Reached " + activity.getClass().getSimpleName()
                + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
