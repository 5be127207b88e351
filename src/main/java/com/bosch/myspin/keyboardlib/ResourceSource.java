/*
 * Contract for a connection source: an async channel or a secure or plain session, configured with
 * socket settings and credentials, and a disconnect.
 */
package com.bosch.myspin.keyboardlib;

public interface ResourceSource {

    /**
     * Declares ChannelException for failures; same for openSession.
     */
    public AsyncChannel getChannel() throws ChannelException;

    public Channel openSession(boolean secure) throws ChannelException;

    public void disconnect();

    public void setConfig(SocketConfig config);

    public void setCredentials(Credentials credentials);

}
