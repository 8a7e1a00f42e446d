/*
 * Only gives the receiver base a package name and display label.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class JrtstudioMusicReceiver extends MusicReceiver {

    public JrtstudioMusicReceiver() {
        super("com.jrtstudio.music", "Player Blue Note");
    }

}
