/*
 * Keeps the four platform audio effects (equalizer, bass boost, virtualizer and preset reverb)
 * attached to the global output session 0, and switches six system volume streams between named
 * modes. It saves and restores these settings in the default SharedPreferences. Control comes in
 * three ways: bound clients call EqualizerBinder, the foreground notification's buttons arrive
 * through onStartCommand, and broadcasts reach controlReceiver. onCreate must run first: it reads
 * maximum volumes and saved values, probes an equalizer for its band range and labels, starts a
 * playback poller, registers the receiver and finally applies the saved on/off state through
 * setEqEnabled. onDestroy saves settings and stops the poller.
 */
package wdtc.com.app.equalizer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import bass.eq.music.player.equalizer.R;

import unnamed.EqualizerListener;

import wdtc.com.app.equalizer.activity.MainActivity;

public class MusicService
  extends Service
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  /**
   * Static, defaults to 3 and is restored from and saved under the "visualizer_index" key; this
   * class only stores and persists it.
   */
  public static int visualizerIndex = 3;
  /**
   * Filled through EqualizerBinder.addListener; bound clients register here.
   */
  public List<EqualizerListener> listeners = new ArrayList<>();
  public EqualizerBinder binder = new EqualizerBinder();
  /**
   * Null whenever the effects are off. setEqEnabled(true) creates it and each disable or stop path
   * releases it; the onCreate probe instance is released before onCreate ends.
   */
  public Equalizer equalizer;
  public BassBoost bassBoost;
  public Virtualizer virtualizer;
  public PresetReverb presetReverb;
  public AudioManager audioManager;
  
  /**
   * Static, written by the poller thread and read by stateChecker on the main thread.
   */
  public static boolean musicActive;
  
  /**
   * When set, the next eq_switch action turns the effects on whatever their current state and
   * clears the flag; onCreate also clears it at the end.
   */
  public static boolean eqSwitchPending;
  public boolean vibrationEnabled = true;
  public boolean eqEnabled;
  /**
   * Band level range in millibels, read once from the probe equalizer in onCreate; both stay 0 if
   * that probe fails, and every clamp in setBandLevel depends on them.
   */
  public short minBandLevel;
  public short maxBandLevel;
  /**
   * Five user band levels in millibels, index 0 to 4. They stay null if the onCreate probe fails;
   * preset reverb levels are never written here, so the user's levels survive a preset change.
   */
  public int[] bandLevels;
  /**
   * Labels such as "60Hz" or "3.6kHz" built from each band's centre frequency in loadBandLevels.
   */
  public String[] bandLabels;
  /**
   * Bass boost strength; the notification shows it divided by 10 as a percentage, so 500 shows
   * "Bass:50%".
   */
  public short bassStrength;
  /**
   * 0 means no reverb and the user's band levels; 1 to 6 select row reverbPreset - 1 of
   * presetBandLevels.
   */
  public short reverbPreset;
  public short virtualizerStrength;
  // Band levels (in dB) applied for each non-zero reverb preset
  public int[][] presetBandLevels = { { -15, 15, 0, -15, -15 }, { -9, 1, 9, -6, -2 }, { 15, 15, 15, -15, 15 }, { -4, 0, 15, 2, -15 }, { -3, 0, 15, 15, 15 }, { 0, -15, -12, 7, -1 } };
  /**
   * Each mode keeps one value per stream, stored as float but truncated to an int stream index
   * when applied; onCreate loads them from preferences.
   */
  public static float muteSystemVolume;
  public static float muteNotificationVolume;
  public static float muteRingVolume;
  public static float muteAlarmVolume;
  public static String presetName = "";
  /**
   * Per-stream maximum indexes from AudioManager, filled in onCreate; the mode defaults and
   * resetVolumes are percentages of these.
   */
  public static int maxMusicVolume;
  public static int maxCallVolume;
  public static int maxSystemVolume;
  public static int maxRingVolume;
  public static int maxAlarmVolume;
  public static int maxNotificationVolume;
  /**
   * Mode codes written by the apply methods: 0 normal, 1 music, 2 outdoor, 3 meeting, 4 sleep, 5
   * mute, and -1 after resetVolumes.
   */
  public int volumeMode = 0;
  public static float normalSystemVolume;
  public static float normalMusicVolume;
  public static float normalCallVolume;
  public static float normalNotificationVolume;
  public static float normalRingVolume;
  public static float normalAlarmVolume;
  public static float musicModeMusicVolume;
  public static float musicModeCallVolume;
  public static float musicModeSystemVolume;
  public static float musicModeNotificationVolume;
  public static float musicModeRingVolume;
  public static float musicModeAlarmVolume;
  public static float outdoorMusicVolume;
  public static float outdoorCallVolume;
  public static float outdoorSystemVolume;
  public static float outdoorNotificationVolume;
  public static float outdoorRingVolume;
  public static float outdoorAlarmVolume;
  public static float meetingMusicVolume;
  public static float meetingCallVolume;
  public static float meetingSystemVolume;
  public static float meetingNotificationVolume;
  public static float meetingRingVolume;
  public static float meetingAlarmVolume;
  public static float sleepMusicVolume;
  public static float sleepCallVolume;
  public static float sleepSystemVolume;
  public static float sleepNotificationVolume;
  public static float sleepRingVolume;
  public static float sleepAlarmVolume;
  public static float muteMusicVolume;
  public static float muteCallVolume;
  public Notification notification;
  public NotificationManager notificationManager;
  /**
   * Created while the service is constructed on the main thread, so stateChecker and everything
   * posted here run on that thread.
   */
  public Handler handler = new Handler();
  /**
   * Started in onCreate and interrupted in onDestroy.
   */
  public Thread poller;
  
  /**
   * Re-posts itself every 88 ms only while the effects are on and music is playing; once either is
   * false the chain ends until the next post from setEqEnabled or a sound_state_change broadcast.
   */
  public Runnable stateChecker = new Runnable()
  {
    @Override
    public void run()
    {
      if (MusicService.this.eqEnabled)
      {
        if (MusicService.musicActive) {
          MusicService.this.handler.postDelayed(this, 88L);
        }
        return;
      }
    }
  };
  
  /**
   * Registered in onCreate for four actions; the "musicservice" action matches none of the
   * branches below and is ignored.
   */
  public BroadcastReceiver controlReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if ("bass.eq.music.player.equalizer.eq_switch".equals(intent.getAction())) {
        // A pending switch forces the effects on instead of toggling them.
        if (MusicService.eqSwitchPending)
        {
          MusicService.this.setEqEnabled(true);
          MusicService.eqSwitchPending = false;
        }
        else if (MusicService.this.eqEnabled)
        {
          MusicService.this.setEqEnabled(false);
        }
        else
        {
          MusicService.this.setEqEnabled(true);
        }
      } else if ("bass.eq.music.player.equalizer.sound_state_change".equals(intent.getAction())) {
        // The poller sends this whenever playback starts or stops, and the post restarts the
        // stateChecker chain.
        MusicService.this.handler.post(MusicService.this.stateChecker);
      } else if ("wetec.equalizer.service.stop".equals(intent.getAction())) {
        // Announced before the effects are released. Each effect is disabled, released and nulled
        // so a later setEqEnabled(true) builds fresh ones, and stopSelf then leads to onDestroy,
        // which saves the settings.
        MusicService.this.getApplicationContext().sendBroadcast(new Intent("bass.eq.music.player.equalizer.demer_bass_et_te"));
        if (MusicService.this.equalizer != null)
        {
          MusicService.this.equalizer.setEnabled(false);
          MusicService.this.equalizer.release();
          MusicService.this.equalizer = null;
        }
        if (MusicService.this.bassBoost != null)
        {
          MusicService.this.bassBoost.setEnabled(false);
          MusicService.this.bassBoost.release();
          MusicService.this.bassBoost = null;
        }
        if (MusicService.this.virtualizer != null)
        {
          MusicService.this.virtualizer.setEnabled(false);
          MusicService.this.virtualizer.release();
          MusicService.this.virtualizer = null;
        }
        if (MusicService.this.presetReverb != null)
        {
          MusicService.this.presetReverb.setEnabled(false);
          MusicService.this.presetReverb.release();
          MusicService.this.presetReverb = null;
        }
        MusicService.this.stopSelf();
      }
    }
  };
  /**
   * Set in onCreate; setEqEnabled needs it whenever vibrationEnabled is true.
   */
  public Vibrator vibrator;
  
  /**
   * Keys carry the package-name prefix. bandLevels must hold five
   * entries. Any failure is silently ignored.
   */
  public final void savePreferences()
  {
    try
    {
      // Looked up lazily because the binder can call this before or after onCreate sets the field.
      if (this.preferences == null) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
      }
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean(getPackageName() + "is_eq_on", this.eqEnabled);
      // If bandLevels is null this throws after is_eq_on has been put, and the catch skips commit,
      // so nothing is written.
      for (int i = 0; i < 5; i++) {
        editor.putInt(getPackageName() + "eq_bar" + i, this.bandLevels[i]);
      }
      editor.putInt(getPackageName() + "reverb_value", this.reverbPreset);
      editor.putInt(getPackageName() + "demer_bass_bstor", this.bassStrength);
      editor.putInt(getPackageName() + "virturalizer", this.virtualizerStrength);
      editor.putInt(getPackageName() + "visualizer_index", visualizerIndex);
      // commit writes synchronously, so the values are stored before onDestroy goes on to tear
      // down the service.
      editor.commit();
    }
    catch (Exception e) {}
  }
  
  /**
	 * <p>
	 * Saves the mode as given by its integer in the shared preferences.
	 * @param mode 	 The mode as defined by its integer 
	 */
	public void saveVolumeMode(int mode) {
		if (preferences == null)
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(getPackageName() + "volume_mode", mode);
		editor.commit();
		
		// The in-memory mode changes only after the preference is committed.
		volumeMode = mode;
	}
  
  /**
   * Clamps the level into the equalizer's range before storing it; with a range of -1500 to 1500,
   * a level of 2000 is stored as 1500. The band must be 0 to 4. Without a live equalizer the value
   * is only stored, and setEqEnabled(true) applies it later.
   */
  public void setBandLevel(int band, int level)
  {
    if (this.minBandLevel > level) {
      this.bandLevels[band] = this.minBandLevel;
    } else if (this.maxBandLevel < level) {
      this.bandLevels[band] = this.maxBandLevel;
    } else {
      this.bandLevels[band] = level;
    }
    if (this.equalizer != null) {
      this.equalizer.setBandLevel((short)band, (short)this.bandLevels[band]);
    }
  }
  
  /**
   * Preset 0 drops the reverb and puts the user's stored levels back through setBandLevel. Any
   * other preset enables a PresetReverb and overwrites the live equalizer bands with that preset's
   * row. Any failure, such as a missing equalizer or a preset above 6, ends silently.
   */
  public void setReverbPreset(short preset)
  {
    this.reverbPreset = preset;
    int i = 0;
    if (this.reverbPreset == 0)
    {
      if (this.presetReverb != null)
      {
        this.presetReverb.setEnabled(false);
        this.presetReverb.release();
        this.presetReverb = null;
      }
      while (i < 5)
      {
        setBandLevel(i, this.bandLevels[i]);
        i++;
      }
    }
    else
    {
      try
      {
        if (this.presetReverb == null) {
          // Session 0 with the highest priority, the same as the other effects created in
          // setEqEnabled.
          this.presetReverb = new PresetReverb(Integer.MAX_VALUE, 0);
        }
        this.presetReverb.setPreset(this.reverbPreset);
        this.presetReverb.setEnabled(true);
        while (i < 5)
        {
          // Table values are dB and the equalizer takes millibels; for preset 2, band 0 gets -9 *
          // 100 = -900.
          this.equalizer.setBandLevel((short)i, (short)(100 * this.presetBandLevels[(this.reverbPreset - 1)][i]));
          i++;
        }
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * The equalizer is created first so the setBandLevel loop reaches the live effect, and reverb
   * comes last because a preset overrides those band levels. If any effect cannot be created, a
   * toast is shown and the method calls itself with false, which releases whatever was created;
   * that branch creates nothing, so the recursion goes only one level.
   */
  public void setEqEnabled(boolean enabled)
  {
    this.eqEnabled = enabled;
    if (enabled) {
      try
      {
        if (this.equalizer == null)
        {
          this.equalizer = new Equalizer(Integer.MAX_VALUE, 0);
          this.equalizer.setEnabled(true);
        }
        for (int i = 0; i < 5; i++) {
          setBandLevel(i, this.bandLevels[i]);
        }
        if (this.bassBoost == null)
        {
          this.bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
          this.bassBoost.setEnabled(true);
        }
        this.bassBoost.setStrength(this.bassStrength);
        if (this.virtualizer == null)
        {
          this.virtualizer = new Virtualizer(Integer.MAX_VALUE, 0);
          this.virtualizer.setEnabled(true);
        }
        this.virtualizer.setStrength(this.virtualizerStrength);
        setReverbPreset(this.reverbPreset);
      }
      catch (Exception e)
      {
        Toast.makeText(getApplicationContext(), getString(R.string.toast_eq_occupied), Toast.LENGTH_LONG).show();
        setEqEnabled(false);
      }
    } else {
      if (this.equalizer != null)
      {
        this.equalizer.setEnabled(false);
        this.equalizer.release();
        this.equalizer = null;
      }
      if (this.bassBoost != null)
      {
        this.bassBoost.setEnabled(false);
        this.bassBoost.release();
        this.bassBoost = null;
      }
      if (this.virtualizer != null)
      {
        this.virtualizer.setEnabled(false);
        this.virtualizer.release();
        this.virtualizer = null;
      }
      if (this.presetReverb != null)
      {
        this.presetReverb.setEnabled(false);
        this.presetReverb.release();
        this.presetReverb = null;
      }
    }
    // Only a notification that is currently shown is updated. It reuses its content view and is
    // re-posted under id 3, the id used by startForeground.
    if (this.notification != null)
    {
      RemoteViews views = this.notification.contentView;
      views.setImageViewResource(R.id.eq_switch, this.eqEnabled ? R.drawable.demer_bass_eq_close : R.drawable.demer_bass_eq_close_off);
      ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).notify(3, this.notification);
    }
    // Sent on every call, including the disabling recursion after a failure.
    sendBroadcast(new Intent("bass.eq.music.player.equalizer.updateui"));
    if (this.vibrationEnabled) {
      // Pattern of no delay then a 30 ms buzz; -1 means it does not repeat.
      this.vibrator.vibrate(new long[] { 0L, 30L }, -1);
    }
    // Restarts the polling chain, which continues only if the effects ended up on.
    this.handler.post(this.stateChecker);
  }
  
  /**
   * Rebuilds the whole notification each time, so the strength setters call it to refresh the
   * text. With an empty presetName, bass 505 and 3D 250, integer division gives
   * "Equalizer:\nBass:50%\n3D:25%".
   */
  public final void showNotification()
  {
    RemoteViews views = new RemoteViews(getPackageName(), R.layout.demer_bass_nify);
    views.setImageViewResource(R.id.icon, R.mipmap.ic_launcher);
    views.setImageViewResource(R.id.eq_switch, this.eqEnabled ? R.drawable.demer_bass_eq_close : R.drawable.demer_bass_eq_close_off);
    views.setTextViewText(R.id.notification_context, "Equalizer:" + presetName + "\nBass:" + this.bassStrength / 10 + "%\n3D:" + this.virtualizerStrength / 10 + "%");
    Intent closeIntent = new Intent(getApplicationContext(), MusicService.class);
    Intent switchIntent = new Intent(getApplicationContext(), MusicService.class);
    closeIntent.setAction("bass.eq.music.player.equalizer.colse");
    switchIntent.setAction("bass.eq.music.player.equalizer.eq_switch");
    // Both PendingIntents use request code 0 but their actions differ, so the system keeps them as
    // separate intents; tapping either one delivers to onStartCommand.
    PendingIntent closePendingIntent = PendingIntent.getService(getApplicationContext(), 0, closeIntent, 0);
    PendingIntent switchPendingIntent = PendingIntent.getService(getApplicationContext(), 0, switchIntent, 0);
    // Below API 11 the buttons are hidden and the text colour is set explicitly.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
    {
      views.setViewVisibility(R.id.close, View.GONE);
      views.setViewVisibility(R.id.eq_switch, View.GONE);
      views.setTextColor(R.id.notification_context, Color.rgb(51, 181, 229));
    }
    views.setOnClickPendingIntent(R.id.close, closePendingIntent);
    views.setOnClickPendingIntent(R.id.eq_switch, switchPendingIntent);
    NotificationCompat.Builder builder;
    // From Android O a notification needs a channel; creating the same channel id again does not
    // add a second one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      NotificationChannel channel = new NotificationChannel("channelid","EQ",NotificationManager.IMPORTANCE_LOW);
      notificationManager.createNotificationChannel(channel);
      builder = new NotificationCompat.Builder(this,channel.getId());
    }
    else
    {
      builder = new NotificationCompat.Builder(this);
    }
    Intent mainIntent = new Intent(this, MainActivity.class);
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
    builder.setSmallIcon(R.drawable.demer_bass_tune_vertical);
    builder.setContentIntent(contentIntent);
    builder.setContent(views);
    this.notification = builder.build();
    // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
    this.notification.flags = (Notification.FLAG_ONGOING_EVENT | this.notification.flags);
    // Id 3 is shared with notify in setEqEnabled and cancel in cancelNotification.
    startForeground(3, this.notification);
  }
  
  /**
   * Each apply method sets all six streams from its mode's stored values and then records its mode
   * code; this one records 5.
   */
  public final void applyMuteMode() {
		setMusicVolume((int) muteMusicVolume);
		setCallVolume((int) muteCallVolume);
		setSystemVolume((int) muteSystemVolume);
		setNotificationVolume((int) muteNotificationVolume);
		setRingVolume((int)muteRingVolume);
		setAlarmVolume((int)muteAlarmVolume);
		saveVolumeMode(5);
	}
  
  /**
   * Normal mode defaults to half of each stream's maximum when nothing was saved.
   */
  public final void applyNormalMode() {
		setMusicVolume((int) normalMusicVolume);
		setCallVolume((int) normalCallVolume);
		setSystemVolume((int) normalSystemVolume);
		setNotificationVolume((int) normalNotificationVolume);
		setRingVolume((int)normalRingVolume);
		setAlarmVolume((int)normalAlarmVolume);
		saveVolumeMode(0);
	}
  
  public final void applyOutdoorMode() {
		setMusicVolume((int) outdoorMusicVolume);
		setCallVolume((int) outdoorCallVolume);
		setSystemVolume((int) outdoorSystemVolume);
		setNotificationVolume((int) outdoorNotificationVolume);
		setRingVolume((int)outdoorRingVolume);
		setAlarmVolume((int)outdoorAlarmVolume);
		saveVolumeMode(2);
	}
  public final void applyMusicMode() {
		setMusicVolume((int) musicModeMusicVolume);
		setCallVolume((int) musicModeCallVolume);
		setSystemVolume((int) musicModeSystemVolume);
		setNotificationVolume((int) musicModeNotificationVolume);
		setRingVolume((int) musicModeRingVolume);
		setAlarmVolume((int) musicModeAlarmVolume);
		saveVolumeMode(1);
	}
  public final void applyMeetingMode() {
		setMusicVolume((int) meetingMusicVolume);
		setCallVolume((int) meetingCallVolume);
		setSystemVolume((int) meetingSystemVolume);
		setNotificationVolume((int) meetingNotificationVolume);
		setRingVolume((int) meetingRingVolume);
		setAlarmVolume((int) meetingAlarmVolume);
		saveVolumeMode(3);
	}
  public final void applySleepMode() {
		setMusicVolume((int) sleepMusicVolume);
		setCallVolume((int) sleepCallVolume);
		setSystemVolume((int) sleepSystemVolume);
		setNotificationVolume((int) sleepNotificationVolume);
		setRingVolume((int) sleepRingVolume);
		setAlarmVolume((int) sleepAlarmVolume);
		saveVolumeMode(4);
	}
  
  /**
   * Nulling the field stops setEqEnabled from re-posting the notification until showNotification
   * runs again.
   */
  public final void cancelNotification()
  {
    ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(3);
    this.notification = null;
    stopForeground(true);
  }
  
  public final int getVolumeMode()
  {
    return this.volumeMode;
  }
  
  
	/**
	 * The volume is a stream index from 0 to maxAlarmVolume. FLAG_REMOVE_SOUND_AND_VIBRATE cancels
	 * any pending sound or vibration, and no UI flag is passed, so no volume panel appears.
	 */
	public final void setAlarmVolume(int volume) {
		try {
			// Failures, such as a volume that is not allowed in Do Not Disturb, are ignored. The
			// other set*Volume methods follow the same rule for their own stream.
			this.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			return;
		} catch (Exception e) {
			return;
		}
	}
	/**
	 * The cast keeps only the low 16 bits of the int. The strength is applied at once only if a
	 * bass boost is live; otherwise setEqEnabled applies it later.
	 */
	public void setBassStrength(int strength) {
		try {
			this.bassStrength = (short) strength;
			if (this.bassBoost != null)
				this.bassBoost.setStrength(this.bassStrength);
			showNotification();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public final void setCallVolume(int volume) {
		try {
			this.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			return;
		} catch (Exception e) {
			return;
		}
	}
	
	/**
	 * Needs preferences and a live equalizer, and onCreate calls it with the probe instance. A
	 * band with no saved level takes the equalizer's current level. getCenterFreq is in
	 * milliHertz, so 60000 becomes 60.0 and the label "60Hz", and 3600000 becomes 3600.0, then 3.6
	 * and "3.6kHz".
	 */
	public final void loadBandLevels() {
		bandLevels = new int[5];
		bandLabels = new String[5];

		for (int i = 0; i < 5; i++) {
			bandLevels[i] = this.preferences.getInt(getPackageName()
					+ "eq_bar" + i, equalizer.getBandLevel((short) i));
			float f = equalizer.getCenterFreq((short) i) / 1000.0f;
			if (f < 1000) {
				String band = f + "";
				// Strips trailing zeros and then a trailing dot, so "230.0" becomes "230"; the dot
				// check keeps zeros of a whole number such as "1000".
				if (band.indexOf(".") > 0) {
					band = band.replaceAll("0+?$", "")
							.replaceAll("[.]$", "");
				}
				bandLabels[i] = band + "Hz";

			} else {
				String band = f / 1000 + "";
				if (band.indexOf(".") > 0) {
					band = band.replaceAll("0+?$", "")
							.replaceAll("[.]$", "");
				}
				bandLabels[i] = band + "kHz";

			}
		}
	}
	public void setMusicVolume(int volume) {
		try {
			this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			return;
		} catch (Exception e) {
			return;
		}
	}
	public final void setNotificationVolume(int volume) {
		try {
			this.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			return;
		} catch (Exception e) {
			return;
		}
	}
	
	
	
	public final void setRingVolume(int volume) {
		try {
			this.audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			return;
		} catch (Exception e) {
			return;
		}
	}
	
	public final void setSystemVolume(int volume) {
		try {
			this.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			return;
		} catch (Exception e) {
			return;
		}
	}
	
	/**
	 * Same flow as setBassStrength: stored, applied if a virtualizer is live, then the
	 * notification text is rebuilt.
	 */
	public void setVirtualizerStrength(int strength) {
		try {
			this.virtualizerStrength = (short) strength;
			if (this.virtualizer != null)
				this.virtualizer.setStrength(this.virtualizerStrength);
			showNotification();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  
  
  /**
   * Default shared preferences, set in onCreate and also fetched lazily by methods that may run
   * before it.
   */
  public SharedPreferences preferences;
  
  /**
   * Every client gets the same in-process binder.
   */
  @Override
  public IBinder onBind(Intent intent)
  {
    return this.binder;
  }
  



  @Override
  public void onCreate()
  {
    super.onCreate();
    // Sent before controlReceiver is registered near the end of this method, so this instance does
    // not receive its own stop action.
    sendBroadcast(new Intent("wetec.equalizer.service.stop"));
    this.vibrator = ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE));
    this.audioManager = ((AudioManager)getSystemService(Context.AUDIO_SERVICE));
    this.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    
    // Read first because every default below is a percentage of these maximums.
    maxMusicVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    maxCallVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    maxSystemVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    maxRingVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    maxAlarmVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    maxNotificationVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
    this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
    this.preferences.registerOnSharedPreferenceChangeListener(this);
    this.vibrationEnabled = this.preferences.getBoolean("enable_vibration", true);
    // Defaults use integer arithmetic: with a maximum of 15, 50 * 15 / 100 gives 7.
    normalMusicVolume = this.preferences.getInt("USER_NORMAL_MODE_MUSIC_VOLUME_KEY", 50 * maxMusicVolume / 100);
    normalCallVolume = this.preferences.getInt("USER_NORMAL_MODE_CALL_VOLUME_KEY", 50 * maxCallVolume / 100);
    normalSystemVolume = this.preferences.getInt("USER_NORMAL_MODE_SYSTEM_VOLUME_KEY", 50 * maxSystemVolume / 100);
    normalNotificationVolume = this.preferences.getInt("USER_NORMAL_MODE_NOFICATION_VOLUME_KEY", 50 * maxNotificationVolume / 100);
    normalRingVolume = this.preferences.getInt("USER_NORMAL_MODE_RING_VOLUME_KEY", 50 * maxRingVolume / 100);
    normalAlarmVolume = this.preferences.getInt("USER_NORMAL_MODE_ALARM_VOLUME_KEY", 50 * maxAlarmVolume / 100);
    musicModeMusicVolume = this.preferences.getInt("USER_MUSIC_MODE_MUSIC_VOLUME_KEY", 70 * maxMusicVolume / 100);
    musicModeCallVolume = this.preferences.getInt("USER_MUSIC_MODE_CALL_VOLUME_KEY", 50 * maxCallVolume / 100);
    musicModeSystemVolume = this.preferences.getInt("USER_MUSIC_MODE_SYSTEM_VOLUME_KEY", 15 * maxSystemVolume / 100);
    musicModeNotificationVolume = this.preferences.getInt("USER_MUSIC_MODE_NOFICATION_VOLUME_KEY", 15 * maxNotificationVolume / 100);
    musicModeRingVolume = this.preferences.getInt("USER_MUSIC_MODE_RING_VOLUME_KEY", 45 * maxRingVolume / 100);
    musicModeAlarmVolume = this.preferences.getInt("USER_MUSIC_MODE_ALARM_VOLUME_KEY", 45 * maxAlarmVolume / 100);
    outdoorMusicVolume = this.preferences.getInt("USER_OUTDOOR_MODE_MUSIC_VOLUME_KEY", 85 * maxMusicVolume / 100);
    outdoorCallVolume = this.preferences.getInt("USER_OUTDOOR_MODE_CALL_VOLUME_KEY", 75 * maxCallVolume / 100);
    outdoorSystemVolume = this.preferences.getInt("USER_OUTDOOR_MODE_SYSTEM_VOLUME_KEY", 70 * maxSystemVolume / 100);
    outdoorNotificationVolume = this.preferences.getInt("USER_OUTDOOR_MODE_NOFICATION_VOLUME_KEY", 70 * maxNotificationVolume / 100);
    outdoorRingVolume = this.preferences.getInt("USER_OUTDOOR_MODE_RING_VOLUME_KEY", 70 * maxRingVolume / 100);
    outdoorAlarmVolume = this.preferences.getInt("USER_OUTDOOR_MODE_ALARM_VOLUME_KEY", 70 * maxAlarmVolume / 100);
    meetingMusicVolume = this.preferences.getInt("USER_MEETING_MODE_MUSIC_VOLUME_KEY", 15 * maxMusicVolume / 100);
    meetingCallVolume = this.preferences.getInt("USER_MEETING_MODE_CALL_VOLUME_KEY", 20 * maxCallVolume / 100);
    meetingSystemVolume = this.preferences.getInt("USER_MEETING_MODE_SYSTEM_VOLUME_KEY", 0 * maxSystemVolume / 100);
    meetingNotificationVolume = this.preferences.getInt("USER_MEETING_MODE_NOFICATION_VOLUME_KEY", 0 * maxNotificationVolume / 100);
    meetingRingVolume = this.preferences.getInt("USER_MEETING_MODE_RING_VOLUME_KEY", 20 * maxRingVolume / 100);
    meetingAlarmVolume = this.preferences.getInt("USER_MEETING_MODE_ALARM_VOLUME_KEY", 0 * maxAlarmVolume / 100);
    sleepMusicVolume = this.preferences.getInt("USER_SLEEP_MODE_MUSIC_VOLUME_KEY", 5 * maxMusicVolume / 100);
    sleepCallVolume = this.preferences.getInt("USER_SLEEP_MODE_CALL_VOLUME_KEY", 20 * maxCallVolume / 100);
    sleepSystemVolume = this.preferences.getInt("USER_SLEEP_MODE_SYSTEM_VOLUME_KEY", 0 * maxSystemVolume / 100);
    sleepNotificationVolume = this.preferences.getInt("USER_SLEEP_MODE_NOFICATION_VOLUME_KEY", 0 * maxNotificationVolume / 100);
    sleepRingVolume = this.preferences.getInt("USER_SLEEP_MODE_RING_VOLUME_KEY", 5 * maxRingVolume / 100);
    sleepAlarmVolume = this.preferences.getInt("USER_SLEEP_MODE_ALARM_VOLUME_KEY", 50 * maxAlarmVolume / 100);
    muteMusicVolume = this.preferences.getInt("USER_MUTE_MODE_MUSIC_VOLUME_KEY", 0 * maxMusicVolume / 100);
    muteCallVolume = this.preferences.getInt("USER_MUTE_MODE_CALL_VOLUME_KEY", 20 * maxCallVolume / 100);
    muteSystemVolume = this.preferences.getInt("USER_MUTE_MODE_SYSTEM_VOLUME_KEY", 0 * maxSystemVolume / 100);
    muteNotificationVolume = this.preferences.getInt("USER_MUTE_MODE_NOFICATION_VOLUME_KEY", 0 * maxNotificationVolume / 100);
    muteRingVolume = this.preferences.getInt("USER_MUTE_MODE_RING_VOLUME_KEY", 0 * maxRingVolume / 100);
    muteAlarmVolume = this.preferences.getInt("USER_MUTE_MODE_ALARM_VOLUME_KEY", 0 * maxAlarmVolume / 100);
    try
    {
      // Probe instance at priority 0, used only to read the band range and band levels. It is
      // released below so that setEqEnabled creates its own at the highest priority.
      this.equalizer = new Equalizer(0, 0);
      this.minBandLevel = this.equalizer.getBandLevelRange()[0];
      this.maxBandLevel = this.equalizer.getBandLevelRange()[1];
      loadBandLevels();
      // The effects default to on when nothing has been saved.
      this.eqEnabled = this.preferences.getBoolean(getPackageName() + "is_eq_on", true);
      this.bassStrength = ((short)this.preferences.getInt(getPackageName() + "demer_bass_bstor", 500));
      this.virtualizerStrength = ((short)this.preferences.getInt(getPackageName() + "virturalizer", 500));
      this.reverbPreset = ((short)this.preferences.getInt(getPackageName() + "reverb_value", 0));
      if (this.equalizer != null)
      {
        this.equalizer.release();
        this.equalizer = null;
      }
      visualizerIndex = this.preferences.getInt(getPackageName() + "visualizer_index", 3);
    }
    catch (Exception e)
    {
      // If the probe fails, bandLevels stays null and eqEnabled false, so the setEqEnabled call
      // below takes the releasing branch.
      Toast.makeText(getApplicationContext(), getString(R.string.toast_eq_occupied), Toast.LENGTH_SHORT).show();
    }
    // Shown once the saved strengths are read, so its Bass and 3D text start from them.
    showNotification();
    this.volumeMode = this.preferences.getInt(getPackageName() + "volume_mode", 0);
    // Seeds the value so the poller broadcasts only real changes after startup.
    musicActive = this.audioManager.isMusicActive();
    
    // Polls the playback state and broadcasts a change, until onDestroy interrupts it
    this.poller = new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        for (;;)
        {
          try
          {
            // The interrupt from onDestroy most likely lands in this sleep, which ends the loop
            // through the catch.
            Thread.sleep(500L);
            boolean active = MusicService.this.audioManager.isMusicActive();
            if (active != MusicService.musicActive)
            {
              MusicService.musicActive = active;
              MusicService.this.sendBroadcast(new Intent("bass.eq.music.player.equalizer.sound_state_change"));
            }
          }
          catch (InterruptedException e)
          {
            return;
          }
        }
      }
    });
    this.poller.start();
    
    IntentFilter filter = new IntentFilter();
    filter.addAction("bass.eq.music.player.equalizer.musicservice");
    filter.addAction("wetec.equalizer.service.stop");
    filter.addAction("bass.eq.music.player.equalizer.eq_switch");
    filter.addAction("bass.eq.music.player.equalizer.sound_state_change");
    registerReceiver(this.controlReceiver, filter);
    // Applies the restored state; this can toast, broadcast and vibrate at startup.
    setEqEnabled(this.eqEnabled);
    eqSwitchPending = false;
  }
  
  /**
   * savePreferences runs first, while the fields still hold the live state, so is_eq_on is saved
   * before eqEnabled is set to false. Setting it to false also stops any queued stateChecker from
   * re-posting itself.
   */
  @Override
  public void onDestroy()
  {
    savePreferences();
    unregisterReceiver(this.controlReceiver);
    this.preferences.unregisterOnSharedPreferenceChangeListener(this);
    this.poller.interrupt();
    this.eqEnabled = false;
    super.onDestroy();
  }
  
  /**
   * Reacts to only two keys; changes to any other key are ignored.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
  {
    if ("enable_vibration".equals(key)) {
      this.vibrationEnabled = this.preferences.getBoolean("enable_vibration", true);
    } else if ("enable_notification".equals(key)) {
      if (this.preferences.getBoolean("enable_notification", true)) {
        showNotification();
      } else {
        cancelNotification();
      }
    }
  }
  
  /**
   * Handles the notification buttons. The close action mirrors the receiver's stop branch and
   * eq_switch mirrors its toggle. START_STICKY asks the system to restart the service after it is
   * killed, and such a restart can pass a null intent, which the check skips.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
	  if (intent != null) {
	  String action = intent.getAction();
	  if ("bass.eq.music.player.equalizer.colse".equals(action)) {
	  this.getApplicationContext().sendBroadcast(new Intent(
	  "bass.eq.music.player.equalizer.demer_bass_et_te"));
	  if (this.equalizer != null) {
	  this.equalizer.setEnabled(false);
	  this.equalizer.release();
	  this.equalizer = null;
	  }
	  if (this.bassBoost != null) {
	  this.bassBoost.setEnabled(false);
	  this.bassBoost.release();
	  this.bassBoost = null;
	  }
	  if (this.virtualizer != null) {
	  this.virtualizer.setEnabled(false);
	  this.virtualizer.release();
	  this.virtualizer = null;
	  }
	  if (this.presetReverb != null) {
	  this.presetReverb.setEnabled(false);
	  this.presetReverb.release();
	  this.presetReverb = null;
	  }
	  this.stopSelf();
	  } else if ("bass.eq.music.player.equalizer.eq_switch".equals(action)) {
	  if (eqSwitchPending) {
	  this.setEqEnabled(true);
	  eqSwitchPending = false;
	  } else {
	  if (this.eqEnabled)
	  this.setEqEnabled(false);
	  else
	  this.setEqEnabled(true);
	  }
	  }
	  }
	  return START_STICKY;
}
  
  /**
   * A local binder: its methods run on the caller's thread and act directly on the outer service's
   * fields.
   */
  public class EqualizerBinder
    extends Binder
  {
    public void addListener(EqualizerListener listener)
    {
      MusicService.this.listeners.add(listener);
    }
    
    public boolean isEqEnabled()
    {
      return MusicService.this.eqEnabled;
    }
    
    public void savePreferences()
    {
      MusicService.this.savePreferences();
    }
    
    public void setEqEnabled(boolean enabled)
    {
      MusicService.this.setEqEnabled(enabled);
    }
    
    public int getVolumeMode()
    {
      return MusicService.this.getVolumeMode();
    }
    public int getMusicVolume()
    {
      return MusicService.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    public void setMusicVolume(int volume)
    {
      MusicService.this.setMusicVolume(volume);
    }
    
    public void setAlarmVolume(int volume)
    {
      MusicService.this.setAlarmVolume(volume);
    }
    
    public void setSystemVolume(int volume)
    {
      MusicService.this.setSystemVolume(volume);
    }
    
    public void setRingVolume(int volume)
    {
      MusicService.this.setRingVolume(volume);
    }
    
    public void setNotificationVolume(int volume)
    {
      MusicService.this.setNotificationVolume(volume);
    }
    
    public void setCallVolume(int volume)
    {
      MusicService.this.setCallVolume(volume);
    }
    
    /**
     * Sets the streams to half their maximum, so a maximum of 7 gives 3, and records mode -1,
     * which no apply method uses; music volume changes only when asked.
     */
    public void resetVolumes(boolean resetmusicvolume)
    {
      if (resetmusicvolume)
        this.setMusicVolume(50 * maxMusicVolume / 100);
      this.setCallVolume(50 * maxCallVolume / 100);
      this.setSystemVolume(50 * maxSystemVolume / 100);
      this.setNotificationVolume(50 * maxNotificationVolume / 100);
      this.setRingVolume(50 * maxRingVolume / 100);
      this.setAlarmVolume(50 * maxAlarmVolume / 100);
      MusicService.this.saveVolumeMode(-1);
    }
    
    public void applyNormalMode()
    {
      MusicService.this.applyNormalMode();
    }
    
    public void applyMusicMode()
    {
      MusicService.this.applyMusicMode();
    }
    
    public void applyOutdoorMode()
    {
      MusicService.this.applyOutdoorMode();
    }
    
    public void applyMeetingMode()
    {
      MusicService.this.applyMeetingMode();
    }
    
    public void applySleepMode()
    {
      MusicService.this.applySleepMode();
    }
    
    public void applyMuteMode()
    {
      MusicService.this.applyMuteMode();
    }
    
    /**
     * Returns the stored level in dB, dividing millibels by 100 with truncation toward zero, so
     * -1250 gives -12. If the array is missing, any exception while reloading returns 0, and a
     * still-null array also gives 0.
     */
    public int getBandLevel(int band)
    {
      if (MusicService.this.bandLevels == null) {
        try
        {
          if (MusicService.this.preferences == null) {
            MusicService.this.preferences = PreferenceManager.getDefaultSharedPreferences(MusicService.this);
          }
          for (int i = 0; i < 5; i++) {
            MusicService.this.bandLevels[i] = MusicService.this.preferences.getInt(MusicService.this.getPackageName() + "eq_bar" + i, MusicService.this.equalizer.getBandLevel((short)i));
          }
            
        }
        catch (Exception e)
        {
          return 0;
        }  
      }
      if (MusicService.this.bandLevels == null) {
    	return 0;
      }
    	return MusicService.this.bandLevels[band] / 100;
    }
    
    /**
     * The short strength is widened to float without scaling.
     */
    public float getVirtualizerStrength()
    {
      return MusicService.this.virtualizerStrength;
    }
    
    public float getBassStrength()
    {
      return MusicService.this.bassStrength;
    }
    
    /**
     * Shows or removes the foreground notification on request.
     */
    public void setNotificationVisible(boolean visible)
    {
      if (visible) {
        MusicService.this.showNotification();
      } else {
        MusicService.this.cancelNotification();
      }
    }
    
    public void setVirtualizerStrength(int strength)
    {
      MusicService.this.setVirtualizerStrength(strength);
    }
    
    /**
     * Same clamping as the outer setBandLevel, but an invalid band or a missing array is caught
     * and printed instead of propagating to the client.
     */
    public void setBandLevel(int band, int level)
    {
      try
      {
        if (MusicService.this.minBandLevel > level) {
          MusicService.this.bandLevels[band] = MusicService.this.minBandLevel;
        } else if (MusicService.this.maxBandLevel < level) {
          MusicService.this.bandLevels[band] = MusicService.this.maxBandLevel;
        } else {
          MusicService.this.bandLevels[band] = level;
        }
        if (MusicService.this.equalizer != null) {
          MusicService.this.equalizer.setBandLevel((short)band, (short)MusicService.this.bandLevels[band]);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    public void setBassStrength(int strength)
    {
      MusicService.this.setBassStrength(strength);
    }
  }
}
