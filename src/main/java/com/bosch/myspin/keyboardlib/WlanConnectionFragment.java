/*
 * Shows the state of the connection to a head unit and offers one action button to fix it.
 * updateConnectivityState turns each ConnectivityState into status text, optional detail text, and
 * a button with text, icon and the state as tag; onClick reads that tag to run the matching fix,
 * such as a permission request, a system settings screen, enabling a radio or a service reset.
 * Permission results and onResume ask the bound service to refresh so that a new state arrives.
 * Keeping the screen on is done through the WakeLockCallback methods, driven by a WakeLockManager
 * that onCreateView creates. Views and that manager exist only after onCreateView, so state
 * updates and dismissals depend on it having run.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageListener;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.PermissionGroups;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.OverlayPermissionHelper;
import com.bosch.myspin.disconnected.launcher.guide.setup.permission.PermissionUtils;
import com.bosch.myspin.wlan.ConnectivityState;
import com.bosch.myspin.wlan.WakeLockCallback;
import com.bosch.myspin.wlan.WakeLockManager;

/**
 * Shows the progress of a Wlan/P2P connection to a head unit.
 * If the connection can't be established, error messages will be shown and proposals how to solve the issue.
 */
public class WlanConnectionFragment extends ServiceBoundFragment implements View.OnClickListener, SwipeDismissTouchListener.DismissListener, WakeLockCallback {
    private static final String TAG = "MySpin:WlanP2P:ConnFrag";

    private TextView statusText;
    private TextView detailText;
    private TextView actionButton;
    private View contentView;
    private TextView hintText;
    /**
     * Created in onCreateView with this fragment as its WakeLockCallback; it receives every state
     * in updateConnectivityState and is reset in onDismissed.
     */
    private WakeLockManager wlanHelper;

    /**
     * Check current permission state for location access and request it if needed.
     */
    private void requestLocationPermission() {
        // Acts only on API 29 and later with an attached context; on older versions the call does
        // nothing.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (getContext() != null)) {
            String[] permissions = PermissionGroups.LOCATION;
            // 4 is the request code of the location permission request
            PermissionUtils.PermissionState permissionHelperEnum = PermissionUtils.getCombinedState(getContext(), this, 4, permissions);
            switch (permissionHelperEnum) {
                case GRANTED:
                    // When the permission is already granted, the service is asked to refresh so
                    // the missing-permission state can clear; without a binding only a debug line
                    // is logged.
                    if (connectivityInfo != null) {
                        try {
                            connectivityInfo.refresh();
                        } catch (RemoteException e) {
                            Log.w(TAG, "requestLocationPermission() - Can't re-check permission " + e);
                        }
                    } else {
                        Log.d(TAG, "requestLocationPermission() - Can't re-check permission. Not bound to service");
                    }
                    break;
                // Both states show the rationale dialog, which can request the permissions with
                // code 4, while a permanent denial leads only to the settings dialog.
                case NOT_ASKED:
                case DENIED:
                    String snackbarTextMicrophone = getString(ResourceIds.info_permission_missing);
                    String openOptionsText = getString(ResourceIds.menu_access);
                    PermissionUtils.showRationaleDialog(getContext(), this, snackbarTextMicrophone, openOptionsText, 4, permissions);
                    break;
                case DENIED_PERMANENTLY:
                    PermissionUtils.showSettingsDialog(getContext());
                    break;
            }
        }
    }

    @Override
    public void releaseWakeLock() {
        // Keeping the screen on uses the window flag, not a system wake lock; this clears it and
        // needs an attached activity with a window, otherwise it only logs.
        final Activity activity = getActivity();
        if ((activity != null) && (activity.getWindow() != null)) {
            Log.d(TAG, "disableWakeLock()");
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            Log.w(TAG, "disableWakeLock, can't disable wake lock because activity or window is null");
        }
    }

    @Override
    public void acquireWakeLock() {
        // Counterpart of releaseWakeLock: sets the same window flag, under the same activity and
        // window condition.
        final Activity activity = getActivity();
        if ((activity != null) && (activity.getWindow() != null)) {
            Log.d(TAG, "enableWakeLock()");
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            Log.w(TAG, "enableWakeLock, can't enable wake lock because activity or window is null");
        }
    }

    @Override
    public void onDismissed() {
        // Called by the swipe listener: resets the wake-lock state through wlanHelper before the
        // page listener leaves the connection page.
        wlanHelper.resetWakeLock();
        pageListener.onLeaveConnectionPage();
    }

    @Override
    protected void updateConnectivityState(final ConnectivityState state) {
        String text = null;
        Drawable icon = null;
        boolean showDetail = false;
        boolean showInfo = false;
        final Context context = getContext();
        if(context == null) {
            Log.w(TAG, "Can't handle connectivity state as context is null.");
            return;
        }

        // The wake-lock handling sees every state before the switch chooses what to show.
        wlanHelper.handleWakeLock(state);

        switch (state) {
            case CONNECTED:
                final String officialBrandName = getString(ResourceIds.official_brand_name);
                statusText.setText(getString(ResourceIds.connected_to_template, officialBrandName));
                showInfo = true;
                break;
            case ERROR:
                // Error is the only case with visible detail text and a centered retry button
                // tagged ERROR, which onClick turns into a service reset.
                statusText.setText(getString(ResourceIds.connection_error));
                actionButton.setGravity(Gravity.CENTER);
                actionButton.setTag(ConnectivityState.ERROR);
                detailText.setText(state.getDescription(getResources()));
                text = getString(ResourceIds.retry);
                showDetail = true;
                break;
            case BT_NOT_PAIRED:
            case BT_DISABLED:
            case WLAN_DISABLED:
            case LOCATION_PERMISSION_MISSING:
            case SYSTEM_WINDOW_PERMISSION_MISSING:
            case LOCATION_ACCESS_DISABLED:
                // Action-required states put the state's own description on the button and tag it
                // with the state, so onClick can run the matching fix.
                statusText.setText(getString(ResourceIds.connection_action_required));
                actionButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                actionButton.setTag(state);
                text = state.getDescription(getResources());
                if (state == ConnectivityState.WLAN_DISABLED) {
                    icon = ContextCompat.getDrawable(context, DrawableIds.ic_wlan);
                } else if (state == ConnectivityState.SYSTEM_WINDOW_PERMISSION_MISSING) {
                    icon = ContextCompat.getDrawable(context, DrawableIds.ic_overlay);
                } else if (state == ConnectivityState.LOCATION_PERMISSION_MISSING) {
                    icon = ContextCompat.getDrawable(context, DrawableIds.ic_location);
                } else if (state == ConnectivityState.LOCATION_ACCESS_DISABLED) {
                    icon = ContextCompat.getDrawable(context, DrawableIds.ic_location);
                } else {
                    if (state == ConnectivityState.BT_NOT_PAIRED) {
                        // Besides the icon, BT_NOT_PAIRED also stores that the device is no longer
                        // paired.
                        PreferenceStore.getInstance(getActivity()).setBluetoothPaired(false);
                    }
                    icon = ContextCompat.getDrawable(context, DrawableIds.ic_bluetooth_black_24dp);
                }
                break;
            default:
                // Any other state shows its description as status; text stays null, so the button
                // is hidden.
                statusText.setText(state.getDescription(getResources()));
                showInfo = true;
        }

        // Worked through: ERROR shows detail and button only; CONNECTED and other states show
        // content and hint only; action-required states show the button only. A tag set earlier
        // stays on the hidden button.
        detailText.setVisibility(showDetail ? View.VISIBLE : View.INVISIBLE);
        contentView.setVisibility(showInfo ? View.VISIBLE : View.INVISIBLE);
        hintText.setVisibility(showInfo ? View.VISIBLE : View.INVISIBLE);
        actionButton.setVisibility(text != null ? View.VISIBLE : View.INVISIBLE);
        actionButton.setText(text);
        // setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom, so right-to-left
        // layouts get the icon on the right and others on the left, keeping it at the start of the
        // text.
        if ( getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        } else {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the status button with a ConnectivityState tag is handled; the tag comes from the
        // last updateConnectivityState call.
        if ((view.getId() == ViewIds.ServiceStateButton) && view.getTag() instanceof ConnectivityState) {
            final ConnectivityState tag = (ConnectivityState) view.getTag();
            switch (tag) {
                case CONNECTED:
                    break;
                case BT_NOT_PAIRED:
                    // Unpaired Bluetooth opens help through the page listener instead of a system
                    // action.
                    pageListener.onHelp();
                    break;
                case LOCATION_ACCESS_DISABLED:
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    break;
                case BT_DISABLED:
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.enable();
                    }
                    break;
                case WLAN_DISABLED: // wlan can't be enabled in android 10/11 (API level 29 or higher)
                    // On API 29 and later this case does nothing, so the click has no effect
                    // there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        final Context context = getContext();
                        if (context != null) {
                            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            if (wifiManager != null) {
                                wifiManager.setWifiEnabled(true);
                            }
                        }
                    }
                    break;
                case SYSTEM_WINDOW_PERMISSION_MISSING:
                    OverlayPermissionHelper.showOverlayPermissionDialog(getActivity());
                    break;
                case LOCATION_PERMISSION_MISSING:
                    requestLocationPermission();
                    break;
                case ERROR:
                    // Retry asks the bound service to reset the connection; without a binding the
                    // click does nothing.
                    if (connectivityInfo != null) {
                        try {
                            connectivityInfo.reset();
                        } catch (RemoteException e) {
                            Log.w(TAG, "onClick - Retry connection can't be triggered: " + e);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds every view that updateConnectivityState writes to and creates wlanHelper, so it
        // must run before any state update or dismissal.
        final View view = inflater.inflate(LayoutIds.fragment_connection, container, false);
        statusText = (TextView) view.findViewById(ViewIds.ConnectionText);
        detailText = (TextView) view.findViewById(ViewIds.ConnectionDetailText);
        contentView = view.findViewById(ViewIds.ConnectionDetails);
        hintText = (TextView) view.findViewById(ViewIds.ConnectionHintText);
        actionButton = (TextView) view.findViewById(ViewIds.ServiceStateButton);
        actionButton.setOnClickListener(this);

        final TextView pairingHintText = (TextView) view.findViewById(ViewIds.PairingHint);
        final String officialBrand = getString(ResourceIds.official_brand_name);
        final String pairingHintFormat = getString(ResourceIds.pairing_hint_text_template, officialBrand);
        pairingHintText.setText(pairingHintFormat);

        Context context = getContext();

        if (context != null) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            final View startSpace = view.findViewById(ViewIds.StartSpace);
            final View topContent = view.findViewById(ViewIds.TopContent);
            final View topSpace = view.findViewById(ViewIds.TopSpace);

            // The swipe-to-dismiss listener gets the screen height in pixels and reports to
            // onDismissed; with no context the top content cannot be swiped away.
            topContent.setOnTouchListener(new SwipeDismissTouchListener(context, topContent, topSpace, startSpace, this, metrics.heightPixels));
        }

        wlanHelper = new WakeLockManager(this);

        // Shown until the first call of updateConnectivityState sets another status.
        statusText.setText(ResourceIds.searching_headunit);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final Context context = getContext();
            // Bit test on the request code: 4 and 5 pass, 3 (binary 011) does not; empty
            // permission or result arrays are ignored.
            if (((requestCode & 4) != 0) && (context != null) && (permissions.length > 0) && (grantResults.length > 0)) {
                // Records permission 4 as asked; the grant results are not read, because the
                // service refresh re-checks the real permission state.
                PreferenceStore.getInstance(context).addTouchedPermissions(4);
                if (connectivityInfo != null) {
                    try {
                        connectivityInfo.refresh();
                    } catch (RemoteException e) {
                        Log.w(TAG, "onRequestPermissionsResult() - Can't re-check permission " + e);
                    }
                } else {
                    Log.d(TAG, "onRequestPermissionsResult() - Can't re-check permission. Not bound to service");
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshing before super.onResume lets the service re-check its state, for example after
        // returning from the location settings opened in onClick.
        if (connectivityInfo != null) {
            try {
                connectivityInfo.refresh();
            } catch (RemoteException e) {
                Log.w(TAG, "onResume - check Permissions can't be triggered: " + e);
            }
        }
        super.onResume();
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        super.onServiceDisconnected(name);
        Log.d(TAG, "onServiceDisconnected()");
        // Copying pageListener into a local makes the null check and the call use the same
        // reference.
        final PageListener listener = pageListener;
        if (listener != null) {
            listener.onLeaveConnectionPage();
        }
    }
}
