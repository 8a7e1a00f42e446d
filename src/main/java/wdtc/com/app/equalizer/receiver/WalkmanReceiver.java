/*
 * Gives the receiver base the same package name as SEMCMusicReceiver, under a different label.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class WalkmanReceiver extends MusicReceiver {

    public WalkmanReceiver() {
        super("com.sonyericsson.music", "Walkman Sony Player");
    }

}
