package com.bosch.myspin.keyboardlib;

public interface ResourceSource {

    /**
     * Declares ConnectionException4 for failures; same for openSession.
     */
    public ConnectionStatus getStatus() throws ConnectionException4;

    public Channel openSession(boolean priority) throws ConnectionException4;

    public void disconnect();

    public void setListener(SocketConfig listener);

    public void setHandler(Credentials handler);

}
