package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps each promoted app's icon as PACKAGE.png in the icon directory. loadIcon returns the kept
 * icon, or null while it is fetched in the background (one fetch per app at a time); the fetched
 * icon is then handed to the callback on the main thread. An app with no icon gives null.
 */
public class IconLoader {
    private static final Set<String> loading = new HashSet<String>();

    public interface IconLoadCallback {
        void onIconLoaded(String packageName, Bitmap icon);
    }

    public Bitmap loadIcon(String directory, final AppItem item, final IconLoadCallback callback) {
        final File file = new File(directory, item.getPackageName() + ".png");
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        if (item.getIconUrl().isEmpty()) {
            return null;
        }
        synchronized (loading) {
            if (!loading.add(item.getPackageName())) {
                return null;
            }
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File part = new File(file.getPath() + ".part");
                    try (InputStream in = new URL(item.getIconUrl()).openStream();
                         OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    part.renameTo(file);
                    final Bitmap icon = BitmapFactory.decodeFile(file.getPath());
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onIconLoaded(item.getPackageName(), icon);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    synchronized (loading) {
                        loading.remove(item.getPackageName());
                    }
                }
            }
        }).start();
        return null;
    }
}
