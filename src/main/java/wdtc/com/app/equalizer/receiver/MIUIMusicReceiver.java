/*
 * Registers one package name and label with the receiver base.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class MIUIMusicReceiver extends MusicReceiver {

    public MIUIMusicReceiver() {
        super("com.miui.player", "MIUI Player");
    }

}
