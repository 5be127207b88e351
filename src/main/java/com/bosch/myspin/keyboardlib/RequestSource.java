/*
 * Base for a device link that reads on its own thread. start stores the callback and, if canStart
 * allows, starts connectionThread. Its run creates an OutputTransmitter, hands it to the callback,
 * writes the verification packet, then forwards each chunk it reads to the receiver the callback
 * returned. The loop ends when running is cleared, the stream reports end of input, or an
 * IOException or NullPointerException occurs; disconnect(false) always follows. Subclasses supply
 * the streams, the thread, the buffer size, the connection type and disconnect.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Intent;

import com.bosch.myspin.serverimpl.service.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RequestSource implements Runnable {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.Connection;

    /**
     * canStart needs all three set; closeConnection sets both streams back to null.
     */
    InputStream inputStream;
    OutputStream outputStream;
    Thread connectionThread;

    /**
     * Set by establishConnection; closeConnection clears it with compareAndSet, so on that path
     * only the call that sees true does the teardown.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * True from OutputTransmitter construction until deactivate. It also lets closeConnection tear
     * down when running is already false.
     */
    private final AtomicBoolean transmitterActive = new AtomicBoolean(false);

    private ConnectionCallback dataTransmitter;
    private OutputTransmitter outputTransmitter;
    private ConnectionCallback.Receiver transmitterHandle;

    private byte[] readBuffer;

    /**
     * Fixed 13-byte packet, written once right after the connection is established.
     */
    private static final byte[] verificationPacket = new byte[]{-128, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0};

    private boolean isAoapConnection() {
        return getConnectionType().equals("AOAP");
    }

    private void sendVerificationPacket() throws IOException {
        Logger2.logDebug(logCategory, "DeviceConnector/sendVerificationPacket, write a verification PingPacket in order to check if the connection is still alive.");
        if (outputTransmitter != null){
            outputTransmitter.write(verificationPacket, 0, verificationPacket.length);
        }
    }

    /**
     * Deactivates the output first so that later writes are refused. Then it reports the close to
     * the callback and closes both streams; errors are logged and the fields are still nulled. It
     * clears the holder's file descriptor and the receiver, and broadcasts the disconnect intent
     * with isDisconnectRequested as an extra. Once running and transmitterActive are both false, a
     * further call does nothing.
     */
    void closeConnection(boolean isDisconnectRequested) {
        Logger2.logDebug(logCategory, String.format("%s closeConnection() called with: isDisconnectRequested = [%s]", "DeviceConnector/", isDisconnectRequested));

        if (running.compareAndSet(true, false) || transmitterActive.get()) {
            if (null != outputTransmitter) {
                outputTransmitter.deactivate();
            }
            if (null != dataTransmitter) {
                Logger2.logInfo(Logger2.LogCategory.ConnLifecycle, "DeviceConnector/onConnectionClosed()");
                dataTransmitter.onConnectionClosed();
            }

            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.logError(logCategory, "DeviceConnector/closeConnection() " + "InputStream error!", e);
                } finally {
                    inputStream = null;
                }
            }

            if (null != outputStream) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    Logger2.logError(logCategory, "DeviceConnector/closeConnection() " + "OutputStream error!", e);
                } finally {
                    outputStream = null;
                }
            }
            ConnectionHolder.getInstance().setFileDescriptor(null);
            transmitterHandle = null;

            Intent intentDisconnect = new Intent("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED");
            intentDisconnect.putExtra("com.bosch.myspin.KEY_USER_REQUESTED_DISCONNECT", isDisconnectRequested);
            AppContext.getInstance().getContext().sendBroadcast(intentDisconnect);
        }
    }

    /**
     * Also false while running, so a second start during a live connection is refused.
     */
    boolean canStart() {
        return connectionThread != null
                && inputStream != null && outputStream != null
                && !isRunning();
    }

    /**
     * Allocates a read buffer of bufferSize bytes. dataTransmitter must already be set; otherwise
     * the call throws NullPointerException, which run catches before disconnecting.
     */
    boolean establishConnection(int bufferSize) {
        if (outputStream != null && inputStream != null) {
            running.set(true);
            readBuffer = new byte[bufferSize];
            outputTransmitter = new OutputTransmitter();
            Logger2.logInfo(logCategory, "DeviceConnector/connectionEstablished()");
            // The receiver returned here gets all incoming data through onDataReceived.
            transmitterHandle = (dataTransmitter.onConnectionEstablished(outputTransmitter, isAoapConnection()));
        } else {
            running.set(false);
            Logger2.logError(logCategory, "DeviceConnector/OutputStream is null!");
        }
        return running.get();
    }

    public boolean isRunning() {
        if (!running.get()) {
            Logger2.logDebug(logCategory, "DeviceConnector/isRunning: " + running);
        }
        return running.get();
    }

    /**
     * Data that arrives while no receiver is set is dropped.
     */
    void onDataReceived(byte[] received, int len) {
        if (transmitterHandle != null) {
            transmitterHandle.receive(received, len);
        }
    }

    /**
     * Ignores null and the current instance. When a connection is already running, the existing
     * output transmitter is handed to the new callback through onConnectionResumed, and the new
     * callback's receiver replaces the old one.
     */
    public void setDataTransmitter(ConnectionCallback dataTransmitter) {

        if (null != dataTransmitter && dataTransmitter != this.dataTransmitter) {
            this.dataTransmitter = dataTransmitter;
            if (isRunning()) {
                if (outputTransmitter != null) {
                    transmitterHandle = dataTransmitter.onConnectionResumed(outputTransmitter, isAoapConnection());
                } else {
                    Logger2.logWarning(logCategory, "DeviceConnector/dataTransmitter is null");
                }
            }
        }
    }

    public boolean start(ConnectionCallback dataTransmitter) {
        setDataTransmitter(dataTransmitter);
        Logger2.logInfo(logCategory, "DeviceConnector/start()");
        if (canStart()) {
            Logger2.logDebug(logCategory, "DeviceConnector/start(), start connection thread");
            connectionThread.start();
            return true;
        } else {
            Logger2.logWarning(logCategory, "DeviceConnector/start(): failed to start the connector");
            return false;
        }

    }

    @Override
    public void run() {
        try {
            int buffersize = getBufferSize();
            Logger2.logDebug(logCategory,"DeviceConnector/establishConnection and sendVerificationPacket");
            if(establishConnection(buffersize)) {
                sendVerificationPacket();
            }
            Logger2.logDebug(logCategory,"DeviceConnector/Runnable, will start reading loop : " + isRunning());
            while (isRunning()) {
                // readBuffer was sized with the same buffersize value, so the read always fits;
                // reads of 0 bytes are skipped.
                int read = inputStream.read(readBuffer, 0, buffersize);
                if (read < 0) {
                    // the head unit closed the link
                    break;
                }
                if (read > 0) {
                    onDataReceived(readBuffer, read);
                }
            }
            Logger2.logDebug(logCategory,"DeviceConnector/Runnable, Stop reading loop");
        } catch (IOException | NullPointerException e) {
            Logger2.logError(logCategory,"DeviceConnector/IOException Thread{Runnable}:", e);
        } finally {
            // Runs after every exit from the loop, passing false because the disconnect was not
            // requested by the user.
            disconnect(false);
        }
    }

    abstract int getBufferSize();
    public abstract String getConnectionType();

    public abstract void disconnect(boolean isRequested);

    /**
     * Handle given to the callback. While active and the stream is set, write passes bytes
     * straight to outputStream; after deactivate, or once the stream is nulled, it only logs a
     * warning.
     */
    class OutputTransmitter implements ConnectionCallback.Handle {
        OutputTransmitter() {
            transmitterActive.set(true);
        }

        @Override
        public void write(byte[] data, int offset, int length) throws IOException {
            if (transmitterActive.get() && outputStream != null) {
                outputStream.write(data, offset, length);
            } else {
                Logger2.logWarning(logCategory, "DeviceConnector/transmitBytes not able to transmit data, isTransmitterActive="+transmitterActive +", outputStream != null="+ (outputStream != null));
            }
        }

        void deactivate() {
            transmitterActive.set(false);
        }
    }
}
