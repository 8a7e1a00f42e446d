// Stand-in for a visualizer drawn by a native library that is not available here; it draws the
// captured waveform as a plain line. Only type 7 makes it, and no caller passes 7.
package br.com.carlosrafaelgn.fplay.visualizer;

import android.content.Context;

import unnamed.BasicVisualizer;

public class SimpleVisualizerJni extends BasicVisualizer {
    public SimpleVisualizerJni(Context context) {
        super(context, true, 1);
    }
}
