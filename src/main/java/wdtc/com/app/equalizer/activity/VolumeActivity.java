/*
 * Lets the user set six audio channels (music, voice call, system, ring, alarm and notification)
 * for one of six volume modes, chosen by the launching intent's "volume_mode" extra. Each channel
 * has a drag knob (RotatView), a level arc that follows it, and a full background ring. While a
 * knob turns, its listener applies the volume to the device through AudioVolumeSetter and stores
 * it in the matching static MusicService field. When the knob is released, the listener writes it
 * to default SharedPreferences under a mode-specific key. Reset writes fixed per-mode percentages
 * through the same three stores, then re-derives every knob angle from the MusicService fields.
 */
package wdtc.com.app.equalizer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bass.eq.music.player.equalizer.R;

import unnamed.AdCallback;
import unnamed.AdManager;
import unnamed.AudioVolumeSetter;
import unnamed.BaseUnboundActivity;
import unnamed.BaseEqualizerFragment;

import wdtc.com.app.equalizer.ArcProgressView;
import wdtc.com.app.equalizer.RotatView;
import wdtc.com.app.equalizer.service.MusicService;

/**
 * Everything is keyed by volumeMode, which is read in onCreate before the views exist. Each of the
 * six channel listeners below shares one structure: live changes go to the device and
 * MusicService, and the release goes to preferences.
 */
public class VolumeActivity extends BaseUnboundActivity {
    /**
     * Each channel uses three views: a Bg arc drawn as a full ring, a Level arc whose degree
     * copies its knob, and a RotatView knob the user drags. The fields are public and filled by
     * findViews, so they are null until onCreate reaches that step.
     */
    public ArcProgressView alarmLevel;
    public ArcProgressView alarmLevelBg;
    public RotatView alarmRotat;
    public RelativeLayout adLayout;
    public ImageView backButton;
    public ArcProgressView musicLevel;
    public ArcProgressView musicLevelBg;
    public RotatView musicRotat;
    public ArcProgressView notificationLevel;
    public ArcProgressView notificationLevelBg;
    public RotatView notificationRotat;
    /**
     * Default shared preferences, assigned first in onCreate because the knob listeners and
     * applyModePresets both write through it.
     */
    public SharedPreferences preferences;
    public TextView resetButton;
    public ArcProgressView ringLevel;
    public ArcProgressView ringLevelBg;
    public RotatView ringRotat;
    public ArcProgressView systemLevel;
    public ArcProgressView systemLevelBg;
    public RotatView systemRotat;
    public ArcProgressView voiceCallLevel;
    public ArcProgressView voiceCallLevelBg;
    public RotatView voiceCallRotat;
    public TextView titleText;
    /**
     * Fetched in applyInitialState; vibrate() checks it for null, so feedback calls made before
     * that point do nothing.
     */
    public Vibrator vibrator;

    /**
     * Values 0 to 5 select the normal, music, outdoor, meeting, sleep and mute modes, matching the
     * title strings in applyInitialState. The value -1 means no mode was given; every mode switch
     * in this class has no case for it.
     */
    public int volumeMode = -1;

    /**
     * Music knob listener: turning the knob drives the music stream, and releasing it persists the
     * value for the current mode.
     */
    public RotatView.OnChangeListener musicListener = new RotatView.OnChangeListener() {

        // Runs on each change reported by the knob, so the device volume and the arc track the
        // drag continuously instead of waiting for release.
        @Override
        public void onRotatChange(float degree) {
            // Scales the knob's getDeta_degree() value by the music maximum and casts to int,
            // which truncates toward zero. For example, 0.5 times a maximum of 15 gives 7.5, which
            // becomes 7.
            int volume = (int) (VolumeActivity.this.musicRotat.getDeta_degree() * MusicService.maxMusicVolume);
            // Applied right away so the user hears the new level while dragging.
            AudioVolumeSetter.setMusicVolume(volume);
            // Only the MusicService field for the active mode is updated. With a volumeMode
            // outside 0 to 5, the device volume above still changes, but no mode field records it.
            int i = VolumeActivity.this.volumeMode;
            if (i == 0) {
                MusicService.normalMusicVolume = volume;
            } else if (i == 1) {
                MusicService.musicModeMusicVolume = volume;
            } else if (i == 2) {
                MusicService.outdoorMusicVolume = volume;
            } else if (i == 3) {
                MusicService.meetingMusicVolume = volume;
            } else if (i == 4) {
                MusicService.sleepMusicVolume = volume;
            } else if (i == 5) {
                MusicService.muteMusicVolume = volume;
            }
            // Keeps the level arc at the same angle as the knob, the same pairing that
            // syncLevelDegrees sets for all channels at once.
            VolumeActivity.this.musicLevel.setDegree(VolumeActivity.this.musicRotat.getDegree());
            // Haptic tick on every change event; vibrate() skips it when vibration is disabled.
            VolumeActivity.this.vibrate();
        }

        // Runs once when the drag ends. Only the final value is written to storage, which avoids a
        // preferences commit on every change event.
        @Override
        public void onRotatStop(float degree) {
            // Recomputed from the knob's current state with the same formula as onRotatChange, so
            // the stored value matches the last level applied.
            int volume = (int) (VolumeActivity.this.musicRotat.getDeta_degree() * MusicService.maxMusicVolume);
            int i = VolumeActivity.this.volumeMode;
            // Nested negated checks that pick one key per mode (0 normal through 5 mute). Any
            // other mode writes nothing.
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i == 5) {
                                    // commit() writes synchronously on the UI thread. The key
                                    // strings are the same ones applyModePresets writes, so a
                                    // reset and a drag overwrite the same entry.
                                    VolumeActivity.this.preferences.edit().putInt("USER_MUTE_MODE_MUSIC_VOLUME_KEY", volume).commit();
                                }
                            } else {
                                VolumeActivity.this.preferences.edit().putInt("USER_SLEEP_MODE_MUSIC_VOLUME_KEY", volume).commit();
                            }
                        } else {
                            VolumeActivity.this.preferences.edit().putInt("USER_MEETING_MODE_MUSIC_VOLUME_KEY", volume).commit();
                        }
                    } else {
                        VolumeActivity.this.preferences.edit().putInt("USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY", volume).commit();
                    }
                } else {
                    VolumeActivity.this.preferences.edit().putInt("USER_MUSIC_MODE_MUSIC_VOLUME_KEY", volume).commit();
                }
            } else {
                VolumeActivity.this.preferences.edit().putInt("USER_NORMAL_MODE_MUSIC_VOLUME_KEY", volume).commit();
            }
        }
    };

    /**
     * Voice-call knob listener. It mirrors the music listener, but uses maxCallVolume,
     * setCallVolume, the per-mode Call fields and the CALL preference keys.
     */
    public RotatView.OnChangeListener voiceCallListener = new RotatView.OnChangeListener() {

        @Override
        public void onRotatChange(float degree) {
            // For example, a getDeta_degree() value of 0.25 with a maxCallVolume of 5 gives 1.25,
            // truncated to 1.
            int volume = (int) (VolumeActivity.this.voiceCallRotat.getDeta_degree() * MusicService.maxCallVolume);
            AudioVolumeSetter.setCallVolume(volume);
            int i = VolumeActivity.this.volumeMode;
            if (i == 0) {
                MusicService.normalCallVolume = volume;
            } else if (i == 1) {
                MusicService.musicModeCallVolume = volume;
            } else if (i == 2) {
                MusicService.outdoorCallVolume = volume;
            } else if (i == 3) {
                MusicService.meetingCallVolume = volume;
            } else if (i == 4) {
                MusicService.sleepCallVolume = volume;
            } else if (i == 5) {
                MusicService.muteCallVolume = volume;
            }
            VolumeActivity.this.voiceCallLevel.setDegree(VolumeActivity.this.voiceCallRotat.getDegree());
            VolumeActivity.this.vibrate();
        }

        // Stores the final call volume under the mode's CALL key, with the same mode-to-key order
        // as the music listener.
        @Override
        public void onRotatStop(float degree) {
            int volume = (int) (VolumeActivity.this.voiceCallRotat.getDeta_degree() * MusicService.maxCallVolume);
            int i = VolumeActivity.this.volumeMode;
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i == 5) {
                                    VolumeActivity.this.preferences.edit().putInt("USER_MUTE_MODE_CALL_VOLUME_KEY", volume).commit();
                                }
                            } else {
                                VolumeActivity.this.preferences.edit().putInt("USER_SLEEP_MODE_CALL_VOLUME_KEY", volume).commit();
                            }
                        } else {
                            VolumeActivity.this.preferences.edit().putInt("USER_MEETING_MODE_CALL_VOLUME_KEY", volume).commit();
                        }
                    } else {
                        VolumeActivity.this.preferences.edit().putInt("USER_OUTDOOR_MODE_CALL_VOLUME_KEY", volume).commit();
                    }
                } else {
                    VolumeActivity.this.preferences.edit().putInt("USER_MUSIC_MODE_CALL_VOLUME_KEY", volume).commit();
                }
            } else {
                VolumeActivity.this.preferences.edit().putInt("USER_NORMAL_MODE_CALL_VOLUME_KEY", volume).commit();
            }
        }
    };

    /**
     * System-sound knob listener, with the same change/stop split as the music listener, using the
     * system maximum, setter, fields and SYSTEM keys.
     */
    public RotatView.OnChangeListener systemListener = new RotatView.OnChangeListener() {

        @Override
        public void onRotatChange(float degree) {
            int volume = (int) (VolumeActivity.this.systemRotat.getDeta_degree() * MusicService.maxSystemVolume);
            AudioVolumeSetter.setSystemVolume(volume);
            int i = VolumeActivity.this.volumeMode;
            if (i == 0) {
                MusicService.normalSystemVolume = volume;
            } else if (i == 1) {
                MusicService.musicModeSystemVolume = volume;
            } else if (i == 2) {
                MusicService.outdoorSystemVolume = volume;
            } else if (i == 3) {
                MusicService.meetingSystemVolume = volume;
            } else if (i == 4) {
                MusicService.sleepSystemVolume = volume;
            } else if (i == 5) {
                MusicService.muteSystemVolume = volume;
            }
            VolumeActivity.this.systemLevel.setDegree(VolumeActivity.this.systemRotat.getDegree());
            VolumeActivity.this.vibrate();
        }

        // Persists the released system volume. Nothing is written for a mode outside 0 to 5.
        @Override
        public void onRotatStop(float degree) {
            int volume = (int) (VolumeActivity.this.systemRotat.getDeta_degree() * MusicService.maxSystemVolume);
            int i = VolumeActivity.this.volumeMode;
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i == 5) {
                                    VolumeActivity.this.preferences.edit().putInt("USER_MUTE_MODE_SYSTEM_VOLUME_KEY", volume).commit();
                                }
                            } else {
                                VolumeActivity.this.preferences.edit().putInt("USER_SLEEP_MODE_SYSTEM_VOLUME_KEY", volume).commit();
                            }
                        } else {
                            VolumeActivity.this.preferences.edit().putInt("USER_MEETING_MODE_SYSTEM_VOLUME_KEY", volume).commit();
                        }
                    } else {
                        VolumeActivity.this.preferences.edit().putInt("USER_OUTDOOR_MODE_SYSTEM_VOLUME_KEY", volume).commit();
                    }
                } else {
                    VolumeActivity.this.preferences.edit().putInt("USER_MUSIC_MODE_SYSTEM_VOLUME_KEY", volume).commit();
                }
            } else {
                VolumeActivity.this.preferences.edit().putInt("USER_NORMAL_MODE_SYSTEM_VOLUME_KEY", volume).commit();
            }
        }
    };

    /**
     * Ring knob listener, with the same structure, using maxRingVolume, setRingVolume, the Ring
     * fields and RING keys.
     */
    public RotatView.OnChangeListener ringListener = new RotatView.OnChangeListener() {

        @Override
        public void onRotatChange(float degree) {
            int volume = (int) (VolumeActivity.this.ringRotat.getDeta_degree() * MusicService.maxRingVolume);
            AudioVolumeSetter.setRingVolume(volume);
            int i = VolumeActivity.this.volumeMode;
            if (i == 0) {
                MusicService.normalRingVolume = volume;
            } else if (i == 1) {
                MusicService.musicModeRingVolume = volume;
            } else if (i == 2) {
                MusicService.outdoorRingVolume = volume;
            } else if (i == 3) {
                MusicService.meetingRingVolume = volume;
            } else if (i == 4) {
                MusicService.sleepRingVolume = volume;
            } else if (i == 5) {
                MusicService.muteRingVolume = volume;
            }
            VolumeActivity.this.ringLevel.setDegree(VolumeActivity.this.ringRotat.getDegree());
            VolumeActivity.this.vibrate();
        }

        // Persists the released ring volume for the current mode.
        @Override
        public void onRotatStop(float degree) {
            int volume = (int) (VolumeActivity.this.ringRotat.getDeta_degree() * MusicService.maxRingVolume);
            int i = VolumeActivity.this.volumeMode;
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i == 5) {
                                    VolumeActivity.this.preferences.edit().putInt("USER_MUTE_MODE_RING_VOLUME_KEY", volume).commit();
                                }
                            } else {
                                VolumeActivity.this.preferences.edit().putInt("USER_SLEEP_MODE_RING_VOLUME_KEY", volume).commit();
                            }
                        } else {
                            VolumeActivity.this.preferences.edit().putInt("USER_MEETING_MODE_RING_VOLUME_KEY", volume).commit();
                        }
                    } else {
                        VolumeActivity.this.preferences.edit().putInt("USER_OUTDOOR_MODE_RING_VOLUME_KEY", volume).commit();
                    }
                } else {
                    VolumeActivity.this.preferences.edit().putInt("USER_MUSIC_MODE_RING_VOLUME_KEY", volume).commit();
                }
            } else {
                VolumeActivity.this.preferences.edit().putInt("USER_NORMAL_MODE_RING_VOLUME_KEY", volume).commit();
            }
        }
    };

    /**
     * Alarm knob listener, with the same structure, using maxAlarmVolume, setAlarmVolume, the
     * Alarm fields and ALARM keys.
     */
    public RotatView.OnChangeListener alarmListener = new RotatView.OnChangeListener() {

        @Override
        public void onRotatChange(float degree) {
            int volume = (int) (VolumeActivity.this.alarmRotat.getDeta_degree() * MusicService.maxAlarmVolume);
            AudioVolumeSetter.setAlarmVolume(volume);
            int i = VolumeActivity.this.volumeMode;
            if (i == 0) {
                MusicService.normalAlarmVolume = volume;
            } else if (i == 1) {
                MusicService.musicModeAlarmVolume = volume;
            } else if (i == 2) {
                MusicService.outdoorAlarmVolume = volume;
            } else if (i == 3) {
                MusicService.meetingAlarmVolume = volume;
            } else if (i == 4) {
                MusicService.sleepAlarmVolume = volume;
            } else if (i == 5) {
                MusicService.muteAlarmVolume = volume;
            }
            VolumeActivity.this.alarmLevel.setDegree(VolumeActivity.this.alarmRotat.getDegree());
            VolumeActivity.this.vibrate();
        }

        // Persists the released alarm volume for the current mode.
        @Override
        public void onRotatStop(float degree) {
            int volume = (int) (VolumeActivity.this.alarmRotat.getDeta_degree() * MusicService.maxAlarmVolume);
            int i = VolumeActivity.this.volumeMode;
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i == 5) {
                                    VolumeActivity.this.preferences.edit().putInt("USER_MUTE_MODE_ALARM_VOLUME_KEY", volume).commit();
                                }
                            } else {
                                VolumeActivity.this.preferences.edit().putInt("USER_SLEEP_MODE_ALARM_VOLUME_KEY", volume).commit();
                            }
                        } else {
                            VolumeActivity.this.preferences.edit().putInt("USER_MEETING_MODE_ALARM_VOLUME_KEY", volume).commit();
                        }
                    } else {
                        VolumeActivity.this.preferences.edit().putInt("USER_OUTDOOR_MODE_ALARM_VOLUME_KEY", volume).commit();
                    }
                } else {
                    VolumeActivity.this.preferences.edit().putInt("USER_MUSIC_MODE_ALARM_VOLUME_KEY", volume).commit();
                }
            } else {
                VolumeActivity.this.preferences.edit().putInt("USER_NORMAL_MODE_ALARM_VOLUME_KEY", volume).commit();
            }
        }
    };

    /**
     * Notification knob listener, with the same structure, using maxNotificationVolume,
     * setNotificationVolume and the Notification fields.
     */
    public RotatView.OnChangeListener notificationListener = new RotatView.OnChangeListener() {

        @Override
        public void onRotatChange(float degree) {
            int volume = (int) (VolumeActivity.this.notificationRotat.getDeta_degree() * MusicService.maxNotificationVolume);
            AudioVolumeSetter.setNotificationVolume(volume);
            int i = VolumeActivity.this.volumeMode;
            if (i == 0) {
                MusicService.normalNotificationVolume = volume;
            } else if (i == 1) {
                MusicService.musicModeNotificationVolume = volume;
            } else if (i == 2) {
                MusicService.outdoorNotificationVolume = volume;
            } else if (i == 3) {
                MusicService.meetingNotificationVolume = volume;
            } else if (i == 4) {
                MusicService.sleepNotificationVolume = volume;
            } else if (i == 5) {
                MusicService.muteNotificationVolume = volume;
            }
            VolumeActivity.this.notificationLevel.setDegree(VolumeActivity.this.notificationRotat.getDegree());
            VolumeActivity.this.vibrate();
        }

        // The keys here are spelled NOFICATION. applyModePresets uses the identical spelling, so
        // both write the same entries.
        @Override
        public void onRotatStop(float degree) {
            int volume = (int) (VolumeActivity.this.notificationRotat.getDeta_degree() * MusicService.maxNotificationVolume);
            int i = VolumeActivity.this.volumeMode;
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i == 5) {
                                    VolumeActivity.this.preferences.edit().putInt("USER_MUTE_MODE_NOFICATION_VOLUME_KEY", volume).commit();
                                }
                            } else {
                                VolumeActivity.this.preferences.edit().putInt("USER_SLEEP_MODE_NOFICATION_VOLUME_KEY", volume).commit();
                            }
                        } else {
                            VolumeActivity.this.preferences.edit().putInt("USER_MEETING_MODE_NOFICATION_VOLUME_KEY", volume).commit();
                        }
                    } else {
                        VolumeActivity.this.preferences.edit().putInt("USER_OUTDOOR_MODE_NOFICATION_VOLUME_KEY", volume).commit();
                    }
                } else {
                    VolumeActivity.this.preferences.edit().putInt("USER_MUSIC_MODE_NOFICATION_VOLUME_KEY", volume).commit();
                }
            } else {
                VolumeActivity.this.preferences.edit().putInt("USER_NORMAL_MODE_NOFICATION_VOLUME_KEY", volume).commit();
            }
        }
    };

    /**
     * The system back key takes the same exit path as the on-screen back button, returning
     * RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        setResultAndFinish();
    }

    /**
     * Order matters: preferences and volumeMode must be set before the views are configured,
     * because applyInitialState and the listeners read both. Views must be found before
     * applyInitialState and bindListeners dereference them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // If this calls finish() for a missing mode, onCreate still runs to the end. finish() only
        // schedules the activity to close, so the layout is inflated and the mode switches simply
        // match no case.
        readIntentMode();
        // The layout must be set before findViews, because findViewById searches the current
        // content view.
        setContentView(bass.eq.music.player.equalizer.R.layout.demer_bass_activity_volume);
        findViews();
        // Sets the title and knob angles from the stored mode volumes before listeners exist, so
        // this initial positioning triggers no audio or preference writes from the listeners.
        applyInitialState();
        bindListeners();
        // The banner goes into adLayout, which findViews has already assigned.
        loadAd();
    }

    /**
     * Returns RESULT_OK with an empty intent. The caller gets no data back; the changed volumes
     * live in MusicService and preferences instead.
     */
    public final void setResultAndFinish() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Short toast shown when no volume mode arrived with the intent.
     */
    public final void showModeError() {
        Toast.makeText(this, "please select a volume mode!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the mode from the "volume_mode" extra, defaulting to -1. Only that default triggers
     * the error path; any other integer, including values above 5, is kept as is.
     */
    public final void readIntentMode() {
        Intent intent = getIntent();
        // With a null intent, the check is skipped and volumeMode keeps its initial -1 without the
        // error toast or finish.
        if (intent != null) {
            this.volumeMode = intent.getIntExtra("volume_mode", -1);
            if (this.volumeMode == -1) {
                showModeError();
                finish();
            }
        }
    }

    /**
     * Loads a banner into adLayout through the shared AdManager instance.
     */
    public final void loadAd() {
        AdManager.getInstance().loadBanner(this, adLayout);
    }

    /**
     * Binds every view field from the layout by id. The casts assume each id is inflated as the
     * type shown, otherwise a ClassCastException is thrown here.
     */
    public final void findViews() {
        this.adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        this.backButton = (ImageView) findViewById(R.id.backBtn);
        this.titleText = (TextView) findViewById(R.id.title_main_text);
        this.musicLevelBg = (ArcProgressView) findViewById(R.id.music_level_bg);
        this.voiceCallLevelBg = (ArcProgressView) findViewById(R.id.voice_call_level_bg);
        this.systemLevelBg = (ArcProgressView) findViewById(R.id.system_level_bg);
        this.ringLevelBg = (ArcProgressView) findViewById(R.id.ring_level_bg);
        this.alarmLevelBg = (ArcProgressView) findViewById(R.id.alarm_level_bg);
        this.notificationLevelBg = (ArcProgressView) findViewById(R.id.notification_level_bg);
        this.musicLevel = (ArcProgressView) findViewById(R.id.music_level);
        this.voiceCallLevel = (ArcProgressView) findViewById(R.id.voice_call_level);
        this.systemLevel = (ArcProgressView) findViewById(R.id.system_level);
        this.ringLevel = (ArcProgressView) findViewById(R.id.ring_level);
        this.alarmLevel = (ArcProgressView) findViewById(R.id.alarm_level);
        this.notificationLevel = (ArcProgressView) findViewById(R.id.notification_level);
        this.musicRotat = (RotatView) findViewById(R.id.music_rotatview);
        this.voiceCallRotat = (RotatView) findViewById(R.id.voice_call_rotatview);
        this.systemRotat = (RotatView) findViewById(R.id.system_rotatview);
        this.ringRotat = (RotatView) findViewById(R.id.ring_rotatview);
        this.alarmRotat = (RotatView) findViewById(R.id.alarm_rotatview);
        this.notificationRotat = (RotatView) findViewById(R.id.notification_rotatview);
        this.resetButton = (TextView) findViewById(R.id.tv_reset);
    }

    /**
     * Prepares every channel in a fixed sequence: title, full background ring, knob arc and start
     * angle, level image, and finally the real angles taken from the mode's volumes.
     */
    public final void applyInitialState() {
        // The result may be null; vibrate() guards against that.
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Sets the title from the mode. For -1 or any value outside 0 to 5, no case matches and
        // the layout's own title text stays.
        switch (this.volumeMode) {
            case 0:
                this.titleText.setText(getResources().getString(R.string.normal));
                break;
            case 1:
                this.titleText.setText(getResources().getString(R.string.music));
                break;
            case 2:
                this.titleText.setText(getResources().getString(R.string.outdoor));
                break;
            case 3:
                this.titleText.setText(getResources().getString(R.string.meeting));
                break;
            case 4:
                this.titleText.setText(getResources().getString(R.string.sleep));
                break;
            case 5:
                this.titleText.setText(getResources().getString(R.string.mute));
                break;
        }
        // Each background arc is drawn at 360 degrees, a complete ring behind the level arc.
        this.musicLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        this.musicLevelBg.setDegree(360.0f);
        this.voiceCallLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        this.voiceCallLevelBg.setDegree(360.0f);
        this.systemLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        this.systemLevelBg.setDegree(360.0f);
        this.ringLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        this.ringLevelBg.setDegree(360.0f);
        this.alarmLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        this.alarmLevelBg.setDegree(360.0f);
        this.notificationLevelBg.setImageResource(R.drawable.demer_bass_pbb_bg);
        this.notificationLevelBg.setDegree(360.0f);
        // Each knob gets setArc(45) and a starting degree of 45. updateRotatDegrees then replaces
        // that degree for modes 0 to 5, so 45 is what remains only when the mode is unmatched.
        this.musicRotat.setArc(45);
        this.musicRotat.setDegree(45.0f);
        this.voiceCallRotat.setArc(45);
        this.voiceCallRotat.setDegree(45.0f);
        this.systemRotat.setArc(45);
        this.systemRotat.setDegree(45.0f);
        this.ringRotat.setArc(45);
        this.ringRotat.setDegree(45.0f);
        this.alarmRotat.setArc(45);
        this.alarmRotat.setDegree(45.0f);
        this.notificationRotat.setArc(45);
        this.notificationRotat.setDegree(45.0f);
        // The level arcs take the "on" drawable; their degree is set later by syncLevelDegrees.
        this.musicLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        this.voiceCallLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        this.systemLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        this.ringLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        this.alarmLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        this.notificationLevel.setImageResource(R.drawable.demer_bass_pbb_on);
        // Converts the stored volumes of the current mode into knob angles and copies them to the
        // level arcs.
        updateRotatDegrees();
    }

    /**
     * One click listener serves both buttons and branches on the view id. The knob listeners are
     * attached here, after the initial angles are set.
     */
    public final void bindListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ids other than the back and reset buttons fall through both checks and do
                // nothing.
                int i = view.getId();
                if (i != R.id.backBtn) {
                    // Reset runs after the interstitial closes, or at once if none is shown
                    if (i == R.id.tv_reset) {
                        if (!AdManager.getInstance().showInterstitial(new AdCallback() {

                            @Override
                            public void onAdClosed() {
                                VolumeActivity.this.applyModePresets();
                            }
                        })) {
                            VolumeActivity.this.applyModePresets();
                        }
                    }
                } else {
                    VolumeActivity.this.setResultAndFinish();
                }
            }
        };
        // Only these two views are given the click listener, so only their ids reach the branch
        // above.
        this.backButton.setOnClickListener(clickListener);
        this.resetButton.setOnClickListener(clickListener);
        // From here on, knob movement reaches the device and storage through the listener fields
        // declared above.
        this.musicRotat.setOnChangeListener(this.musicListener);
        this.voiceCallRotat.setOnChangeListener(this.voiceCallListener);
        this.systemRotat.setOnChangeListener(this.systemListener);
        this.ringRotat.setOnChangeListener(this.ringListener);
        this.alarmRotat.setOnChangeListener(this.alarmListener);
        this.notificationRotat.setOnChangeListener(this.notificationListener);
    }

    /**
     * Requests a redraw of all six knobs after applyModePresets has moved them programmatically.
     */
    public final void invalidateRotats() {
        this.musicRotat.invalidate();
        this.voiceCallRotat.invalidate();
        this.systemRotat.invalidate();
        this.ringRotat.invalidate();
        this.alarmRotat.invalidate();
        this.notificationRotat.invalidate();
    }

    /**
     * Resets the current mode to built-in percentages of each channel's maximum. For each channel
     * it sets the MusicService field, commits the preference and applies the device volume, in
     * that order. Modes outside 0 to 5 change nothing but still refresh the knobs.
     */
    public final void applyModePresets() {
        // Percentages per mode, in music, call, system, notification, ring, alarm order: normal 50
        // for all; music 70, 50, 15, 15, 45, 45; outdoor 85, 75, 70, 70, 70, 70; meeting 15, 20,
        // 0, 0, 20, 0; sleep 5, 20, 0, 0, 5, 50; mute 0, 20, 0, 0, 0, 0.
        switch (this.volumeMode) {
            case 0:
                // Integer arithmetic multiplies before dividing, so the result truncates only
                // once. For example, a maximum of 15 gives 15 * 50 / 100 = 750 / 100 = 7.
                MusicService.normalMusicVolume = MusicService.maxMusicVolume * 50 / 100;
                // The same expression is computed again for the preference, so the stored int
                // equals the value assigned to the field above.
                this.preferences.edit().putInt("USER_NORMAL_MODE_MUSIC_VOLUME_KEY", MusicService.maxMusicVolume * 50 / 100).commit();
                // The field is cast back to int for the setter, so the device receives the same
                // whole number that was stored.
                AudioVolumeSetter.setMusicVolume((int) MusicService.normalMusicVolume);
                MusicService.normalCallVolume = MusicService.maxCallVolume * 50 / 100;
                this.preferences.edit().putInt("USER_NORMAL_MODE_CALL_VOLUME_KEY", MusicService.maxCallVolume * 50 / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.normalCallVolume);
                MusicService.normalSystemVolume = MusicService.maxSystemVolume * 50 / 100;
                this.preferences.edit().putInt("USER_NORMAL_MODE_SYSTEM_VOLUME_KEY", MusicService.maxSystemVolume * 50 / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.normalSystemVolume);
                MusicService.normalNotificationVolume = MusicService.maxNotificationVolume * 50 / 100;
                this.preferences.edit().putInt("USER_NORMAL_MODE_NOFICATION_VOLUME_KEY", MusicService.maxNotificationVolume * 50 / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.normalNotificationVolume);
                MusicService.normalRingVolume = MusicService.maxRingVolume * 50 / 100;
                this.preferences.edit().putInt("USER_NORMAL_MODE_RING_VOLUME_KEY", MusicService.maxRingVolume * 50 / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.normalRingVolume);
                MusicService.normalAlarmVolume = MusicService.maxAlarmVolume * 50 / 100;
                this.preferences.edit().putInt("USER_NORMAL_MODE_ALARM_VOLUME_KEY", MusicService.maxAlarmVolume * 50 / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.normalAlarmVolume);
                break;
            case 1:
                // For example, with a maximum of 15 this gives 1050 / 100 = 10 for the music
                // mode's music volume.
                MusicService.musicModeMusicVolume = MusicService.maxMusicVolume * 70 / 100;
                this.preferences.edit().putInt("USER_MUSIC_MODE_MUSIC_VOLUME_KEY", MusicService.maxMusicVolume * 70 / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.musicModeMusicVolume);
                MusicService.musicModeCallVolume = MusicService.maxCallVolume * 50 / 100;
                this.preferences.edit().putInt("USER_MUSIC_MODE_CALL_VOLUME_KEY", MusicService.maxCallVolume * 50 / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.musicModeCallVolume);
                // Small maxima can round down to zero here. For example, a maximum of 6 gives 90 /
                // 100 = 0, and that channel is silenced.
                MusicService.musicModeSystemVolume = MusicService.maxSystemVolume * 15 / 100;
                this.preferences.edit().putInt("USER_MUSIC_MODE_SYSTEM_VOLUME_KEY", MusicService.maxSystemVolume * 15 / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.musicModeSystemVolume);
                MusicService.musicModeNotificationVolume = MusicService.maxNotificationVolume * 15 / 100;
                this.preferences.edit().putInt("USER_MUSIC_MODE_NOFICATION_VOLUME_KEY", MusicService.maxNotificationVolume * 15 / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.musicModeNotificationVolume);
                MusicService.musicModeRingVolume = MusicService.maxRingVolume * 45 / 100;
                this.preferences.edit().putInt("USER_MUSIC_MODE_RING_VOLUME_KEY", MusicService.maxRingVolume * 45 / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.musicModeRingVolume);
                MusicService.musicModeAlarmVolume = MusicService.maxAlarmVolume * 45 / 100;
                this.preferences.edit().putInt("USER_MUSIC_MODE_ALARM_VOLUME_KEY", MusicService.maxAlarmVolume * 45 / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.musicModeAlarmVolume);
                break;
            case 2:
                // For example, a maximum of 15 gives 1275 / 100 = 12 for the outdoor music volume.
                MusicService.outdoorMusicVolume = MusicService.maxMusicVolume * 85 / 100;
                this.preferences.edit().putInt("USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY", MusicService.maxMusicVolume * 85 / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.outdoorMusicVolume);
                MusicService.outdoorCallVolume = MusicService.maxCallVolume * 75 / 100;
                this.preferences.edit().putInt("USER_OUTDOOR_MODE_CALL_VOLUME_KEY", MusicService.maxCallVolume * 75 / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.outdoorCallVolume);
                MusicService.outdoorSystemVolume = MusicService.maxSystemVolume * 70 / 100;
                this.preferences.edit().putInt("USER_OUTDOOR_MODE_SYSTEM_VOLUME_KEY", MusicService.maxSystemVolume * 70 / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.outdoorSystemVolume);
                MusicService.outdoorNotificationVolume = MusicService.maxNotificationVolume * 70 / 100;
                this.preferences.edit().putInt("USER_OUTDOOR_MODE_NOFICATION_VOLUME_KEY", MusicService.maxNotificationVolume * 70 / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.outdoorNotificationVolume);
                MusicService.outdoorRingVolume = MusicService.maxRingVolume * 70 / 100;
                this.preferences.edit().putInt("USER_OUTDOOR_MODE_RING_VOLUME_KEY", MusicService.maxRingVolume * 70 / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.outdoorRingVolume);
                MusicService.outdoorAlarmVolume = MusicService.maxAlarmVolume * 70 / 100;
                this.preferences.edit().putInt("USER_OUTDOOR_MODE_ALARM_VOLUME_KEY", MusicService.maxAlarmVolume * 70 / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.outdoorAlarmVolume);
                break;
            case 3:
                // Meeting mode keeps music and call low and sets system, notification and alarm to
                // zero, since anything times 0 / 100 is 0.
                MusicService.meetingMusicVolume = MusicService.maxMusicVolume * 15 / 100;
                this.preferences.edit().putInt("USER_MEETING_MODE_MUSIC_VOLUME_KEY", MusicService.maxMusicVolume * 15 / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.meetingMusicVolume);
                MusicService.meetingCallVolume = MusicService.maxCallVolume * 20 / 100;
                this.preferences.edit().putInt("USER_MEETING_MODE_CALL_VOLUME_KEY", MusicService.maxCallVolume * 20 / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.meetingCallVolume);
                MusicService.meetingSystemVolume = MusicService.maxSystemVolume * 0 / 100;
                this.preferences.edit().putInt("USER_MEETING_MODE_SYSTEM_VOLUME_KEY", MusicService.maxSystemVolume * 0 / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.meetingSystemVolume);
                MusicService.meetingNotificationVolume = MusicService.maxNotificationVolume * 0 / 100;
                this.preferences.edit().putInt("USER_MEETING_MODE_NOFICATION_VOLUME_KEY", MusicService.maxNotificationVolume * 0 / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.meetingNotificationVolume);
                MusicService.meetingRingVolume = MusicService.maxRingVolume * 20 / 100;
                this.preferences.edit().putInt("USER_MEETING_MODE_RING_VOLUME_KEY", MusicService.maxRingVolume * 20 / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.meetingRingVolume);
                MusicService.meetingAlarmVolume = MusicService.maxAlarmVolume * 0 / 100;
                this.preferences.edit().putInt("USER_MEETING_MODE_ALARM_VOLUME_KEY", MusicService.maxAlarmVolume * 0 / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.meetingAlarmVolume);
                break;
            case 4:
                // Sleep mode: for example, a maximum of 15 gives 75 / 100 = 0, so with that
                // maximum the 5 percent music preset is silent.
                MusicService.sleepMusicVolume = MusicService.maxMusicVolume * 5 / 100;
                this.preferences.edit().putInt("USER_SLEEP_MODE_MUSIC_VOLUME_KEY", MusicService.maxMusicVolume * 5 / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.sleepMusicVolume);
                MusicService.sleepCallVolume = MusicService.maxCallVolume * 20 / 100;
                this.preferences.edit().putInt("USER_SLEEP_MODE_CALL_VOLUME_KEY", MusicService.maxCallVolume * 20 / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.sleepCallVolume);
                MusicService.sleepSystemVolume = MusicService.maxSystemVolume * 0 / 100;
                this.preferences.edit().putInt("USER_SLEEP_MODE_SYSTEM_VOLUME_KEY", MusicService.maxSystemVolume * 0 / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.sleepSystemVolume);
                MusicService.sleepNotificationVolume = MusicService.maxNotificationVolume * 0 / 100;
                this.preferences.edit().putInt("USER_SLEEP_MODE_NOFICATION_VOLUME_KEY", MusicService.maxNotificationVolume * 0 / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.sleepNotificationVolume);
                MusicService.sleepRingVolume = MusicService.maxRingVolume * 5 / 100;
                this.preferences.edit().putInt("USER_SLEEP_MODE_RING_VOLUME_KEY", MusicService.maxRingVolume * 5 / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.sleepRingVolume);
                // The alarm stays at half of its maximum in sleep mode, the highest preset in that
                // mode.
                MusicService.sleepAlarmVolume = MusicService.maxAlarmVolume * 50 / 100;
                this.preferences.edit().putInt("USER_SLEEP_MODE_ALARM_VOLUME_KEY", MusicService.maxAlarmVolume * 50 / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.sleepAlarmVolume);
                break;
            case 5:
                // In mute mode every channel is 0 except the voice call, which keeps 20 percent.
                MusicService.muteMusicVolume = MusicService.maxMusicVolume * 0 / 100;
                this.preferences.edit().putInt("USER_MUTE_MODE_MUSIC_VOLUME_KEY", MusicService.maxMusicVolume * 0 / 100).commit();
                AudioVolumeSetter.setMusicVolume((int) MusicService.muteMusicVolume);
                // For example, a maxCallVolume of 5 gives 100 / 100 = 1, so the call channel stays
                // audible at one step.
                MusicService.muteCallVolume = MusicService.maxCallVolume * 20 / 100;
                this.preferences.edit().putInt("USER_MUTE_MODE_CALL_VOLUME_KEY", MusicService.maxCallVolume * 20 / 100).commit();
                AudioVolumeSetter.setCallVolume((int) MusicService.muteCallVolume);
                MusicService.muteSystemVolume = MusicService.maxSystemVolume * 0 / 100;
                this.preferences.edit().putInt("USER_MUTE_MODE_SYSTEM_VOLUME_KEY", MusicService.maxSystemVolume * 0 / 100).commit();
                AudioVolumeSetter.setSystemVolume((int) MusicService.muteSystemVolume);
                MusicService.muteNotificationVolume = MusicService.maxNotificationVolume * 0 / 100;
                this.preferences.edit().putInt("USER_MUTE_MODE_NOFICATION_VOLUME_KEY", MusicService.maxNotificationVolume * 0 / 100).commit();
                AudioVolumeSetter.setNotificationVolume((int) MusicService.muteNotificationVolume);
                MusicService.muteRingVolume = MusicService.maxRingVolume * 0 / 100;
                this.preferences.edit().putInt("USER_MUTE_MODE_RING_VOLUME_KEY", MusicService.maxRingVolume * 0 / 100).commit();
                AudioVolumeSetter.setRingVolume((int) MusicService.muteRingVolume);
                MusicService.muteAlarmVolume = MusicService.maxAlarmVolume * 0 / 100;
                this.preferences.edit().putInt("USER_MUTE_MODE_ALARM_VOLUME_KEY", MusicService.maxAlarmVolume * 0 / 100).commit();
                AudioVolumeSetter.setAlarmVolume((int) MusicService.muteAlarmVolume);
                break;
        }
        // Moves the knobs and level arcs to the new values; the listeners are not involved, so no
        // second preference write happens.
        updateRotatDegrees();
        // The explicit redraw follows the degree changes so the knobs show the reset positions at
        // once.
        invalidateRotats();
    }

    // Maps each stored volume to a knob angle between 46 and 315 degrees
    public final void updateRotatDegrees() {
        // Each angle is the mode's volume divided by the channel maximum, times 269, plus 46. For
        // example, 7 of 15 gives 0.4667 * 269 = 125.5, plus 46 = 171.5 degrees.
        switch (this.volumeMode) {
            case 0:
                // A volume of 0 puts the knob at 46 and a full volume at 315, the same span the
                // drag listeners scale from.
                this.musicRotat.setDegree(((MusicService.normalMusicVolume / MusicService.maxMusicVolume) * 269.0f) + 46.0f);
                this.voiceCallRotat.setDegree(((MusicService.normalCallVolume / MusicService.maxCallVolume) * 269.0f) + 46.0f);
                this.systemRotat.setDegree(((MusicService.normalSystemVolume / MusicService.maxSystemVolume) * 269.0f) + 46.0f);
                this.ringRotat.setDegree(((MusicService.normalRingVolume / MusicService.maxRingVolume) * 269.0f) + 46.0f);
                this.alarmRotat.setDegree(((MusicService.normalAlarmVolume / MusicService.maxAlarmVolume) * 269.0f) + 46.0f);
                this.notificationRotat.setDegree(((MusicService.normalNotificationVolume / MusicService.maxNotificationVolume) * 269.0f) + 46.0f);
                break;
            case 1:
                this.musicRotat.setDegree(((MusicService.musicModeMusicVolume / MusicService.maxMusicVolume) * 269.0f) + 46.0f);
                this.voiceCallRotat.setDegree(((MusicService.musicModeCallVolume / MusicService.maxCallVolume) * 269.0f) + 46.0f);
                this.systemRotat.setDegree(((MusicService.musicModeSystemVolume / MusicService.maxSystemVolume) * 269.0f) + 46.0f);
                this.ringRotat.setDegree(((MusicService.musicModeRingVolume / MusicService.maxRingVolume) * 269.0f) + 46.0f);
                this.alarmRotat.setDegree(((MusicService.musicModeAlarmVolume / MusicService.maxAlarmVolume) * 269.0f) + 46.0f);
                this.notificationRotat.setDegree(((MusicService.musicModeNotificationVolume / MusicService.maxNotificationVolume) * 269.0f) + 46.0f);
                break;
            case 2:
                this.musicRotat.setDegree(((MusicService.outdoorMusicVolume / MusicService.maxMusicVolume) * 269.0f) + 46.0f);
                this.voiceCallRotat.setDegree(((MusicService.outdoorCallVolume / MusicService.maxCallVolume) * 269.0f) + 46.0f);
                this.systemRotat.setDegree(((MusicService.outdoorSystemVolume / MusicService.maxSystemVolume) * 269.0f) + 46.0f);
                this.ringRotat.setDegree(((MusicService.outdoorRingVolume / MusicService.maxRingVolume) * 269.0f) + 46.0f);
                this.alarmRotat.setDegree(((MusicService.outdoorAlarmVolume / MusicService.maxAlarmVolume) * 269.0f) + 46.0f);
                this.notificationRotat.setDegree(((MusicService.outdoorNotificationVolume / MusicService.maxNotificationVolume) * 269.0f) + 46.0f);
                break;
            case 3:
                this.musicRotat.setDegree(((MusicService.meetingMusicVolume / MusicService.maxMusicVolume) * 269.0f) + 46.0f);
                this.voiceCallRotat.setDegree(((MusicService.meetingCallVolume / MusicService.maxCallVolume) * 269.0f) + 46.0f);
                this.systemRotat.setDegree(((MusicService.meetingSystemVolume / MusicService.maxSystemVolume) * 269.0f) + 46.0f);
                this.ringRotat.setDegree(((MusicService.meetingRingVolume / MusicService.maxRingVolume) * 269.0f) + 46.0f);
                this.alarmRotat.setDegree(((MusicService.meetingAlarmVolume / MusicService.maxAlarmVolume) * 269.0f) + 46.0f);
                this.notificationRotat.setDegree(((MusicService.meetingNotificationVolume / MusicService.maxNotificationVolume) * 269.0f) + 46.0f);
                break;
            case 4:
                this.musicRotat.setDegree(((MusicService.sleepMusicVolume / MusicService.maxMusicVolume) * 269.0f) + 46.0f);
                this.voiceCallRotat.setDegree(((MusicService.sleepCallVolume / MusicService.maxCallVolume) * 269.0f) + 46.0f);
                this.systemRotat.setDegree(((MusicService.sleepSystemVolume / MusicService.maxSystemVolume) * 269.0f) + 46.0f);
                this.ringRotat.setDegree(((MusicService.sleepRingVolume / MusicService.maxRingVolume) * 269.0f) + 46.0f);
                this.alarmRotat.setDegree(((MusicService.sleepAlarmVolume / MusicService.maxAlarmVolume) * 269.0f) + 46.0f);
                this.notificationRotat.setDegree(((MusicService.sleepNotificationVolume / MusicService.maxNotificationVolume) * 269.0f) + 46.0f);
                break;
            case 5:
                this.musicRotat.setDegree(((MusicService.muteMusicVolume / MusicService.maxMusicVolume) * 269.0f) + 46.0f);
                this.voiceCallRotat.setDegree(((MusicService.muteCallVolume / MusicService.maxCallVolume) * 269.0f) + 46.0f);
                this.systemRotat.setDegree(((MusicService.muteSystemVolume / MusicService.maxSystemVolume) * 269.0f) + 46.0f);
                this.ringRotat.setDegree(((MusicService.muteRingVolume / MusicService.maxRingVolume) * 269.0f) + 46.0f);
                this.alarmRotat.setDegree(((MusicService.muteAlarmVolume / MusicService.maxAlarmVolume) * 269.0f) + 46.0f);
                this.notificationRotat.setDegree(((MusicService.muteNotificationVolume / MusicService.maxNotificationVolume) * 269.0f) + 46.0f);
                break;
        }
        // Runs for every mode, including unmatched ones, so the level arcs always end up at the
        // knobs' current degrees.
        syncLevelDegrees();
    }

    /**
     * Copies each knob's degree to its level arc, keeping each arc's fill in step with its knob.
     */
    public final void syncLevelDegrees() {
        this.musicLevel.setDegree(this.musicRotat.getDegree());
        this.voiceCallLevel.setDegree(this.voiceCallRotat.getDegree());
        this.systemLevel.setDegree(this.systemRotat.getDegree());
        this.ringLevel.setDegree(this.ringRotat.getDegree());
        this.alarmLevel.setDegree(this.alarmRotat.getDegree());
        this.notificationLevel.setDegree(this.notificationRotat.getDegree());
    }

    /**
     * Gives a short haptic pulse for knob changes. It is skipped when the service is unavailable
     * or the shared vibrateEnabled flag in BaseEqualizerFragment is off.
     */
    public void vibrate() {
        if (this.vibrator != null && BaseEqualizerFragment.vibrateEnabled) {
            // The pattern waits 0 ms and then vibrates for 30 ms; a repeat index of -1 plays it
            // once without looping.
            this.vibrator.vibrate(new long[]{0, 30}, -1);
        }
    }
}
