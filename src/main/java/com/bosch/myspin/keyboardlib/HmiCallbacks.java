package com.bosch.myspin.keyboardlib;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls toward the HMI side, carried out by the stack of the protocol version in use.
 */
public interface HmiCallbacks {

    void initiatePhoneCall(String phoneNumber, String contactName);

    String getEventTypeString(int eventType);

    int handleKeyEvent(int action, int keyCode);

    Bundle getMySpinClientDataBundle(int screenId);

    Point getMaxScreenSize();

    void sendOemData(int tag, byte[] data);

    /**
     * The callback a connection source reports the opening, resuming and closing of the link to.
     */
    ConnectionCallback getConnectionCallback();

    void requestScreen(int screenId, Rect bounds);

    void sendVoiceControlResign(int status);

    void initiateNavigationByLocation(double longitude, double latitude, String description);

    void sendFrame(int screenId, byte[] data, int compression);

    void setEventDelegate(IviEventListener delegate);

    void setAppConnected(boolean connected, int screenId);

    void sendLauncherAppState(int launcherState);

    void sendStartStopOemData(boolean start);

    void sendVoiceControlRequest(int request);

    void initiateNavigationByAddress(Placemark3 placemark, String description);

    void sendBluetoothInformation(String bluetoothAddress);

    void disconnect(boolean intendedByUser);

    void setMySpinConnected(boolean connected);

    void setPttAvailability(boolean available);

    void sendWhitelist(List<AppInformation2> whitelist);

    void sendAudioFocusRequest(int requestId, int focusType, int purpose);

    void releaseScreen(int screenId);

    /**
     * Reports the launch result of the app with the given identifier.
     */
    void sendAppLaunchStatus(String appId, LaunchResult status);

    /**
     * Sends an app icon to the HMI.
     */
    void sendAppIcon(IconData icon);

    boolean hasNavigationCapability();

    void handlePhoneCallBegins();

    void handlePhoneCallEnds();

    /**
     * Sends the head unit the filter of vehicle data that the apps want: the keys of the given containers.
     */
    void sendVehicleDataFilter(ArrayList<VehicleDataContainer> filter);
}
