package unnamed;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's interstitial ad (minified name zg): a(String) sets the unit
 * id, a(sg) the listener, a(ug) loads, b() tells whether an ad is loaded, c() shows it. Each
 * load reports "no fill", so b() stays false and there is never an ad to show.
 */
public class zg implements ug.ListenerHolder {
    String adUnitId;
    private sg listener;

    public zg(Context context) {
    }

    public void a(String unitId) {
        adUnitId = unitId;
    }

    public void a(sg adListener) {
        listener = adListener;
    }

    public void a(ug request) {
        ug.noFill(this);
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }

    @Override
    public sg listener() {
        return listener;
    }
}
