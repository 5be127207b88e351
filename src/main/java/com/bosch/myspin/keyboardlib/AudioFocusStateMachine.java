package com.bosch.myspin.keyboardlib;

import java.util.List;
import java.util.Map;

/**
 * State machine for the audio focus of a single audio type. It is driven by {@link Action} objects
 * and reports focus requests and responses to an {@link AudioFocusListener}.
 */
public class AudioFocusStateMachine
    extends StateMachine<Action<AudioState, ? extends Object>, List<FocusRequest>, TargetCallback<Map<String, Object>>>
    implements ActionAdapter.Listener, TargetCallback<Map<String, Object>> {

  private static final Logger2.LogCategory logCategory = Logger2.LogCategory.AudioManagement;
  private final AudioFocusListener focusListener;
  private final AudioTypeIdProvider audioTypeState;

  /**
   * Constructor
   * @param audioType The {@link AudioType} to understand which audio type this {@link AudioFocusStateMachine} represents
   * @param focusListener the {@link AudioFocusListener} provided to the State Machine
   */
  public AudioFocusStateMachine(final AudioType audioType, final AudioFocusListener focusListener) {
    // The machine registers itself as the dispatch callback, so onTarget below receives every
    // dispatched target and data pair.
    setCallback(this);
    this.focusListener = focusListener;
    audioTypeState = new AudioTypeIdProvider(audioType);
    Logger2.logInfo(logCategory, "AudioFocusStateMachine/" + audioTypeState + "/created");
  }

  /**
   * @return true if the current {@link FocusState} is {@link FocusState#OPENED}
   */
  @Override
  public boolean isOpened() {
    // Focus counts as opened only when the current state maps to FocusState.OPENED; every other
    // state reports false.
    boolean isOpened = FocusState.fromState(getCurrentState()) == FocusState.OPENED;
    Logger2.logInfo(logCategory, "AudioFocusStateMachine/" + audioTypeState + "/isOpened: " + isOpened);
    return isOpened;
  }

  @Override
  public void onStop() {
    super.onStop();
    Logger2.logInfo(logCategory, "AudioFocusStateMachine/" + audioTypeState + "/stopped");
  }

  /**
   * @return {@link AudioType}
   */
  public AudioType getAudioType() {
    Logger2.logInfo(logCategory, "AudioFocusStateMachine/" + audioTypeState + "/getAudioType");
    return audioTypeState.getAudioType();
  }

  @Override
  public void handle(final Action<AudioState, ? extends Object> action) {
    Logger2.logInfo(logCategory, "AudioFocusStateMachine/" + audioTypeState + "/handleAction: "
        + action);
    super.handle(action);
  }

  @Override
  public void onStart(Reducer<Action<AudioState, ? extends Object>, List<FocusRequest>, TargetCallback<Map<String, Object>>> dispatcher, List<FocusRequest> initialState) {
    super.onStart(dispatcher, initialState);
    Logger2.logInfo(logCategory, "AudioFocusStateMachine/" + audioTypeState + "/started");
  }

  @Override
  public void onTarget(final ViewTarget viewTarget, final Map<String, Object> data) {
    Logger2.logInfo(logCategory, "AudioFocusStateMachine/" + audioTypeState + "/onDispatch to: "
            + viewTarget + " data: " + data);

    // The view target value is mapped to a display type: IVI targets carry focus requests for the
    // head unit and APP targets carry responses for a client app.
    DisplayType targetType = DisplayType.fromValue(viewTarget.getValue());
    switch(targetType) {
       case IVI:
            // A missing request is logged and dropped instead of throwing, so one bad dispatch
            // does not stop the machine.
            final FocusRequest request = (FocusRequest) data.get("com.bosch.audiofocus.KEY_AUDIO_FOCUS_REQUEST");
            if(request == null) {
              Logger2.logWarning(logCategory, "AudioFocusStateMachine/onDispatch: KEY_AUDIO_FOCUS_REQUEST is null");
              return;
            }
            // The request is applied to the per-type state before the listener is notified, so the
            // listener receives the result of applying it.
            focusListener.onAudioFocusRequest(getAudioType(), request, audioTypeState.provideIdForAudioControl(request.getFocusType()));
            break;
      case APP:
            final FocusResponse response = (FocusResponse) data.get("com.bosch.audiofocus.KEY_AUDIO_FOCUS_RESPONSE");
            final ClientId clientId = (ClientId) data.get("com.bosch.audiofocus.KEY_CLIENT_ID");
            if(response == null) {
              Logger2.logWarning(logCategory, "AudioFocusStateMachine/onDispatch: KEY_AUDIO_FOCUS_RESPONSE is null");
              return;
            }
            // A response goes to exactly one client, so without a client id it cannot be routed
            // and is dropped.
            if(clientId == null) {
              Logger2.logWarning(logCategory, "AudioFocusStateMachine/onDispatch: KEY_CLIENT_ID is null");
              return;
            }
            focusListener.onAudioFocusResponse(getAudioType(), clientId, response);
            break;
      default:
            Logger2.logInfo(logCategory, "Unhandled target: " + viewTarget);
            break;
    }
  }
}
