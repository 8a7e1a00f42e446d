/*
 * Runs an equalizer screen that keeps preset tabs, five band seekbars, bass and virtualizer
 * seekbars, a volume seekbar and six sound-mode tiles in step with EqualizerHelper and
 * MusicService static fields. onCreateView builds everything in a fixed order: presets, views,
 * startup state from the helper, then listeners. Base-class callbacks decide whether the bands
 * match a preset: a match selects that tab, and no match adds and selects a trailing User tab.
 * Both selections are posted through scheduleTabSelect with a 200 ms delay. Volume changes are
 * stored per active mode, and a Handler message hides the volume readout once tipDelay has passed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bass.eq.music.player.equalizer.R;

import net.fenvaro.tool.visualizer.VisualizerView;

import wdtc.com.app.equalizer.MySeekbar;
import wdtc.com.app.equalizer.activity.MainActivity;
import wdtc.com.app.equalizer.service.MusicService;

public class EqualizerFragment extends BaseEqualizerFragment implements VisualizerView.CloseListener {
    /**
     * This is static, so it is shared by every instance for the life of the process. Only the
     * first startup restore in applyMode adds 5 to the volume, and that call clears the flag.
     */
    public static boolean firstRun = true;
    public TabLayout tabLayout;
    public TextView eq1Value;
    public TextView eq2Value;
    public TextView eq3Value;
    public TextView eq4Value;
    public TextView eq5Value;
    /**
     * There are five entries, indexed by the band number that onBandProgressChanged and
     * onBandTouchEnded receive.
     */
    public TextView[] eqValueViews;

    public MySeekbar bassSeekbar;
    public MySeekbar seekbar3d;
    public TextView bassValue;
    public TextView d3Value;
    public TextView bassFlag;
    public TextView d3Flag;
    public SeekBar balanceSeekbar;
    public ImageView questionIcon;
    public ImageView rotateIcon;

    public TextView volumeValue;
    public RelativeLayout normalLayout;
    public View musicLayout;
    public View outdoorLayout;
    public View meetingLayout;
    public View sleepLayout;
    public View muteLayout;

    public View rootView;
    public ImageView userIcon;
    public TextView userLabel;
    public ImageView musicIcon;
    public TextView musicLabel;
    public ImageView screenIcon;
    public TextView screenLabel;
    public ImageView meetingIcon;
    public TextView meetingLabel;
    public ImageView sleepIcon;
    public TextView sleepLabel;
    public ImageView noVoiceIcon;
    public TextView noVoiceLabel;
    /**
     * modeIcons, modeLabels, modeIconRes and modeIconResOn are parallel arrays indexed by mode
     * number: 0 normal, 1 music, 2 outdoor, 3 meeting, 4 sleep, 5 mute. These match the applyMode
     * cases and the tile click mapping in initListeners.
     */
    public ImageView[] modeIcons;
    public TextView[] modeLabels;
    public int[] modeIconRes;
    public int[] modeIconResOn;
    public TextView visualizerTip;
    public VisualizerView visualizerView;
    /**
     * This is true while the bands match no preset and the User tab is in use. onNoPresetMatched
     * sets it, and onPresetMatched and preset-tab selection clear it.
     */
    public boolean customMode = false;
    /**
     * Delay in milliseconds before a pending message 0 hides the volume readout.
     */
    public long tipDelay = 2000L;
    public Short tipDuration = Short.valueOf((short) 2000);
    public Parcelable actionPayload;
    /**
     * The value -1 means no mode is active. It chooses which MusicService field and preference key
     * the volume listener writes.
     */
    public int currentMode = -1;
    /**
     * This is true only between start and stop of a touch on balanceSeekbar, so only dragging
     * shows the readout from inside the listener.
     */
    public boolean tracking = false;

    public ImageView switchIcon;
    public ImageView eqCloseIcon;
    public View statusBar;

    /**
     * fromUser is not checked, so every setProgress on balanceSeekbar, including onPresetSaved
     * and applyMode, also stores the value as the current mode's volume. With currentMode -1 only
     * the helper volume changes.
     */
    public SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            EqualizerFragment.this.vibrateOnTouch();
            EqualizerHelper.setVolume(progress);
            switch (EqualizerFragment.this.currentMode) {
                case 0:
                    MusicService.normalMusicVolume = progress;
                    break;
                case 1:
                    MusicService.musicModeMusicVolume = progress;
                    break;
                case 2:
                    MusicService.outdoorMusicVolume = progress;
                    break;
                case 3:
                    MusicService.meetingMusicVolume = progress;
                    break;
                case 4:
                    MusicService.sleepMusicVolume = progress;
                    break;
                case 5:
                    MusicService.muteMusicVolume = progress;
                    break;
            }
            // Programmatic changes keep the readout hidden unless the caller shows it, as
            // onPresetIndexIncreased and onPresetIndexDecreased do.
            if (EqualizerFragment.this.tracking) {
                EqualizerFragment.this.showVolumeValue(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            EqualizerFragment.this.tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            EqualizerFragment.this.tracking = false;
            // The value is persisted once, on release, rather than on every step. commit writes
            // synchronously, and with currentMode -1 nothing is saved.
            switch (EqualizerFragment.this.currentMode) {
                case 0:
                    PreferenceManager.getDefaultSharedPreferences(EqualizerFragment.this.getActivity()).edit().putInt("USER_NORMAL_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit();
                    break;
                case 1:
                    PreferenceManager.getDefaultSharedPreferences(EqualizerFragment.this.getActivity()).edit().putInt("USER_MUSIC_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit();
                    break;
                case 2:
                    PreferenceManager.getDefaultSharedPreferences(EqualizerFragment.this.getActivity()).edit().putInt("USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit();
                    break;
                case 3:
                    PreferenceManager.getDefaultSharedPreferences(EqualizerFragment.this.getActivity()).edit().putInt("USER_MEETING_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit();
                    break;
                case 4:
                    PreferenceManager.getDefaultSharedPreferences(EqualizerFragment.this.getActivity()).edit().putInt("USER_SLEEP_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit();
                    break;
                case 5:
                    PreferenceManager.getDefaultSharedPreferences(EqualizerFragment.this.getActivity()).edit().putInt("USER_MUTE_MODE_MUSIC_VOLUME_KEY", seekBar.getProgress()).commit();
                    break;
            }
            // Starts the countdown that hides the readout shown during the drag.
            EqualizerFragment.this.scheduleTipHide();
            EqualizerFragment.this.notifyVolumeBoostFragment();
        }
    };

    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        // Selection callback: applies the chosen preset to the band seekbars.
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            try {
                // The name is taken from the tab text, so selecting the User tab also records that
                // label as the preset name.
                MusicService.presetName = tab.getText().toString();
                EqualizerHelper.setPresetChanged(true);
                int position = tab.getPosition();
                // Tabs are built one per preset in order, so a preset tab's position is its preset
                // index. The User tab sits at position presets.size(), fails this check and leaves
                // the bands as they are.
                if (position >= 0 && position < presets.size()) {
                    customMode = false;
                    setCustomVisibility(false);
                    for (int i = 0; i < seekBars.length; i++) {
                        // The offset 15 moves the signed preset level onto the seekbar's progress
                        // scale. For example, a level of -3 gives progress 12 and a level of +4
                        // gives 19.
                        int progress = 15 + presets.get(position).getBandLevels()[i];
                        seekBars[i].setProgress(progress);
                    }
                }
                // Pairs with onNoPresetMatched, which appends the User tab. Outside custom mode a
                // trailing tab matching R.string.user is removed, so that tab only
                // stays while the bands are custom.
                if (!customMode && tabLayout.getTabAt(tabLayout.getTabCount() - 1).getText().toString().trim().equals(getResources().getString(R.string.user))) {
                    tabLayout.removeTabAt(tabLayout.getTabCount() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener virtualizerChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            EqualizerFragment.this.vibrateOnTouch();
            EqualizerHelper.setVirtualizerStrength(progress);
            // Strength is shown on a 0–15 style scale using integer math. For example, progress
            // 500 gives 7500 / 1000 = 7, and 1000 gives 15.
            EqualizerFragment.this.d3Value.setText(String.valueOf((progress * 15) / 1000));
            // The text turns accent-colored while the value changes, and onStopTrackingTouch
            // restores gray.
            EqualizerFragment.this.d3Value.setTextColor(EqualizerFragment.this.getResources().getColor(R.color.colorAccent));
            EqualizerFragment.this.d3Flag.setTextColor(EqualizerFragment.this.getResources().getColor(R.color.colorAccent));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            EqualizerFragment.this.d3Value.setTextColor(EqualizerFragment.this.getResources().getColor(R.color.txt_default_gray));
            EqualizerFragment.this.d3Flag.setTextColor(EqualizerFragment.this.getResources().getColor(R.color.txt_default_gray));
        }
    };
    public SeekBar.OnSeekBarChangeListener bassChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            EqualizerFragment.this.vibrateOnTouch();
            // Uses the same scaling as the virtualizer listener. For example, progress 333 gives
            // 4995 / 1000 = 4.
            EqualizerHelper.setBassStrength(progress);
            EqualizerFragment.this.bassValue.setText(String.valueOf((progress * 15) / 1000));
            EqualizerFragment.this.bassValue.setTextColor(EqualizerFragment.this.getResources().getColor(R.color.colorAccent));
            EqualizerFragment.this.bassFlag.setTextColor(EqualizerFragment.this.getResources().getColor(R.color.colorAccent));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            EqualizerFragment.this.bassValue.setTextColor(EqualizerFragment.this.getResources().getColor(R.color.txt_default_gray));
            EqualizerFragment.this.bassFlag.setTextColor(EqualizerFragment.this.getResources().getColor(R.color.txt_default_gray));
        }
    };
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the fragment.
     * Only what == 0, which scheduleTipHide posts, is acted on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                EqualizerFragment.this.hideVolumeText();
            }
        }
    };

    @Override
    public void onPresetIndexIncreased(int index) {
        super.onPresetIndexIncreased(index);
        // setProgress runs volumeChangeListener, which sets the helper volume and stores it for
        // the current mode. tracking is false here, so the readout is shown explicitly on the next
        // line.
        balanceSeekbar.setProgress(index);
        showVolumeValue(index);
    }

    @Override
    public void onPresetIndexDecreased(int index) {
        super.onPresetIndexDecreased(index);
        // Mirrors onPresetIndexIncreased: it applies and shows the new index as the volume.
        balanceSeekbar.setProgress(index);
        showVolumeValue(index);
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void refreshPresets() {
        // Rebuilds the tabs from the reloaded presets. After 200 ms it selects the last tab, which
        // is then the last preset because no User tab is re-added.
        super.refreshPresets();
        clearTabs();
        addPresetTabs();
        scheduleTabSelect(tabLayout.getTabCount() - 1);
    }

    @Override
    public void onFullClick() {
    }

    @Override
    public void initPresets() {
        super.initPresets();
    }

    @Override
    public void onPresetMatched(int preset, boolean fromUser) {
        super.onPresetMatched(preset, fromUser);
        // Leaving custom mode here lets onTabSelected remove a trailing User tab when the matched
        // tab is selected.
        customMode = false;
        setCustomVisibility(false);
        scheduleTabSelect(preset);
    }

    @Override
    public void onNoPresetMatched(boolean fromUser) {
        // Sets customMode before the User tab is selected, so onTabSelected keeps that tab instead
        // of removing it.
        super.onNoPresetMatched(fromUser);
        customMode = true;
        setCustomVisibility(true);
        // If the strip has no tabs, getTabAt returns null and nothing is added or selected.
        if (tabLayout.getTabAt(tabLayout.getTabCount() - 1) != null) {
            // The User tab is added only if the last tab is not already User, so repeated calls do
            // not stack duplicates.
            if(!tabLayout.getTabAt(tabLayout.getTabCount() - 1).getText().toString().trim().equals(getResources().getString(R.string.user))) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(R.string.user);
                tabLayout.addTab(tab);
            }
            scheduleTabSelect(tabLayout.getTabCount() - 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup container, Bundle savedInstanceState) {
        // Order matters. Presets must be loaded before initViews builds the tabs from them.
        // initModes needs the views. Listeners are attached last, so the setProgress calls in
        // initModes do not trigger vibrateOnTouch or the volume store.
        View v = layoutInflater.inflate(R.layout.demer_bass_eq_0, container, false);
        initPresets();
        initViews(v);
        setupViews(v);
        onEqReady();
        initModes();
        initListeners();
        return v;
    }

    /**
     * Empty hook that runs after the views are set up and before the startup state is applied.
     */
    public void onEqReady() {
    }

    @Override
    public void onBandTouchEnded(int band) {
        super.onBandTouchEnded(band);
        // Restores gray after a band drag. onBandProgressChanged turns the label accent-colored
        // only for user changes.
        eqValueViews[band].setTextColor(getResources().getColor(R.color.txt_default_gray));
    }

    @Override
    public void onBandProgressChanged(int band, int progress, boolean fromUser) {
        super.onBandProgressChanged(band, progress, fromUser);
        // Positive values get a plus sign and others are shown as they are. For example, 3 shows
        // "+3", 0 shows "0" and -2 shows "-2".
        eqValueViews[band].setText(progress>0?"+"+String.valueOf(progress):String.valueOf(progress));
        if(fromUser)eqValueViews[band].setTextColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The visualizer is released only when the fragment is destroyed, while onPause only
        // pauses it.
        if (visualizerView != null)
            visualizerView.release();
    }

    private void initViews(View v) {
        tabLayout = v.findViewById(R.id.tabs);
        // Tabs are built here, right after the strip is found, and this depends on initPresets
        // having filled presets. TabLayout selects the first tab added, but tabSelectedListener is
        // not attached yet, so no preset levels are pushed at this point.
        addPresetTabs();
        visualizerTip = v.findViewById(R.id.visualizer_tip);
        eq1Value = v.findViewById(R.id.eq1_val);
        eq2Value = v.findViewById(R.id.eq2_val);
        eq3Value = v.findViewById(R.id.eq3_val);
        eq4Value = v.findViewById(R.id.eq4_val);
        eq5Value = v.findViewById(R.id.eq5_val);
        eqValueViews = new TextView[]{
                eq1Value,
                eq2Value,
                eq3Value,
                eq4Value,
                eq5Value,
        };
        bassSeekbar = v.findViewById(R.id.seekbar_bass);
        seekbar3d = v.findViewById(R.id.seekbar_3d);
        bassValue = v.findViewById(R.id.bass_val);
        d3Value = v.findViewById(R.id.d3_val);
        bassFlag = v.findViewById(R.id.bass_flag);
        d3Flag = v.findViewById(R.id.d3_flag);
        balanceSeekbar = v.findViewById(R.id.seekbar_balance);
        questionIcon = v.findViewById(R.id.iv_question);
        rotateIcon = v.findViewById(R.id.iv_zhuan);
        volumeValue = v.findViewById(R.id.volume_value);
        normalLayout = v.findViewById(R.id.nomal_layout);
        musicLayout = v.findViewById(R.id.music_layout);
        outdoorLayout = v.findViewById(R.id.ourdor_layout);
        meetingLayout = v.findViewById(R.id.metting_layout);
        sleepLayout = v.findViewById(R.id.sleep_layout);
        muteLayout = v.findViewById(R.id.mute_layout);
        rootView = v.findViewById(R.id.root_view);
        switchIcon = v.findViewById(R.id.ico_switch);
        statusBar = v.findViewById(R.id.status_bar);
        userIcon = v.findViewById(R.id.iv_user);
        musicIcon = v.findViewById(R.id.iv_music);
        screenIcon = v.findViewById(R.id.iv_sceen);
        meetingIcon = v.findViewById(R.id.iv_huiyi);
        sleepIcon = v.findViewById(R.id.iv_sleep);
        noVoiceIcon = v.findViewById(R.id.iv_novoic);
        modeIcons = new ImageView[]{
                userIcon,
                musicIcon,
                screenIcon,
                meetingIcon,
                sleepIcon,
                noVoiceIcon,
        };
        userLabel = v.findViewById(R.id.tv_user);
        musicLabel = v.findViewById(R.id.tv_music);
        screenLabel = v.findViewById(R.id.tv_screen);
        meetingLabel = v.findViewById(R.id.tv_huiyi);
        sleepLabel = v.findViewById(R.id.tv_sleep);
        noVoiceLabel = v.findViewById(R.id.tv_novoic);
        modeLabels = new TextView[]{
                userLabel,
                musicLabel,
                screenLabel,
                meetingLabel,
                sleepLabel,
                noVoiceLabel,
        };
        eqCloseIcon = v.findViewById(R.id.iv_eq_close);
        visualizerView = v.findViewById(R.id.visualizerView);
        visualizerView.init(getActivity(), R.layout.myvisualizer_layout, 0, null);
        // Visualizer setup and the close listener are attached only if init reports success. The
        // flag is then cleared either way, and the back and full-screen buttons are hidden for
        // this embedded view.
        if (visualizerView != null && visualizerView.initialized) {
            visualizerView.setupVisualizer(getActivity(), null);
            visualizerView.setCloseListener(this);
        }
        visualizerView.initialized = false;
        visualizerView.setCurrentFull(false);
        visualizerView.setBackBtnNeverShow(true);
        visualizerView.setFullNeverShow(true);
    }

    private void initListeners() {
        // One listener serves every clickable view and dispatches on the view id. Mode tiles reach
        // onPresetSaved either through the ad callback or through the break below it. The other
        // cases return without calling it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an ad is shown, its callback applies the action instead.
                switch (v.getId()) {
                    case R.id.ico_switch:
                        openVolumeBoostPage();
                        return;
                    case R.id.iv_eq_close:
                        toggleEqualizer();
                        return;
                    case R.id.iv_question:
                        // showAd returning false means the toast is shown at once. Otherwise the
                        // toast waits until the ad closes.
                        if (!AdManager.getInstance().showAd(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                showEqToast();
                            }
                        })) {
                            showEqToast();
                        }
                        return;
                    case R.id.metting_layout:
                        if (!AdManager.getInstance().showAd(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                applyMode(3, true, false);
                                onPresetSaved();
                            }
                        })) {
                            applyMode(3, true, false);
                            // break, not return, drops to the shared onPresetSaved after the
                            // switch. That is the same call the ad callback makes after applyMode.
                            break;
                        }
                        return;
                    case R.id.music_layout:
                        if (!AdManager.getInstance().showAd(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                applyMode(1, true, false);
                                onPresetSaved();
                            }
                        })) {
                            applyMode(1, true, false);
                            break;
                        }
                        return;
                    case R.id.mute_layout:
                        if (!AdManager.getInstance().showAd(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                applyMode(5, true, false);
                                onPresetSaved();
                            }
                        })) {
                            applyMode(5, true, false);
                            break;
                        }
                        return;
                    case R.id.nomal_layout:
                        if (!AdManager.getInstance().showAd(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                applyMode(0, true, false);
                                onPresetSaved();
                            }
                        })) {
                            applyMode(0, true, false);
                            break;
                        }
                        return;
                    case R.id.ourdor_layout:
                        if (!AdManager.getInstance().showAd(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                applyMode(2, true, false);
                                onPresetSaved();
                            }
                        })) {
                            applyMode(2, true, false);
                            break;
                        }
                        return;
                    case R.id.sleep_layout:
                        if (!AdManager.getInstance().showAd(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                applyMode(4, true, false);
                                onPresetSaved();
                            }
                        })) {
                            applyMode(4, true, false);
                            break;
                        }
                        return;
                    default:
                        return;
                }
                // Reached only through the breaks in the mode-tile branches. It resyncs the volume
                // seekbar with the volume the mode just applied.
                onPresetSaved();
            }
        };
        seekbar3d.setOnSeekBarChangeListener(virtualizerChangeListener);
        bassSeekbar.setOnSeekBarChangeListener(bassChangeListener);
        // Tab selections posted by scheduleTabSelect run 200 ms later, after this listener is
        // attached, so they do reach onTabSelected.
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        balanceSeekbar.setOnSeekBarChangeListener(volumeChangeListener);
        questionIcon.setOnClickListener(listener);
        normalLayout.setOnClickListener(listener);
        musicLayout.setOnClickListener(listener);
        meetingLayout.setOnClickListener(listener);
        outdoorLayout.setOnClickListener(listener);
        sleepLayout.setOnClickListener(listener);
        muteLayout.setOnClickListener(listener);
        switchIcon.setOnClickListener(listener);
        eqCloseIcon.setOnClickListener(listener);

    }

    public final void toggleEqualizer() {
        // Does nothing while the fragment is detached. Otherwise the host must be a MainActivity,
        // or the cast throws.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).refreshEqualizerState();
        }
    }

    public final void showEqToast() {
        Toast.makeText(getActivity(), getString(R.string.eq_tip), Toast.LENGTH_LONG).show();
    }

    public final void applyStatusBarHeight() {
        // The status-bar spacer is sized to the system status bar height. This is called during
        // onCreateView, before the first layout pass, so the new height is used.
        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        statusBar.getLayoutParams().height = statusBarHeight;
    }

    public final void refreshSeekbars() {
        // Strengths are read as floats and truncated for progress. For example, 666.7 gives
        // progress 666 and a label of (int)(10000.5 / 1000) = 10.
        float bass = EqualizerHelper.getBassStrength();
        float d3 = EqualizerHelper.getVirtualizerStrength();
        bassSeekbar.setProgress((int) bass);
        seekbar3d.setProgress((int) d3);
        bassValue.setText(String.valueOf((int) ((15.0f * bass) / 1000.0f)));
        d3Value.setText(String.valueOf((int) ((15.0f * d3) / 1000.0f)));
        // Only the five labels are refreshed from the helper here, not the band seekbars
        // themselves.
        for (int i=0; i < eqValueViews.length; i++) {
            int progress = EqualizerHelper.getBandLevel(i);
            eqValueViews[i].setText(progress>0?"+"+String.valueOf(progress):String.valueOf(progress));
        }
        // The max is set before onPresetSaved sets progress, so the stored volume is not clamped
        // to the previous max.
        balanceSeekbar.setMax(MusicService.maxMusicVolume);
        onPresetSaved();
    }

    public final void initModes() {
        modeIconRes = new int[]{
                R.drawable.demer_bass_user_icon,
                R.drawable.demer_bass_music_icon,
                R.drawable.demer_bass_sceen_icon,
                R.drawable.demer_bass_huiyi_icon,
                R.drawable.demer_bass_sleep_icon,
                R.drawable.demer_bass_novoice_icon
        };
        modeIconResOn = new int[]{
                R.drawable.demer_bass_user_icon_on,
                R.drawable.demer_bass_music_icon_on,
                R.drawable.demer_bass_sceen_icon_on,
                R.drawable.demer_bass_huiyi_icon_on,
                R.drawable.demer_bass_sleep_icon_on,
                R.drawable.demer_bass_novoice_icon_on,
        };
        // refreshSeekbars fills the controls and the volume range first. onEqualizerReady then
        // applies the enabled state, and applyMode restores the saved mode without a snackbar.
        // When called from onCreateView, no listeners are attached yet.
        refreshSeekbars();
        onEqualizerReady();
        // firstCreate true makes mode -1 restore the helper volume instead of cancelling modes.
        // Modes 0–5 are re-applied through the helper.
        applyMode( EqualizerHelper.getMode(), false,true);
        // The preference defaults to true, and true hides the tip.
        setVisualizerTipHidden((Boolean) PrefUtil.get(getContext(), "visualizer", true));
        applyStatusBarHeight();
    }

    public final void hideVolumeText() {
        // The readout is hidden only if it is not already gone.
        if (volumeValue.getVisibility() != View.GONE) {
            volumeValue.setVisibility(View.GONE);
        }
    }


    public void scheduleTipHide() {
        if (handler != null) {
            // Pending messages are removed first, so each call restarts the full tipDelay
            // countdown. For example, two calls one second apart hide the readout two seconds
            // after the second call.
            cancelTipHandler();
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessageDelayed(msg, tipDelay);
        }
    }

    public final void openVolumeBoostPage() {
        ((MainActivity) getActivity()).onPageSelected(MainActivity.secondPageIndex);
    }

    /**
     * toast true marks a user tap: it enables cancel-on-repeat and the snackbar. firstCreate only
     * matters when the resulting mode is -1.
     */
    public final void applyMode(int mode, boolean toast,boolean firstCreate) {
        try {
            String modeName = "";
            // Choosing the active mode again cancels it.
            if (toast && currentMode == mode) mode = -1;
            switch (mode) {
                case 0:
                    modeName = getString(R.string.normal);
                    EqualizerHelper.applyNormalMode();
                    break;
                case 1:
                    modeName = getString(R.string.music_mode);
                    EqualizerHelper.applyMusicMode();
                    break;
                case 2:
                    modeName = getString(R.string.ourdors_mode);
                    EqualizerHelper.applyOutdoorMode();
                    break;
                case 3:
                    modeName = getString(R.string.metting_mode);
                    EqualizerHelper.applyMeetingMode();
                    break;
                case 4:
                    modeName = getString(R.string.sleep_mode);
                    EqualizerHelper.applySleepMode();
                    break;
                case 5:
                    modeName = getString(R.string.mute_mode);
                    EqualizerHelper.applyMuteMode();
                    break;
                // The first branch handles a user cancel and resets the helper mode. The second
                // restores volume at startup. For example, a helper volume of 7 on the first run
                // becomes 12 in both the helper and the seekbar, and later creations keep 7.
                case -1:
                    if (!firstCreate) {
                        modeName = getString(R.string.cancel_all_mode);
                        EqualizerHelper.resetMode(true);
                    }else {
                        int volume = EqualizerHelper.getVolume();
                        // The first time after start-up the volume is raised by 5.
                        if(firstRun){
                            firstRun = false;
                            volume = volume+5;
                        }
                        EqualizerHelper.setVolume(volume);
                        balanceSeekbar.setProgress(volume);
                    }
                    break;
            }
            // The new value is assigned after the helper call, so from now on the volume listener
            // writes to the newly applied mode's field and key. A value outside -1..5 matches no
            // case but is still stored.
            currentMode = mode;
            highlightMode(currentMode);
            showModeTip(toast, modeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lights the selected tile and dims the others. A negative value, or any value with no tile
     * such as 6, leaves every tile dimmed because no index equals it.
     */
    public final void highlightMode(int selectedMode) {
        try {
            for (int i = 0; i < modeIcons.length; i++) {
                if (selectedMode >= 0 && selectedMode == i) {
                    modeIcons[i].setImageResource(modeIconResOn[i]);
                    modeLabels[i].setTextColor(getResources().getColor(R.color.colorAccent));
                } else if ( selectedMode >=0 && selectedMode != i) {
                    modeIcons[i].setImageResource(modeIconRes[i]);
                    modeLabels[i].setTextColor(getResources().getColor(R.color.a_white));
                } else if(selectedMode<0){
                    modeIcons[i].setImageResource(modeIconRes[i]);
                    modeLabels[i].setTextColor(getResources().getColor(R.color.a_white));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showModeTip(boolean toast, String mode) {
        // Nothing is shown for startup restores, which pass toast false.
        if (toast) {
            SnackbarHelper.Builder snackbarBuilder = new SnackbarHelper.Builder(getActivity().getApplicationContext(), rootView);
            snackbarBuilder.setMessage(getString(R.string.around_sound_tip) + " " + mode);
            snackbarBuilder.setMessageColor(R.color.colorAccent);
            snackbarBuilder.setDuration(tipDuration);
            SnackbarHelper.ActionListener actionListener = null;
            // The settings action is offered only while a mode is active. When no mode is active,
            // a null listener is passed.
            if (currentMode >= 0) {
                snackbarBuilder.setActionText(getResources().getString(R.string.action_settings));
                snackbarBuilder.setActionPayload(actionPayload);
                actionListener = new SnackbarHelper.ActionListener() {
                    @Override
                    public void onAction(Parcelable customData) {
                        if (!AdManager.getInstance().showAd(new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                // currentMode is read when the action is tapped, not when the
                                // snackbar appears. If the mode changes in between, the newer mode
                                // is launched, with request code 1002.
                                ModeLauncher.launch(EqualizerFragment.this.getActivity(), currentMode, 1002);
                            }
                        })) {
                            ModeLauncher.launch(EqualizerFragment.this.getActivity(), currentMode, 1002);
                        }
                    }
                };
            }
            snackbarBuilder.setActionListener(actionListener);
            snackbarBuilder.show();
        }
    }

    public final void scheduleTabSelect(final int index) {
        // Selection is posted 200 ms later rather than done at once. If index has no tab, getTabAt
        // returns null and the resulting exception is caught and printed.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tabLayout.getTabAt(index).select();
                    // This repeats the bookkeeping that onTabSelected does. A tab that is already
                    // selected does not fire onTabSelected again, but its name and flag still get
                    // refreshed here.
                    MusicService.presetName = tabLayout.getTabAt(index).getText().toString();
                    EqualizerHelper.setPresetChanged(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200L);
    }

    public final void showVolumeValue(int volume) {
        // Shows the value and restarts the hide countdown, so the readout disappears tipDelay
        // after the last update.
        volumeValue.setText(String.valueOf(volume));
        if (volumeValue.getVisibility() != View.VISIBLE) {
            volumeValue.setVisibility(View.VISIBLE);
        }
        scheduleTipHide();
    }

    public final void addPresetTabs() {
        // Adds one tab per preset in list order, which keeps tab position equal to preset index as
        // onTabSelected expects.
        for (int i = 0; i < presets.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(presets.get(i).getName());
            tabLayout.addTab(tab);
        }
    }

    public final void clearTabs() {
        // Does nothing when the strip is missing or already empty.
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            tabLayout.removeAllTabs();
        }
    }

    public void setEqCloseIcon(boolean flag) {
        // The icon reflects whether the equalizer is enabled, as passed by onEqualizerReady.
        eqCloseIcon.setImageResource(flag?R.drawable.demer_bass_eq_close:R.drawable.demer_bass_eq_close_off);
    }

    public final void setCustomVisibility(boolean isCustom) {
        // The rotate icon and saveButton swap visibility, so saving is offered only while the
        // bands are custom. INVISIBLE keeps their layout space.
        rotateIcon.setVisibility(isCustom ? View.INVISIBLE : View.VISIBLE);
        saveButton.setVisibility(isCustom ? View.VISIBLE : View.INVISIBLE);
    }

    public final void notifyVolumeBoostFragment() {
        try {
            // The fragment is found by its class's simple name as tag. If it is absent, the
            // resulting exception is caught and printed, and no update happens.
            VolumeBoostFragment fragment = ((VolumeBoostFragment) ((MainActivity) getActivity()).getSupportFragmentManager().findFragmentByTag(VolumeBoostFragment.class.getSimpleName()));
            fragment.updateRotatDegrees();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVisualizerTipHidden(boolean hidden) {
        if (visualizerTip != null) {
            // The tip is hidden when true is passed. With no tip view in the layout, the call has
            // no effect.
            visualizerTip.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause keep the visualizer in step with the fragment's foreground state.
        if(visualizerView != null){
            visualizerView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(visualizerView != null){
            visualizerView.pause();
        }
    }

    public void cancelTipHandler() {
        if (handler != null) {
            // Passing null removes every pending message and callback on this handler, not only
            // the hide message.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onEqualizerUpdated() {
        super.onEqualizerUpdated();
        // Re-applies the enabled state whenever the base class reports an equalizer change.
        onEqualizerReady();
    }

    @Override
    public void onEqualizerReady() {
        for (int i=0; i < seekBars.length; i++) {
            // Band, bass and virtualizer seekbars are enabled or disabled together, following the
            // helper's single enabled flag.
            seekBars[i].setEnabled(EqualizerHelper.isEnabled());
        }
        bassSeekbar.setEnabled(EqualizerHelper.isEnabled());
        seekbar3d.setEnabled(EqualizerHelper.isEnabled());
        setEqCloseIcon(EqualizerHelper.isEnabled());
        // The cast relies on the strip's first child being a LinearLayout that holds one view per
        // tab. Making those views unclickable stops tab changes while the equalizer is off.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child != null) {
                child.setClickable(EqualizerHelper.isEnabled());
            }
        }
        try {
            // Unselected tab text keeps one color, while selected text is accent when enabled and
            // the off color when disabled.
            tabLayout.setTabTextColors(getResources().getColor(R.color.tab_nomal_text_color), getResources().getColor(
                    EqualizerHelper.isEnabled() ? R.color.colorAccent : R.color.tab_off_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPresetSaved() {
        super.onPresetSaved();
        // Skipped before initViews has run. Otherwise setProgress re-enters the volume listener
        // once it is attached, which writes the same volume back for the current mode.
        if(balanceSeekbar!=null)balanceSeekbar.setProgress(EqualizerHelper.getVolume());
    }

    @Override
    public void onTrackUpdated() {
        // Stopping and then resuming restarts the visualizer for the new track.
        if(visualizerView != null) {
            visualizerView.stop();
            visualizerView.resume();
        }
    }
}
