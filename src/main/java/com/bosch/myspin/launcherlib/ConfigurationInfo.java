package com.bosch.myspin.launcherlib;

/**
 * Versions of the cloud service and the launcher library, the cloud service's info and the session identifier.
 */
public interface ConfigurationInfo {

    /**
     * The identifier of the current session.
     *
     * @return the session identifier
     */
    String getSessionIdentifier();

    /**
     * The cloud service's info text.
     *
     * @return the cloud service info
     */
    String getCloudServiceInfo();

    /**
     * The cloud service's version.
     *
     * @return the cloud service version
     */
    Option getCloudServiceVersion();

    /**
     * The launcher library's version.
     *
     * @return the launcher version
     */
    Option getLauncherVersion();

    /**
     * A version, given by toString and, with its suffix, by getVersionString.
     */
    interface Option {

        /**
         * Returns the version with its suffix, if any; toString gives it without.
         */
        String getVersionString();

        @Override
        String toString();
    }
}
