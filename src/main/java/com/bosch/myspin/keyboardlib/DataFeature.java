/*
 * Dispatches the methods that clients call, by method id, to navigation, the service listener,
 * audio focus, voice control, push-to-talk and OEM data. The calling client is identified by the
 * package name and pid carried in the same bundle. Client messengers live in a concurrent map
 * keyed by ClientId: addClient stores a messenger and also hands it to vehicle data and voice
 * control, sendMessage looks it up, and removeClient drops it from the map only. A failed send is
 * reported to the client registry instead of being thrown, and only the navigation methods have a
 * form that returns a result.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.ClientRegistry;
import com.bosch.myspin.serverimpl.service.ServiceEventListener;
import com.bosch.myspin.serversdk.ServerSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The methods client apps call on the service (navigation, phone call, launcher, audio focus, voice
 * control, push-to-talk capability, OEM data),
 * routed to the part that handles each, and the messages the service sends to a client app through
 * the messenger the app handed in.
 */
public class DataFeature {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.MySpinService;

    private final ClientRegistry clientRegistry;
    private final AppEventFeature appEventFeature;
    private final VehicleDataManager vehicleDataManager;
    private final EmbeddedNavigation embeddedNavigation;
    private final VoiceControlManager voiceControlManager;
    private final ServiceEventListener service;
    private final PttManager pttManager;
    private final OemDataManager oemDataManager;
    /**
     * Concurrent, so lookups in sendMessage can run alongside addClient and removeClient without
     * outside locking; a second addClient for the same ClientId replaces the earlier messenger.
     */
    private final Map<ClientId, Messenger> messengers = new ConcurrentHashMap<>();

    public DataFeature(ClientRegistry clientRegistry, AppEventFeature appEventFeature,
            VehicleDataManager vehicleDataManager, EmbeddedNavigation embeddedNavigation,
            VoiceControlManager voiceControlManager, ServiceEventListener service, PttManager pttManager,
            OemDataManager oemDataManager) {
        this.clientRegistry = clientRegistry;
        this.appEventFeature = appEventFeature;
        this.vehicleDataManager = vehicleDataManager;
        this.embeddedNavigation = embeddedNavigation;
        this.voiceControlManager = voiceControlManager;
        this.service = service;
        this.pttManager = pttManager;
        this.oemDataManager = oemDataManager;
    }

    private static ClientId callerOf(Bundle methodBundle) {
        // A missing pid reads as 0 and a missing package name as null, so a bundle without them
        // still yields a ClientId.
        return new ClientId(methodBundle.getString("com.bosch.myspin.KEY_PACKAGE_NAME"),
                methodBundle.getInt("com.bosch.myspin.KEY_PID", 0));
    }

    public void callMethod(int methodId, Bundle methodBundle) {
        Logger2.logDebug(logCategory, "DataFeature/callMethod " + methodId);
        switch (methodId) {
            case ServerSdk.METHOD_NAVIGATE_TO_ADDRESS:
                // The navigation result is discarded here; callReturnMethod makes the same call
                // and hands the result back.
                embeddedNavigation.navigateByAddress(methodBundle);
                break;
            case ServerSdk.METHOD_NAVIGATE_TO_LOCATION:
                embeddedNavigation.navigateByLocation(methodBundle);
                break;
            case ServerSdk.METHOD_INITIATE_PHONE_CALL:
                service.onInitiatePhoneCallRequest(methodBundle);
                break;
            case ServerSdk.METHOD_OPEN_LAUNCHER:
                service.onOpenLauncherRequest();
                break;
            case ServerSdk.METHOD_LAUNCHER_VISIBILITY:
                // Bundle.getInt without a default gives 0 when the key is absent, so a missing
                // launcher state arrives as 0.
                service.onLauncherAppState(callerOf(methodBundle),
                        methodBundle.getInt("com.bosch.myspin.KEY_LAUNCHER_APP_STATE"));
                break;
            case ServerSdk.METHOD_REQUEST_AUDIO_FOCUS:
                appEventFeature.requestAudioFocus(callerOf(methodBundle), methodBundle);
                break;
            case ServerSdk.METHOD_RELEASE_AUDIO_FOCUS:
                appEventFeature.releaseAudioFocus(callerOf(methodBundle), methodBundle);
                break;
            case ServerSdk.METHOD_REQUEST_VOICE_CONTROL:
                // The request type and the constraint below also default to 0 when their keys are
                // missing.
                voiceControlManager.requestVoiceControl(methodBundle.getInt(ServerSdk.KEY_VOICE_CONTROL_REQUEST_TYPE),
                        callerOf(methodBundle));
                break;
            case ServerSdk.METHOD_RESIGN_VOICE_CONTROL:
                voiceControlManager.resignVoiceControl(methodBundle.getInt(ServerSdk.KEY_VOICE_CONTROL_CONSTRAINT),
                        callerOf(methodBundle));
                break;
            case ServerSdk.METHOD_PTT_CAPABILITY:
                pttManager.onAppChangedPttCapability(callerOf(methodBundle), methodBundle);
                break;
            case ServerSdk.METHOD_SEND_OEM_DATA:
                // When its key is absent the payload is null, and it is passed on as it is.
                oemDataManager.onAppSendOemData(callerOf(methodBundle), methodBundle.getInt(ServerSdk.KEY_OEM_DATA_ID),
                        methodBundle.getByteArray(ServerSdk.KEY_OEM_DATA));
                break;
            case ServerSdk.METHOD_START_STOP_OEM_DATA:
                oemDataManager.onAppStartStopOemData(callerOf(methodBundle),
                        methodBundle.getBoolean(ServerSdk.KEY_OEM_DATA_START));
                break;
            default:
                // Unknown ids are only logged; the call returns normally without an exception.
                Logger2.logWarning(logCategory, "DataFeature/callMethod unknown method " + methodId);
                break;
        }
    }

    /**
     * @return the navigation result for the navigation methods, null for the others.
     */
    public Bundle callReturnMethod(int methodId, Bundle methodBundle) {
        switch (methodId) {
            case ServerSdk.METHOD_NAVIGATE_TO_ADDRESS:
                // This is the same navigation call that callMethod makes, but its Bundle reaches
                // the client.
                return embeddedNavigation.navigateByAddress(methodBundle);
            case ServerSdk.METHOD_NAVIGATE_TO_LOCATION:
                return embeddedNavigation.navigateByLocation(methodBundle);
            default:
                Logger2.logWarning(logCategory, "DataFeature/callReturnMethod unknown method " + methodId);
                return null;
        }
    }

    /**
     * Keeps the messenger through which the client app receives the service's messages, vehicle
     * data and voice control states included.
     */
    public void addClient(ClientId clientId, Messenger messenger) {
        // Without a messenger nothing is registered anywhere, so this client receives no messages,
        // vehicle data or voice control states.
        if (messenger == null) {
            Logger2.logWarning(logCategory, "DataFeature/addClient " + clientId + " without messenger");
            return;
        }
        messengers.put(clientId, messenger);
        // Vehicle data and voice control each get their own wrapper around the same messenger;
        // removeClient leaves these registrations in place.
        vehicleDataManager.addHandler(new MessengerWrapper(clientId, messenger));
        voiceControlManager.registerClient(new ClientMessenger(messenger), clientId);
    }

    public void removeClient(ClientId clientId) {
        messengers.remove(clientId);
    }

    public void sendMessage(ClientId clientId, Message msg) {
        Messenger messenger = messengers.get(clientId);
        // A client that was never added, or was already removed, loses the message; the loss is
        // only logged.
        if (messenger == null) {
            Logger2.logWarning(logCategory, "DataFeature/sendMessage no messenger for " + clientId + ", message " + msg.what + " dropped");
            return;
        }
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            Logger2.logError(logCategory, "DataFeature/sendMessage RemoteException: ", e);
            // The registry is told about the failure, and the message is not sent again.
            clientRegistry.notifyRemoteException(clientId);
        }
    }
}
