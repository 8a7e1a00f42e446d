/*
 * Gives equalizer screens their shared behaviour: five band seek bars with labels, play, previous,
 * next and save buttons, track title and artist text and an ad banner, tied to EqualizerManager,
 * system media keys and a broadcast receiver. setupViews runs the setup steps in a fixed order
 * once the view exists. initPresets must have run first, because syncing the bars matches them
 * against the preset list. Bar progress is the band level plus 15, and dragging a bar writes its
 * level back. Releasing a bar compares all five levels with the presets and reports through
 * overridable hooks.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import bass.eq.music.player.equalizer.R;
import wdtc.com.app.equalizer.MySeekbar;
import wdtc.com.app.equalizer.activity.MainActivity;

/**
 * Subclasses must implement onEqualizerReady and onTrackUpdated. They may override the empty
 * hooks, such as onPresetMatched and onBandProgressChanged, which this class calls as bands,
 * presets and preset indexes change.
 */
public abstract class BaseEqualizerFragment extends BaseFragment implements PresetListListener, PresetSaveListener {

    public MySeekbar seekBar1;
    public MySeekbar seekBar2;
    public MySeekbar seekBar3;
    public MySeekbar seekBar4;
    public MySeekbar seekBar5;
    /**
     * Filled by bindViews in band order, so position i is the band index passed to
     * EqualizerManager and also the matching entry of bandLabels.
     */
    public MySeekbar[] seekBars;
    public TextView bandLabel1;
    public TextView bandLabel2;
    public TextView bandLabel3;
    public TextView bandLabel4;
    public TextView bandLabel5;
    /**
     * Parallel to seekBars. A label takes the accent colour while its bar is being dragged and
     * returns to grey on release.
     */
    public TextView[] bandLabels;
    public ImageView saveButton;
    public ImageView playButton;
    public ImageView nextButton;
    public ImageView prevButton;
    public TextView trackNameView;
    public TextView trackArtistView;
    public RelativeLayout adLayout;
    public AudioManager audioManager;
    public Vibrator vibrator;
    public List<Preset> presets;
    public SavePresetDialog saveDialog;
    public BroadcastReceiver playerReceiver;
    public NotificationHelper notificationHelper;
    public PresetStore presetStore;
    /**
     * Static, so the setting is shared by every instance of every subclass; vibrateOnTouch checks
     * it on each user move of a bar.
     */
    public static boolean vibrateEnabled = true;
    public int pendingState;
    /**
     * Set true when a song-info broadcast arrives or when updatePlayButton sees music playing.
     * After construction nothing here sets it back to false, so from then on the transport buttons
     * send media keys instead of opening a music player.
     */
    public boolean songInfoReceived;

    /**
     * Chooses the key code that dispatchMediaKey sends.
     */
    public enum MediaKeyAction {
        NEXT,
        PLAY_PAUSE,
        PREVIOUS,
        STOP
    }

    public BaseEqualizerFragment() {
        View.OnClickListener playListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMediaKey(MediaKeyAction.PLAY_PAUSE);
            }
        };
        View.OnClickListener prevListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMediaKey(MediaKeyAction.PREVIOUS);
            }
        };
        View.OnClickListener nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMediaKey(MediaKeyAction.NEXT);
            }
        };
        pendingState = 0;
        songInfoReceived = false;
        // Built in the constructor so the same receiver object is registered by
        // registerPlayerReceiver and later unregistered in onDestroyView. It handles four actions:
        // one shows a toast and finishes the host activity, one refreshes the play button, one
        // asks MainActivity to redraw when an equalizer exists, and one carries a SongInfo
        // parcelable under the extra "music".
        this.playerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("bass.eq.music.player.equalizer.demer_bass_et_te")) {
                    Toast.makeText(BaseEqualizerFragment.this.getActivity(), BaseEqualizerFragment.this.getString(R.string.toast_eq_stop), Toast.LENGTH_SHORT).show();
                    BaseEqualizerFragment.this.getActivity().finish();
                } else if (intent.getAction().equals("bass.eq.music.player.equalizer.sound_state_change")) {
                    BaseEqualizerFragment.this.updatePlayButton();
                } else if (intent.getAction().equals("bass.eq.music.player.equalizer.updateui") && EqualizerManager.getEqualizer() != null) {
                    // The cast assumes the host is MainActivity; any exception, including a failed
                    // cast, is only printed.
                    try {
                        ((MainActivity) BaseEqualizerFragment.this.getActivity()).updateUi(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("net.fenvaro.eq.receive.action9".equals(intent.getAction())) {
                    try {
                        // Set before the extra is read, so even a missing or unreadable SongInfo
                        // marks that a player has broadcast.
                        BaseEqualizerFragment.this.songInfoReceived = true;
                        SongInfo song = (SongInfo) intent.getParcelableExtra("music");
                        if (song != null) {
                            if (BaseEqualizerFragment.this.trackNameView != null) {
                                if (song.getTitle() != null) {
                                    BaseEqualizerFragment.this.trackNameView.setText(song.getTitle());
                                } else if (BaseEqualizerFragment.this.trackNameView.getText() == null || BaseEqualizerFragment.this.trackNameView.getText().toString().isEmpty()) {
                                    BaseEqualizerFragment.this.trackNameView.setText("unknow");
                                }
                            }
                            if (BaseEqualizerFragment.this.trackArtistView != null) {
                                if (song.getArtist() != null) {
                                    BaseEqualizerFragment.this.trackArtistView.setText(song.getArtist());
                                } else if (BaseEqualizerFragment.this.trackArtistView.getText() == null || BaseEqualizerFragment.this.trackArtistView.getText().toString().isEmpty()) {
                                    BaseEqualizerFragment.this.trackArtistView.setText("unknow");
                                }
                            }
                        } else {
                            Toast.makeText(BaseEqualizerFragment.this.getContext(), BaseEqualizerFragment.this.getString(R.string.toast_song_failed), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception while reading the parcelable or setting text ends in the
                        // same toast as a null SongInfo.
                        Toast.makeText(BaseEqualizerFragment.this.getContext(), BaseEqualizerFragment.this.getString(R.string.toast_song_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    public void onEqualizerUpdated() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes showSaveDialog build a new dialog for the next view, tied
        // to the activity current at that time.
        if (saveDialog != null) {
            saveDialog = null;
        }
        if (playerReceiver != null && getActivity() != null) {
            // One unregisterReceiver call removes every filter this receiver was registered with,
            // including the second registration made on API 33 and later.
            getActivity().unregisterReceiver(playerReceiver);
        }
        CleanupHelper.release();
        // Matches the version check in registerPlayerReceiver, which creates the helper only on
        // API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationHelper != null) {
            notificationHelper.unregister(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback may have started or stopped while the fragment was hidden, so the icon is
        // refreshed on every resume.
        updatePlayButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setupViews(View rootView) {
        // Views are bound first because every later step reads these fields. Seek bar listeners
        // are attached in setupButtons before syncSeekBars runs. As a result, each bar whose
        // progress syncSeekBars changes fires onProgressChanged with fromUser false and writes its
        // own level back unchanged.
        bindViews(rootView);
        initSystemServices();
        setupButtons();
        syncSeekBars();
        registerPlayerReceiver();
        showAd();
    }

    public void vibrateOnTouch() {
        if (vibrator != null && vibrateEnabled) {
            // No initial delay, then 50 ms of vibration; repeat index -1 plays the pattern once.
            long[] pattern = new long[]{0, 50};
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * Sends one key press as a down event followed by an up event, both with the same uptime
     * timestamp and repeat count 0. Needs an attached activity to reach the audio service.
     */
    public final void dispatchMediaKey(MediaKeyAction action) {
        KeyEvent down = null;
        KeyEvent up = null;
        Context ctx = getActivity();
        long now = SystemClock.uptimeMillis();
        switch (action) {
            case STOP:
                down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP, 0);
                up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP, 0);
                break;
            case PLAY_PAUSE:
                down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                break;
            case NEXT:
                down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                break;
            case PREVIOUS:
                down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                break;
        }
        // From API 19 AudioManager offers dispatchMediaKeyEvent, so both events go through it and
        // the method returns without touching the older path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AudioManager mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.dispatchMediaKeyEvent(down);
            mAudioManager.dispatchMediaKeyEvent(up);
            return;
        }
        // Older platforms: reach the audio service through its hidden binder interface
        try {
            IBinder iBinder = (IBinder) Class.forName("android.os.ServiceManager")
                    .getDeclaredMethod("checkService", String.class)
                    .invoke(null, Context.AUDIO_SERVICE);
            Object iAudioService = Class.forName("android.media.IAudioService$Stub")
                    .getDeclaredMethod("asInterface", IBinder.class)
                    .invoke(null, iBinder);
            // Each event is sent through its own reflective lookup. Any failure in this block is
            // printed and the key press is dropped.
            Class.forName("android.media.IAudioService")
                    .getDeclaredMethod("dispatchMediaKeyEvent", KeyEvent.class)
                    .invoke(iAudioService, down);
            Class.forName("android.media.IAudioService")
                    .getDeclaredMethod("dispatchMediaKeyEvent", KeyEvent.class)
                    .invoke(iAudioService, up);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isMusicActive() {
        // A null audioManager, as before initSystemServices runs, counts as nothing playing.
        return audioManager != null && audioManager.isMusicActive();
    }

    public final void playPause() {
        // For example, on a fresh screen with no song-info broadcast and no music playing,
        // pressing play opens a music player instead of sending a key; previous and next decide
        // the same way.
        if (songInfoReceived || isMusicActive()) {
            dispatchMediaKey(MediaKeyAction.PLAY_PAUSE);
        } else {
            openMusicPlayer();
        }
    }

    public final void previous() {
        if (songInfoReceived || isMusicActive()) {
            dispatchMediaKey(MediaKeyAction.PREVIOUS);
        } else {
            openMusicPlayer();
        }
    }

    public final void next() {
        if (songInfoReceived || isMusicActive()) {
            dispatchMediaKey(MediaKeyAction.NEXT);
        } else {
            openMusicPlayer();
        }
    }

    public final void registerPlayerReceiver() {
        // The helper only exists on API 26+, and onDestroyView unregisters it under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationHelper = new NotificationHelper();
            notificationHelper.register(getActivity());
        }
        // The three actions that are registered as not exported on API 33 and later.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bass.eq.music.player.equalizer.demer_bass_et_te");
        filter.addAction("bass.eq.music.player.equalizer.updateui");
        filter.addAction("bass.eq.music.player.equalizer.sound_state_change");
        // From API 33 each registration states whether other apps may deliver to it, so the filter
        // is split: the three actions above are not exported, while the song-info action is
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentFilter playerFilter = new IntentFilter("net.fenvaro.eq.receive.action9");
            getActivity().registerReceiver(playerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(playerReceiver, playerFilter, Context.RECEIVER_EXPORTED);
            return;
        }
        // Below API 33 a single registration covers all four actions.
        filter.addAction("net.fenvaro.eq.receive.action9");
        getActivity().registerReceiver(playerReceiver, filter);
    }

    public final void showAd() {
        // Needs adLayout, so it runs after bindViews.
        AdManager.getInstance().loadBanner(getActivity(), adLayout);
    }

    public void initPresets() {
        // presets is the list the store returns; refreshPresets later refills this same list
        // object.
        presetStore = new PresetStore(getActivity());
        presets = presetStore.getPresets();
    }

    @Override
    public void refreshPresets() {
        // The list is emptied and refilled in place rather than replaced, so anything holding the
        // reference sees the new contents. presetStore must already exist from initPresets.
        if (presets != null) {
            presets.clear();
        } else {
            presets = new ArrayList<>();
        }
        presets.clear();
        presets.addAll(presetStore.getPresets());
    }

    public final void bindSeekBarListeners() {
        // Each bar gets its own listener, which captures its band index and its own tracking flag.
        for (int i = 0; i < seekBars.length; i++) {
            final int index = i;
            // A one-element array so the anonymous listener can change the flag; it is true only
            // between the start and end of a touch drag.
            final boolean[] tracking = new boolean[]{false};
            seekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        BaseEqualizerFragment.this.vibrateOnTouch();
                    }
                    // Seek bar progress is offset by 15 from the band level
                    progress -= 15;
                    // Example: progress 20 sets band level 5, and progress 0 sets -15. Without an
                    // equalizer the level is not written, but the label colour and the hook below
                    // still run.
                    if (EqualizerManager.getEqualizer() != null) {
                        EqualizerManager.setBandLevel(index, progress);
                    }
                    // Only changes made during a drag recolour the label; programmatic changes
                    // from syncSeekBars leave it alone.
                    if (tracking[0]) {
                        BaseEqualizerFragment.this.bandLabels[index].setTextColor(BaseEqualizerFragment.this.getResources().getColor(R.color.colorAccent));
                    }
                    // The hook receives the band level rather than the raw progress, and the drag
                    // flag as its fromUser argument.
                    onBandProgressChanged(index, progress, tracking[0]);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tracking[0] = true;

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Matching runs with true only when a drag was in progress. The flag is
                    // cleared after it and the label goes back to grey.
                    BaseEqualizerFragment.this.matchPreset(tracking[0]);
                    tracking[0] = false;
                    BaseEqualizerFragment.this.bandLabels[index].setTextColor(BaseEqualizerFragment.this.getResources().getColor(R.color.txt_default_gray));
                    onBandTouchEnded(index);
                }
            });
        }
    }

    public final void updatePlayButton() {
        try {
            // Shows the play icon when nothing is playing and the pause icon otherwise; seeing
            // music active also sets songInfoReceived. Exceptions are printed and ignored.
            if (playButton == null || !isMusicActive()) {
                playButton.setImageResource(R.drawable.demer_bass_bg_bottom_play_white);
            } else {
                playButton.setImageResource(R.drawable.demer_bass_bg_bottom_pause_white);
                songInfoReceived = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void syncSeekBars() {
        // Inverse of the listener's offset: a band level of -3 gives progress 12. The five calls
        // cover bands 0 to 4 only.
        seekBar1.setProgress(EqualizerManager.getBandLevel(0) + 15);
        seekBar2.setProgress(EqualizerManager.getBandLevel(1) + 15);
        seekBar3.setProgress(EqualizerManager.getBandLevel(2) + 15);
        seekBar4.setProgress(EqualizerManager.getBandLevel(3) + 15);
        seekBar5.setProgress(EqualizerManager.getBandLevel(4) + 15);
        // Passes false because these values did not come from a drag.
        matchPreset(false);
    }

    public final void matchPreset(boolean fromUser) {
        boolean match = false;
        // The first preset whose five bands all equal the current levels wins, so among duplicates
        // the lowest index is reported. An empty list always ends in onNoPresetMatched. presets
        // must be non-null here.
        for (int i = 0; i < presets.size(); i++) {
            if (EqualizerManager.getBandLevel(0) == presets.get(i).getBand1() && EqualizerManager.getBandLevel(1) == presets.get(i).getBand2() && EqualizerManager.getBandLevel(2) == presets.get(i).getBand3() && EqualizerManager.getBandLevel(3) == presets.get(i).getBand4() && EqualizerManager.getBandLevel(4) == presets.get(i).getBand5()) {
                match = true;
                onPresetMatched(i, fromUser);
                break;
            }
        }
        if (!match) {
            onNoPresetMatched(fromUser);
        }
    }

    public void onPresetMatched(int index, boolean fromUser) {
    }

    public void onNoPresetMatched(boolean fromUser) {
    }

    public void onBandTouchEnded(int bandIndex) {
    }

    public final void bindViews(View rootView) {
        // Each cast assumes the layout has that id with that view type. The arrays below fix the
        // band order used everywhere else.
        seekBar1 = (MySeekbar) rootView.findViewById(R.id.seekbar1);
        seekBar2 = (MySeekbar) rootView.findViewById(R.id.seekbar2);
        seekBar3 = (MySeekbar) rootView.findViewById(R.id.seekbar3);
        seekBar4 = (MySeekbar) rootView.findViewById(R.id.seekbar4);
        seekBar5 = (MySeekbar) rootView.findViewById(R.id.seekbar5);
        seekBars = new MySeekbar[]{seekBar1, seekBar2, seekBar3, seekBar4, seekBar5};
        bandLabel1 = (TextView) rootView.findViewById(R.id.eq_flag_1);
        bandLabel2 = (TextView) rootView.findViewById(R.id.eq_flag_2);
        bandLabel3 = (TextView) rootView.findViewById(R.id.eq_flag_3);
        bandLabel4 = (TextView) rootView.findViewById(R.id.eq_flag_4);
        bandLabel5 = (TextView) rootView.findViewById(R.id.eq_flag_5);
        bandLabels = new TextView[]{bandLabel1, bandLabel2, bandLabel3, bandLabel4, bandLabel5};
        saveButton = (ImageView) rootView.findViewById(R.id.iv_save);
        playButton = (ImageView) rootView.findViewById(R.id.playbtn);
        prevButton = (ImageView) rootView.findViewById(R.id.prev);
        nextButton = (ImageView) rootView.findViewById(R.id.next);
        trackNameView = (TextView) rootView.findViewById(R.id.track_name);
        trackArtistView = (TextView) rootView.findViewById(R.id.track_artist);
        adLayout = (RelativeLayout) rootView.findViewById(R.id.ad_layout);
    }

    private void initSystemServices() {
        // Needs the fragment attached, since both services come from the host activity.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public final void setupButtons() {
        // One listener serves all four buttons and picks the action by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_save:
                        // When showInterstitial returns false, the action runs at once; when it
                        // returns true, the action is left to the callback's onComplete. The play,
                        // next and previous cases follow the same pattern.
                        if (!AdManager.getInstance().showInterstitial(new AdCallback() {
                            @Override
                            public void onComplete() {
                                BaseEqualizerFragment.this.showSaveDialog();
                            }
                        })) {
                            BaseEqualizerFragment.this.showSaveDialog();
                            return;
                        }
                        return;
                    case R.id.playbtn:
                        if (!AdManager.getInstance().showInterstitial(new AdCallback() {
                            @Override
                            public void onComplete() {
                                BaseEqualizerFragment.this.playPause();
                            }
                        })) {
                            BaseEqualizerFragment.this.playPause();
                            return;
                        }
                        return;
                    case R.id.next:
                        if (!AdManager.getInstance().showInterstitial(new AdCallback() {
                            @Override
                            public void onComplete() {
                                BaseEqualizerFragment.this.next();
                            }
                        })) {
                            BaseEqualizerFragment.this.next();
                            return;
                        }
                        return;
                    case R.id.prev:
                        if (!AdManager.getInstance().showInterstitial(new AdCallback() {
                            @Override
                            public void onComplete() {
                                BaseEqualizerFragment.this.previous();
                            }
                        })) {
                            BaseEqualizerFragment.this.previous();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        saveButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        // Seek bar listeners are attached here as well, so by the time syncSeekBars runs both the
        // buttons and the bars are wired.
        bindSeekBarListeners();
    }

    public void setEqualizerEnabled(boolean enabled) {
        // onEqualizerUpdated is called only after EqualizerManager.setEnabled returns.
        EqualizerManager.setEnabled(enabled);
        onEqualizerUpdated();

    }

    public abstract void onEqualizerReady();

    public abstract void onTrackUpdated();

    public void onBandProgressChanged(int bandIndex, int value, boolean fromUser) {
    }

    public final void showSaveDialog() {
        // The dialog is created once and reused; onDestroyView drops the reference.
        if (saveDialog == null) {
            saveDialog = new SavePresetDialog(getActivity());
            // Needs presetStore from initPresets, and passes this fragment along with it.
            saveDialog.setup(getActivity(), presetStore, this);
        }
        saveDialog.show();
    }

    public void increasePresetIndex() {
        try {
            if (EqualizerManager.getEqualizer() != null) {
                // Runs only when an equalizer exists and the current index is not negative. For
                // example, index 2 becomes 3 and the hook receives 3. Exceptions are printed.
                int presetIndex = EqualizerManager.getPresetIndex();
                if (presetIndex >= 0) {
                    presetIndex++;
                    EqualizerManager.setPresetIndex(presetIndex);
                    onPresetIndexIncreased(presetIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPresetIndexIncreased(int newIndex) {
    }

    public void decreasePresetIndex() {
        try {
            if (EqualizerManager.getEqualizer() != null) {
                int presetIndex = EqualizerManager.getPresetIndex();
                // Stops at zero: index 1 becomes 0, while 0 or a negative index is left unchanged
                // and the hook is not called. Exceptions here are swallowed without logging.
                if (presetIndex > 0) {
                    presetIndex--;
                    EqualizerManager.setPresetIndex(presetIndex);
                    onPresetIndexDecreased(presetIndex);
                }
            }
        } catch (Exception e) {
        }
    }

    public void onPresetIndexDecreased(int newIndex) {
    }

    public void onPresetSaved() {
    }

    public final void openMusicPlayer() {
        try {
            // Starts any activity for the generic music player intent action; if none can be
            // started, a toast reports it.
            startActivity(new Intent("android.intent.action.MUSIC_PLAYER"));
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.can_not_open_musicplayer, Toast.LENGTH_SHORT).show();
        }
    }
}
