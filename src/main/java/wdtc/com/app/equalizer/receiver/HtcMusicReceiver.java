/*
 * Ties the receiver base to one package and label, then passes setKeys four extra key names, with
 * an all-lowercase playing flag.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class HtcMusicReceiver extends MusicReceiver {
    public String trackKey = "track";
    public String artistKey = "artist";
    public String isPlayingKey = "isplaying";
    public String albumIdKey = "albumId";

    public HtcMusicReceiver() {
        super("com.htc.music", "HTC Player");
        setKeys(trackKey, artistKey, isPlayingKey, albumIdKey);
    }
}
