package unnamed;

import android.graphics.Point;
import android.view.ContextMenu;

/**
 * A view that draws captured audio. VisualizerLoader feeds it frames of the data type it asks for.
 */
public interface AudioVisualizer {
    int DATA_WAVEFORM = 1;
    int DATA_FFT = 2;

    Point getDesiredSize(int availableWidth, int availableHeight);

    int requiredOrientation();

    boolean requiresHiddenControls();

    int requiredDataType();

    void onActivityResume();

    void onActivityPause();

    void cancelLoading();

    void release();

    void onCreateContextMenu(ContextMenu menu);

    void setLoader(VisualizerLoader loader);

    void processFrame(byte[] data);
}
