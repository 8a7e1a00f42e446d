/*
 * Serves as the entry screen: it attaches the ad manager, reads the "is_first_open" preference,
 * and shows a consent panel only on first use. There the start button is enabled only while the
 * privacy box is checked, and starting clears the flag. Returning users are forwarded
 * automatically by a delayed handler post. Either path opens MainActivity with "splash_to_main"
 * set, so it does not attach ads again, and then finishes the splash.
 */
package wdtc.com.app.equalizer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bass.eq.music.player.equalizer.R;

import unnamed.AdCallback;
import unnamed.AdManager;
import unnamed.BaseUnboundActivity;
import unnamed.StatusBarUtils;

import wetc.mylibrary.activity.PrivacyActivity;

public class SplashActivity extends BaseUnboundActivity {

    /**
     * Defaults to true when the preference is absent; it decides both the panel's visibility and
     * whether the timed launch is scheduled.
     */
    private boolean mIsFirst;
    private SharedPreferences mSp;
    private RelativeLayout bottomLayout;
    private TextView privacyText;
    private AppCompatCheckBox privacyCheckBox;
    private Button startBtn;
    /**
     * Holds the delayed launch so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 28+ content may extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        AdManager.getInstance().attach(this);
        setupWindow();
        loadFirstOpenFlag();
        initContent();
        bindListeners();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so a destroyed splash never starts
        // MainActivity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returning users skip the consent panel and move on after 2.5 s, unless the splash is
     * destroyed first. First-time users stay until they accept and press start.
     */
    private void scheduleMainLaunch() {
        if (!mIsFirst) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean showAd = AdManager.getInstance().showAdThen(new AdCallback() {
                        public void onAdClosed() {
                            launchMain();
                        }
                    });
                    if (!showAd) {
                        launchMain();
                    }
                }
            }, 2500);
        }
    }

    /**
     * Finishing keeps the splash out of the back stack.
     */
    private void launchMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("splash_to_main", true);
        startActivity(intent);
        finish();
    }

    private void loadFirstOpenFlag() {
        mSp = PreferenceManager.getDefaultSharedPreferences(this);
        mIsFirst = mSp.getBoolean("is_first_open", true);
    }

    private void setupWindow() {
        StatusBarUtils.apply(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The navigation bar gets a fixed ARGB color with partial alpha, drawn over the layout
            // because of the hide-navigation layout flag.
            window.setNavigationBarColor(0x4D212121);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.demer_bass_activity_splash);
        privacyCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_privacy);
        startBtn = (Button) findViewById(R.id.btn_start);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        privacyText = (TextView) findViewById(R.id.tv_privacy_policy);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("privacy_url",
                "https://privacy.example/privacypolicy/PrivacyPolicy.txt");
        startActivity(intent);
    }

    /**
     * Both conditions are required, so a returning user pressing start does nothing. The flag is
     * committed before the ad, so the panel does not appear on the next launch.
     */
    private void tryStartApp() {
        if (privacyCheckBox.isChecked() && mIsFirst) {
            mSp.edit().putBoolean("is_first_open", false).commit();
            boolean showAd = AdManager.getInstance().showAdThen(new AdCallback() {
                public void onAdClosed() {
                    launchMain();
                }
            });
            if (!showAd) {
                launchMain();
            }
        }
    }

    private void initContent() {
        // Must run after setupWindow has bound bottomLayout and after loadFirstOpenFlag has read
        // mIsFirst.
        bottomLayout.setVisibility(mIsFirst ? View.VISIBLE : View.GONE);
        scheduleMainLaunch();
    }

    private void bindListeners() {
        View.OnClickListener listener = new View.OnClickListener() {

            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_privacy_policy:
                        openPrivacyPolicy();
                        break;
                    case R.id.btn_start:
                        tryStartApp();
                        break;
                }
            }
        };

        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The start button tracks the checkbox from the first change on; its initial state
                // comes from the layout.
                startBtn.setEnabled(isChecked);
            }
        });
        startBtn.setOnClickListener(listener);
        privacyText.setOnClickListener(listener);
    }
}
