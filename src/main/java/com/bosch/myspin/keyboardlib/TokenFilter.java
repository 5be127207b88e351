package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Class that defines which token stream content is to be included or excluded
 * in processing. The base implementation includes everything and returns
 * itself as the filter for nested content.
 * Instances are stateless, and can be freely shared.
 */
public class TokenFilter {

    /**
     * Filter instance that will always include token it
     * is called for.
     */
    public final static TokenFilter INCLUDE_ALL = new TokenFilter();

    /**
     * Subclasses override the hooks; INCLUDE_ALL is the shared base instance.
     */
    protected TokenFilter() { }

    @Override
    public String toString() {
        // Identity check, so subclass instances fall back to the default Object text.
        if (this == INCLUDE_ALL) {
            return "TokenFilter.INCLUDE_ALL";
        }
        return super.toString();
    }

    /**
     * @return Filter to use for the nested content; this filter itself by default
     */
    public TokenFilter c() {

        // Returns this filter unchanged, as do d, e and g below.
        return this;
    }

    /**
     * @return Filter to use for the nested content; this filter itself by default
     */
    public TokenFilter d() {

        return this;
    }

    public TokenFilter includeProperty(String name) {

        // The base filter keeps every property, whatever its name.
        return this;
    }

    public TokenFilter e(int index) {

        return this;
    }

    /**
     * Method for checking whether a scalar value should be included or not.
     *
     * @return True if the value should be included in output;
     *   false otherwise
     */
    protected boolean _includeScalar() {
        // includeValue delegates here, so overriding this alone changes both checks.
        return true;
    }

    public TokenFilter g(int index) {

        return this;
    }

    /**
     * Callback without any effect in the base implementation.
     */
    public void b() { }

    /**
     * Method for checking whether the current value of the parser
     * should be included or not.
     *
     * @return True if the value should be included in output;
     *   false otherwise
     */
    public boolean includeValue(JsonParser parser) throws IOException { return _includeScalar(); }
}
