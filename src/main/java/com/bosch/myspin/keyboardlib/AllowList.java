package com.bosch.myspin.keyboardlib;

/**
 * Interface specifying generic behaviour for lists with several predefined
 * types.
 */
public interface AllowList {
    
    /**
     * Search for a name in a list.
     * @param packageName The name that needs to be found.
     * @return true, if {@code packageName} could be found, false if not.
     */
    public boolean isAllowed(String packageName);
    
    /**
     * Search for a predefined type in a list.
     * @param type     The type that needs to be found.
     * @param itemName The name that needs to be found.
     * @return true, if the type and name are found, false if not.
     */
    public boolean isAllowedFor(String type, String itemName);
}
