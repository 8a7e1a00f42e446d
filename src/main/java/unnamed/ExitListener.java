/*
 * A callback that receives the promoted apps list on the main thread once AppListLoader has read
 * it.
 */
package unnamed;

import java.util.List;

public interface ExitListener {
    void onAppsLoaded(List<AppItem> items);
}
