/*
 * Adds a name and a list of hosts to the base credentials. The copy constructor clones the host
 * array so copies don't share it, and validate runs the base checks before checking the hosts.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A connection configuration with a list of gateway hosts, each written as {@code address:port};
 * the gateway with the given name tells the client which host provides the live services.
 */
public class MultiHostConfig extends BaseCredentials {
    private String name;
    private String[] stringArray;

    public MultiHostConfig() {
        super();
    }

    public MultiHostConfig(MultiHostConfig another) {
        super(another);
        name = another.name;
        // The clone keeps copies apart; the setter and getter, by contrast, hand over the array
        // itself.
        stringArray = another.stringArray == null ? null : another.stringArray.clone();
    }

    @Override
    public BaseCredentials copy() {
        return new MultiHostConfig(this);
    }

    @Override
    public void validate() throws BaseKeyboardException {
        super.validate();
        // Both a null list and an empty list are rejected.
        if (stringArray == null || stringArray.length == 0) {
            throw new BaseKeyboardException("Missing hosts.");
        }
        for (String host : stringArray) {
            int colon = host.lastIndexOf(':');
            // The last colon splits: "::1:80" passes with port "80", while "host:", ":80" and
            // "host:http" fail.
            if (colon <= 0 || !host.substring(colon + 1).matches("\\d+")) {
                throw new BaseKeyboardException("Host is not address:port: " + host);
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getStringArray() {
        return stringArray;
    }

    public void setStringArray(String[] stringArray) {
        this.stringArray = stringArray;
    }
}
