package unnamed;

import android.view.View;

public final class MenuHelper {
    // Opens the context menu of the view, filled by the listener.
    public static void showContextMenu(View view, View.OnCreateContextMenuListener listener) {
        view.setOnCreateContextMenuListener(listener);
        view.showContextMenu();
    }
}
