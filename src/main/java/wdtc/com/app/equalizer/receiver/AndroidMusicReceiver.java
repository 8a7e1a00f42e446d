/*
 * Ties the shared receiver base to one package name and display label, adding nothing else.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class AndroidMusicReceiver extends MusicReceiver {

    public AndroidMusicReceiver() {
        super("com.android.music", "Android Music Player");

    }

}
