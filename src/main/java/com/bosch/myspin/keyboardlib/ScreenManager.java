package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;

/**
 * The ScreenManager implementation redirects screen requests and responses to the
 * {@link ScreenStateMachine}.
 */
public final class ScreenManager implements KeyLayoutCallback {

    /**
     * The callback can be used to send responses to the server with the same unique screen id which
     * was given by the server at the beginning.
     *
     */
    public interface ScreenCallback {

        /**
         * Is called when the screen is allocated.
         *
         * @param screenId the unique screen id which was given by the server at the beginning
         * @param region the allocated screen region of the client in pixels.
         */
        void onScreenAllocated(int screenId, Rect region);

        /**
         * Is called when the screen is rejected.
         *
         * @param screenId the unique screen id which was given by the server at the beginning
         */
        void onScreenRejected(int screenId);
    }

    /**
     * This guards reset so that a disconnect without an earlier connect leaves the state machine
     * alone.
     */
    private boolean deviceConnected;
    private final ScreenStateMachine stateMachine;
    private final TaggedLogger logger;

    /**
     * Constructor for the {@link ScreenManager} class.
     *
     * @param stateMachine is the {@link ScreenStateMachine} to which the requests and responses are redirected to.
     */
    public ScreenManager(final ScreenStateMachine stateMachine) {
        Intrinsics.checkNotNull(stateMachine, "stateMachine");
        this.stateMachine = stateMachine;
        this.logger = new TaggedLogger(Logger2.LogCategory.DynamicFrameSize, "ScreenManager/");
    }

    /**
     * Requests a screen with the given region.
     *
     * @param screenId is the unique screen ID
     * @param region defines the requested screen area
     * @param screenRequestCallback is the callback that is called for the communication with the
     * server
     */
    @Override
    public void onBoundsChanged(int screenId, Rect region,
            LauncherCallback screenRequestCallback) {
        Intrinsics.checkNotNull(region, "region");
        Intrinsics.checkNotNull(screenRequestCallback, "screenRequestCallback");

        logger.info("requestScreen screenId=" + screenId + ", region=" + region);
        // The callback travels inside the action, so the state machine answers the caller, not
        // this class.
        stateMachine.handleAction(new ScreenRequestAction(screenId, region, screenRequestCallback));
    }

    /**
     * Resets the screen to the default screen.
     *
     * @param screenRequestCallback is the callback that is called for the communication with the
     * server
     */
    @Override
    public void onDetached(LauncherCallback screenRequestCallback) {
        Intrinsics.checkNotNull(screenRequestCallback, "screenRequestCallback");

        logger.info("requestDefaultScreen");
        stateMachine.handleAction(new DefaultScreenRequestAction(screenRequestCallback));
    }

    /**
     * Handles the server responses
     *
     * @param screenId is the unique screen ID returned by the server
     * @param screenResponseType is the type of the response the server sent.
     */
    public final void handleScreenResponse(int screenId,
            AllocationState screenResponseType) {
        Intrinsics.checkNotNull(screenResponseType, "screenResponseType");

        logger.info(
                "handleScreenResponseState screenId=" + screenId + ", screenResponseType="
                        + screenResponseType);
        // Every response other than ALLOCATED is handled as a rejection.
        if (screenResponseType == AllocationState.ALLOCATED) {
            stateMachine.handleAction(new ScreenRequestResponseAction(screenId));
        } else {
            stateMachine.handleAction(new ReleaseResponse(screenId));
        }
    }

    /**
     * Gets called when the device was connected so that the screen manager is able to handle its
     * states.
     */
    public final void onDeviceConnected() {
        logger.info("onDeviceConnected");
        // Each connection starts the state machine over from the default screen state.
        stateMachine.transitionTo(new DefaultScreenActiveState(), null);
        deviceConnected = true;
    }

    /**
     * Gets called when the device was disconnected so that the screen manager is able to handle its
     * states.
     */
    public final void onDeviceDisconnected() {
        logger.info("onDeviceDisconnected");

        if (deviceConnected) {
            // Reset runs once per connection; repeated disconnect calls do nothing.
            stateMachine.reset();
            deviceConnected = false;
        }
    }
}
