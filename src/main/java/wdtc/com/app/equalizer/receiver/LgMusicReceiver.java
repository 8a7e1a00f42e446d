/*
 * Supplies a package name and label to the receiver base, nothing more.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class LgMusicReceiver extends MusicReceiver {

    public LgMusicReceiver() {
        super("com.lge.music", "LG Player");
    }

}
