package com.bosch.myspin.launcherlib;

/**
 * Contains metadata required to filter an application.
 */
public interface AppFilter {

    String getName();

    void setMainIconResourceId2(int mainIconResourceId);

    void setManualDisconnectIconResourceId2(int manualDisconnectIconResourceId);


}
