package com.bosch.myspin.keyboardlib;

public interface ResourceSource {

    /**
     * Declares ChannelException for failures; same for openSession.
     */
    public AsyncChannel getStatus() throws ChannelException;

    public Channel openSession(boolean priority) throws ChannelException;

    public void disconnect();

    public void setListener(SocketConfig listener);

    public void setHandler(Credentials handler);

}
