/*
 * Ties the receiver base to one package and label, then passes setKeys four key names, with a
 * camel-case playing flag.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class RdioMusicReceiver extends MusicReceiver {
    public String trackKey = "track";
    public String artistKey = "artist";
    public String isPlayingKey = "isPlaying";
    public String albumIdKey = "albumId";

    public RdioMusicReceiver() {
        super("com.rdio.android", "Rdio Player");
        setKeys(trackKey, artistKey, isPlayingKey, albumIdKey);
    }

}
