/*
 * Attaches a session code and a Thrift-serialized request payload to each outgoing Event, passes
 * it to the parent handler, then reads the response's session code to move to the next state. A
 * new handler starts in AUTHENTICATE with an InitSessionRequest built from the credentials. On
 * GRANTED it switches to an EstablishedSessionRequest that carries the returned session id.
 * INVALID_SESSION, EXPIRED and UNKNOWN replace the payload with a fresh auth request and throw, so
 * the next transform call authenticates again. The state and protocolState fields are changed by
 * both transform and handleResponse.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.slf4j.LoggerFactory;

import java.util.Calendar;

public class SessionHandler extends ChainedHandler {

    private SessionCode state;
    private TBase<?, ?> protocolState;
    private Credentials credentials;
    /**
     * One MetaData instance is reused, so every request built here holds the same object, and
     * getTimeOffset overwrites its offset each time.
     */
    private MetaData timeOffset = new MetaData();

    static {
        LoggerFactory.getLogger("SessionHandler");
    }

    public SessionHandler(Credentials credentials) {
        this.credentials = credentials;
        // createAuthRequest reads credentials, so this must come after the credentials assignment.
        protocolState = createAuthRequest();
        state = SessionCode.AUTHENTICATE;
    }

    private MetaData getTimeOffset() {
        Calendar cal = Calendar.getInstance();
        // Calendar offsets are in milliseconds; for UTC+1 during daylight saving time this gives
        // 3600000 + 3600000 = 7200000.
        timeOffset.setTimezoneOffset(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));
        return timeOffset;
    }

    private InitSessionRequest createAuthRequest() {
        InitSessionRequest authRequest = new InitSessionRequest();
        authRequest.setUser(credentials.getUsername());
        authRequest.setPassword(credentials.getPassword());
        authRequest.setMetaData(getTimeOffset());
        return authRequest;
    }

    private void handleResponse(Event frame) throws CloudException {
        switch (frame.getSessionCode()) {
        case GRANTED:
            try {
                InitSessionResponse response = new InitSessionResponse();
                ThriftSerializer.deserialize(frame.getSessionPayload(), response);
                EstablishedSessionRequest next = new EstablishedSessionRequest();
                next.setSessionId(response.getSessionId());
                next.setMetaData(getTimeOffset());
                protocolState = next;
            } catch (TException cause) {
                throw new MessageException("Could not de-serialize session payload.", cause);
            }
            // If deserialization fails, neither field is changed, so the next call resends the
            // previous payload.
            state = SessionCode.ESTABLISHED;
            break;
        case OK:
            //nothing to do
            break;
        case INVALID_SESSION:
            state = SessionCode.AUTHENTICATE;
            protocolState = createAuthRequest();
            throw new SessionException("The server did not accept the session id.");
        case EXPIRED:
        case UNKNOWN:
            // Unlike INVALID_SESSION, the next request is sent with the RENEW code, although it
            // carries a new auth request.
            state = SessionCode.RENEW;
            protocolState = createAuthRequest();
            throw new SessionException("The server did not accept the expired session id.");
        // The state is left as it is, so a later call resends the same credentials.
        case INVALID_CREDENTIALS:
            throw new LabelledItem(credentials.getUsername());
        case CORRUPTED_PAYLOAD:
            throw new MessageException("The outgoing payload was corrupted and could not be decoded");
        case ILLEGAL_CODE:
            throw new SessionException("The server did not understand our session code.");
        default:
            throw new SessionException("State not defined: " + state.getCode());
        }
    }

    @Override
    public Object transform(Object input) throws CloudException {
        if (!(input instanceof Event)) { //sanity check
            throw new SessionException("Input must be of type frame!");
        }
        Event frame = (Event) input;
        // The payload is serialized again on every call from the current protocolState.
        frame.setSessionCode(state);
        try {
            frame.setSessionPayload(ThriftSerializer.serialize(protocolState));
        } catch (TException cause) {
            throw new FrameException("Could not serialize session payload.", cause);
        }
        frame = (Event) parent.transform(frame);
        // Any session exception thrown here means the response frame is not returned to the
        // caller.
        handleResponse(frame);
        return frame;
    }
}
