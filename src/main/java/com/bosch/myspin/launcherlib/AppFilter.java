package com.bosch.myspin.launcherlib;

/**
 * Contains metadata required to filter an application.
 */
public interface AppFilter {

}
