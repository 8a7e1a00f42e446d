/*
 * Hands the receiver base a package name and label, nothing else.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class SpotifyMusicReceiver extends MusicReceiver {

    public SpotifyMusicReceiver() {
        super("com.spotify.music", "Spotify Player");
    }

}
