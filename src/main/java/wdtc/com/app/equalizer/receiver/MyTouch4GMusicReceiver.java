/*
 * Gives the receiver base one package name and label, with no overrides.
 */
package wdtc.com.app.equalizer.receiver;

import unnamed.MusicReceiver;

public class MyTouch4GMusicReceiver extends MusicReceiver {

    public MyTouch4GMusicReceiver() {
        super("com.real.IMP", "MyTouch Player");
    }

}
