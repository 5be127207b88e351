package com.bosch.myspin.keyboardlib;

/**
 * Holds the current stack. On construction only the handshake stack is
 * available. As soon as a protocol version is received through the
 * handshake listener the current stack is replaced by a new stack
 * according to the protocol version.
 */
public class MySpinStackProxy implements HandshakeStack.HandshakeListener {
    private final static Logger2.LogCategory protocolType = Logger2.LogCategory.MySpinProtocol;
    private final ConnectionHandler queue;
    /**
     * the current stack
     */
    private HmiCallbacks currentStack;
    /**
     * notified whenever the current stack is replaced
     */
    private StackChangeListener stackListener;

    //only one instance
    private static MySpinStackProxy individual;

    /**
     * prevents user created constructor
     */
    private MySpinStackProxy() {
        this.queue = new ConnectionHandler();
        // The handshake stack is the starting state until a protocol version arrives.
        this.currentStack = new HandshakeStack(this, this.queue);
    }

    /**
     * get or create the single instance
     *
     * @return the single instance
     */
    public static synchronized MySpinStackProxy getInstance() {
        if (individual == null) {
            individual = new MySpinStackProxy();
        }
        return individual;
    }

    @Override
    public void onProtocolVersion(ProtocolHeader protocolInfo) {
        Logger2.logInfo(protocolType, "MySpinStackProxy/handleNewProtocolVersion: " + protocolInfo);

        // Null info falls back to a fresh handshake stack.
        if (protocolInfo == null) {
            currentStack = new HandshakeStack(this, this.queue);
        } else {

            // Version codes map by range: below 100 is rejected, then 100-109, 110-119, 120-129
            // and 130-209 each pick their stack, and above 209 is rejected; 115 picks
            // MySpinStackV11x.
            if (protocolInfo.getVersionCode() < 100) {
                // Throwing leaves the current stack unchanged and the listener unnotified.
                throw new ProtocolVersionException("protocol : " + protocolInfo.getVersionCode() + " is not supported!");
            } else if (protocolInfo.getVersionCode() <= 109) {
                currentStack = new MySpinStackV10x(this, protocolInfo, this.queue);
            } else if (protocolInfo.getVersionCode() <= 119) {
                currentStack = new MySpinStackV11x(this, protocolInfo, this.queue);
            } else if (protocolInfo.getVersionCode() <= 129) {
                currentStack = new MySpinStackV12x(this, protocolInfo, this.queue);
            } else if (protocolInfo.getVersionCode() <= 209) {
                currentStack = new MySpinStackV20x(this, protocolInfo, this.queue);
            } else {
                throw new ProtocolVersionException("protocol version: " + protocolInfo.getVersionCode() + " is unknown!");
            }

        }

        // A listener must be set before any version or handshake callback, or this throws
        // NullPointerException.
        this.stackListener.onStackChanged(currentStack);
    }

    @Override
    public void onHandshakeFinished() {
        // Finishing the handshake installs a fresh handshake stack in place of the versioned one.
        currentStack = new HandshakeStack(this, this.queue);
        stackListener.onStackChanged(currentStack);
    }

    /**
     * return the current stack
     */
    public HmiCallbacks getCurrentStack() {
        return currentStack;
    }

    /**
     * Null is rejected so that the notify calls can rely on a listener once one is set.
     */
    public void setStackChangeListener(StackChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("NewStackHandler can't be null!");
        } else {
            stackListener = listener;
        }
    }

    /**
     * Notified whenever the current stack is replaced.
     */
    public interface StackChangeListener {

        /**
         * @param newStack the new current stack
         */
        void onStackChanged(HmiCallbacks newStack);

    }

    /**
     * Non-static, so each instance holds a reference to the proxy.
     */
    public class ProtocolVersionException extends RuntimeException {

        ProtocolVersionException(String message) {
            super(message);
        }
    }
}
