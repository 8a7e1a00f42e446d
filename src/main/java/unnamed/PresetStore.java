/*
 * Lists the ten built-in level sets, named from the eq_preset_names string array, followed by the
 * user presets read from a JSON array in the private "presets" preferences file. save appends to
 * that JSON. getPresets rebuilds the whole list from resources and storage on every call, so a
 * preset added by save appears on the next call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import bass.eq.music.player.equalizer.R;

/**
 * The built-in presets followed by the user's own, which are kept in preferences as JSON.
 */
public class PresetStore {
    /**
     * Ten rows of five band levels. Row i is named by entry i of eq_preset_names, which therefore
     * needs at least ten entries.
     */
    private static final int[][] BUILT_IN_LEVELS = {
            {3, 0, 0, 0, 3}, {5, 3, -2, 4, 4}, {6, 0, 2, 4, 1}, {0, 0, 0, 0, 0}, {3, 0, 0, 2, -1},
            {4, 1, 9, 3, 0}, {5, 3, 0, 1, 3}, {4, 2, -2, 2, 5}, {-1, 2, 5, 1, -2}, {5, 3, -1, 3, 5}};
    private static final String KEY = "user_presets";
    private final Context context;
    private final SharedPreferences preferences;

    public PresetStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("presets", Context.MODE_PRIVATE);
    }

    public List<Preset> getPresets() {
        List<Preset> presets = new ArrayList<>();
        String[] names = context.getResources().getStringArray(R.array.eq_preset_names);
        for (int i = 0; i < BUILT_IN_LEVELS.length; i++) {
            presets.add(new Preset(names[i], BUILT_IN_LEVELS[i]));
        }
        // A malformed stored entry stops reading at that point. The built-ins and earlier user
        // presets are kept, and later ones are dropped.
        try {
            JSONArray saved = readSaved();
            for (int i = 0; i < saved.length(); i++) {
                JSONObject item = saved.getJSONObject(i);
                JSONArray bands = item.getJSONArray("bands");
                // The band count follows the stored array and is not forced to five.
                int[] levels = new int[bands.length()];
                for (int b = 0; b < levels.length; b++) {
                    levels[b] = bands.getInt(b);
                }
                presets.add(new Preset(item.getString("name"), levels));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return presets;
    }

    /**
     * Appends a user preset; getPresets lists it last.
     */
    public void save(String name, int[] levels) {
        try {
            JSONArray saved = readSaved();
            JSONArray bands = new JSONArray();
            for (int level : levels) {
                bands.put(level);
            }
            // The stored shape is an array of objects, for example
            // [{"name":"Mine","bands":[1,0,-2,3,4]}]. Duplicate names are appended like any other.
            saved.put(new JSONObject().put("name", name).put("bands", bands));
            // commit writes to disk before it returns, so the next getPresets reads the new entry.
            preferences.edit().putString(KEY, saved.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONArray readSaved() throws JSONException {
        // A missing key reads as "[]", so a fresh install lists only the built-ins.
        return new JSONArray(preferences.getString(KEY, "[]"));
    }
}
