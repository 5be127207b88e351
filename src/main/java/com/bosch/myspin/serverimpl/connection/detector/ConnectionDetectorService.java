/*
 * Android service that owns a DetectionController and starts broadcast detection from a
 * START_DETECTOR intent, whose extras supply the UDP port, the enable flag and an optional
 * whitelist. When the controller reports a connected socket, the service stores the socket and
 * broadcast message in ConnectionHolder and announces them with an ON_DEVICE_DETECTED broadcast,
 * unless mySPIN.Service is already busy. Destroying the service stops detection.
 */
package com.bosch.myspin.serverimpl.connection.detector;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.keyboardlib.ConnectionHolder;
import com.bosch.myspin.serverimpl.service.MySpinService;

import java.net.Socket;

/**
 * The service to start detecting connections.
 */
public class ConnectionDetectorService extends Service implements DetectionController.DetectionListener {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.ConnectionDetector;

    private DetectionController detectionController;

    @Override
    public void onConnectionDetected(final Socket socket,BroadcastMessage bm) {
        Logger2.logDebug(logCategory, "ConnectionDetectorService/onNetworkConnectionDetected");
        // A non-zero state means mySPIN.Service is not idle, so this service stops itself, which
        // stops detection through onDestroy.
        if (MySpinService.getConnectionState() != 0) {
            Logger2.logWarning(logCategory, "ConnectionDetectorService/onResume: mySPIN.Service is not idle, network is ignored");
            stopSelf();
            return; // do not continue, because there is already a connection
        }

        // The socket and message are stored first so they are in place before any receiver handles
        // ON_DEVICE_DETECTED.
        ConnectionHolder.getInstance().updateFromDetector(bm);
        ConnectionHolder.getInstance().setSocket(socket);

        Intent networkConnectionDetectedIntent = new Intent("com.bosch.myspin.action.ON_DEVICE_DETECTED");
        networkConnectionDetectedIntent.putExtra("com.bosch.myspin.extra.NETWORK_DETECTED", true);
        sendBroadcast(networkConnectionDetectedIntent);
    }

    @Override
    public void onCreate() {
        Logger2.logInfo(logCategory, "ConnectionDetectorService/onCreate");
        super.onCreate();
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        // The controller is built once per service instance, and later start commands reuse it.
        detectionController = new DetectionController(connectivityManager);
        detectionController.setListener(this);
    }

    @Override
    public void onDestroy() {
        Logger2.logInfo(logCategory, "ConnectionDetectorService/onDestroy");
        super.onDestroy();
        detectionController.stopBroadcastDetector();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other action, a null intent or one without extras is only logged and starts nothing.
        if (intent != null && "com.bosch.myspin.action.START_DETECTOR".equals(intent.getAction()) && intent.getExtras() != null) {
            // getInt yields 0 when the port extra is missing, and the BroadcastDetector
            // constructor rejects ports of 0 or less.
            int udpBroadcastPort = intent.getExtras().getInt("com.bosch.myspin.extra.UDP_BROADCAST_PORT");
            // A missing flag reads as false, which makes startBroadcastDetector return without
            // starting.
            boolean broadcastDetectorEnabled = intent.getExtras().getBoolean("com.bosch.myspin.extra.EXTRA_BROADCAST_LISTENER_ENABLED");
            // A missing whitelist gives null, which lets every accessory through.
            AccessoryWhitelist whitelist = (AccessoryWhitelist) intent.getExtras().getSerializable("com.bosch.myspin.extra.WHITELISTED_ACCESSORIES");
            // The flag must be set before startBroadcastDetector, which checks it.
            detectionController.setBroadcastEnabled(broadcastDetectorEnabled);

            Logger2.logInfo(logCategory, "ConnectionDetectorService/started with valid intent");
            detectionController.startBroadcastDetector(udpBroadcastPort, whitelist);
        } else {
            Logger2.logError(logCategory, "ConnectionDetectorService/ started with an invalid intent!");
        }

        // Do not start the service automatically, if its killed
        return START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
