package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.os.Message;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

/**
 * Callbacks for events coming from the IVI connection: lifecycle, input, display, audio, OEM data
 * and client messages.
 */
public interface IviEventListener {

  void onConnected();

  void onDeviceStateChanged(boolean deviceConnected);

  void onDisconnect();

  void onIviStarted();

  void onKeyEvent(final int keyCode, final int keyAction);

  void onTouchEvent(final int eventType, final int timestamp);

  void onAppName(final String name);

  void onSizeChanged(final int width, final int height);

  void onAppEvent(final AppEventType type, int id);

  void onTextReceived(final String text);

  void onFocusControlEvent(final MySpinFocusControlEvent focusControlEvent);

  void onOemDataReceived(int dataId, byte[] data);

  void onVideoRequest(final int typeId, VideoRequestPacket packet);

  void onSoftkeyEvent(int eventType, SoftkeyState state, SoftkeyType type);

  void onKeyStateChanged(int keyState);

  void onSurfaceChanged(AppLaunchConfig appLaunchConfig);

  void onBlinkingChanged(int blinkingState);

  void onSoftkeyLayoutChanged(int[] keyCodes, int[] labels, int[] icons, int[] tooltips, int left,
      int right);

  void onInputStateChanged(int state, boolean isUpdateNeeded);

  void onAudioTypeChanged(final AudioType audioType);

  /**
   * Delivers a message addressed to one client app, for example the OEM data start notice sent by
   * OemDataManager.
   */
  void onClientMessage(ClientId clientId, Message msg);

  void onMessageBundle(Bundle bundle);

  /**
   * The only method here that returns a value rather than reporting an event.
   */
  VehicleDataManager getUiState();
}
