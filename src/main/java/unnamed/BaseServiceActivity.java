/*
 * A base activity that starts MusicService and binds to it in onCreate, then unbinds in onDestroy.
 * Once connected, it passes the EqualizerBinder to AudioVolumeSetter, EqualizerManager and
 * EqualizerHelper, whose static calls then reach the service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import wdtc.com.app.equalizer.service.MusicService;

/**
 * Starts and binds MusicService, and hands its binder to the static facades once connected.
 */
public class BaseServiceActivity extends BaseActivity implements ServiceConnection {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MusicService.class);
        // Starting the service as well as binding to it keeps it running after onDestroy unbinds.
        startService(intent);
        bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    protected void onDestroy() {
        super.onDestroy();
        unbindService(this);
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        MusicService.EqualizerBinder binder = (MusicService.EqualizerBinder) service;
        // The facades hold no binder until this runs, so any of their calls that use it need the
        // connection to have happened first.
        AudioVolumeSetter.setBinder(binder);
        EqualizerManager.setBinder(binder);
        EqualizerHelper.setBinder(binder);
    }

    public void onServiceDisconnected(ComponentName className) {
    }

    public void onSettingsReset() {
    }

    /**
     * Subclasses override onEqualizerStateChanged; updateUi only forwards the on/off flag to it.
     */
    public void updateUi(boolean isOn) {
        onEqualizerStateChanged(isOn);
    }

    public void onEqualizerStateChanged(boolean isOn) {
    }

    public FragmentHelper getFragmentHelper() {
        return new FragmentHelper(getSupportFragmentManager());
    }
}
