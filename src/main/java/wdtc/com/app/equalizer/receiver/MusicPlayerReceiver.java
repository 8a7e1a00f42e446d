/*
 * Passes the receiver base a package name and a display label only.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class MusicPlayerReceiver extends MusicReceiver {

    public MusicPlayerReceiver() {
        super("media.music.musicplayer", "Music Player White Note");
    }
}
