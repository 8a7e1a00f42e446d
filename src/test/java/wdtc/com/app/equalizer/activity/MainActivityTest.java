/*
 * Robolectric tests of the main screen on a fixed 360x640dp xhdpi screen, driving it through
 * clicks, key presses, back presses and permission results. Small helpers advance the main looper
 * clock, run the navigation drawer's slide to its end, and read the drawer header, the equalizer
 * fragment, an image's source resource and each started intent. Stored preferences are set before
 * TestStarts.startMain when a test depends on what the activity reads at start.
 */
package wdtc.com.app.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

import bass.eq.music.player.equalizer.R;
import bass.eq.music.player.equalizer.TestStarts;
import unnamed.AudioVolumeSetter;
import unnamed.BaseEqualizerFragment;
import unnamed.EqualizerFragment;
import unnamed.EqualizerManager;
import unnamed.PrefUtil;
import unnamed.StatusBarUtils;
import unnamed.VolumeBoostFragment;
import wdtc.com.app.equalizer.widget.DeepDefaultTitle;
import wetc.mylibrary.activity.GiftActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        // Advances the looper's clock by the given time and runs every task that falls due,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the drawer's slide to its end, as frames would. */
    private static DrawerLayout settle(Activity a) {
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        // 40 steps of 16 ms give about 640 ms of simulated frames, each step letting the drawer's
        // scroller move on.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            idle(16);
        }
        return drawer;
    }

    private static View header(Activity a) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static int resId(ImageView view) {
        // Icons are compared by the drawable resource they were built from, which Robolectric's
        // shadow records.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static EqualizerFragment eq(MainActivity a) {
        // The equalizer page is registered under BaseEqualizerFragment's simple name, not
        // EqualizerFragment's.
        return (EqualizerFragment) a.getSupportFragmentManager().findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());
    }

    /** Dialog buttons post their click to the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(0);
    }

    private Intent nextStarted() {
        // Each call takes one recorded started intent off the shadow's queue, so every click below
        // is checked against its own intent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void slidingIconOpensEightyPercentDrawerAndStoresFirstClick() {
        MainActivity a = TestStarts.startMain();
        ImageView sliding = a.findViewById(R.id.ic_sliding);
        assertEquals(R.drawable.demer_bass_sider_tip, resId(sliding));

        sliding.performClick();
        assertTrue(settle(a).isDrawerOpen(GravityCompat.START));
        // The drawer is 80 percent of the screen width, cut to an int; a 720 pixel wide screen
        // gives 576.
        assertEquals((int) (StatusBarUtils.screenWidth * 0.8F), a.findViewById(R.id.nav_view).getLayoutParams().width);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("had_click_sliding", false));
        assertEquals(R.drawable.demer_bass_sider, resId(sliding));
    }

    @Test
    public void titleHomeIconOpensDrawer() {
        MainActivity a = TestStarts.startMain();
        ((DeepDefaultTitle) a.findViewById(R.id.defualt_title)).homeIcon.performClick();
        assertTrue(settle(a).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerSwitchesShowStoredValuesAndVibrateRowToggles() {
        PrefUtil.put(app, "visualizer", false);
        MainActivity a = TestStarts.startMain();
        SwitchCompat vibrate = header(a).findViewById(R.id.isVibrate);
        assertTrue(vibrate.isChecked());
        assertFalse(((SwitchCompat) header(a).findViewById(R.id.isVisualizer)).isChecked());

        // Clicking the whole row, not the switch, toggles the switch, the stored flag and the
        // fragment's static vibrate flag together.
        header(a).findViewById(R.id.rl_vibrate).performClick();
        assertFalse(vibrate.isChecked());
        assertFalse((Boolean) PrefUtil.get(a, "vibrate", true));
        assertFalse(BaseEqualizerFragment.vibrateEnabled);
    }

    /** The volume bar is slid to 0 first, so the up key's step always moves it. */
    private static boolean volumeKeyVibrates(MainActivity a) {
        eq(a).balanceSeekbar.setProgress(0);
        // Clears any vibration from earlier presses, so a non-null pattern can only come from this
        // key press.
        ShadowVibrator.reset();
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getPattern() != null;
    }

    @Test
    public void storedVibrateSettingGovernsVolumeKeyVibrationAfterStart() {
        PrefUtil.put(app, "vibrate", false);
        assertFalse(volumeKeyVibrates(TestStarts.startMain()));
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("vibrate").commit();
        assertTrue(volumeKeyVibrates(TestStarts.startMain()));
    }

    @Test
    public void recreatedMainKeepsOnePageOfEach() {
        TestStarts.bindService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Each idle lets posted work finish before the next step and before the counts are taken.
        idle(0);
        controller.recreate();
        idle(0);
        MainActivity a = controller.get();
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.fragment)).getChildCount());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.fragment2)).getChildCount());
    }

    @Test
    public void proRowDialogOkOpensProStorePage() {
        MainActivity a = TestStarts.startMain();
        header(a).findViewById(R.id.rl_pro).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // OK opens the store page of the package name with ".pro" appended.
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName() + ".pro"), nextStarted().getData());
    }

    @Test
    public void appListGiftShareAndRateRowsStartTheirIntents() {
        MainActivity a = TestStarts.startMain();
        View header = header(a);
        header.findViewById(R.id.rl_app_list).performClick();
        assertEquals(GiftActivity.class.getName(), nextStarted().getComponent().getClassName());
        header.findViewById(R.id.rl_gift).performClick();
        assertEquals(GiftActivity.class.getName(), nextStarted().getComponent().getClassName());

        header.findViewById(R.id.rl_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.share_txt) + a.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        header.findViewById(R.id.rl_rate_for_us).performClick();
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), nextStarted().getData());
    }

    @Test
    public void titleEqIconTogglesEqualizerAndIconFollows() {
        MainActivity a = TestStarts.startMain();
        ImageView icon = ((DeepDefaultTitle) a.findViewById(R.id.defualt_title)).eqCloseIcon;
        // The checks are written against the starting state, so they hold whether the equalizer
        // starts on or off; off shows the "_off" icon.
        boolean before = AudioVolumeSetter.isEnabled();

        icon.performClick();
        assertEquals(!before, AudioVolumeSetter.isEnabled());
        assertEquals(before ? R.drawable.demer_bass_eq_close_off : R.drawable.demer_bass_eq_close, resId(icon));
        icon.performClick();
        assertEquals(before, AudioVolumeSetter.isEnabled());
        assertEquals(before ? R.drawable.demer_bass_eq_close : R.drawable.demer_bass_eq_close_off, resId(icon));
    }

    @Test
    public void switchIconSlidesToBoostPageAndItsBackSlidesBack() {
        MainActivity a = TestStarts.startMain();
        ViewAnimator flipper = a.findViewById(R.id.viewFlipper);
        eq(a).getView().findViewById(R.id.ico_switch).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        a.getSupportFragmentManager().findFragmentByTag(VolumeBoostFragment.class.getSimpleName())
                .getView().findViewById(R.id.backBtn).performClick();
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void backClosesDrawerThenLeavesSecondPageThenShowsExitDialog() {
        MainActivity a = TestStarts.startMain();
        a.findViewById(R.id.ic_sliding).performClick();
        settle(a);
        a.onBackPressed();
        assertFalse(settle(a).isDrawerOpen(GravityCompat.START));

        ViewAnimator flipper = a.findViewById(R.id.viewFlipper);
        eq(a).getView().findViewById(R.id.ico_switch).performClick();
        a.onBackPressed();
        assertEquals(0, flipper.getDisplayedChild());
        assertNull(ShadowDialog.getLatestDialog());

        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void backOnceRatedFinishesWithoutDialog() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("APP_RATE", true).commit();
        MainActivity a = TestStarts.startMain();
        a.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(a.isFinishing());
    }

    @Test
    public void volumeKeysStepMusicVolumeBarAndBoostKnob() {
        MainActivity a = TestStarts.startMain();
        VolumeBoostFragment boost = (VolumeBoostFragment) a.getSupportFragmentManager()
                .findFragmentByTag(VolumeBoostFragment.class.getSimpleName());
        int volume = EqualizerManager.getPresetIndex();
        float degree = boost.musicRotat.getDegree();

        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(volume - 1, EqualizerManager.getPresetIndex());
        assertEquals(volume - 1, eq(a).balanceSeekbar.getProgress());
        assertTrue(boost.musicRotat.getDegree() < degree);

        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(volume, eq(a).balanceSeekbar.getProgress());
        // The knob angle is computed in floats, so the round trip is compared within 0.01 degree.
        assertEquals(degree, boost.musicRotat.getDegree(), 0.01F);
    }

    @Test
    public void heldPermissionRestartsVisualizerAfterOneSecond() {
        // With the permission already granted, restarting capture one second after it stops makes
        // no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity a = TestStarts.startMain();
        eq(a).visualizerView.loader.stop();
        idle(1000);
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertTrue(eq(a).visualizerView.loader.capture.getEnabled());
    }

    @Test
    public void grantedPermissionRestartsVisualizer() {
        MainActivity a = TestStarts.startMain();
        eq(a).visualizerView.loader.stop();
        // Without the permission, the restart one second later asks for RECORD_AUDIO instead.
        idle(1000);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // The shadow grant comes first, so the permission check the result handler may run also
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(eq(a).visualizerView.loader.capture.getEnabled());
    }

    @Test
    public void deniedPermissionShowsRationaleWhoseConfirmOpensSettingsAndCancelDismisses() {
        MainActivity a = TestStarts.startMain();
        idle(1000);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(a).getNextStartedActivityForResult(); // the system's permission prompt

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.fromParts("package", a.getPackageName(), null), settings.intent.getData());
        assertEquals(12306, settings.requestCode);

        // Returning from settings, even cancelled, leads to a new permission request, and denying
        // that shows the dialog again, whose cancel button closes it.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.PermissionsRequest again = shadowOf(a).getLastRequestedPermission();
        assertNotSame(request, again);
        a.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        press(second, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(second.isShowing());
    }

    @Test
    public void visualizerRowAndSwitchShowOrHideTheTip() {
        MainActivity a = TestStarts.startMain();
        View tip = eq(a).visualizerTip;
        assertEquals(View.INVISIBLE, tip.getVisibility());

        header(a).findViewById(R.id.rl_visualizer).performClick();
        assertFalse((Boolean) PrefUtil.get(a, "visualizer", true));
        assertEquals(View.VISIBLE, tip.getVisibility());

        header(a).findViewById(R.id.isVisualizer).performClick();
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }
}
