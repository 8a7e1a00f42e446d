/*
 * A dialog that must be prepared through setup before it is shown. On save it trims the typed name
 * and rejects an empty one with an error on the field. Otherwise it reads the five current band
 * levels from EqualizerManager, stores them through PresetStore, closes, and asks the listener to
 * rebuild the preset tabs.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import bass.eq.music.player.equalizer.R;

/**
 * Asks for a name and stores the five current band levels under it.
 */
public class SavePresetDialog extends Dialog implements View.OnClickListener {
    private PresetStore store;
    private PresetListListener listener;
    private EditText nameField;

    public SavePresetDialog(Context context) {
        super(context);
    }

    /**
     * Inflates the layout and wires both buttons to onClick. Without this call the dialog has no
     * content and nameField is null.
     */
    public void setup(Activity activity, PresetStore store, PresetListListener listener) {
        this.store = store;
        this.listener = listener;
        setOwnerActivity(activity);
        setTitle(R.string.save_preset_title);
        setContentView(R.layout.eqpage_save_preset_dialog);
        nameField = (EditText) findViewById(R.id.preset_name);
        findViewById(R.id.preset_save).setOnClickListener(this);
        findViewById(R.id.preset_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than cancel is treated as save.
        if (v.getId() == R.id.preset_cancel) {
            dismiss();
            return;
        }
        String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            nameField.setError(getContext().getString(R.string.save_preset_empty));
            return;
        }
        int[] levels = new int[5];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = EqualizerManager.getBandLevel(i);
        }
        store.save(name, levels);
        // Clearing the field makes a reused dialog open empty next time.
        nameField.setText("");
        dismiss();
        // Called only after save, so the listener rebuilds from a store that already holds the new
        // preset.
        listener.refreshPresets();
    }
}
