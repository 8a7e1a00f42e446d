/*
 * Configures the receiver base with one package name and display label, adding no behavior.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class ScrobbleDroidMusicReceiver extends MusicReceiver {

    public ScrobbleDroidMusicReceiver() {
        super("net.jjc1138.android.scrobbler", "ScrobbleDroid Player");
    }

}
