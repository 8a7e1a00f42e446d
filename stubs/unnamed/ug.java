package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mobile ads SDK's ad request (minified name ug) and its builder ug.a
 * (b(keyword) adds a keyword, a() builds). The stand-in serves no ads: every load answers
 * "no fill" through the listener's a(int), posted to the main thread as the SDK does.
 */
public class ug {
    public static final int ERROR_NO_FILL = 3;
    public final String keyword;

    ug(String keyword) {
        this.keyword = keyword;
    }

    /** Reports "no fill" to the listener the ad holds when the posted report runs. */
    static void noFill(final ListenerHolder ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad.listener() != null) {
                    ad.listener().a(ERROR_NO_FILL);
                }
            }
        });
    }

    interface ListenerHolder {
        sg listener();
    }

    public static class a {
        private String keyword;

        public a b(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public ug a() {
            return new ug(keyword);
        }
    }
}
