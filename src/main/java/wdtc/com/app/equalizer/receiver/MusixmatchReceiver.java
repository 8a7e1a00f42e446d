/*
 * Configures the receiver base with a single package name and label.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class MusixmatchReceiver extends MusicReceiver {

    public MusixmatchReceiver() {
        super("com.musixmatch.android.lyrify", "MusiXmatch Player");
    }

}
