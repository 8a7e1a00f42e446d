/*
 * Tests GiftActivity, a grid of promoted apps, against the local feed file stubs/promo_apps.json.
 * Static helpers point the loader at that file through a system property and install the store
 * package that fetching requires. They also idle the main looper until background loading lands.
 * AppHelper keeps the app list in a static field, so setUp and tearDown null it, and setUp also
 * prepares the icon directory. Tests cover fetching with and without the store, tapping an item,
 * the remove-ads dialog, the back button, and cached or default icons.
 */
package wetc.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import bass.eq.music.player.equalizer.R;
import unnamed.AppHelper;
import unnamed.AppInitializer;
import unnamed.AppItem;
import unnamed.AppListLoader;
import unnamed.IconLoader;

/** The gift page over the promoted-apps feed stand-in (stubs/promo_apps.json). */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts with no cached list, so loading has to run again.
        AppHelper.setAppList(null);
        AppHelper.initIconDirectory(app);
    }

    /** The list is static and would outlive the test. */
    @After
    public void tearDown() {
        AppHelper.setAppList(null);
    }

    /** Points the feed setting at the stand-in feed. */
    public static void pointFeedAtStandIn() {
        // The feed address is a file: URI built from a path relative to the working directory.
        System.setProperty(AppListLoader.FEED_PROPERTY, new File("stubs/promo_apps.json").toURI().toString());
    }

    public static void installPlayStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        // Registers com.android.vending with the shadow package manager; the test that skips this
        // expects no list to be fetched.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    /** Idles the main looper until the background work the condition waits for has landed. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, each idling the main looper so posted results run;
        // the final assert fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The list as the app's start loads it. */
    public static void loadList() throws InterruptedException {
        pointFeedAtStandIn();
        installPlayStore();
        // Runs the app's start-up initializer, then waits until AppHelper's list is non-null.
        AppInitializer.init(RuntimeEnvironment.getApplication());
        await(() -> AppHelper.getAppItems() != null);
    }

    private static GiftActivity start(Intent intent) {
        return Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
    }

    private GiftActivity startWithList() throws InterruptedException {
        loadList();
        return start(new Intent(app, GiftActivity.class));
    }

    @Test
    public void withPlayStoreFetchesListFillsGridAndHidesSpinner() throws Exception {
        pointFeedAtStandIn();
        installPlayStore();
        GiftActivity gift = start(new Intent(app, GiftActivity.class));
        // The feed yields three apps; once they fill the grid, the spinner is expected to be gone.
        await(() -> gift.giftAdapter.getCount() == 3);
        assertEquals(View.GONE, gift.loadingImage.getVisibility());
        assertEquals("Pocket Radio", ((AppItem) gift.giftGrid.getAdapter().getItem(0)).getAppName());
        assertEquals(3, AppHelper.getAppItems().size());
    }

    @Test
    public void withoutPlayStoreSpinnerShowsAndGridStaysEmpty() throws Exception {
        pointFeedAtStandIn();
        GiftActivity gift = start(new Intent(app, GiftActivity.class));
        // There is no condition to wait for, so a fixed 20 rounds of 10 ms give background work
        // time to land before checking that nothing did.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, gift.loadingImage.getVisibility());
        assertEquals(0, gift.giftGrid.getAdapter().getCount());
        assertNull(AppHelper.getAppItems());
    }

    @Test
    public void tappingAppStoresItOpensStorePageAndRedrawsGrid() throws Exception {
        GiftActivity gift = startWithList();
        // Before the tap, item 1's cell shows its gift_new badge.
        assertEquals(View.VISIBLE, gift.giftAdapter.getView(1, null, gift.giftGrid)
                .findViewById(R.id.gift_new).getVisibility());

        // Clicking position 1 saves the item's package under itself as the key, opens its store
        // page with a referrer, and the redrawn cell hides the badge.
        gift.giftGrid.performItemClick(null, 1, 1);

        assertEquals("com.example.promo.notes", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("com.example.promo.notes", null));
        Intent store = shadowOf(gift).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        // getQueryParameter decodes the value, so the referrer is compared unescaped.
        assertEquals("utm_source=GridView&utm_medium=click_download",
                store.getData().getQueryParameter("referrer"));
        assertEquals("com.example.promo.notes", store.getData().getQueryParameter("id"));
        assertEquals(View.GONE, gift.giftAdapter.getView(1, null, gift.giftGrid)
                .findViewById(R.id.gift_new).getVisibility());
    }

    @Test
    public void proPageNameShowsRemoveAdsThatOffersPro() {
        // A pro_pageName extra makes the remove-ads button visible; confirming its dialog opens a
        // market details URI for that package.
        GiftActivity gift = start(new Intent(app, GiftActivity.class).putExtra("pro_pageName", "com.example.pro"));
        assertEquals(View.VISIBLE, gift.removeAdsButton.getVisibility());
        gift.removeAdsButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.example.pro"), shadowOf(gift).getNextStartedActivity().getData());
    }

    @Test
    public void withoutProPageNameRemoveAdsIsHiddenAndBackFinishes() {
        GiftActivity gift = start(new Intent(app, GiftActivity.class));
        assertEquals(View.GONE, gift.removeAdsButton.getVisibility());
        gift.backButton.performClick();
        assertTrue(gift.isFinishing());
    }

    @Test
    public void iconsAreKeptInIconDirectoryAndMissingIconShowsDefault() throws Exception {
        GiftActivity gift = startWithList();
        AppItem radio = (AppItem) gift.giftAdapter.getItem(0);
        // Icons are cached as <package>.png in AppHelper.iconDirectory.
        File kept = new File(AppHelper.iconDirectory, "com.example.promo.radio.png");
        // The first load is given no target view and only starts the download; await then polls
        // until the file exists.
        new IconLoader().loadIcon(AppHelper.iconDirectory, radio, null);
        await(kept::exists);

        // Once the file exists, a second load returns an icon rather than null.
        assertNotNull(new IconLoader().loadIcon(AppHelper.iconDirectory, radio, null));
        ImageView icon = gift.giftAdapter.getView(0, null, gift.giftGrid).findViewById(R.id.gift_icon);
        assertFalse(shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.gift_default_icon);
        // Item 2 has no icon, so its cell falls back to gift_default_icon.
        ImageView none = gift.giftAdapter.getView(2, null, gift.giftGrid).findViewById(R.id.gift_icon);
        assertEquals(R.drawable.gift_default_icon, shadowOf(none.getDrawable()).getCreatedFromResId());
    }
}
