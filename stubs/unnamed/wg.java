package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the mobile ads SDK's banner view (minified name wg). It never fills: each load
 * a(ug) reports "no fill" to the listener, so nothing is shown.
 */
public class wg extends FrameLayout implements ug.ListenerHolder {
    String adUnitId;
    vg adSize;
    private sg listener;

    public wg(Context context) {
        super(context);
    }

    public void setAdSize(vg size) {
        adSize = size;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    public void setAdListener(sg adListener) {
        listener = adListener;
    }

    public void a(ug request) {
        ug.noFill(this);
    }

    @Override
    public sg listener() {
        return listener;
    }
}
