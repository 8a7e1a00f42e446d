/*
 * Robolectric tests of the splash screen's first-run consent bar and its timed hand-off to
 * MainActivity. Each test builds a fresh SplashActivity and advances the main looper clock to
 * check delayed starts. A hand-off counts only if MainActivity is started with "splash_to_main"
 * set and the splash is finishing. The privacy link is followed into PrivacyActivity to check the
 * page its web view loads.
 */
package wdtc.com.app.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bass.eq.music.player.equalizer.R;
import wetc.mylibrary.activity.PrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity start() {
        // setup() drives the activity through create, start, resume and becoming visible before it
        // is returned.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertOpensMain(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("splash_to_main", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstOpenShowsConsentAndTickedStartOpensMain() {
        SplashActivity splash = start();
        View start = splash.findViewById(R.id.btn_start);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_bottom).getVisibility());
        assertFalse(start.isEnabled());

        ((CheckBox) splash.findViewById(R.id.cb_privacy)).setChecked(true);
        assertTrue(start.isEnabled());
        start.performClick();

        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("is_first_open", true));
        assertOpensMain(splash);
    }

    @Test
    public void startWithBoxUntickedDoesNothing() {
        SplashActivity splash = start();
        splash.findViewById(R.id.btn_start).performClick();
        // Three seconds of looper time show that no delayed start was scheduled either.
        idle(3000);

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("is_first_open", true));
    }

    @Test
    public void laterOpenSkipsConsentAndOpensMainAfterDelay() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("is_first_open", false).commit();
        SplashActivity splash = start();
        assertEquals(View.GONE, splash.findViewById(R.id.rl_bottom).getVisibility());

        // Nothing has started at 2400 ms and the start has happened by 2500 ms, so the delay falls
        // in between.
        idle(2400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertOpensMain(splash);
    }

    @Test
    public void privacyLinkOpensPrivacyPageInWebView() {
        SplashActivity splash = start();
        splash.findViewById(R.id.tv_privacy_policy).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("privacy_url");

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        WebView webView = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
