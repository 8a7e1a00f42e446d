/*
 * Registers one new instance of each of the sixteen MusicReceiver subclasses on an activity at run
 * time and keeps them in a list, so unregister can remove the same instances later. register and
 * unregister must be called in pairs on the same activity. unregister empties the list, so the
 * next register starts from nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import wdtc.com.app.equalizer.receiver.AmazonMusicReceiver;
import wdtc.com.app.equalizer.receiver.AndroidMusicReceiver;
import wdtc.com.app.equalizer.receiver.HtcMusicReceiver;
import wdtc.com.app.equalizer.receiver.JrtstudioMusicReceiver;
import wdtc.com.app.equalizer.receiver.LgMusicReceiver;
import wdtc.com.app.equalizer.receiver.MIUIMusicReceiver;
import wdtc.com.app.equalizer.receiver.MusicPlayerReceiver;
import wdtc.com.app.equalizer.receiver.MusixmatchReceiver;
import wdtc.com.app.equalizer.receiver.MyTouch4GMusicReceiver;
import wdtc.com.app.equalizer.receiver.PlayerProReceiver;
import wdtc.com.app.equalizer.receiver.RdioMusicReceiver;
import wdtc.com.app.equalizer.receiver.SEMCMusicReceiver;
import wdtc.com.app.equalizer.receiver.SamsungMusicReceiver;
import wdtc.com.app.equalizer.receiver.ScrobbleDroidMusicReceiver;
import wdtc.com.app.equalizer.receiver.SpotifyMusicReceiver;
import wdtc.com.app.equalizer.receiver.WalkmanReceiver;

/**
 * From API 26 the players' implicit broadcasts no longer reach receivers declared in the
 * manifest, so while the equalizer page is shown each MusicReceiver is registered at run time
 * for its player's metachanged and playstatechanged actions.
 */
public class NotificationHelper {
    /**
     * Receivers registered by register and not yet removed; unregisterReceiver needs the exact
     * instances that were registered.
     */
    private final List<MusicReceiver> receivers = new ArrayList<>();

    public void register(Activity activity) {
        // New instances on each call: calling register twice without unregister registers a second
        // set, and the list then holds both sets.
        MusicReceiver[] all = {new AmazonMusicReceiver(), new AndroidMusicReceiver(), new HtcMusicReceiver(),
                new JrtstudioMusicReceiver(), new LgMusicReceiver(), new MIUIMusicReceiver(), new MusicPlayerReceiver(),
                new MusixmatchReceiver(), new MyTouch4GMusicReceiver(), new PlayerProReceiver(), new RdioMusicReceiver(),
                new SEMCMusicReceiver(), new SamsungMusicReceiver(), new ScrobbleDroidMusicReceiver(),
                new SpotifyMusicReceiver(), new WalkmanReceiver()};
        for (MusicReceiver receiver : all) {
            IntentFilter filter = new IntentFilter();
            // Each filter holds two actions built from the receiver's packageName; a packageName p
            // gives p.metachanged and p.playstatechanged.
            filter.addAction(receiver.packageName + ".metachanged");
            filter.addAction(receiver.packageName + ".playstatechanged");
            activity.registerReceiver(receiver, filter);
            receivers.add(receiver);
        }
    }

    public void unregister(Activity activity) {
        for (MusicReceiver receiver : receivers) {
            activity.unregisterReceiver(receiver);
        }
        // Clearing keeps a second unregister from removing the same receivers again, which
        // unregisterReceiver would reject with an IllegalArgumentException.
        receivers.clear();
    }
}
