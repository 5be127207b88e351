/*
 * Binds to the connectivity service in onStart and unbinds in onStop. When the binding connects,
 * the fragment registers its listener with the service. State changes then reach
 * updateConnectivityState while the fragment is added. onStop unregisters before unbinding, and
 * onServiceDisconnected drops the interface without unbinding.
 */
package com.bosch.myspin.keyboardlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.bosch.myspin.disconnected.launcher.common.PageListener;
import com.bosch.myspin.wlan.ConnectivityState;
import com.bosch.myspin.wlan.IWlanP2PConnectivityInformation;
import com.bosch.myspin.wlan.IWlanP2PConnectivityListener;
import com.bosch.myspin.wlan.WlanP2PConnectivityService;

/**
 * A page bound to the {@link WlanP2PConnectivityService} while it is started: it receives the
 * service's connectivity states and can ask the service to refresh or reset the connection.
 */
public abstract class ServiceBoundFragment extends Fragment implements ServiceConnection {

    private static final String TAG = "MySpin:WlanP2P:BoundFrag";

    /**
     * Null whenever no connection is active: set in onServiceConnected, cleared on disconnect and
     * in onStop.
     */
    protected IWlanP2PConnectivityInformation connectivityInfo;
    /**
     * The host only if it implements PageListener, else null.
     */
    protected PageListener pageListener;
    /**
     * Result of bindService, so unbindService runs only for a binding that was actually made.
     */
    private boolean bound;

    private final IWlanP2PConnectivityListener.Stub listener = new IWlanP2PConnectivityListener.Stub() {
        @Override
        public void onStateChanged(ConnectivityState state) {
            // States can arrive after the fragment is detached; they are ignored then.
            if (isAdded()) {
                updateConnectivityState(state);
            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }
    };

    protected abstract void updateConnectivityState(ConnectivityState state);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pageListener = context instanceof PageListener ? (PageListener) context : null;
    }

    @Override
    public void onDetach() {
        pageListener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the service if it is not running.
        bound = requireContext().bindService(new Intent(requireContext(), WlanP2PConnectivityService.class), this,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        // Unregistering comes first, while the interface is still reachable. A RemoteException is
        // only logged so the unbind below still happens.
        if (connectivityInfo != null) {
            try {
                connectivityInfo.unregisterListener(listener.asBinder());
            } catch (RemoteException e) {
                Log.w(TAG, "onStop - can't unregister: " + e);
            }
            connectivityInfo = null;
        }
        if (bound) {
            requireContext().unbindService(this);
            bound = false;
        }
        super.onStop();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        connectivityInfo = IWlanP2PConnectivityInformation.Stub.asInterface(service);
        try {
            // A failed registration is only logged; the fragment stays bound but receives no
            // states.
            connectivityInfo.registerListener(listener.asBinder());
        } catch (RemoteException e) {
            Log.w(TAG, "onServiceConnected - can't register: " + e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The binding itself stays, and bound stays true, so onStop still unbinds; a restarted
        // service is reported again through onServiceConnected.
        connectivityInfo = null;
    }
}
