/*
 * Signals that a whitelist, named by a service descriptor's label, is not available, and puts that
 * label in the message.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.ServiceDescriptor;

public class WhitelistRejectedException extends LauncherException {
    public WhitelistRejectedException(ServiceDescriptor descriptor) {
        super("The whitelist (" + descriptor.getLabel() + ") is not an available whitelist.");
    }
}
