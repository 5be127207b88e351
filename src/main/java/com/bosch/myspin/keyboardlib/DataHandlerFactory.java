package com.bosch.myspin.keyboardlib;

/**
 * Factory for {@link AllowList} instances
 */
public class DataHandlerFactory {

    /**
     * @return a new {@link AcceptAllFilter}
     */
    public static AllowList createFirst() {
        // Each call returns a new instance; nothing is shared between callers.
        return new AcceptAllFilter();
    }

    /**
     * @return a new {@link DefaultAllowList}
     */
    public static AllowList createSecond() { return new DefaultAllowList(); }
}
