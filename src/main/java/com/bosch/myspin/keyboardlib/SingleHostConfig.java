/*
 * Credentials naming one provider host. copy goes through the copy constructor, and validate adds
 * provider checks after the base checks.
 */
package com.bosch.myspin.keyboardlib;

import java.net.URI;
import java.net.URISyntaxException;

public class SingleHostConfig extends BaseCredentials {
    private String provider;

    public SingleHostConfig() {
        super();
    }

    @Override
    public BaseCredentials copy() {
        return new SingleHostConfig(this);
    }

    @Override
    public void validate() throws BaseKeyboardException {
        super.validate();

        if (provider == null || provider.isEmpty()) {
            throw new BaseKeyboardException("Missing or empty provider.");
        }

        try {
            // The URI is built only to check the provider's syntax. A syntax error is rethrown as
            // BaseKeyboardException with the same message and cause.
            new URI("lsp://" + provider);
        } catch (URISyntaxException ex) {
            throw new BaseKeyboardException(ex.getMessage(), ex);
        }
    }

    public String getProvider() {
        return provider;
    }

    public SingleHostConfig(SingleHostConfig another) {
        super(another);
        // The provider string is shared with the source object, not duplicated.
        provider = another.getProvider();
    }
}
