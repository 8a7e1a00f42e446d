/*
 * Robolectric tests of AppHelper and AdManager as MainActivity uses them. They cover interstitial
 * loading that moves from the first ad unit to the second on failure, and the banner area. They
 * cover the exit dialog's stars and opt-out, and the promoted-app card in that dialog and in the
 * drawer. They also check what destroying MainActivity saves and clears. The app list, when a test
 * needs it, is loaded through GiftActivityTest.loadList.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.gms.ads.InterstitialAd;

import bass.eq.music.player.equalizer.R;
import bass.eq.music.player.equalizer.TestStarts;
import wdtc.com.app.equalizer.activity.MainActivity;
import wetc.mylibrary.activity.GiftActivityTest;

/**
 * Ads over the "no fill" stand-in, the exit dialog and the drawer slider, through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** AppHelper's state is static and outlives a test. */
    @Before
    @After
    public void reset() {
        // Resets every value the tests below change, from the app list to the drawer's refresh
        // counter and the stars, and drops AdManager's instance.
        AppHelper.setAppList(null);
        AppHelper.setCurrentApp(null);
        AppHelper.sliderRefreshCount = 0;
        AppHelper.setNoShowAgain(false);
        AppHelper.setRateStars(0);
        AdManager.release();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records each interstitial AppHelper creates and the failures it reports. */
    private static class Recorder extends InterstitialCallback {
        /**
         * Ads are kept in creation order, so units() shows the order in which the ad unit ids were
         * tried.
         */
        final List<InterstitialAd> ads = new ArrayList<>();
        int failures;
        int left;

        List<String> units() {
            List<String> units = new ArrayList<>();
            for (InterstitialAd ad : ads) {
                units.add(ad.getAdUnitId());
            }
            return units;
        }

        @Override
        public void onAdCreated(InterstitialAd interstitial) {
            ads.add(interstitial);
        }

        @Override
        public void onAdFailedToLoad() {
            failures++;
        }

        @Override
        public void onAdLeftApplication() {
            left++;
        }
    }

    @Test
    public void noFillFailsOverToSecondIdThenReportsAndActionsRunAtOnce() {
        Recorder recorder = new Recorder();
        AppHelper.showInterstitialAd(app, "first", "second", "", false, recorder, true);
        idle();
        // Both ids are tried in order, yet only one failure reaches the callback, so the first
        // id's failure is not reported on its own.
        assertEquals(Arrays.asList("first", "second"), recorder.units());
        assertEquals(1, recorder.failures);
        // The SDK's left-application event reaches the listener as such, not as a click.
        recorder.ads.get(0).getAdListener().onAdLeftApplication();
        assertEquals(1, recorder.left);

        // MainActivity attaches AdManager and its equalizer page loads a banner into ad_layout.
        MainActivity main = TestStarts.startMain();
        idle();
        // After the failed load the banner container is left with no child view.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_layout)).getChildCount());
        boolean[] ran = {false};
        // showAdThen answers false when it shows nothing, and onAdClosed is not called by it.
        assertFalse(AdManager.getInstance().showAdThen(new AdCallback() {
            @Override
            public void onAdClosed() {
                ran[0] = true;
            }
        }));
        assertFalse(ran[0]);
    }

    @Test
    public void destroyingMainClearsTheAppListAndSavesTheIconIndexWithAnAdConfigSet() {
        TestStarts.bindService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHelper.setAppList(new ArrayList<>(Arrays.asList(new AppItem("p", "n", "c", "u"))));
        AppHelper.playIconIndex = 2;
        // The finally clears the static adConfig even if destroy throws, so later tests start
        // without it.
        AppHelper.adConfig = new AdConfig();
        try {
            main.destroy();
        } finally {
            AppHelper.adConfig = null;
        }
        assertNull(AppHelper.getAppList());
        assertEquals(0, AppHelper.playIconIndex);
        // Destroy stores the icon index 2 under PLAY_ICON_INDEX and resets the field to 0; the -1
        // default tells a missing key from a stored 0.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("PLAY_ICON_INDEX", -1));
    }

    @Test
    public void removedAdsRequestNothing() {
        PrefUtil.put(app, "is_remove_ads", true);
        Recorder recorder = new Recorder();
        AppHelper.showInterstitialAd(app, "first", "second", "", false, recorder, true);
        idle();
        // The one created ad reports no failure, and the second id is not tried.
        assertEquals(Arrays.asList("first"), recorder.units());
        assertEquals(0, recorder.failures);
    }

    private static AlertDialog backToExitDialog(MainActivity main) {
        // Back on MainActivity opens the rating exit dialog, which is read back as the latest
        // alert dialog.
        main.onBackPressed();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int star(AlertDialog dialog, int id) {
        // Gives the resource id a star's drawable was made from, to tell star_on from star.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void starsMarkRatedAndHighStarsOpenStorePage() {
        MainActivity main = TestStarts.startMain();
        AlertDialog dialog = backToExitDialog(main);
        dialog.findViewById(R.id.rate_star_img2).performClick();
        assertEquals(R.drawable.star_on, star(dialog, R.id.rate_star_img2));
        // Tapping the second star fills the stars up to it, leaves the third empty and already
        // marks the app rated.
        assertEquals(R.drawable.star, star(dialog, R.id.rate_star_img3));
        assertTrue(AppHelper.isAppRated(main));

        dialog.findViewById(R.id.rate_star_img5).performClick();
        // A five-star tap closes the dialog and starts a view intent for this package's store
        // page.
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()),
                shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void cancelExitsUnratedAndNoShowAgainMarksRated() {
        MainActivity main = TestStarts.startMain();
        backToExitDialog(main).findViewById(R.id.cancel_rate).performClick();
        // Cancel without the opt-out finishes the activity and leaves the app unrated.
        assertTrue(main.isFinishing());
        assertFalse(AppHelper.isAppRated(main));

        MainActivity second = TestStarts.startMain();
        AlertDialog dialog = backToExitDialog(second);
        // Ticking the opt-out before cancel marks the app rated, so the next back press finishes
        // at once; the unchanged latest dialog shows that no new dialog appeared.
        dialog.findViewById(R.id.noshowagain_layout).performClick();
        dialog.findViewById(R.id.cancel_rate).performClick();
        assertTrue(AppHelper.isAppRated(second));

        MainActivity third = TestStarts.startMain();
        third.onBackPressed();
        assertTrue(third.isFinishing());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withAppListDialogShowsFirstAppAndInstallOpensItsStorePage() throws Exception {
        GiftActivityTest.loadList();
        MainActivity main = TestStarts.startMain();
        AlertDialog dialog = backToExitDialog(main);
        // With an app list loaded, the dialog shows the app card, filled from the first entry.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_root).getVisibility());
        assertEquals("Pocket Radio", ((TextView) dialog.findViewById(R.id.app_name)).getText().toString());
        dialog.findViewById(R.id.tv_install).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Install opens the store page of that entry's package, with a referrer whose source is
        // Exit.
        assertEquals("com.example.promo.radio", store.getData().getQueryParameter("id"));
        assertEquals("utm_source=Exit&utm_medium=click_download", store.getData().getQueryParameter("referrer"));
    }

    @Test
    public void drawerSliderMovesToNextAppEveryOtherOpeningAndOpensItsStorePage() throws Exception {
        GiftActivityTest.loadList();
        MainActivity main = TestStarts.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        TextView name = main.findViewById(R.id.sider_recommend_app_info);
        String[] seen = new String[3];
        for (int i = 0; i < 3; i++) {
            // The drawer opens and closes without animation; idling after each step lets its
            // listeners update the card.
            drawer.openDrawer(GravityCompat.START, false);
            idle();
            seen[i] = name.getText().toString();
            drawer.closeDrawer(GravityCompat.START, false);
            idle();
        }
        // The three openings show the first entry, the first entry again, then the second, so the
        // card advances only on alternate openings.
        assertEquals(Arrays.asList("Pocket Radio", "Pocket Radio", "Quick Notes"), Arrays.asList(seen));

        main.findViewById(R.id.sider_play_icon_layout).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The play icon opens the store page of the app now on the card, with Drawer as the
        // referrer source.
        assertEquals("com.example.promo.notes", store.getData().getQueryParameter("id"));
        assertEquals("utm_source=Drawer&utm_medium=click_download", store.getData().getQueryParameter("referrer"));
    }
}
