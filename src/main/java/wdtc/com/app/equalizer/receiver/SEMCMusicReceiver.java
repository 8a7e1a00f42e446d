/*
 * Gives the receiver base a package name and label; WalkmanReceiver uses the same package with
 * another label.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class SEMCMusicReceiver extends MusicReceiver {

    public SEMCMusicReceiver() {
        super("com.sonyericsson.music", "SonyEricsson Player");
    }

}
