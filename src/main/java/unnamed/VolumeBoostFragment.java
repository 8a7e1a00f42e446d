/*
 * Drives a screen of six rotary knobs that set the music, voice call, system, ring, alarm and
 * notification stream volumes for the mode selected by the mode field (0 to 5). The values for
 * each mode live in static fields of MusicService. They are pushed to the device through
 * AudioVolumeSetter and persisted in the default SharedPreferences under keys shaped like
 * USER_<MODE>_MODE_<STREAM>_VOLUME_KEY. onCreateView binds the views, then initViewDefaults places
 * each knob from the current mode's MusicService values, then setupListeners attaches one change
 * listener per knob and a shared click handler for back and reset. Dragging a knob applies the
 * value and keeps it in memory on every step, then writes it to preferences when the drag stops.
 * Reset overwrites all six streams of the current mode with fixed percentages of each stream's
 * maximum and redraws the knobs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bass.eq.music.player.equalizer.R;
import wdtc.com.app.equalizer.ArcProgressView;
import wdtc.com.app.equalizer.RotatView;
import wdtc.com.app.equalizer.activity.MainActivity;
import wdtc.com.app.equalizer.service.MusicService;

/**
 * Every view reference is a public field and stays null until bindViews runs inside onCreateView.
 * Any method that touches a knob or an arc therefore must not be called before the view is
 * created.
 */
public class VolumeBoostFragment extends BaseFragment {

    public View statusBar;
    public ImageView backButton;
    public TextView titleText;
    /**
     * Background arcs. initViewDefaults gives each one the same drawable and a full 360 degree
     * sweep, and each is drawn behind the level arc of the same stream.
     */
    public ArcProgressView musicLevelBg, voiceCallLevelBg, systemLevelBg, ringLevelBg, alarmLevelBg, notificationLevelBg;
    /**
     * Level arcs that mirror their knob's current degree. syncLevelDegrees and each onRotatChange
     * copy the knob degree onto them.
     */
    public ArcProgressView musicLevel, voiceCallLevel, systemLevel, ringLevel, alarmLevel, notificationLevel;
    /**
     * Rotary knobs, one per stream, each with its own OnChangeListener from setupListeners. Their
     * positions are the source from which both the level arcs and the volumes are derived.
     */
    public RotatView musicRotat, voiceCallRotat, systemRotat, ringRotat, alarmRotat, notificationRotat;
    /**
     * Stays null if the system service lookup returns none, which is why vibrateFeedback checks it
     * before every use.
     */
    public Vibrator vibrator;
    public SharedPreferences preferences;
    public TextView resetText;
    /**
     * Selects which of the six per-mode value sets (0 to 5) every switch in this class reads and
     * writes; any other value makes those switches do nothing. This code only reads the field, so
     * the default 0 applies unless another class assigns it.
     */
    public int mode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both applyModePresets and every onRotatStop write the per-mode volume keys into these
        // preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.demer_bass_activity_volume, container, false);
        // Must run first, because initViewDefaults and setupListeners dereference the fields it
        // fills and would throw NullPointerException on unbound views.
        bindViews(view);
        // Runs before setupListeners, so the knobs are positioned while no change listener is
        // registered on them.
        initViewDefaults();
        setupListeners();
        // Hook with an empty body that runs last, after every listener is attached.
        afterViewsBound();
        return view;
    }

    /**
     * Fills the view fields by id from the inflated layout. Later methods call these fields
     * without null checks, so each id has to exist in that layout.
     */
    public final void bindViews(View view) {
        backButton = view.findViewById(R.id.backBtn);
        titleText = view.findViewById(R.id.title_main_text);
        musicLevelBg = view.findViewById(R.id.music_level_bg);
        voiceCallLevelBg = view.findViewById(R.id.voice_call_level_bg);
        systemLevelBg = view.findViewById(R.id.system_level_bg);
        ringLevelBg = view.findViewById(R.id.ring_level_bg);
        alarmLevelBg = view.findViewById(R.id.alarm_level_bg);
        notificationLevelBg = view.findViewById(R.id.notification_level_bg);
        musicLevel = view.findViewById(R.id.music_level);
        voiceCallLevel = view.findViewById(R.id.voice_call_level);
        systemLevel = view.findViewById(R.id.system_level);
        ringLevel = view.findViewById(R.id.ring_level);
        alarmLevel = view.findViewById(R.id.alarm_level);
        notificationLevel = view.findViewById(R.id.notification_level);
        musicRotat = view.findViewById(R.id.music_rotatview);
        voiceCallRotat = view.findViewById(R.id.voice_call_rotatview);
        systemRotat = view.findViewById(R.id.system_rotatview);
        ringRotat = view.findViewById(R.id.ring_rotatview);
        alarmRotat = view.findViewById(R.id.alarm_rotatview);
        notificationRotat = view.findViewById(R.id.notification_rotatview);
        // Spacer view whose height adjustStatusBarHeight sets.
        statusBar = view.findViewById(R.id.status_bar);
        resetText = view.findViewById(R.id.tv_reset);
    }

    public final void afterViewsBound() {
    }

    /**
     * Requests a redraw of all six knobs through View.invalidate, which has to be called on the UI
     * thread.
     */
    public final void invalidateRotats() {
        musicRotat.invalidate();
        voiceCallRotat.invalidate();
        systemRotat.invalidate();
        ringRotat.invalidate();
        alarmRotat.invalidate();
        notificationRotat.invalidate();
    }

    /**
     * The same six redraws through postInvalidate, which queues the redraw and can be called from
     * a thread other than the UI thread.
     */
    public void postInvalidateRotats() {
        musicRotat.postInvalidate();
        voiceCallRotat.postInvalidate();
        systemRotat.postInvalidate();
        ringRotat.postInvalidate();
        alarmRotat.postInvalidate();
        notificationRotat.postInvalidate();
    }

    /**
     * Resets all six streams of the current mode to fixed percentages of each stream's maximum.
     * For each stream it sets the MusicService field, commits the same number under the mode's key
     * and applies it to the device. It then repositions the knobs, redraws them and refreshes the
     * equalizer screen. Each percentage multiplies before dividing in integer arithmetic, so
     * results truncate: a maximum of 15 at 50 percent gives 750 / 100 = 7.
     */
    public final void applyModePresets() {
        switch (mode) {
            // Mode 0 puts every stream at 50 percent of its maximum; a maximum of 7 gives 350 /
            // 100 = 3.
            case 0:
                MusicService.normalMusicVolume = (MusicService.maxMusicVolume * 50) / 100;
                // Each stream gets its own synchronous commit, six per reset. The key strings here
                // must stay identical to the ones written in the knob listeners' onRotatStop, or
                // reset and drag would store to different entries.
                preferences.edit().putInt("USER_NORMAL_MODE_MUSIC_VOLUME_KEY", (MusicService.maxMusicVolume*50) / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.normalMusicVolume);
                MusicService.normalCallVolume = (MusicService.maxCallVolume * 50) / 100;
                preferences.edit().putInt("USER_NORMAL_MODE_CALL_VOLUME_KEY", (MusicService.maxCallVolume*50) / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.normalCallVolume);
                MusicService.normalSystemVolume = (MusicService.maxSystemVolume * 50) / 100;
                preferences.edit().putInt("USER_NORMAL_MODE_SYSTEM_VOLUME_KEY", (MusicService.maxSystemVolume*50) / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.normalSystemVolume);
                MusicService.normalNotificationVolume = (MusicService.maxNotificationVolume * 50) / 100;
                preferences.edit().putInt("USER_NORMAL_MODE_NOFICATION_VOLUME_KEY", (MusicService.maxNotificationVolume*50) / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.normalNotificationVolume);
                MusicService.normalRingVolume = (MusicService.maxRingVolume * 50) / 100;
                preferences.edit().putInt("USER_NORMAL_MODE_RING_VOLUME_KEY", (MusicService.maxRingVolume * 50) / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.normalRingVolume);
                MusicService.normalAlarmVolume = (MusicService.maxAlarmVolume * 50) / 100;
                preferences.edit().putInt("USER_NORMAL_MODE_ALARM_VOLUME_KEY", (MusicService.maxAlarmVolume*50) / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.normalAlarmVolume);
                break;
            // Mode 1 uses music 70, call 50, system and notification 15, ring and alarm 45
            // percent. With a music maximum of 15 that is 1050 / 100 = 10.
            case 1:
                MusicService.musicModeMusicVolume = (MusicService.maxMusicVolume * 70) / 100;
                preferences.edit().putInt("USER_MUSIC_MODE_MUSIC_VOLUME_KEY", (MusicService.maxMusicVolume * 70) / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.musicModeMusicVolume);
                MusicService.musicModeCallVolume = (MusicService.maxCallVolume * 50) / 100;
                preferences.edit().putInt("USER_MUSIC_MODE_CALL_VOLUME_KEY", (MusicService.maxCallVolume*50) / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.musicModeCallVolume);
                MusicService.musicModeSystemVolume = (MusicService.maxSystemVolume * 15) / 100;
                preferences.edit().putInt("USER_MUSIC_MODE_SYSTEM_VOLUME_KEY", (MusicService.maxSystemVolume * 15) / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.musicModeSystemVolume);
                MusicService.musicModeNotificationVolume = (MusicService.maxNotificationVolume * 15) / 100;
                preferences.edit().putInt("USER_MUSIC_MODE_NOFICATION_VOLUME_KEY", (MusicService.maxNotificationVolume * 15) / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.musicModeNotificationVolume);
                MusicService.musicModeRingVolume = (MusicService.maxRingVolume * 45) / 100;
                preferences.edit().putInt("USER_MUSIC_MODE_RING_VOLUME_KEY", (MusicService.maxRingVolume * 45) / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.musicModeRingVolume);
                MusicService.musicModeAlarmVolume = (MusicService.maxAlarmVolume * 45) / 100;
                preferences.edit().putInt("USER_MUSIC_MODE_ALARM_VOLUME_KEY", (MusicService.maxAlarmVolume * 45) / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.musicModeAlarmVolume);
                break;
            // Mode 2 uses music 85, call 75, and system, notification, ring and alarm 70 percent.
            // A call maximum of 7 at 75 percent gives 525 / 100 = 5.
            case 2:
                MusicService.outdoorMusicVolume = (MusicService.maxMusicVolume * 85) / 100;
                preferences.edit().putInt("USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY", (MusicService.maxMusicVolume * 85) / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.outdoorMusicVolume);
                MusicService.outdoorCallVolume = (MusicService.maxCallVolume * 75) / 100;
                preferences.edit().putInt("USER_OUTDOOR_MODE_CALL_VOLUME_KEY", (MusicService.maxCallVolume * 75) / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.outdoorCallVolume);
                MusicService.outdoorSystemVolume = (MusicService.maxSystemVolume * 70) / 100;
                preferences.edit().putInt("USER_OUTDOOR_MODE_SYSTEM_VOLUME_KEY", (MusicService.maxSystemVolume * 70) / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.outdoorSystemVolume);
                MusicService.outdoorNotificationVolume = (MusicService.maxNotificationVolume * 70) / 100;
                preferences.edit().putInt("USER_OUTDOOR_MODE_NOFICATION_VOLUME_KEY", (MusicService.maxNotificationVolume * 70) / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.outdoorNotificationVolume);
                MusicService.outdoorRingVolume = (MusicService.maxRingVolume * 70) / 100;
                preferences.edit().putInt("USER_OUTDOOR_MODE_RING_VOLUME_KEY", (MusicService.maxRingVolume * 70) / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.outdoorRingVolume);
                MusicService.outdoorAlarmVolume = (MusicService.maxAlarmVolume * 70) / 100;
                preferences.edit().putInt("USER_OUTDOOR_MODE_ALARM_VOLUME_KEY", (MusicService.maxAlarmVolume * 70) / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.outdoorAlarmVolume);
                break;
            // Mode 3 uses music 15, call and ring 20, and system, notification and alarm 0.
            // Multiplying by 0 stores 0 whatever the maximum, while a maximum of 7 at 20 percent
            // gives 140 / 100 = 1.
            case 3:
                MusicService.meetingMusicVolume = (MusicService.maxMusicVolume * 15) / 100;
                preferences.edit().putInt("USER_MEETING_MODE_MUSIC_VOLUME_KEY", (MusicService.maxMusicVolume * 15) / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.meetingMusicVolume);
                MusicService.meetingCallVolume = (MusicService.maxCallVolume * 20) / 100;
                preferences.edit().putInt("USER_MEETING_MODE_CALL_VOLUME_KEY", (MusicService.maxCallVolume * 20) / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.meetingCallVolume);
                MusicService.meetingSystemVolume = (MusicService.maxSystemVolume * 0) / 100;
                preferences.edit().putInt("USER_MEETING_MODE_SYSTEM_VOLUME_KEY", (MusicService.maxSystemVolume * 0) / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.meetingSystemVolume);
                MusicService.meetingNotificationVolume = (MusicService.maxNotificationVolume * 0) / 100;
                preferences.edit().putInt("USER_MEETING_MODE_NOFICATION_VOLUME_KEY", (MusicService.maxNotificationVolume * 0) / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.meetingNotificationVolume);
                MusicService.meetingRingVolume = (MusicService.maxRingVolume * 20) / 100;
                preferences.edit().putInt("USER_MEETING_MODE_RING_VOLUME_KEY", (MusicService.maxRingVolume * 20) / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.meetingRingVolume);
                MusicService.meetingAlarmVolume = (MusicService.maxAlarmVolume * 0) / 100;
                preferences.edit().putInt("USER_MEETING_MODE_ALARM_VOLUME_KEY", (MusicService.maxAlarmVolume * 0) / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.meetingAlarmVolume);
                break;
            // Mode 4 uses music and ring 5, call 20, system and notification 0, and alarm 50
            // percent. Small maxima truncate to zero: a maximum of 15 at 5 percent gives 75 / 100
            // = 0, so that stream ends up silent.
            case 4:
                MusicService.sleepMusicVolume = (MusicService.maxMusicVolume * 5) / 100;
                preferences.edit().putInt("USER_SLEEP_MODE_MUSIC_VOLUME_KEY", (MusicService.maxMusicVolume * 5) / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.sleepMusicVolume);
                MusicService.sleepCallVolume = (MusicService.maxCallVolume * 20) / 100;
                preferences.edit().putInt("USER_SLEEP_MODE_CALL_VOLUME_KEY", (MusicService.maxCallVolume * 20) / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.sleepCallVolume);
                MusicService.sleepSystemVolume = (MusicService.maxSystemVolume * 0) / 100;
                preferences.edit().putInt("USER_SLEEP_MODE_SYSTEM_VOLUME_KEY", (MusicService.maxSystemVolume * 0) / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.sleepSystemVolume);
                MusicService.sleepNotificationVolume = (MusicService.maxNotificationVolume * 0) / 100;
                preferences.edit().putInt("USER_SLEEP_MODE_NOFICATION_VOLUME_KEY", (MusicService.maxNotificationVolume * 0) / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.sleepNotificationVolume);
                MusicService.sleepRingVolume = (MusicService.maxRingVolume * 5) / 100;
                preferences.edit().putInt("USER_SLEEP_MODE_RING_VOLUME_KEY", (MusicService.maxRingVolume * 5) / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.sleepRingVolume);
                MusicService.sleepAlarmVolume = (MusicService.maxAlarmVolume * 50) / 100;
                preferences.edit().putInt("USER_SLEEP_MODE_ALARM_VOLUME_KEY", (MusicService.maxAlarmVolume * 50) / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.sleepAlarmVolume);
                break;
            // Mode 5 sets every stream to 0 except the call stream, which keeps 20 percent of its
            // maximum.
            case 5:
                MusicService.muteMusicVolume = (MusicService.maxMusicVolume * 0) / 100;
                preferences.edit().putInt("USER_MUTE_MODE_MUSIC_VOLUME_KEY", (MusicService.maxMusicVolume * 0) / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.muteMusicVolume);
                MusicService.muteCallVolume = (MusicService.maxCallVolume * 20) / 100;
                preferences.edit().putInt("USER_MUTE_MODE_CALL_VOLUME_KEY", (MusicService.maxCallVolume * 20) / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.muteCallVolume);
                MusicService.muteSystemVolume = (MusicService.maxSystemVolume * 0) / 100;
                preferences.edit().putInt("USER_MUTE_MODE_SYSTEM_VOLUME_KEY", (MusicService.maxSystemVolume * 0) / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.muteSystemVolume);
                MusicService.muteNotificationVolume = (MusicService.maxNotificationVolume * 0) / 100;
                preferences.edit().putInt("USER_MUTE_MODE_NOFICATION_VOLUME_KEY", (MusicService.maxNotificationVolume * 0) / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.muteNotificationVolume);
                MusicService.muteRingVolume = (MusicService.maxRingVolume * 0) / 100;
                preferences.edit().putInt("USER_MUTE_MODE_RING_VOLUME_KEY", (MusicService.maxRingVolume * 0) / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.muteRingVolume);
                MusicService.muteAlarmVolume = (MusicService.maxAlarmVolume * 0) / 100;
                preferences.edit().putInt("USER_MUTE_MODE_ALARM_VOLUME_KEY", (MusicService.maxAlarmVolume * 0) / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.muteAlarmVolume);
                break;
        }
        // Repositions the knobs from the fields assigned above, so those assignments must come
        // first. updateRotatDegrees also copies the new degrees onto the level arcs.
        updateRotatDegrees();
        // Redraws the knobs at their new positions.
        invalidateRotats();
        // Runs even when mode matched no case above, in which case nothing was reset.
        refreshEqualizerFragment();
    }

    /**
     * Copies each knob's degree onto its level arc so the colored sweep ends where the knob
     * points. It is needed after any knob degree changes outside a drag.
     */
    public void syncLevelDegrees() {
        musicLevel.setDegree(musicRotat.getDegree());
        voiceCallLevel.setDegree(voiceCallRotat.getDegree());
        systemLevel.setDegree(systemRotat.getDegree());
        ringLevel.setDegree(ringRotat.getDegree());
        alarmLevel.setDegree(alarmRotat.getDegree());
        notificationLevel.setDegree(notificationRotat.getDegree());
    }

    // Maps each stored volume onto the knob's arc, starting at 46 degrees and spanning 269 degrees
    public void updateRotatDegrees() {
        // Reads the same per-mode MusicService fields that applyModePresets and the knob listeners
        // write, so each knob shows the value last set for the current mode. A value of 0 puts a
        // knob at 46 degrees, and a value equal to its maximum puts it at 46 + 269 = 315 degrees.
        switch (mode) {
            case 0:
                musicRotat.setDegree(46.0F + (MusicService.normalMusicVolume / MusicService.maxMusicVolume) * 269.0F);
                voiceCallRotat.setDegree(46.0F + (MusicService.normalCallVolume / MusicService.maxCallVolume) * 269.0F);
                systemRotat.setDegree(46.0F + (MusicService.normalSystemVolume / MusicService.maxSystemVolume) * 269.0F);
                ringRotat.setDegree(46.0F + (MusicService.normalRingVolume / MusicService.maxRingVolume) * 269.0F);
                alarmRotat.setDegree(46.0F + (MusicService.normalAlarmVolume / MusicService.maxAlarmVolume) * 269.0F);
                notificationRotat.setDegree(46.0F + (MusicService.normalNotificationVolume / MusicService.maxNotificationVolume) * 269.0F);
                break;
            case 1:
                musicRotat.setDegree(46.0F + (MusicService.musicModeMusicVolume / MusicService.maxMusicVolume) * 269.0F);
                voiceCallRotat.setDegree(46.0F + (MusicService.musicModeCallVolume / MusicService.maxCallVolume) * 269.0F);
                systemRotat.setDegree(46.0F + (MusicService.musicModeSystemVolume / MusicService.maxSystemVolume) * 269.0F);
                ringRotat.setDegree(46.0F + (MusicService.musicModeRingVolume / MusicService.maxRingVolume) * 269.0F);
                alarmRotat.setDegree(46.0F + (MusicService.musicModeAlarmVolume / MusicService.maxAlarmVolume) * 269.0F);
                notificationRotat.setDegree(46.0F + (MusicService.musicModeNotificationVolume / MusicService.maxNotificationVolume) * 269.0F);
                break;
            case 2:
                musicRotat.setDegree(46.0F + (MusicService.outdoorMusicVolume / MusicService.maxMusicVolume) * 269.0F);
                voiceCallRotat.setDegree(46.0F + (MusicService.outdoorCallVolume / MusicService.maxCallVolume) * 269.0F);
                systemRotat.setDegree(46.0F + (MusicService.outdoorSystemVolume / MusicService.maxSystemVolume) * 269.0F);
                ringRotat.setDegree(46.0F + (MusicService.outdoorRingVolume / MusicService.maxRingVolume) * 269.0F);
                alarmRotat.setDegree(46.0F + (MusicService.outdoorAlarmVolume / MusicService.maxAlarmVolume) * 269.0F);
                notificationRotat.setDegree(46.0F + (MusicService.outdoorNotificationVolume / MusicService.maxNotificationVolume) * 269.0F);
                break;
            case 3:
                musicRotat.setDegree(46.0F + (MusicService.meetingMusicVolume / MusicService.maxMusicVolume) * 269.0F);
                voiceCallRotat.setDegree(46.0F + (MusicService.meetingCallVolume / MusicService.maxCallVolume) * 269.0F);
                systemRotat.setDegree(46.0F + (MusicService.meetingSystemVolume / MusicService.maxSystemVolume) * 269.0F);
                ringRotat.setDegree(46.0F + (MusicService.meetingRingVolume / MusicService.maxRingVolume) * 269.0F);
                alarmRotat.setDegree(46.0F + (MusicService.meetingAlarmVolume / MusicService.maxAlarmVolume) * 269.0F);
                notificationRotat.setDegree(46.0F + (MusicService.meetingNotificationVolume / MusicService.maxNotificationVolume) * 269.0F);
                break;
            case 4:
                musicRotat.setDegree(46.0F + (MusicService.sleepMusicVolume / MusicService.maxMusicVolume) * 269.0F);
                voiceCallRotat.setDegree(46.0F + (MusicService.sleepCallVolume / MusicService.maxCallVolume) * 269.0F);
                systemRotat.setDegree(46.0F + (MusicService.sleepSystemVolume / MusicService.maxSystemVolume) * 269.0F);
                ringRotat.setDegree(46.0F + (MusicService.sleepRingVolume / MusicService.maxRingVolume) * 269.0F);
                alarmRotat.setDegree(46.0F + (MusicService.sleepAlarmVolume / MusicService.maxAlarmVolume) * 269.0F);
                notificationRotat.setDegree(46.0F + (MusicService.sleepNotificationVolume / MusicService.maxNotificationVolume) * 269.0F);
                break;
            case 5:
                musicRotat.setDegree(46.0F + (MusicService.muteMusicVolume / MusicService.maxMusicVolume) * 269.0F);
                voiceCallRotat.setDegree(46.0F + (MusicService.muteCallVolume / MusicService.maxCallVolume) * 269.0F);
                systemRotat.setDegree(46.0F + (MusicService.muteSystemVolume / MusicService.maxSystemVolume) * 269.0F);
                ringRotat.setDegree(46.0F + (MusicService.muteRingVolume / MusicService.maxRingVolume) * 269.0F);
                alarmRotat.setDegree(46.0F + (MusicService.muteAlarmVolume / MusicService.maxAlarmVolume) * 269.0F);
                notificationRotat.setDegree(46.0F + (MusicService.muteNotificationVolume / MusicService.maxNotificationVolume) * 269.0F);
                break;
        }
        // Pushes the knob degrees to the level arcs. With a mode outside 0 to 5, the knobs keep
        // their degrees and the arcs are simply resynced to them.
        syncLevelDegrees();
    }

    /**
     * Sizes the status bar spacer to the height reported by DisplayUtils by changing the height on
     * the view's existing LayoutParams object.
     */
    public final void adjustStatusBarHeight() {
        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        android.view.ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        lp.height = statusBarHeight;
    }

    /**
     * Gives a short haptic tick on each knob step, but only when a vibrator was obtained and the
     * shared vibrateEnabled flag in BaseEqualizerFragment is on.
     */
    public void vibrateFeedback() {
        if (vibrator != null && BaseEqualizerFragment.vibrateEnabled) {
            // The pattern {0, 30} starts at once and vibrates for 30 ms, and repeat index -1 plays
            // it a single time without looping.
            vibrator.vibrate(new long[]{0, 30}, -1);
        }
    }

    /**
     * Asks the equalizer screen to reload its seek bars after volumes change. It finds that
     * fragment by the tag equal to BaseEqualizerFragment's simple class name and casts it to
     * EqualizerFragment.
     */
    public final void refreshEqualizerFragment() {
        try {
            ((EqualizerFragment) ((MainActivity) getActivity()).getSupportFragmentManager().findFragmentByTag(BaseEqualizerFragment.class.getSimpleName())).refreshSeekbars();
        } catch (Exception e) {
            // Any failure along the chain is caught and only printed, so the volume change that
            // triggered the refresh still stands. Examples are a fragment with no activity, no
            // fragment under that tag, or a cast that does not match.
            e.printStackTrace();
        }
    }

    /**
     * Each knob listener applies the volume live in onRotatChange and writes preferences only in
     * onRotatStop. Disk writes therefore happen once per drag rather than on every step. commit()
     * writes synchronously on the calling thread.
     */
    public RotatView.OnChangeListener musicListener = new RotatView.OnChangeListener() {
        @Override
        public void onRotatStop(float degree) {
            // Recomputes the value the same way onRotatChange does, so the stored value matches the
            // last one applied during the drag.
            int mUserMusicVolume = (int) (musicRotat.getDeta_degree() * MusicService.maxMusicVolume);
            // Stores the value under the current mode's key; with a mode outside 0 to 5 nothing is
            // written.
            switch (mode) {
                case 0:
                    preferences.edit().putInt("USER_NORMAL_MODE_MUSIC_VOLUME_KEY", mUserMusicVolume).commit();
                    break;
                case 1:
                    preferences.edit().putInt("USER_MUSIC_MODE_MUSIC_VOLUME_KEY", mUserMusicVolume).commit();
                    break;
                case 2:
                    preferences.edit().putInt("USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY", mUserMusicVolume).commit();
                    break;
                case 3:
                    preferences.edit().putInt("USER_MEETING_MODE_MUSIC_VOLUME_KEY", mUserMusicVolume).commit();
                    break;
                case 4:
                    preferences.edit().putInt("USER_SLEEP_MODE_MUSIC_VOLUME_KEY", mUserMusicVolume).commit();
                    break;
                case 5:
                    preferences.edit().putInt("USER_MUTE_MODE_MUSIC_VOLUME_KEY", mUserMusicVolume).commit();
                    break;
            }
            // The music knob is the only one whose drag end also refreshes the equalizer screen;
            // the other five onRotatStop methods end without this call.
            refreshEqualizerFragment();
        }

        // Runs on each knob step. It converts the knob position to a volume and applies it to the
        // device at once. It then stores the value in the current mode's MusicService field, so
        // updateRotatDegrees would later draw the knob at the same place, moves the level arc and
        // vibrates.
        @Override
        public void onRotatChange(float degree) {
            // The getDeta_degree() value is scaled by the stream maximum, and the int cast
            // truncates toward zero. For example, 0.5 with a maximum of 15 gives 7.5, stored as 7.
            int mUserMusicVolume = (int) (musicRotat.getDeta_degree() * MusicService.maxMusicVolume);
            // The device volume follows the knob live on every step, while the disk write waits
            // for onRotatStop.
            AudioVolumeSetter.setMusicVolume(mUserMusicVolume);
            switch (mode) {
                case 0:
                    MusicService.normalMusicVolume = mUserMusicVolume;
                    break;
                case 1:
                    MusicService.musicModeMusicVolume = mUserMusicVolume;
                    break;
                case 2:
                    MusicService.outdoorMusicVolume = mUserMusicVolume;
                    break;
                case 3:
                    MusicService.meetingMusicVolume = mUserMusicVolume;
                    break;
                case 4:
                    MusicService.sleepMusicVolume = mUserMusicVolume;
                    break;
                case 5:
                    MusicService.muteMusicVolume = mUserMusicVolume;
                    break;
            }
            // Keeps the level arc matched to the knob during the drag, not only once it ends.
            musicLevel.setDegree(musicRotat.getDegree());
            vibrateFeedback();
        }
    };

    /**
     * Voice call version of the same pattern, scaled by maxCallVolume and stored under the _CALL_
     * keys. Its onRotatStop only stores the value and does not refresh the equalizer screen.
     */
    public RotatView.OnChangeListener callListener = new RotatView.OnChangeListener() {
        @Override
        public void onRotatStop(float degree) {
            // Stores the same truncated number the last onRotatChange applied, as long as the knob
            // has not moved since.
            int mUserCallVolume = (int) (voiceCallRotat.getDeta_degree() * MusicService.maxCallVolume);
            switch (mode) {
                case 0:
                    preferences.edit().putInt("USER_NORMAL_MODE_CALL_VOLUME_KEY", mUserCallVolume).commit();
                    break;
                case 1:
                    preferences.edit().putInt("USER_MUSIC_MODE_CALL_VOLUME_KEY", mUserCallVolume).commit();
                    break;
                case 2:
                    preferences.edit().putInt("USER_OUTDOOR_MODE_CALL_VOLUME_KEY", mUserCallVolume).commit();
                    break;
                case 3:
                    preferences.edit().putInt("USER_MEETING_MODE_CALL_VOLUME_KEY", mUserCallVolume).commit();
                    break;
                case 4:
                    preferences.edit().putInt("USER_SLEEP_MODE_CALL_VOLUME_KEY", mUserCallVolume).commit();
                    break;
                case 5:
                    preferences.edit().putInt("USER_MUTE_MODE_CALL_VOLUME_KEY", mUserCallVolume).commit();
                    break;
            }
        }

        @Override
        public void onRotatChange(float degree) {
            // For example, a getDeta_degree() of 0.3 with a maximum of 7 gives 2.1, which
            // truncates to 2.
            int mUserCallVolume = (int) (voiceCallRotat.getDeta_degree() * MusicService.maxCallVolume);
            AudioVolumeSetter.setCallVolume(mUserCallVolume);
            // Only the current mode's field changes; the other five modes keep their call values.
            switch (mode) {
                case 0:
                    MusicService.normalCallVolume = mUserCallVolume;
                    break;
                case 1:
                    MusicService.musicModeCallVolume = mUserCallVolume;
                    break;
                case 2:
                    MusicService.outdoorCallVolume = mUserCallVolume;
                    break;
                case 3:
                    MusicService.meetingCallVolume = mUserCallVolume;
                    break;
                case 4:
                    MusicService.sleepCallVolume = mUserCallVolume;
                    break;
                case 5:
                    MusicService.muteCallVolume = mUserCallVolume;
                    break;
            }
            // Mirrors the knob on the call level arc before the haptic tick.
            voiceCallLevel.setDegree(voiceCallRotat.getDegree());
            vibrateFeedback();
        }
    };

    /**
     * System stream version of the same pattern, scaled by maxSystemVolume. The presets for modes
     * 3, 4 and 5 set this stream to 0, and a later drag overwrites that only for the mode active
     * at the time.
     */
    public RotatView.OnChangeListener systemListener = new RotatView.OnChangeListener() {
        @Override
        public void onRotatStop(float degree) {
            // Converted from the knob position, not from the degree parameter, so it matches what
            // onRotatChange computed.
            int mUserSystemVolume = (int) (systemRotat.getDeta_degree() * MusicService.maxSystemVolume);
            switch (mode) {
                case 0:
                    preferences.edit().putInt("USER_NORMAL_MODE_SYSTEM_VOLUME_KEY", mUserSystemVolume).commit();
                    break;
                case 1:
                    preferences.edit().putInt("USER_MUSIC_MODE_SYSTEM_VOLUME_KEY", mUserSystemVolume).commit();
                    break;
                case 2:
                    preferences.edit().putInt("USER_OUTDOOR_MODE_SYSTEM_VOLUME_KEY", mUserSystemVolume).commit();
                    break;
                case 3:
                    preferences.edit().putInt("USER_MEETING_MODE_SYSTEM_VOLUME_KEY", mUserSystemVolume).commit();
                    break;
                case 4:
                    preferences.edit().putInt("USER_SLEEP_MODE_SYSTEM_VOLUME_KEY", mUserSystemVolume).commit();
                    break;
                case 5:
                    preferences.edit().putInt("USER_MUTE_MODE_SYSTEM_VOLUME_KEY", mUserSystemVolume).commit();
                    break;
            }
        }

        @Override
        public void onRotatChange(float degree) {
            // Truncation means small positions round down to 0: 0.09 with a maximum of 7 gives
            // 0.63, stored as 0.
            int mUserSystemVolume = (int) (systemRotat.getDeta_degree() * MusicService.maxSystemVolume);
            AudioVolumeSetter.setSystemVolume(mUserSystemVolume);
            // Records the value for the active mode only, so switching modes later brings back
            // each mode's own system level.
            switch (mode) {
                case 0:
                    MusicService.normalSystemVolume = mUserSystemVolume;
                    break;
                case 1:
                    MusicService.musicModeSystemVolume = mUserSystemVolume;
                    break;
                case 2:
                    MusicService.outdoorSystemVolume = mUserSystemVolume;
                    break;
                case 3:
                    MusicService.meetingSystemVolume = mUserSystemVolume;
                    break;
                case 4:
                    MusicService.sleepSystemVolume = mUserSystemVolume;
                    break;
                case 5:
                    MusicService.muteSystemVolume = mUserSystemVolume;
                    break;
            }
            systemLevel.setDegree(systemRotat.getDegree());
            vibrateFeedback();
        }
    };

    /**
     * Ring stream version of the same pattern, scaled by maxRingVolume and stored under the _RING_
     * keys of the current mode.
     */
    public RotatView.OnChangeListener ringListener = new RotatView.OnChangeListener() {
        @Override
        public void onRotatStop(float degree) {
            // Written once when the drag ends, so in-between steps never reach preferences.
            int mUserRingVolume = (int) (ringRotat.getDeta_degree() * MusicService.maxRingVolume);
            switch (mode) {
                case 0:
                    preferences.edit().putInt("USER_NORMAL_MODE_RING_VOLUME_KEY", mUserRingVolume).commit();
                    break;
                case 1:
                    preferences.edit().putInt("USER_MUSIC_MODE_RING_VOLUME_KEY", mUserRingVolume).commit();
                    break;
                case 2:
                    preferences.edit().putInt("USER_OUTDOOR_MODE_RING_VOLUME_KEY", mUserRingVolume).commit();
                    break;
                case 3:
                    preferences.edit().putInt("USER_MEETING_MODE_RING_VOLUME_KEY", mUserRingVolume).commit();
                    break;
                case 4:
                    preferences.edit().putInt("USER_SLEEP_MODE_RING_VOLUME_KEY", mUserRingVolume).commit();
                    break;
                case 5:
                    preferences.edit().putInt("USER_MUTE_MODE_RING_VOLUME_KEY", mUserRingVolume).commit();
                    break;
            }
        }

        @Override
        public void onRotatChange(float degree) {
            int mUserRingVolume = (int) (ringRotat.getDeta_degree() * MusicService.maxRingVolume);
            // Applied to the device before the in-memory field is updated, the same order as the
            // other knobs.
            AudioVolumeSetter.setRingVolume(mUserRingVolume);
            switch (mode) {
                case 0:
                    MusicService.normalRingVolume = mUserRingVolume;
                    break;
                case 1:
                    MusicService.musicModeRingVolume = mUserRingVolume;
                    break;
                case 2:
                    MusicService.outdoorRingVolume = mUserRingVolume;
                    break;
                case 3:
                    MusicService.meetingRingVolume = mUserRingVolume;
                    break;
                case 4:
                    MusicService.sleepRingVolume = mUserRingVolume;
                    break;
                case 5:
                    MusicService.muteRingVolume = mUserRingVolume;
                    break;
            }
            // Keeps the ring level arc matched to the knob during the drag.
            ringLevel.setDegree(ringRotat.getDegree());
            vibrateFeedback();
        }
    };

    /**
     * Alarm stream version of the same pattern, scaled by maxAlarmVolume and stored under the
     * _ALARM_ keys of the current mode.
     */
    public RotatView.OnChangeListener alarmListener = new RotatView.OnChangeListener() {
        @Override
        public void onRotatStop(float degree) {
            // Recomputed from the knob so the stored alarm value equals the last one applied.
            int mUserAlarmVolume = (int) (alarmRotat.getDeta_degree() * MusicService.maxAlarmVolume);
            switch (mode) {
                case 0:
                    preferences.edit().putInt("USER_NORMAL_MODE_ALARM_VOLUME_KEY", mUserAlarmVolume).commit();
                    break;
                case 1:
                    preferences.edit().putInt("USER_MUSIC_MODE_ALARM_VOLUME_KEY", mUserAlarmVolume).commit();
                    break;
                case 2:
                    preferences.edit().putInt("USER_OUTDOOR_MODE_ALARM_VOLUME_KEY", mUserAlarmVolume).commit();
                    break;
                case 3:
                    preferences.edit().putInt("USER_MEETING_MODE_ALARM_VOLUME_KEY", mUserAlarmVolume).commit();
                    break;
                case 4:
                    preferences.edit().putInt("USER_SLEEP_MODE_ALARM_VOLUME_KEY", mUserAlarmVolume).commit();
                    break;
                case 5:
                    preferences.edit().putInt("USER_MUTE_MODE_ALARM_VOLUME_KEY", mUserAlarmVolume).commit();
                    break;
            }
        }

        @Override
        public void onRotatChange(float degree) {
            int mUserAlarmVolume = (int) (alarmRotat.getDeta_degree() * MusicService.maxAlarmVolume);
            // Sets the device alarm volume on every step of the drag.
            AudioVolumeSetter.setAlarmVolume(mUserAlarmVolume);
            switch (mode) {
                case 0:
                    MusicService.normalAlarmVolume = mUserAlarmVolume;
                    break;
                case 1:
                    MusicService.musicModeAlarmVolume = mUserAlarmVolume;
                    break;
                case 2:
                    MusicService.outdoorAlarmVolume = mUserAlarmVolume;
                    break;
                case 3:
                    MusicService.meetingAlarmVolume = mUserAlarmVolume;
                    break;
                case 4:
                    MusicService.sleepAlarmVolume = mUserAlarmVolume;
                    break;
                case 5:
                    MusicService.muteAlarmVolume = mUserAlarmVolume;
                    break;
            }
            // Keeps the alarm level arc matched to the knob during the drag.
            alarmLevel.setDegree(alarmRotat.getDegree());
            vibrateFeedback();
        }
    };

    /**
     * Notification stream version of the same pattern, scaled by maxNotificationVolume. Its keys
     * must stay identical, letter for letter, to the notification keys written in
     * applyModePresets.
     */
    public RotatView.OnChangeListener notificationListener = new RotatView.OnChangeListener() {
        @Override
        public void onRotatStop(float degree) {
            // Recomputed from the knob so the stored notification value equals the last one
            // applied.
            int mUserNoficationVolume = (int) (notificationRotat.getDeta_degree() * MusicService.maxNotificationVolume);
            switch (mode) {
                case 0:
                    preferences.edit().putInt("USER_NORMAL_MODE_NOFICATION_VOLUME_KEY", mUserNoficationVolume).commit();
                    break;
                case 1:
                    preferences.edit().putInt("USER_MUSIC_MODE_NOFICATION_VOLUME_KEY", mUserNoficationVolume).commit();
                    break;
                case 2:
                    preferences.edit().putInt("USER_OUTDOOR_MODE_NOFICATION_VOLUME_KEY", mUserNoficationVolume).commit();
                    break;
                case 3:
                    preferences.edit().putInt("USER_MEETING_MODE_NOFICATION_VOLUME_KEY", mUserNoficationVolume).commit();
                    break;
                case 4:
                    preferences.edit().putInt("USER_SLEEP_MODE_NOFICATION_VOLUME_KEY", mUserNoficationVolume).commit();
                    break;
                case 5:
                    preferences.edit().putInt("USER_MUTE_MODE_NOFICATION_VOLUME_KEY", mUserNoficationVolume).commit();
                    break;
            }
        }

        @Override
        public void onRotatChange(float degree) {
            int mUserNoficationVolume = (int) (notificationRotat.getDeta_degree() * MusicService.maxNotificationVolume);
            // Sets the device notification volume on every step of the drag.
            AudioVolumeSetter.setNotificationVolume(mUserNoficationVolume);
            switch (mode) {
                case 0:
                    MusicService.normalNotificationVolume = mUserNoficationVolume;
                    break;
                case 1:
                    MusicService.musicModeNotificationVolume = mUserNoficationVolume;
                    break;
                case 2:
                    MusicService.outdoorNotificationVolume = mUserNoficationVolume;
                    break;
                case 3:
                    MusicService.meetingNotificationVolume = mUserNoficationVolume;
                    break;
                case 4:
                    MusicService.sleepNotificationVolume = mUserNoficationVolume;
                    break;
                case 5:
                    MusicService.muteNotificationVolume = mUserNoficationVolume;
                    break;
            }
            // Keeps the notification level arc matched to the knob during the drag.
            notificationLevel.setDegree(notificationRotat.getDegree());
            vibrateFeedback();
        }
    };

    /**
     * Prepares the views once per onCreateView. It fetches the vibrator, sets the title and gives
     * every arc its drawable. It then sets each knob's arc and a starting degree, and finally
     * moves the knobs to the stored values of the current mode.
     */
    public final void initViewDefaults() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        titleText.setText(getResources().getString(R.string.volume_booster));
        musicLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        // A 360 degree sweep draws the background ring in full, behind the partial level arc.
        musicLevelBg.setDegree(360.00F);
        voiceCallLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        voiceCallLevelBg.setDegree(360.00F);
        systemLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        systemLevelBg.setDegree(360.00F);
        ringLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        ringLevelBg.setDegree(360.00F);
        alarmLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        alarmLevelBg.setDegree(360.00F);
        notificationLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        notificationLevelBg.setDegree(360.00F);
        // Each knob gets setArc(45) and a provisional degree of 45. For any mode from 0 to 5,
        // updateRotatDegrees below replaces that degree with one computed from the stored volume.
        musicRotat.setArc(45);
        musicRotat.setDegree(45.00F);
        voiceCallRotat.setArc(45);
        voiceCallRotat.setDegree(45.00F);
        systemRotat.setArc(45);
        systemRotat.setDegree(45.00F);
        ringRotat.setArc(45);
        ringRotat.setDegree(45.00F);
        alarmRotat.setArc(45);
        alarmRotat.setDegree(45.00F);
        notificationRotat.setArc(45);
        notificationRotat.setDegree(45.00F);
        musicLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        voiceCallLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        systemLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        ringLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        alarmLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        notificationLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        // Runs after every arc and knob is configured, and its closing syncLevelDegrees call also
        // gives the level arcs their starting degrees.
        updateRotatDegrees();
        // Sets the spacer height to match the status bar.
        adjustStatusBarHeight();
    }

    /**
     * Attaches one shared click listener to the back and reset views and a dedicated change
     * listener to each knob. The knob listeners are field initializers, created with the fragment
     * instance before onCreateView runs.
     */
    public final void setupListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the view id because one listener serves both clickable views.
                int id = v.getId();
                if (id == R.id.backBtn) {
                    final BaseActivity activity = (BaseActivity) getActivity();
                    // Leaves the click unhandled when the fragment is no longer attached to an
                    // activity.
                    if (activity == null)
                        return;
                    // Going back switches the host MainActivity to its first page; any other
                    // BaseActivity leaves the click without effect.
                    if (activity instanceof MainActivity)
                        ((MainActivity) activity).onPageSelected(MainActivity.firstPageIndex);
                } else if (id == R.id.tv_reset) {
                    // Presets are applied after the ad closes, or right away when none is shown
                    boolean showed = AdManager.getInstance().showAd(new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            // Reads mode when the ad closes rather than when reset was tapped,
                            // because applyModePresets reads the field at call time.
                            applyModePresets();
                        }
                    });
                    if (!showed) {
                        applyModePresets();
                    }
                }
            }
        };
        backButton.setOnClickListener(clickListener);
        resetText.setOnClickListener(clickListener);
        // Each knob needs its own listener, because each listener's callbacks read that knob's
        // getDeta_degree and write that stream's fields and keys.
        musicRotat.setOnChangeListener(musicListener);
        voiceCallRotat.setOnChangeListener(callListener);
        systemRotat.setOnChangeListener(systemListener);
        ringRotat.setOnChangeListener(ringListener);
        alarmRotat.setOnChangeListener(alarmListener);
        notificationRotat.setOnChangeListener(notificationListener);
    }

}
