package com.bosch.myspin.launcherlib;

/**
 * The session of the registered launcher, from its registration on.
 */
public interface Session {

    /**
     * @return the identifier of this session.
     */
    String getIdentifier();
}
