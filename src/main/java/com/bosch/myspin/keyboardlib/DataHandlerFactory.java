package com.bosch.myspin.keyboardlib;

/**
 * Factory for {@link AllowList} instances
 */
public class DataHandlerFactory {

    /**
     * @return a new {@link AcceptAllFilter}
     */
    public static AllowList forHfpQuery() {
        // Each call returns a new instance; nothing is shared between callers.
        return new AcceptAllFilter();
    }

    /**
     * @return a new {@link DefaultAllowList}
     */
    public static AllowList forEndpointQuery() { return new DefaultAllowList(); }
}
