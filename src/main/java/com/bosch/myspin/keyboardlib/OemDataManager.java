/*
 * Controls OEM data exchange between one authorized client app and the vehicle side. Three atomic
 * values hold the connection state: the registered app, whether that app has started OEM data, and
 * whether the vehicle is ready to receive. App data goes to iviProxy only when the sender is the
 * registered app and the vehicle is ready. Vehicle data goes to the registered app only after it
 * has started OEM data. The start event reaches the app through onClientMessage once both
 * registration and vehicle readiness have happened, in either order. A device disconnect clears
 * all three values.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import android.os.Message;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.ClientRegistry;
import com.bosch.myspin.serverimpl.service.ForegroundMonitor;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class OemDataManager {

  private final DataListener iviProxy;
  private final IviEventListener mySpinEventListener;
  private final AppManager appManager;
  private final ForegroundMonitor appStateProvider;
  private final TaggedLogger log;
  private final ClientRegistry remoteExceptionManager;

  // these variables hold the current connection state; they are only accessed atomically
  private AtomicReference<RegisteredApp> registeredClient;
  /**
   * Set by the registered app's start or stop call; it decides whether vehicle data is delivered
   * to that app.
   */
  private AtomicBoolean oemDataStarted;
  /**
   * Set only by onIviStartOemData and cleared only on device disconnect; unregistering an app
   * leaves it unchanged.
   */
  private AtomicBoolean iviReadyToReceive;

  public OemDataManager(
          DataListener iviProxy,
          IviEventListener mySpinEventListener,
          AppManager iviAppManager,
          ForegroundMonitor iviApplicationStateProvider,
          ClientRegistry appRemoteExceptionManager) {

    // A null argument fails right here, so later methods use the collaborators without checking
    // them.
    Intrinsics.checkNotNullParameter(iviProxy, "iviProxy");
    Intrinsics.checkNotNullParameter(mySpinEventListener, "mySpinEvenListener");
    Intrinsics.checkNotNullParameter(iviAppManager, "appManager");
    Intrinsics.checkNotNullParameter(iviApplicationStateProvider, "appStateProvider");
    Intrinsics.checkNotNullParameter(appRemoteExceptionManager, "remoteExceptionManager");

    this.iviProxy = iviProxy;
    this.mySpinEventListener = mySpinEventListener;
    this.appManager = iviAppManager;
    this.appStateProvider = iviApplicationStateProvider;
    this.remoteExceptionManager = appRemoteExceptionManager;
    log = new TaggedLogger(Logger2.LogCategory.OemData, "OemDataManager/");

    registeredClient = new AtomicReference<>();
    oemDataStarted = new AtomicBoolean();
    iviReadyToReceive = new AtomicBoolean();
  }

    /**
     * When a check fails the data is dropped with a warning and not queued, so anything the app
     * sends before the vehicle is ready is lost.
     */
    public void onAppSendOemData(ClientId clientId, int dataId, byte[] data) {
        Intrinsics.checkNotNullParameter(clientId, "clientId");
        Intrinsics.checkNotNullParameter(data, "data");
        if (isAuthorized(clientId)) {
            if (iviReadyToReceive.get()) {
                iviProxy.sendOemData(dataId, data);
            } else {
                log.warning(
                        "onAppSendOemData dropped, ivi not ready to receive yet");
            }
        } else {
            log.warning("onAppSendOemData dropped, app is not authorized");
        }
    }

  public void onAppStartStopOemData(final ClientId clientId, final boolean startOemData) {
    Intrinsics.checkNotNullParameter(clientId, "clientId");
    if (isAuthorized(clientId)) {
      log.info("onAppStartStopOemData called on authorized app=" + clientId.getClientKey()
              + " with value: startOemData=" + startOemData);
      // The flag is stored and the start or stop is sent to iviProxy whether or not the vehicle is
      // ready yet.
      oemDataStarted.set(startOemData);
      iviProxy.sendStartStopOemData(startOemData);
    } else {
      log.warning("onAppStartStopOemData called by unauthorized app, call will be dropped");
    }
  }

    /**
     * The ClientId must map to a RegisteredApp, and that app must equal the single registered one;
     * an unknown client or any other app fails.
     */
    private boolean isAuthorized(ClientId requester) {
        RegisteredApp clientApp = appManager.getAppForClient(requester);
    return clientApp != null && Intrinsics.areEqual(registeredClient.get(), clientApp);
  }

  public void onDeviceConnected() {
    log.info("onDeviceConnected");
  }

  /**
   * After this, the vehicle must signal readiness again and an app must register again before any
   * data flows.
   */
  public void onDeviceDisconnected() {
    log.info("onDeviceDisconnected");

    // clear the current connection state
    iviReadyToReceive.set(false);
    oemDataStarted.set(false);
    registeredClient.set(null);
  }

  public void onAppRegistered(RegisteredApp clientApp) {
    Intrinsics.checkNotNullParameter(clientApp, "appClient");
    // Apps without OEM data authorization are ignored without a log. An authorized app replaces
    // any earlier registered app, and the earlier app is not notified.
    if (appStateProvider.isAppOemDataAuthorized(clientApp.getAppAttributes())) {
      log.info("onAppRegistered(" + clientApp.getAppAttributes()
              + "), recognized as authorized OEM Data appClient");

      // set the current connection state
      registeredClient.set(clientApp);

      // if IVI is ready then forward the oem data start event
      if (iviReadyToReceive.get()) {
        log.info("canIviReceiveData = true therefore forward onOemDataStartEvent event");
        forwardOemDataStartEvent(clientApp);
      } else {
        log.info("canIviReceiveData = false, still waiting for onOemDataStartEvent event");
      }
    }
  }

    public void onAppUnregistered(RegisteredApp clientApp) {
        Intrinsics.checkNotNullParameter(clientApp, "appClient");

        // Only the currently registered app resets the state; unregistering any other app changes
        // nothing.
        if (Intrinsics.areEqual(clientApp, registeredClient.get())) {

            log.info("onAppUnregistered(" + clientApp.getAppAttributes());

            // reset the current connection state
            registeredClient.set(null);

            // compareAndSet clears the flag and sends the stop in one guarded step, so only the
            // caller that sees true sends it, and only if data had been started.
            if (oemDataStarted.compareAndSet(true, false)) {
                iviProxy.sendStartStopOemData(false);
            }
        }
    }

    public void sendOemDataToApp(int dataId, byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");

        //if there is a client registered, process the data, otherwise just drop them
        RegisteredApp client = registeredClient.get();
        if (client != null) {

            //the client receives data only after it started OEM data
            if (oemDataStarted.get()) {

                // On RemoteException the data is dropped and the registry is told the client id,
                // but the registered client here stays set.
                try {
                    client.getClient().sendData(dataId, data);
                } catch (RemoteException e) {

                    log.warning(
                            "Client application cannot be reached, oem data app probably crashed");

                    // ask the registry to give up managing this client app
                    remoteExceptionManager.notifyRemoteException(client.getClientId());
                }

            } else {
                log.info("Current Oem Data App cannot receive the data yet, drop");
            }

        } else {
            log.info("no registered OEM Data yet, drop.");
        }

    }


  /**
   * A repeated call while an app is registered forwards the start event again.
   */
  public void onIviStartOemData() {
    log.info("onIviStartOemData");

    // set the current connection state
    iviReadyToReceive.set(true);

    // if an oem data app has been already registered then forward the oem data start event
    RegisteredApp clientApp = registeredClient.get();
    if (clientApp != null) {
      log.info("oem data already registered, therefore forward onOemDataStartEvent event");
      forwardOemDataStartEvent(clientApp);
    } else {
      log.info("no registered OEM Data yet");
    }
  }

  /**
   * Sends a Message with what set to 9 to the client's id through the event listener;
   * Message.obtain takes the instance from Android's message pool.
   */
  private void forwardOemDataStartEvent(final RegisteredApp clientApp) {
    log.info("forwardOnIviStartOemDataEvent to the " + clientApp.getAppAttributes());

    Message message = Message.obtain();
    message.what = 9;
    mySpinEventListener.onClientMessage(clientApp.getClientId(), message);
  }
}
