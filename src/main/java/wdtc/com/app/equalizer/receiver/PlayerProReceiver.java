/*
 * Supplies the receiver base with a package name and label only.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class PlayerProReceiver extends MusicReceiver {

    public PlayerProReceiver() {
        super("com.tbig.playerprotrial", "PlayerPro");
    }

}
