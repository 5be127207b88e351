/*
 * Lets the service ask, per app, whether OEM data may pass.
 */
package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.keyboardlib.AppAttributes;

/**
 * Decides whether an app may exchange OEM data with the head unit.
 */
public interface OemDataAuthorizer {
    boolean isAppOemDataAuthorized(AppAttributes app);
}
