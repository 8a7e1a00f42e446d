/*
 * A BaseAdapter over a list of AppItem that inflates or reuses gift_item views and asks IconLoader
 * for each app's icon. It tags each icon view with its package so that an icon fetched later can
 * be found again by tag in the grid. setData swaps the list and tells the grid to refresh.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import bass.eq.music.player.equalizer.R;

/**
 * The gift page's grid of promoted apps: icon, name, description, and a "new" mark until the app
 * has been tapped (GiftActivity stores a tapped package under its own name). An icon fetched
 * later is put into the grid cell tagged with its package.
 */
public class GiftAdapter extends BaseAdapter {
    private final Context context;
    private final GridView grid;
    private final SharedPreferences preferences;
    private final IconLoader iconLoader = new IconLoader();
    private List<AppItem> items;

    public GiftAdapter(Context context, List<AppItem> items, GridView grid) {
        this.context = context;
        this.items = items;
        this.grid = grid;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setData(List<AppItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so ids change when setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.gift_item, parent, false);
        AppItem item = items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.gift_icon);
        // The tag is reset on every bind. A recycled cell then answers to the new package, so a
        // late icon for its previous app no longer lands in it.
        icon.setTag(item.getPackageName());
        Bitmap bitmap = iconLoader.loadIcon(AppHelper.iconDirectory, item, new IconLoader.IconLoadCallback() {
            @Override
            public void onIconLoaded(String packageName, Bitmap loaded) {
                ImageView cell = (ImageView) grid.findViewWithTag(packageName);
                // The cell may have scrolled away or been rebound, and the decode may have failed,
                // so either case is ignored.
                if (cell != null && loaded != null) {
                    cell.setImageBitmap(loaded);
                }
            }
        });
        // Null means the icon is still being fetched or the app has none. The default image covers
        // both cases and also clears a recycled cell's old icon.
        if (bitmap == null) {
            icon.setImageResource(R.drawable.gift_default_icon);
        } else {
            icon.setImageBitmap(bitmap);
        }
        ((TextView) view.findViewById(R.id.gift_name)).setText(item.getAppName());
        ((TextView) view.findViewById(R.id.gift_content)).setText(item.getContent());
        // Any stored value under the package name counts as seen; only the presence of the key is
        // checked.
        view.findViewById(R.id.gift_new).setVisibility(
                preferences.contains(item.getPackageName()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
