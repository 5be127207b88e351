/*
 * Reports Bluetooth state to a NamedComponent. startObserving clears any earlier observation and
 * checks that the handler's parent allows its name. It then requests headset and A2DP profile
 * proxies, registers a receiver for connection, name and adapter-state broadcasts, and sends the
 * current adapter state at once. Proxy callbacks and broadcasts go through dispatchProfileState,
 * which reports a profile as connected when one connected device is allowed by the parent, and as
 * disconnected otherwise. stopObserving closes the proxies, unregisters the receiver and drops the
 * adapter and handler.
 */
package com.bosch.myspin.keyboardlib;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Observes the Bluetooth adapter and the headset and A2DP profile connection
 * states and reports them to a query handler.
 */
public class BluetoothQuery {

    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.Connection;

    /**
     * Held weakly, so this object does not keep the context alive; the context is fetched again
     * each time a receiver or proxy needs it.
     */
    private final WeakReference<Context> contextRef;

    private BluetoothAdapter bluetoothAdapter;

    private BluetoothStateReceiver receiver;

    /**
     * Set only after registerReceiver, so stopObserving unregisters just a receiver that was
     * really registered.
     */
    private boolean observing;

    private BluetoothA2dp a2dpProfile;

    private BluetoothHeadset headsetProfile;

    private NamedComponent queryHandler;

    public BluetoothQuery(final Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    private void notifyAdapterState() {
        // Sends the adapter name and enabled flag together, and needs both bluetoothAdapter and
        // queryHandler to be set; it runs at the end of startObserving and on adapter broadcasts.
        queryHandler.onBtNameChanged(bluetoothAdapter.getName(), bluetoothAdapter.isEnabled());
    }

    private void dispatchProfileState(final BluetoothProfile profile, final int stateType) {
        Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/dispatchProfileConnectionState(" + profile + ", " + stateType + ")");
        // A profile whose proxy has not connected yet is still null, so a broadcast that arrives
        // before onServiceConnected reports nothing.
        if (profile != null) {
            try {
                final List<BluetoothDevice> devices = profile.getConnectedDevices();
                for (BluetoothDevice bluetoothDevice : devices) {
				Logger2.logInfo(
					LOG_CATEGORY,
					"device: " + bluetoothDevice.getName() + " " + bluetoothDevice.getAddress()
				);
                }

                Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/dispatchProfileConnectionState : List<BluetoothDevice> empty: " + devices.isEmpty() );
                // The first connected device that the parent allows reports connected and returns;
                // an empty list, or a list with no allowed device, falls through to disconnected.
                for (BluetoothDevice device : devices) {
                    final String address = device.getAddress();
                    final String name = queryHandler.getName();
				Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/dispatchProfileConnectionState : " + address + " == " + name );
                    if (queryHandler.getParent().isAllowedFor(address, name)) {
                        queryHandler.onBtProfileConnected(stateType);
                        return;
                    }
                }
                Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/dispatchProfileConnectionState : no match " );
                queryHandler.onBtProfileDisconnected(stateType);
            } catch(NullPointerException npe) {
                Logger2.logWarning(LOG_CATEGORY, "BluetoothQuery//dispatchProfileConnectionState NullPointerException : " + npe.getLocalizedMessage() );
            }
        }
    }

    /**
     * Starts observing the bluetooth adapter state.
     *
     *
     * @param adapter      the Bluetooth adapter to observe
     * @param queryHandler component that receives the observed states
     */
    public void startObserving(final BluetoothAdapter adapter, final NamedComponent queryHandler) {
        Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/startObservingBluetooth");
        if (queryHandler == null) {
            Logger2.logError(LOG_CATEGORY, "BluetoothQuery/queryHandler == null");
            return;
        }
        // Runs before the new adapter is stored, because stopObserving sets bluetoothAdapter and
        // queryHandler to null.
        stopObserving();
        bluetoothAdapter = adapter;
        // A handler whose name is not allowed gets onQueryError(1), and no proxies or receiver are
        // set up; the adapter stays assigned but the handler is not stored.
        if (!queryHandler.getParent().isAllowed(queryHandler.getName())) {
            queryHandler.onQueryError(1);
            return;
        }
        this.queryHandler = queryHandler;
		// Proxies arrive asynchronously through this listener, which stores the headset proxy and
		// dispatches its state only when the profile and proxy type match.
		bluetoothAdapter.getProfileProxy(contextRef.get(), new BluetoothProfile.ServiceListener() {

			@Override
			public void onServiceConnected(
					final int profile, final BluetoothProfile proxy) {
				Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/onServiceConnected : ( " + profile + " )");
				if (profile == BluetoothProfile.HEADSET && proxy instanceof BluetoothHeadset) {
					headsetProfile = (BluetoothHeadset) proxy;
					dispatchProfileState(proxy, profile);
				}
			}

			@Override
			public void onServiceDisconnected(final int profile) {
				// On a disconnect the last stored proxy is dispatched again, so its current device
				// list decides the reported state.
				if (profile == BluetoothProfile.HEADSET && headsetProfile != null) {
					Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/onServiceDisconnected : ( " + profile + " )");
					dispatchProfileState(headsetProfile, BluetoothProfile.HEADSET);
				}
			}

		}, BluetoothProfile.HEADSET);
        bluetoothAdapter.getProfileProxy(contextRef.get(), new BluetoothProfile.ServiceListener() {

            @Override
            public void onServiceConnected(final int profile, final BluetoothProfile proxy) {
                Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/onServiceConnected : ( " + profile + " )");
                if (profile == BluetoothProfile.A2DP && proxy instanceof BluetoothA2dp) {
                    a2dpProfile = (BluetoothA2dp) proxy;
                    dispatchProfileState(proxy, profile);
                }
            }

            @Override
            public void onServiceDisconnected(final int profile) {
                if (profile == BluetoothProfile.A2DP && a2dpProfile != null) {
                    Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/onServiceDisconnected : ( " + profile + " )");
                    dispatchProfileState(a2dpProfile, BluetoothProfile.A2DP);
                }
            }

        }, BluetoothProfile.A2DP);
        final IntentFilter filter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        receiver = new BluetoothStateReceiver();
        // The receiver is registered on the context that is current at this moment; the filter
        // covers both profile connection changes, local name changes and adapter on/off changes.
        contextRef.get().registerReceiver(receiver, filter);
        observing = true;

        notifyAdapterState();
        Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/startObservingBluetooth : end");
    }

    /**
     * Stops observing the bluetooth adapter state.
     */
    public void stopObserving() {
        Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/stop");
        if (bluetoothAdapter != null) {
            if (a2dpProfile != null) {
                bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
                a2dpProfile = null;
            }
            if (headsetProfile != null) {
				bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
                headsetProfile = null;
            }
        }
        // An IllegalArgumentException from an unregistered receiver is logged, and the flags are
        // still reset afterwards.
        if (receiver != null && observing) {
            try {
                contextRef.get().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger2.logError(LOG_CATEGORY, "BluetoothQuery/stop could not unregister broadcast receiver - not registered.", e);
            }
            observing = false;
            receiver = null;
        }
        bluetoothAdapter = null;
        queryHandler = null;
    }

    private class BluetoothStateReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            Logger2.logInfo(LOG_CATEGORY, "BluetoothQuery/onReceive : ( " + intent.getAction() + " )");
            switch (intent.getAction()) {
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    dispatchProfileState(a2dpProfile, BluetoothProfile.A2DP);
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    dispatchProfileState(headsetProfile, BluetoothProfile.HEADSET);
                    break;
                // Adapter on/off changes and name changes both resend the name together with the
                // enabled flag.
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                case BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED:
                    notifyAdapterState();
                    break;
                default:
                    break;
            }
        }
    }
}
