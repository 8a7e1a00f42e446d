package unnamed;

import android.content.Context;
import android.media.audiofx.Visualizer;

/**
 * Captures the global output mix (audio session 0) and hands each frame of the data type the
 * visualizer asks for to it. The capture needs RECORD_AUDIO; without it start() makes nothing and
 * a later start() tries again.
 */
public class VisualizerLoader implements Visualizer.OnDataCaptureListener {
    public final AudioVisualizer visualizer;
    public Visualizer capture;

    public VisualizerLoader(Context context, AudioVisualizer visualizer, int type) {
        this.visualizer = visualizer;
        visualizer.setLoader(this);
    }

    public void start() {
        try {
            if (capture == null) {
                capture = new Visualizer(0);
                capture.setCaptureSize(1024);
                boolean fft = visualizer.requiredDataType() == AudioVisualizer.DATA_FFT;
                capture.setDataCaptureListener(this, Visualizer.getMaxCaptureRate(), !fft, fft);
            }
            capture.setEnabled(true);
        } catch (RuntimeException e) {
            releaseCapture();
        }
    }

    public void stop() {
        if (capture != null)
            capture.setEnabled(false);
    }

    public void release() {
        releaseCapture();
        visualizer.cancelLoading();
        visualizer.release();
    }

    private void releaseCapture() {
        if (capture != null) {
            capture.release();
            capture = null;
        }
    }

    @Override
    public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
        visualizer.processFrame(waveform);
    }

    @Override
    public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
        visualizer.processFrame(fft);
    }
}
