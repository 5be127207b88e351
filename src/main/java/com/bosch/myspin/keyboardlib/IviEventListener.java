/*
 * Callback interface for events from the vehicle side, extending RuntimeSession.RuntimeListener.
 * Its methods are grouped by area: connection and disconnect, voice and push-to-talk, keys and
 * touch, focus control, OEM data, screens, audio, icons, whitelists and per-client messages.
 * getVehicleDataManager gives callers a VehicleDataManager.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Message;

import com.bosch.myspin.serverimpl.service.RuntimeSession;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

public interface IviEventListener extends RuntimeSession.RuntimeListener {

  /**
   * OemDataManager has a method of the same name that marks the vehicle as ready to receive OEM
   * data.
   */
  void onIviStartOemData();

  void onDeviceDisconnected(boolean disconnectedByUser);

  void onDisconnectRequest();

  void onPttRequest();

  void onVoiceSupportInfo(int state, int constraint);

  void onVoiceSessionStatus(int sessionState, int constraint);

  void onEndpointMacAddress(final String endpointMacAddress);

  void onKeyEvent(final int softKey, final int action);

  void onAppIconRequest(final IconRequest iconRequest, int compressionType);

  void onWhitelistRequest(final String request);

  void onFocusControlEvent(final MySpinFocusControlEvent focusControlEvent);

  void onOemDataReceived(int dataId, byte[] data);

  void onScreenRequest(final int screenId, AllocationState state);

  void onResponseFromIvi(int requestId, AudioStatus state, DesiredAudioState metadata);

  void onCompressionChanged(int compressionType);

  void addPendingDirectAppStart(AppLaunchConfig appLaunchConfig);

  void onPhoneCallStatusChanged(int status);

  void onTouchEvent(int[] types, int[] xCoordinates, int[] yCoordinates, int[] uniqueIds,
      int activeTouchCount, int timestamp);

  void onScreenStateChanged(int screenId, boolean visible);

  void onAudioTypeChanged(final AudioType audioType);

  /**
   * OemDataManager calls this to deliver an android Message to the one client identified by the
   * ClientId.
   */
  void onClientMessage(ClientId clientId, Message msg);

  VehicleDataManager getVehicleDataManager();
}
