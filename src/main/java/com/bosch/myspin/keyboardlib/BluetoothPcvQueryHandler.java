package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.serversdk.SdkException;

/**
 * Handles bluetooth query messages and dispatches the bluetooth name and
 * profile state to a listener.
 */
public class BluetoothPcvQueryHandler extends NamedComponent {
    private static final Logger2.LogCategory LOG_TAG = Logger2.LogCategory.Connection;


    /**
     * Listener interface to dispatch the result on condition.
     */
    public interface ResultListener {
        /**
         * Result on condition.
         *
         * @param message String to be pushed to the mobile
         */
        void onResult(String message);
    }


    /**
     * BT name of connected device.
     */
    private String btName = "";

    /**
     * True if BT-name is already known or not.
     */
    private boolean  nameKnown;

    /**
     * True if A2DP connection is known, i.e. if A2DP connection is connected or disconnected already.
     */
    private boolean  a2dpKnown;
    /**
     * True if A2DP is connected or not.
     */
    private boolean  a2dpConnected;

    /**
     * True if HFP connection is known, i.e. if HFP connection is connected or disconnected already.
     */
    private boolean  hfpKnown;
    /**
     * True if HFP is connected or not.
     */
    private boolean  hfpConnected;

    /**
     * String last Sent message.
     */
    private String lastSentMessage = "";

    /**
     * Our ResultListener to Dispatch result of Condition Check.
     */
    private final ResultListener resultListener;

    /**
     * Constructor of #{@link BluetoothPcvQueryHandler} class.
     *
     * @param componentName the String id of protocol component
     * @param availableMsgIds the List of available message IDs
     * @param resultListener listener which dispatches result on condition
     */
    public BluetoothPcvQueryHandler(String componentName, final AllowList availableMsgIds, ResultListener resultListener) {
        super(componentName, availableMsgIds);
        this.resultListener = resultListener;
    }

    /**
     * Sends only the name with an empty profile list, e.g. "[]Car". Unlike
     * dispatchResultOnCondition it does not wait for the HFP and A2DP states to be known.
     */
    private void dispatchBtFriendlyName() throws SdkException {
        Logger2.logInfo(LOG_TAG, "BluetoothPcvQueryHandler/dispatchBtFriendlyName");

        if (resultListener == null) {
            throw new SdkException(
                    "resultListener must not be null!!");
        }

        if (nameKnown) {
            String msgToSend = "[]" + btName;

            // send only if message differs the one sent last time
            if (msgToSend.compareTo(lastSentMessage) != 0) {

                Logger2.logInfo(LOG_TAG, "BluetoothPcvQueryHandler/dispatchBtFriendlyName, send msg: " + msgToSend);
                lastSentMessage = msgToSend;
                resultListener.onResult(msgToSend);
            } else { // message to send is same as before
                Logger2.logInfo(
                        LOG_TAG,
                        "BluetoothPcvQueryHandler/dispatchBtFriendlyName, msg to send same as previous one, skip sending");
            }
        }
    }

    /**
     * Check if condition for sending is fulfilled every time one of the attributes changes.
     *
     * @throws SdkException in case resultListener is null.
     */
    private void dispatchResultOnCondition() throws SdkException {
        Logger2.logInfo(LOG_TAG, "BluetoothPcvQueryHandler/dispatchResultOnCondition");

        if (resultListener == null) {
            throw new SdkException(
                    "resultListener must not be null!!");
        }

        // all flags have to be set to be able to send at all,
        // if not all flags are set, just wait until they have been initialized (value sent by a callback)
        if (nameKnown && a2dpKnown && hfpKnown) {

            Logger2.logInfo(LOG_TAG, "BluetoothPcvQueryHandler/dispatchResultOnCondition => condition ok");

            String strHfp = hfpConnected ? "HFP" : "";
            String strA2dp = a2dpConnected ? "A2DP" : "";

            // separate both profiles with a comma if both are connected
            String strSpace = (hfpConnected && a2dpConnected) ? ","
                            : "";

            // create the corresponding msg to send
            String msgToSend = "[" + strHfp + strSpace + strA2dp + "]" + btName;

            // send only if message differs from the one sent last time
            if (msgToSend.compareTo(lastSentMessage) != 0) {
                Logger2.logInfo(LOG_TAG, "BluetoothPcvQueryHandler/dispatchResultOnCondition, send msg: " + msgToSend);
                lastSentMessage = msgToSend;
                resultListener.onResult(msgToSend);
            } else { // message to send is same as before
                Logger2.logInfo(
                        LOG_TAG,
                        "BluetoothPcvQueryHandler/dispatchResultOnCondition, msg to send same as previous one, skip sending");
            }
        }
    }

    /**
     * Identifies the BT name of the connected device. This method is null safe, which means if the name is null,
     * the receiver does not update the bluetooth name.
     *
     * @param friendlyName of the bluetooth device
     * @param am true to dispatch the name together with the profile state, false to dispatch only the name
     */
    @Override
    public void onBtNameChanged(String friendlyName, boolean am) {
        Logger2.logInfo(LOG_TAG, "BluetoothPcvQueryHandler/onBtNameChanged ( " + friendlyName + ", " + am + " )");

        // save btName locally if not null
        if (friendlyName != null) {
            btName = friendlyName;
        }

        // mark name as known
        nameKnown = true;

        try {
            // The flag chooses the full profile message or the name-only message.
            if (am) {
                dispatchResultOnCondition();
            } else {
                dispatchBtFriendlyName();
            }
        } catch (SdkException profileException) {
            Logger2.logError(LOG_TAG, "BluetoothPcvQueryHandler/", profileException);
        }
    }

    /**
     * Called when a bluetooth profile has been connected.
     *
     * @param profileType of the bluetooth device
     */
    @Override
    public void onBtProfileConnected(int profileType) {
        Logger2.logInfo(LOG_TAG, "BluetoothPcvQueryHandler/onBtProfileConnected ( " + profileType + " )");

        switch (profileType) {
        case 1:
            // HFP
            if ( !hfpConnected || !hfpKnown ) {
                hfpKnown = true;
                hfpConnected = true;
                try {
                    dispatchResultOnCondition();
                } catch (SdkException profileException) {
                    Logger2.logError(LOG_TAG, "BluetoothPcvQueryHandler/", profileException);
                }
            }
            break;

        case 2:
            // A2DP
            if ( !a2dpConnected || !a2dpKnown ) {
                a2dpKnown = true;
                a2dpConnected = true;
                try {
                    dispatchResultOnCondition();
                } catch (SdkException profileException) {
                    Logger2.logError(LOG_TAG, "BluetoothPcvQueryHandler/", profileException);
                }
            }
            break;

        default:
            Logger2.logWarning(LOG_TAG, "BluetoothPcvQueryHandler/Unknown bluetooth profile!");
            break;
        }
    }

    /**
     * Called when a bluetooth profile has been disconnected.
     *
     * @param profileType of the bluetooth device
     */
    @Override
    public void onBtProfileDisconnected(int profileType) {
        Logger2.logInfo(LOG_TAG, "BluetoothPcvQueryHandler/onBtProfileDisconnected ( " + profileType + " )");

        switch (profileType) {
        case 1:
            // HFP
            if ( hfpConnected || !hfpKnown ) {
                hfpKnown = true;
                hfpConnected = false;
                try {
                    dispatchResultOnCondition();
                } catch (SdkException profileException) {
                    Logger2.logError(LOG_TAG, "BluetoothPcvQueryHandler/", profileException);
                }
            }
            break;

        case 2:
            // A2DP
            if ( a2dpConnected || !a2dpKnown ) {
                a2dpKnown = true;
                a2dpConnected = false;
                try {
                    dispatchResultOnCondition();
                } catch (SdkException profileException) {
                    Logger2.logError(LOG_TAG, "BluetoothPcvQueryHandler/", profileException);
                }
            }
            break;

        default:
            Logger2.logWarning(LOG_TAG, "BluetoothPcvQueryHandler/Unknown bluetooth profile!");
            break;
        }
    }

    /**
     * Method is called when there is a communication error to query the bluetooth information.
     *
     * @param error the error type
     */
    @Override
    public void onQueryError(int error) {
        Logger2.logWarning(LOG_TAG, "BluetoothPcvQueryHandler/Error while querying bluetooth information. Error type [" + error
                + "]");
    }
}
