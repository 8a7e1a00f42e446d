/*
 * Sets only the package name and display label on the receiver base.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class SamsungMusicReceiver extends MusicReceiver {

    public SamsungMusicReceiver() {
        super("com.samsung.music", "Samsung Player");
    }
}
