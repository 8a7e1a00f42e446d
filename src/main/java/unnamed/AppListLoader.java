package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the promoted-apps feed in the background and hands the apps to the listener on the main
 * thread. The feed's address is the system property promo.feed.url; a feed that is not set or
 * cannot be read delivers nothing. Icon addresses are taken relative to the feed's.
 */
public class AppListLoader {
    public static final String FEED_PROPERTY = "promo.feed.url";
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void load(Context context, final ExitListener listener) {
        final String address = System.getProperty(FEED_PROPERTY);
        if (address == null || address.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<AppItem> items = read(new URL(address));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAppsLoaded(items);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static List<AppItem> read(URL feed) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = feed.openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        JSONArray apps = new JSONObject(bytes.toString("UTF-8")).getJSONArray("apps");
        List<AppItem> items = new ArrayList<AppItem>();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            String icon = app.optString("icon");
            items.add(new AppItem(app.getString("packageName"), app.getString("appName"),
                    app.optString("content"), icon.isEmpty() ? "" : new URL(feed, icon).toString()));
        }
        return items;
    }

    /** Drops a delivery that has not run yet. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
