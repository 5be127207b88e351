package com.bosch.myspin.keyboardlib;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class ClientMessenger {
    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.VoiceControl;
    private final Messenger messenger;

    public ClientMessenger(Messenger messenger) {
        // A null messenger throws immediately.
        if (messenger == null) {
            Logger2.logWarning(LOG_CATEGORY, "VoiceControlMessenger/addVoiceControlMessenger: Messenger is null");
            throw new IllegalArgumentException("voiceControlMessenger must be not null");
        }
        this.messenger = messenger;
    }

    private Message createMessage(int id, int what, int event) {
        // id goes to what, what goes to arg1, and event goes to arg2.
        Message message = new Message();
        message.what = id;
        message.arg1 = what;
        message.arg2 = event;
        return message;
    }

    private void forwardMessage(Message message) throws RemoteException {
        Logger2.logDebug(LOG_CATEGORY, "logDebug/forward message on thread: " + Thread.currentThread().getId());
        this.messenger.send(message);
    }

    void sendSupportInfo(int state, int constraint) throws RemoteException {
        // The support info is sent with what 66 and the session status with 67, in the order of the
        // head unit's voice packets (support info 61, session status 63), with the state in arg1 and
        // the constraint in arg2. A RemoteException from send reaches the caller.
        forwardMessage(createMessage(66, state, constraint));
    }

    void sendSessionStatus(int state, int constraint) throws RemoteException {
        forwardMessage(createMessage(67, state, constraint));
    }
}
