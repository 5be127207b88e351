package com.bosch.myspin.launcherlib;

/**
 * Contains metadata required to filter an application.
 */
public interface AppFilter {

    String getName();

    void setMainIconResourceId(int mainIconResourceId);

    void setManualDisconnectIconResourceId(int manualDisconnectIconResourceId);


}
