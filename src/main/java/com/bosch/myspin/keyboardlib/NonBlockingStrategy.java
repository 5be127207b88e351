package com.bosch.myspin.keyboardlib;

/**
 * Strategy without any flow control; shutdown does nothing.
 */
public final class NonBlockingStrategy implements Lifecycle {
    /**
     * The single shared instance; the constructor is private.
     */
    public final static NonBlockingStrategy INSTANCE = new NonBlockingStrategy();
    private final static BlockingMode mode = BlockingMode.NON_BLOCKING;

    private NonBlockingStrategy() {
        // nothing to do here
    }

    @Override
    public BlockingMode getChannel() {
        return mode;
    }

    @Override
    public void shutdown() {
        // nothing to do here
    }
}
