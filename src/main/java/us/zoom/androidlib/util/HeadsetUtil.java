/*
 * Process-wide singleton that getInstance also starts. The first call that finds an application
 * context reads the current wired headset, Bluetooth headset and SCO states, then registers one
 * receiver for three system broadcasts. The receiver updates the three flags and tells listeners
 * through a copy of the list, so listeners may add or remove listeners while being called.
 * Listeners are held until cleanListener drops them all.
 */
package us.zoom.androidlib.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;

import us.zoom.androidlib.data.ListenerList;

/**
 * Tracks wired headsets, Bluetooth headsets and Bluetooth SCO audio through the system's
 * broadcasts, and tells its listeners of each change. It starts watching on first use once the
 * application exists.
 */
public class HeadsetUtil {

    /** Told when a headset comes or goes and when Bluetooth SCO audio turns on or off. */
    public interface IHeadsetConnectionListener extends IListener {
        void onHeadsetStatusChanged(boolean hasMic, boolean connected);

        void onBluetoothScoAudioStatus(boolean on);
    }

    @Nullable
    private static HeadsetUtil instance;

    @NonNull
    private final ListenerList listeners = new ListenerList();
    /**
     * Set once the receiver is registered, so later getInstance calls do not register it again.
     */
    private boolean started;
    private boolean wiredHeadsetOn;
    private boolean bluetoothHeadsetOn;
    private boolean bluetoothScoAudioOn;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
                // The extra is 1 for plugged and 0 for unplugged; a missing extra reads as
                // unplugged.
                wiredHeadsetOn = intent.getIntExtra("state", 0) == 1;
                // The sticky broadcast given at registration only reports the state at start.
                if (!isInitialStickyBroadcast()) {
                    // hasMic comes from the broadcast's microphone extra, which is 1 when the
                    // headset has one.
                    notifyHeadset(intent.getIntExtra("microphone", 0) == 1, wiredHeadsetOn);
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                // Connecting and disconnecting states are ignored; only settled states change the
                // flag and notify listeners.
                if (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_DISCONNECTED) {
                    bluetoothHeadsetOn = state == BluetoothProfile.STATE_CONNECTED;
                    // A Bluetooth headset is always reported as having a microphone.
                    notifyHeadset(true, bluetoothHeadsetOn);
                }
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
                // Connecting and error states are dropped before the flag is touched.
                if (state != AudioManager.SCO_AUDIO_STATE_CONNECTED && state != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    return;
                }
                bluetoothScoAudioOn = state == AudioManager.SCO_AUDIO_STATE_CONNECTED;
                // The sticky broadcast sent at registration sets the flag without notifying
                // anyone, as for the wired headset.
                if (!isInitialStickyBroadcast()) {
                    for (IListener l : listeners.getAll()) {
                        ((IHeadsetConnectionListener) l).onBluetoothScoAudioStatus(bluetoothScoAudioOn);
                    }
                }
            }
        }
    };

    @NonNull
    public static synchronized HeadsetUtil getInstance() {
        // Synchronized so that concurrent first calls share one instance.
        if (instance == null) {
            instance = new HeadsetUtil();
        }
        // Called on every access: start returns at once after it has run, and retries while the
        // application context is still null.
        instance.start();
        return instance;
    }

    /** Reads the current state and registers for changes, once the application context exists. */
    private void start() {
        Context context = VideoBoxApplication.getGlobalContext();
        if (started || context == null) {
            return;
        }
        started = true;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Read here as a starting point; after this, only the receiver updates them.
            wiredHeadsetOn = audioManager.isWiredHeadsetOn();
            bluetoothScoAudioOn = audioManager.isBluetoothScoOn();
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // A null adapter means the device has no Bluetooth, so the headset counts as off.
            bluetoothHeadsetOn = adapter != null
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            // Without the Bluetooth permission the headset is known only from the broadcasts.
            bluetoothHeadsetOn = false;
        }
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        // The headset-plug action is sticky, so registering delivers its last broadcast right
        // away, and the receiver sees it as the initial one.
        context.registerReceiver(receiver, filter);
    }

    private void notifyHeadset(boolean hasMic, boolean connected) {
        for (IListener l : listeners.getAll()) {
            ((IHeadsetConnectionListener) l).onHeadsetStatusChanged(hasMic, connected);
        }
    }

    public void addListener(@Nullable IHeadsetConnectionListener listener) {
        listeners.add(listener);
    }

    /** Drops every listener. */
    public void cleanListener() {
        listeners.clear();
    }

    public boolean isWiredHeadsetOn() {
        return wiredHeadsetOn;
    }

    public boolean isBluetoothHeadsetOn() {
        return bluetoothHeadsetOn;
    }

    public boolean isBluetoothScoAudioOn() {
        return bluetoothScoAudioOn;
    }

    public boolean isBTAndWiredHeadsetsOn() {
        // True only when a Bluetooth headset and a wired headset are both on at once.
        return bluetoothHeadsetOn && wiredHeadsetOn;
    }
}
