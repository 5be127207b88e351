/*
 * Base class for handlers linked to a single parent. runChain runs every ancestor's onRun first,
 * from the root down, then this handler's own onRun; transform is left to subclasses and may throw
 * CloudException.
 */
package com.bosch.myspin.keyboardlib;

public abstract class ChainedHandler {
    protected ChainedHandler parent;

    public abstract java.lang.Object transform(java.lang.Object input) throws CloudException;

    /**
     * Parent links must not form a cycle, or runChain recurses until the stack overflows.
     */
    public final void setParent(com.bosch.myspin.keyboardlib.ChainedHandler parent) {
        this.parent = parent;
    }

    public final void runChain() {
        com.bosch.myspin.keyboardlib.ChainedHandler chainedHandler = this.parent;
        if (chainedHandler != null) {
            chainedHandler.runChain();
        }
        onRun();
    }

    protected void onRun() {
    }
}
