/*
 * Runs the main screen: two fragment pages (equalizer and volume boost) in a ViewAnimator, a left
 * drawer of settings rows, and a title bar. onCreate only sets window flags, caches navigation-bar
 * metrics, binds views and attaches ads. Drawer content, listeners, fragments and the delayed
 * audio-permission request all wait for onServiceConnected. Most user actions go through
 * AdManager.showAdThen: when it returns true the action runs from onAdClosed, otherwise it runs at
 * once. Fragments are looked up by simple-class-name tags, and the volume keys step presets
 * instead of reaching the system volume.
 */
package wdtc.com.app.equalizer.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import bass.eq.music.player.equalizer.R;

import java.util.List;

import unnamed.AdCallback;
import unnamed.AdManager;
import unnamed.AppHelper;
import unnamed.AppItem;
import unnamed.AudioVolumeSetter;
import unnamed.BaseEqualizerFragment;
import unnamed.BaseFragment;
import unnamed.BaseServiceActivity;
import unnamed.DataListener;
import unnamed.DisplayUtils;
import unnamed.DrawerToggle;
import unnamed.EqualizerFragment;
import unnamed.ExitListener;
import unnamed.FragmentFactory;
import unnamed.FragmentTransactionWrapper;
import unnamed.MainActionListener;
import unnamed.PermissionDialogListener;
import unnamed.PermissionRationaleDialog;
import unnamed.PermissionUtils;
import unnamed.PrefUtil;
import unnamed.SlideAnimator;
import unnamed.StatusBarUtils;
import unnamed.TitleClickListener;
import unnamed.VolumeBoostFragment;

import wdtc.com.app.equalizer.widget.DeepDefaultTitle;

import wetc.mylibrary.view.SliderPlayRecommendView;

/**
 * Acts as the fragments' DataListener, MainActionListener and ExitListener, so fragment events
 * such as page selection, permission prompts and exit confirmation come back to the handlers
 * below.
 */
public class MainActivity extends BaseServiceActivity implements DataListener, MainActionListener, ExitListener {

    /**
     * Page indexes are compared with currentPage by onBackPressed; switchPage itself tests for a
     * literal 0 and treats any other index as the second page.
     */
    public static int firstPageIndex = 0;
    public static int secondPageIndex = 1;

    private RelativeLayout rootLayout;
    private DeepDefaultTitle titleBar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private DrawerToggle drawerToggle;
    private ViewAnimator viewFlipper;

    private RelativeLayout vibrateLayout;
    private RelativeLayout visualizerLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout appListLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout proLayout;
    private SliderPlayRecommendView sliderRecommendView;
    private RelativeLayout giftLayout;

    private SwitchCompat vibrateSwitch;
    private SwitchCompat visualizerSwitch;
    private ImageView slidingIcon;

    /**
     * Set and cleared only by the drawer toggle callbacks; onBackPressed reads it to decide
     * whether back closes the drawer.
     */
    private boolean drawerOpen = false;
    /**
     * Mirrors the "had_click_sliding" default preference; refreshSlidingTip reloads it and
     * markSlidingTipClicked sets it.
     */
    private boolean hadClickSliding = false;

    /**
     * These three statics are recomputed on every onCreate and read by applyNavigationBarPadding.
     */
    private static boolean isTranslucentSupported;
    private static int navigationBarHeight;
    private static boolean hasNavigationBar;

    /**
     * Updated by switchPage even when no slide animation runs, so back navigation follows the
     * requested page.
     */
    private int currentPage = 0;

    /**
     * Calls super first, then hands the same arrays to PermissionUtils so its pending request can
     * finish.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Window flags are set before initViews calls setContentView. Padding comes last because it
     * needs rootLayout from initViews and the navigation-bar values computed just above.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowFlags();
        isTranslucentSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        navigationBarHeight = DisplayUtils.getNavigationBarHeight(this);
        hasNavigationBar = DisplayUtils.hasNavigationBar(this);
        AppHelper.initIconDirectory(this);
        initViews();
        initAds();
        applyNavigationBarPadding();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (sliderRecommendView != null) {
            // The recommendation view is inflated from the drawer header, so it can be null if
            // initViews never got that far.
            sliderRecommendView.releaseAppIcon();
        }
        AdManager.release();
        AppHelper.clearState(this);
    }

    /**
     * Waits one second on a Handler for the current thread, so the permission prompt comes after
     * the service-connected setup. Each connection posts one more request.
     */
    private void delayPermissionCheck() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAudioPermission();
            }
        }, 1000);
    }

    private void initViews() {
        StatusBarUtils.apply(this);

        setContentView(R.layout.demer_bass_activity_main);
        titleBar = findViewById(R.id.defualt_title);
        drawerLayout = findViewById(R.id.drawerLayout);
        rootLayout = findViewById(R.id.rl_root);
        navigationView = findViewById(R.id.nav_view);

        // The drawer rows and switches live in the NavigationView's first header view, not in the
        // activity layout, so they must be found through headView.
        LinearLayout headView = (LinearLayout) navigationView.getHeaderView(0);
        vibrateLayout = headView.findViewById(R.id.rl_vibrate);
        vibrateSwitch = headView.findViewById(R.id.isVibrate);
        proLayout = headView.findViewById(R.id.rl_pro);
        visualizerLayout = headView.findViewById(R.id.rl_visualizer);
        visualizerSwitch = headView.findViewById(R.id.isVisualizer);
        rateLayout = headView.findViewById(R.id.rl_rate_for_us);
        appListLayout = headView.findViewById(R.id.rl_app_list);
        shareLayout = headView.findViewById(R.id.rl_share);
        sliderRecommendView = headView.findViewById(R.id.slider_play_recommend);
        giftLayout = headView.findViewById(R.id.rl_gift);

        viewFlipper = findViewById(R.id.viewFlipper);
        slidingIcon = findViewById(R.id.ic_sliding);
    }

    /**
     * Runs on each service connection. The preference values are pushed into the switches here,
     * before setupListeners attaches their listeners, so on the first connection those listeners
     * do not fire for this initial state.
     */
    private void setupDrawerContent() {
        if (proLayout != null) {
            proLayout.setVisibility(View.VISIBLE);
        }
        if (appListLayout != null) {
            appListLayout.setVisibility(View.VISIBLE);
        }
        if (giftLayout != null) {
            giftLayout.setVisibility(View.VISIBLE);
        }
        // set width = 80%
        ViewGroup.LayoutParams params = navigationView.getLayoutParams();
        // The drawer width is 80% of the screen width, e.g. 1080 px gives (int) 864.0 = 864 px.
        params.width = (int) (StatusBarUtils.screenWidth * 0.8F);
        navigationView.setLayoutParams(params);

        titleBar.setAddStatusHeight(true);
        titleBar.setEqIconEnable(AudioVolumeSetter.isEnabled());

        boolean vibrateEnabled = (Boolean) PrefUtil.get(this, "vibrate", true);
        vibrateSwitch.setChecked(vibrateEnabled);
        // The static flag is set directly because the switch listener is not attached yet when
        // this first runs; both values default to true when nothing is stored.
        BaseEqualizerFragment.vibrateEnabled = vibrateEnabled;

        boolean visualizerEnabled = (Boolean) PrefUtil.get(this, "visualizer", true);
        // Only the switch is set here; setVisualizerEnabled runs later, only when the checked
        // state changes after listeners exist.
        visualizerSwitch.setChecked(visualizerEnabled);

        refreshSlidingTip();
    }

    /**
     * Finds the equalizer fragment by the shared tag and tells it the track changed. A missing or
     * non-matching fragment is skipped, and any exception is printed and swallowed.
     */
    private void refreshEqualizerFragment() {
        try {
            BaseFragment fragment = getFragmentHelper().findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());
            if (fragment != null && fragment instanceof BaseEqualizerFragment) {
                ((BaseEqualizerFragment) fragment).onTrackUpdated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The drawer opens either after the ad closes or at once. The tip is marked clicked right away
     * in both cases, not after the ad.
     */
    private void openDrawerAndMarkSliding() {
        boolean handled = AdManager.getInstance().showAdThen(new AdCallback() {
            public void onAdClosed() {
                openDrawer();
            }
        });
        if (!handled) {
            openDrawer();
        }
        markSlidingTipClicked();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    private void openRatingPage() {
        AppHelper.openOwnStoreListing(this);
    }

    /**
     * Called from onServiceConnected, so each connection installs new listener instances that
     * replace the earlier ones.
     */
    public void setupListeners() {
        TitleClickListener titleClickListener = new TitleClickListener() {
            public void onEqCloseClick() {
                super.onEqCloseClick();
                // Runs after the base handling so the equalizer state refresh sees whatever super
                // changed.
                refreshEqualizerState();
            }

            public void onNavigationClick() {
                boolean handled = AdManager.getInstance().showAdThen(new AdCallback() {
                    public void onAdClosed() {
                        openDrawer();
                    }
                });
                if (!handled) {
                    openDrawer();
                }
            }
        };
        titleBar.setTitleOnClickListener(titleClickListener);

        // One listener dispatches by view id. The app-list and gift rows share the same target,
        // and the pro, share and rate rows run without an ad.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_vibrate:
                        boolean vibrateHandled = AdManager.getInstance().showAdThen(new AdCallback() {

                            public void onAdClosed() {
                                toggleVibrateSetting();
                            }
                        });
                        if (!vibrateHandled) {
                            toggleVibrateSetting();
                        }
                        break;
                    case R.id.rl_pro:
                        showProPurchaseDialog();
                        break;
                    case R.id.rl_visualizer:
                        boolean visualizerHandled = AdManager.getInstance().showAdThen(new AdCallback() {

                            public void onAdClosed() {
                                toggleVisualizerSetting();
                            }
                        });
                        if (!visualizerHandled) {
                            toggleVisualizerSetting();
                        }
                        break;
                    case R.id.rl_app_list:
                    case R.id.rl_gift:
                        openAppListPage();
                        break;
                    case R.id.rl_share:
                        shareAppLink();
                        break;
                    case R.id.rl_rate_for_us:
                        openRatingPage();
                        break;
                    case R.id.ic_sliding:
                        openDrawerAndMarkSliding();
                        break;
                }
            }
        };
        vibrateLayout.setOnClickListener(listener);
        visualizerLayout.setOnClickListener(listener);
        proLayout.setOnClickListener(listener);
        rateLayout.setOnClickListener(listener);
        appListLayout.setOnClickListener(listener);
        shareLayout.setOnClickListener(listener);
        giftLayout.setOnClickListener(listener);
        slidingIcon.setOnClickListener(listener);

        // Only the static flag read by the equalizer fragments changes here; the stored preference
        // is written by toggleVibrateSetting.
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BaseEqualizerFragment.vibrateEnabled = isChecked;
            }
        });
        visualizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setVisualizerEnabled(isChecked);
            }
        });

        // Created last, so the drawer listener exists only once the rows have their handlers.
        setupDrawerToggle();
    }

    /**
     * Keeps the other three paddings and replaces the bottom padding with the navigation-bar
     * height, e.g. 126 px. This runs only on API 21+ with a navigation bar, where the layout can
     * extend under that bar.
     */
    private void applyNavigationBarPadding() {
        if (isTranslucentSupported && hasNavigationBar) {
            rootLayout.setPadding(rootLayout.getPaddingLeft(),
                    rootLayout.getPaddingTop(), rootLayout.getPaddingRight(),
                    navigationBarHeight);
        }
    }

    private void shareAppLink() {
        try {
            // The body is share_txt with the package name appended directly, with no separator.
            // Failures are printed and ignored.
            AppHelper.shareText(this,
                    getResources().getString(R.string.app_name), getResources().getString(R.string.share_txt) + getApplication().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening the drawer marks drawerOpen and refreshes the recommendation slider; closing only
     * clears the flag.
     */
    private void setupDrawerToggle() {
        drawerToggle = new DrawerToggle(this, drawerLayout, R.drawable.demer_bass_homepage_button01, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpen = true;
                if (sliderRecommendView != null) {
                    sliderRecommendView.refreshRecommend(MainActivity.this);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerOpen = false;
            }
        };
        // setDrawerListener replaces any listener set on an earlier connection rather than adding
        // another.
        drawerLayout.setDrawerListener(drawerToggle);
    }

    private void initAds() {
        // The splash screen passes this extra after it has already attached the ad manager, so
        // attaching happens only for launches that skip the splash.
        boolean splash = getIntent().getBooleanExtra("splash_to_main", false);
        if (!splash) {
            AdManager.getInstance().attach(this);
        }
    }

    /**
     * Reloads the flag from preferences and picks the plain icon once clicked, or the tip icon
     * before that.
     */
    private void refreshSlidingTip() {
        hadClickSliding = PreferenceManager
                .getDefaultSharedPreferences(this).getBoolean("had_click_sliding", false);
        slidingIcon.setImageResource(hadClickSliding ?
                R.drawable.demer_bass_sider : R.drawable.demer_bass_sider_tip);
    }

    /**
     * Flips the stored value, not the switch's current state. For example, stored true makes the
     * switch unchecked and stores false; the switch listener then updates the static flag.
     */
    private void toggleVibrateSetting() {
        boolean vibrateEnabled = (Boolean) PrefUtil.get(this, "vibrate", true);
        vibrateSwitch.setChecked(!vibrateEnabled);
        PrefUtil.put(this, "vibrate", !vibrateEnabled);
    }

    /**
     * Same flip as the vibrate toggle; the switch change reaches setVisualizerEnabled through its
     * listener.
     */
    private void toggleVisualizerSetting() {
        boolean visualizerEnabled = (Boolean) PrefUtil.get(this, "visualizer", true);
        visualizerSwitch.setChecked(!visualizerEnabled);
        PrefUtil.put(this, "visualizer", !visualizerEnabled);
    }

    /**
     * On API 19+ the window may draw past the screen limits; on API 21+ the navigation bar takes
     * the primary color.
     */
    private void setupWindowFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Opens the left drawer; a null layout or any exception is swallowed so ad callbacks can call
     * this safely late.
     */
    public void openDrawer() {
        try {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All drawer, listener and fragment setup waits for the service connection. Until then the
     * drawer rows, switches and sliding icon have no click handlers. Each further connection runs
     * this again; setupFragments then keeps the fragments already there.
     */
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);

        // Drawer content must come before setupListeners so the initial setChecked calls do not
        // trigger the listeners; fragments are added after both.
        setupDrawerContent();
        setupListeners();
        setupFragments();

        delayPermissionCheck();
    }

    /**
     * Runs only the first time. commit writes synchronously, so refreshSlidingTip reads the new
     * value back and switches to the plain icon.
     */
    private void markSlidingTipClicked() {
        if (!hadClickSliding) {
            hadClickSliding = true;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.edit().putBoolean("had_click_sliding", hadClickSliding).commit();
            refreshSlidingTip();
        }
    }

    public void onSettingsReset() {
        super.onSettingsReset();
        // The base reset runs first, then the volume setter is reset too.
        AudioVolumeSetter.reset();
    }

    public void onAppsLoaded(List<AppItem> items) {
    }

    /**
     * The cast assumes the tagged fragment is a BaseEqualizerFragment. When turned off, the
     * fragment gets the inverse of AudioVolumeSetter.isEnabled(); when turned on, it gets
     * onEqualizerReady. The title icon always follows the setter.
     */
    public void onEqualizerStateChanged(boolean isOn) {
        BaseEqualizerFragment fragment = (BaseEqualizerFragment) getFragmentHelper()
                .findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());

        if (!isOn && fragment != null) {
            fragment.setEqualizerEnabled(!AudioVolumeSetter.isEnabled());
        }

        if (isOn && fragment != null) {
            fragment.onEqualizerReady();
        }

        if (titleBar != null) {
            titleBar.setEqIconEnable(AudioVolumeSetter.isEnabled());
        }
    }

    /**
     * The page change is gated by an ad like the drawer actions; switchPage runs from onAdClosed
     * or at once.
     */
    public void onPageSelected(int pageIndex) {
        boolean showAd = AdManager.getInstance().showAdThen(new AdCallback() {

            public void onAdClosed() {
                switchPage(pageIndex);
            }
        });

        if (!showAd) {
            switchPage(pageIndex);
        }
    }

    /**
     * Slides RIGHT_LEFT for index 0 and LEFT_RIGHT for any other index, but only when the tagged
     * fragment is an EqualizerFragment; currentPage is stored either way.
     */
    private void switchPage(int pageIndex) {
        BaseFragment fragment = getFragmentHelper().findFragmentByTag(
                BaseEqualizerFragment.class.getSimpleName());
        EqualizerFragment eq = null;
        if (fragment != null && fragment instanceof EqualizerFragment) {
            eq = (EqualizerFragment) fragment;
        }

        if (pageIndex == 0) {
            if (eq != null) {
                SlideAnimator.slide(viewFlipper, SlideAnimator.SlideDirection.RIGHT_LEFT);
            }
        } else {
            if (eq != null) {
                SlideAnimator.slide(viewFlipper, SlideAnimator.SlideDirection.LEFT_RIGHT);
            }
        }
        currentPage = pageIndex;
    }

    /**
     * The tags here are the simple class names that every findFragmentByTag call in this class
     * uses. The equalizer fragment lives under BaseEqualizerFragment's name, not its own. After a
     * reconnect or a recreation the fragments are already there and none is added.
     */
    private void setupFragments() {
        if (getFragmentHelper().findFragmentByTag(BaseEqualizerFragment.class.getSimpleName()) != null) {
            return;
        }
        // The equalizer (factory index 0) goes in R.id.fragment and the volume boost (index 1) in
        // R.id.fragment2, each in its own transaction. The early return above checks only the
        // equalizer tag.
        FragmentTransactionWrapper equalizerTransaction = getFragmentHelper()
                .beginTransaction();
        equalizerTransaction.add(R.id.fragment,
                FragmentFactory.create(0),
                BaseEqualizerFragment.class.getSimpleName());
        equalizerTransaction.commit();

        FragmentTransactionWrapper volumeBoostTransaction = getFragmentHelper()
                .beginTransaction();

        volumeBoostTransaction.add(R.id.fragment2,
                FragmentFactory.create(1),
                VolumeBoostFragment.class.getSimpleName());

        volumeBoostTransaction.commit();
    }

    /**
     * The cast assumes the tagged fragment is an EqualizerFragment; the switch's checked state is
     * passed as the tip-hidden flag.
     */
    private void setVisualizerEnabled(boolean enabled) {
        EqualizerFragment fragment = (EqualizerFragment) getFragmentHelper()
                .findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setVisualizerTipHidden(enabled);
        }
    }

    public void onEqualizerReady() {
        refreshEqualizerFragment();
    }

    /**
     * With the permission already held it goes straight to requestAudioPermission. Otherwise a
     * rationale dialog can open this app's settings page with request code 12306, and
     * onActivityResult retries the request when the user comes back.
     */
    public void onRecordPermissionRequested() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            requestAudioPermission();
        } else {
            PermissionRationaleDialog.show(this, new PermissionDialogListener() {

                public void onConfirm(DialogInterface dialog) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 12306);
                }

                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    public void onPermissionAllowed() {
        requestAudioPermission();
    }

    /**
     * Runtime permissions exist only from API 23, so this activity acts as the PermissionUtils
     * listener there. Older versions refresh the equalizer directly.
     */
    private void requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestPermission(this, this);
        } else {
            refreshEqualizerFragment();
        }
    }

    /**
     * After an optional ad, runs the off path of onEqualizerStateChanged, which syncs the fragment
     * and title icon with AudioVolumeSetter.
     */
    public void refreshEqualizerState() {
        boolean showAd = AdManager.getInstance().showAdThen(new AdCallback() {

            public void onAdClosed() {
                onEqualizerStateChanged(false);
            }
        });

        if (!showAd) {
            onEqualizerStateChanged(false);
        }
    }

    private void openAppListPage() {
        AppHelper.openGiftPage(this);
    }

    /**
     * The positive button targets this app's package name with ".pro" appended. When the store app
     * has no launch intent (getLaunchIntentForPackage returns null) or starting it fails, the
     * catch falls back to a plain VIEW intent for the same URI.
     */
    private void showProPurchaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.get_pro_title);
        builder.setMessage(R.string.get_pro_tip);

        builder.setPositiveButton(R.string.d_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                final Uri uri = Uri.parse("market://details?id=" + getPackageName() + ".pro");
                try {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.d_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * If the exit ad is shown, closing it shows the leaving popup instead of finishing here; with
     * no ad the activity finishes at once.
     */
    public void onExitConfirmed() {
        boolean showAd = AdManager.getInstance().showExitAdThen(new AdCallback() {

            public void onAdClosed() {
                AppHelper.showLeavingPopup(MainActivity.this);
            }
        });

        if (!showAd) {
            finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1002 reports a saved preset to the equalizer fragment; 12306 is the return
        // from the app-settings page opened in onRecordPermissionRequested.
        if (requestCode == 1002) {
            BaseEqualizerFragment fragment =
                    (BaseEqualizerFragment) getFragmentHelper().findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());
            if (fragment != null) {
                fragment.onPresetSaved();
            }
        } else if (requestCode == 12306) {
            requestAudioPermission();
        }
    }

    /**
     * Back first closes an open drawer, then goes back from the second page to the first, and only
     * on the first page shows the exit dialog.
     */
    public void onBackPressed() {
        if (drawerOpen) {
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
        } else if (currentPage == secondPageIndex) {
            onPageSelected(firstPageIndex);
        } else {
            AppHelper.showExitDialogIfNotRated(this, true, true, false);
        }
    }

    /**
     * Returning true consumes both volume keys, so they step the equalizer preset and redraw the
     * boost dials instead of changing the system volume; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        VolumeBoostFragment fragment;
        BaseEqualizerFragment equalizerFragment;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                equalizerFragment = (BaseEqualizerFragment) getFragmentHelper().findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());
                if (equalizerFragment != null) {
                    equalizerFragment.increasePresetIndex();
                }
                fragment = (VolumeBoostFragment) getFragmentHelper().findFragmentByTag(VolumeBoostFragment.class.getSimpleName());
                if (fragment != null) {
                    fragment.updateRotatDegrees();
                    fragment.postInvalidateRotats();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                equalizerFragment = (BaseEqualizerFragment) getFragmentHelper().findFragmentByTag(BaseEqualizerFragment.class.getSimpleName());
                if (equalizerFragment != null) {
                    equalizerFragment.decreasePresetIndex();
                }
                fragment = (VolumeBoostFragment) getFragmentHelper().findFragmentByTag(VolumeBoostFragment.class.getSimpleName());
                if (fragment != null) {
                    fragment.updateRotatDegrees();
                    fragment.postInvalidateRotats();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
