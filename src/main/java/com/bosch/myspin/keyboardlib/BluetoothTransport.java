/*
 * Keeps at most one server-side RFCOMM link to a bonded device whose name matches a regex, and
 * tracks it with a private five-value state machine guarded by stateLock. Adapter and bond
 * broadcasts move the state between DISABLED, NOT_PAIRED and DISCONNECTED. connect() moves it to
 * CONNECTING, and a connect thread accepts one incoming socket. After that, a writer thread and a
 * reader thread pass newline-terminated UTF-8 lines between the socket and outgoingQueue. Work
 * from the public calls and all listener callbacks runs on the single callbackExecutor thread, in
 * submission order. Any I/O failure while connected goes through closeConnection, which shuts the
 * executors, closes the sockets and reports DISCONNECTED with a reason.
 */
package com.bosch.myspin.keyboardlib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedTransferQueue;

public class BluetoothTransport {

    /**
     * A client must connect with this same UUID for accept() below to return its socket.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("31FD954E-8138-4367-A201-0276B9716FB1");

    /**
     * Volatile because ConnectTask writes it on the connect thread, the I/O tasks read it, and
     * closeConnection closes and nulls it from other threads.
     */
    private volatile BluetoothSocket socket;
    private volatile BluetoothServerSocket serverSocket;

    /**
     * These are recreated for each attempt by createExecutors, because shutdownNow in
     * closeConnection leaves them unusable.
     */
    private ExecutorService connectExecutor;
    private ExecutorService writerExecutor;
    private ExecutorService readerExecutor;

    /**
     * Starts as DISCONNECTED; the constructor may change it to DISABLED or NOT_PAIRED before any
     * broadcast arrives.
     */
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;
    /**
     * Why the link was last lost, or null. setState overwrites it on every transition, so only
     * closeConnection's DISCONNECTED carries a non-null value.
     */
    private volatile LegacyState reason;
    private final Object stateLock = new Object();

    /**
     * Holds messages that WriterTask has not yet taken. It is cleared on teardown so nothing left
     * over is written on the next link.
     */
    private final LinkedTransferQueue<String> outgoingQueue = new LinkedTransferQueue<>();

    /**
     * Registered in the constructor and unregistered only by release(); null intents are dropped.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                onBroadcast(intent);
            }
        }
    };

    /**
     * Runs listener callbacks and the deferred work of connect, send, disconnect and release on
     * one thread, so they run one at a time in the order they were submitted.
     */
    private ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
    private final TransportListener listener;
    /**
     * Used with String.matches, so the pattern must match the whole device name; null means no
     * device ever matches.
     */
    String deviceNamePattern;


    /**
     * A non-default initial state is reported to the listener asynchronously through setState.
     * When Bluetooth is on and a matching device is bonded, the state stays DISCONNECTED.
     */
    public BluetoothTransport(Context context, String deviceNamePattern , TransportListener listener) {
        this.listener = listener;
        this.deviceNamePattern = deviceNamePattern;

        //set inital state synchronously
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if(!adapter.isEnabled()) {
            setState(ConnectionState.DISABLED, null);
        } else if(!hasIviBonded(adapter)) {
            setState(ConnectionState.NOT_PAIRED, null);
        }

        //register bluetooth state change receivers
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // From here on, broadcasts adjust the state computed above.
        context.registerReceiver(stateReceiver, intentFilter);
    }

    /**
     * Applies adapter on/off events under stateLock. For example, CONNECTED plus off first reports
     * DISCONNECTED with reason DISABLED, then DISABLED with a null reason.
     */
    private void onAdapterStateChange(boolean enabled) {
        synchronized(stateLock) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            // An on event outside DISABLED, or an off event while DISABLED, changes nothing.
            switch(state) {
                case DISABLED:
                    if(enabled && hasIviBonded(adapter)) {
                        setState(ConnectionState.DISCONNECTED, null);
                    } else if(enabled) {
                        setState(ConnectionState.NOT_PAIRED, null);
                    }
                    break;
                case NOT_PAIRED:
                case DISCONNECTED:
                    if(!enabled) {
                        setState(ConnectionState.DISABLED, null);
                    }
                    break;
                case CONNECTED:
                case CONNECTING:
                    if(!enabled) {
                        // Tearing down first lets the listener learn that the link was lost and
                        // why; the next line then clears the reason.
                        closeConnection(LegacyState.DISABLED);
                        setState(ConnectionState.DISABLED, null);
                    }
                    break;
            }
        }
    }

    /**
     * A new bond matters only in NOT_PAIRED. A lost bond matters only in CONNECTING and
     * DISCONNECTED; in the other states nothing changes here.
     */
    private void onBondStateChange(boolean newState) {
        synchronized(stateLock) {
            if(newState) {
                switch(state) {
                    case NOT_PAIRED:
                        setState(ConnectionState.DISCONNECTED, null);
                        break;
                }
            } else {
                switch(state) {
                    case CONNECTING:
                        closeConnection(LegacyState.NOT_PAIRED);
                        setState(ConnectionState.NOT_PAIRED, null);
                        break;
                    case DISCONNECTED:
                        setState(ConnectionState.NOT_PAIRED, null);
                        break;
                }
            }
        }
    }

    /**
     * With a null pattern nothing matches, so while Bluetooth is on the state stays NOT_PAIRED.
     */
    private boolean isIviDevice(BluetoothDevice device) {
        return  deviceNamePattern == null ? false : matchesDeviceName(device);
    }

    /**
     * True if any bonded device matches; the loop checks every device but stops nothing early,
     * which does not change the result.
     */
    private boolean hasIviBonded(BluetoothAdapter adapter) {
        boolean bonded = false;
        for(BluetoothDevice d : adapter.getBondedDevices()) {
            bonded |= isIviDevice(d);
        }
        return bonded;
    }

    /**
     * CONNECTING is reported publicly as DISCONNECTED, so going from CONNECTING to DISCONNECTED
     * with an unchanged reason produces no callback. Every constant has a case, so the default
     * branch is not reached.
     */
    private static TransportState toPublicState(ConnectionState state) {
        switch(state) {
            case DISABLED:
                return TransportState.DISABLED;
            case NOT_PAIRED:
                return TransportState.NOT_PAIRED;
            case CONNECTED:
                return TransportState.CONNECTED;
            case CONNECTING:
            case DISCONNECTED:
                return TransportState.DISCONNECTED;
            default:
                return null;
        }
    }

    /**
     * STATE_TURNING_OFF counts as off, so the link is closed before the radio is fully down. Other
     * adapter states, and a missing extra (-1), are ignored.
     */
    private void onBroadcast(Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

            switch(newState) {
                case BluetoothAdapter.STATE_ON:
                    onAdapterStateChange(true);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                case BluetoothAdapter.STATE_OFF:
                    onAdapterStateChange(false);
                    break;
            }
        } else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && device != null) {
            int oldState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
            int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);

            if(isIviDevice(device)) {
                // Only BONDED to NONE and BONDING to BONDED are acted on; for example, BONDING to
                // NONE (a failed pairing) is ignored.
                if(oldState == BluetoothDevice.BOND_BONDED && newState == BluetoothDevice.BOND_NONE) {
                    onBondStateChange(false);
                } else if(oldState == BluetoothDevice.BOND_BONDING && newState == BluetoothDevice.BOND_BONDED) {
                    onBondStateChange(true);
                }
            }
        }
    }

    /**
     * Notifies only when the state or the reason actually changes, and notifyStateChanged filters
     * further by public state. Holding the reentrant stateLock keeps the order of submitted
     * callbacks the same as the order of transitions.
     */
    private void setState(ConnectionState newState, LegacyState newReason) {
        synchronized (stateLock) {
            ConnectionState prevState = state;
            LegacyState prevReason = reason;
            state = newState;
            reason = newReason;


            if (prevState != newState || prevReason != newReason) {
                notifyStateChanged(prevState, newState, prevReason, newReason);
            }
        }
    }

    private void createExecutors() {
        connectExecutor = Executors.newSingleThreadExecutor();
        writerExecutor = Executors.newSingleThreadExecutor();
        readerExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * The field is nulled in finally even if close throws, so the next attempt starts without a
     * stale socket; close failures are only logged.
     */
    private void closeSocket() {
        try {
            if(socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.w("BT-Transport", "Closing the Bluetooth connection failed", e);
        } finally {
            socket = null;
        }
    }

    private void closeServerSocket() {
        try {
            if(serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            Log.w("BT-Transport", "Closing the Bluetooth server connection failed", e);
        } finally {
            serverSocket = null;
        }
    }

    /**
     * In the idle states it only clears the reason, directly and without a callback. In the active
     * states, shutdownNow interrupts the tasks, and closing the sockets unblocks accept() and
     * readLine(), which interrupts do not end. The tasks' catch blocks also lock stateLock, so
     * they run only after DISCONNECTED is set; their state check then fails and they do not tear
     * down a second time.
     */
    private void closeConnection(LegacyState reason) {
        synchronized(stateLock) {
            switch(state) {
                case DISABLED:
                case NOT_PAIRED:
                case DISCONNECTED:
                    this.reason = null;
                    break;
                case CONNECTED:
                case CONNECTING:
                    outgoingQueue.clear();

                    if(connectExecutor != null) {
                        connectExecutor.shutdownNow();
                    }
                    if(writerExecutor != null) {
                        writerExecutor.shutdownNow();
                    }
                    if(readerExecutor != null) {
                        readerExecutor.shutdownNow();
                    }

                    closeServerSocket();
                    closeSocket();

                    // The reason here is the parameter, which shadows the field.
                    this.setState(ConnectionState.DISCONNECTED, reason);
                    break;
            }
        }
    }

    /**
     * Runs later on the callback thread, so the state is checked again. If Bluetooth was disabled
     * after connect() returned, this does nothing.
     */
    private void startConnecting() {
        synchronized(stateLock) {
            if(state != ConnectionState.DISCONNECTED) {
                return;
            }
            setState(ConnectionState.CONNECTING, null);

            this.createExecutors();

            this.connectExecutor.submit(new ConnectTask());
        }
    }

    private void notifyStateChanged(ConnectionState oldState, ConnectionState newState, LegacyState oldReason, LegacyState newReason) {
        TransportState prevPublicState = toPublicState(oldState);
        TransportState newPublicState = toPublicState(newState);

        // Example: CONNECTING/null to DISCONNECTED/INTERNAL gives the same public state but a
        // different reason, so the listener gets DISCONNECTED with INTERNAL. DISCONNECTED/null to
        // CONNECTING/null sends nothing.
        if(newPublicState != null && (prevPublicState != newPublicState || oldReason != newReason)) {
            callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    listener.onTransportStateChanged(newPublicState, newReason);
                }
            });
        }
    }

    /**
     * Lines read after teardown are dropped; the rest reach the listener on the callback thread.
     */
    private void onMessageReceived(final String message) {
        synchronized(stateLock) {
            switch(state) {
                case CONNECTED:
                    callbackExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMessageReceived(message);
                        }
                    });
                    break;
            }
        }
    }

    public TransportState getState() {
        synchronized(stateLock) {
            return toPublicState(this.state);
        }
    }

    /**
     * The state is checked now and throws at once, but queueing happens later on the callback
     * thread. With wait=true, transfer blocks that thread until WriterTask takes the message,
     * which delays every later callback and queued call.
     */
    public synchronized void send(final String message, final boolean wait) throws BluetoothDisabledException, NotPairedException, ServerException {
        synchronized(stateLock) {
            switch(state) {
                case DISABLED:
                    throw new BluetoothDisabledException("Bluetooth is currently disabled.");
                case NOT_PAIRED:
                    throw new NotPairedException("The device is not paired to IVI.");
                case CONNECTING:
                case DISCONNECTED:
                    throw new ServerException("There is no connection to an IVI.");
                case CONNECTED:
                    callbackExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            if(wait) {
                                try {
                                    outgoingQueue.transfer(message);
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                }
                            } else {
                                outgoingQueue.add(message);
                            }
                        }
                    });
                    break;

            }
        }
    }

    /**
     * Devices with a null name never match.
     */
    boolean matchesDeviceName(BluetoothDevice device) {
        String name = device.getName();
        return name != null && name.matches(deviceNamePattern);
    }

    /**
     * Returns right away in DISCONNECTED; the outcome arrives only through listener state
     * callbacks (CONNECTED, or DISCONNECTED with INTERNAL).
     */
    public synchronized void connect() throws BluetoothDisabledException, ProtocolException, IviAlreadyConnectedException, NotPairedException {
        synchronized(stateLock) {
            switch(state) {
                case DISABLED:
                    throw new BluetoothDisabledException("Bluetooth is currently disabled.");
                case NOT_PAIRED:
                    throw new NotPairedException("The device is not paired with the IVI.");
                case CONNECTING:
                    throw new ProtocolException("There is already a connection being established.");
                case CONNECTED:
                    throw new IviAlreadyConnectedException("There is already a connection established.");
                case DISCONNECTED:
                    callbackExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            startConnecting();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * If the listener is null this does nothing, including leaving the receiver registered.
     * Otherwise teardown runs before the receiver is unregistered.
     */
    public synchronized void release(final Context context) {
        if(listener != null) {
            callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    closeConnection(null);
                    context.unregisterReceiver(stateReceiver);
                }
            });
        }
    }

    /**
     * Queued behind earlier work; from an active state it reports DISCONNECTED with a null reason.
     */
    public synchronized void disconnect() {
        callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                closeConnection(null);
            }
        });
    }

    /**
     * Listens, blocks until one client connects, then closes the listener so no second client is
     * accepted. CONNECTED is set before the I/O tasks start, so ReaderTask never drops early lines
     * in onMessageReceived.
     */
    private class ConnectTask implements Runnable {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            try {
                serverSocket = adapter.listenUsingRfcommWithServiceRecord("MySpinBluetooth", SERVICE_UUID);
                socket = serverSocket.accept();
                serverSocket.close();
                serverSocket = null;
                setState(ConnectionState.CONNECTED, null);
                writerExecutor.submit(new WriterTask());
                readerExecutor.submit(new ReaderTask());
            } catch (IOException e) {
                Log.w("BT-Transport", "Opening the Bluetooth connection failed", e);
                synchronized (stateLock) {
                    if(state == ConnectionState.CONNECTING) {
                        closeConnection(LegacyState.INTERNAL);
                    }
                }
            }
        }
    }

    /**
     * take() blocks until a message is queued. The interrupt from shutdownNow ends the loop, and
     * the try-with-resources closes the socket's output stream.
     */
    private class WriterTask implements Runnable {
        @Override
        public void run() {
            try(BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8))) {
                while(!Thread.currentThread().isInterrupted()) {
                    // Each message becomes one line, so a message that contains a line break
                    // reaches a line-based reader as several messages.
                    writer.write(outgoingQueue.take() + System.lineSeparator());
                    writer.flush();
                }
            } catch (IOException e) {
                synchronized (stateLock) {
                    if(state == ConnectionState.CONNECTED) {
                        Log.w("BT-Transport", "Sending bluetooth messages failed", e);
                        closeConnection(LegacyState.INTERNAL);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * readLine() does not respond to interrupts. In practice the loop ends when the socket is
     * closed or the peer ends the stream.
     */
    private class ReaderTask implements Runnable {
        @Override
        public void run() {
            try(BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                while(!Thread.currentThread().isInterrupted()) {
                    String line = reader.readLine();
                    // readLine returns null at end of stream; that case is treated as a lost
                    // connection.
                    if(line != null) {
                        onMessageReceived(line);
                    } else {
                        // Throwing here sends end of stream through the same catch as a read
                        // error, so it tears down with INTERNAL.
                        throw new IOException("The Bluetooth connection was closed by the IVI");
                    }
                }
            } catch (IOException e) {
                synchronized (stateLock) {
                    if(state == ConnectionState.CONNECTED) {
                        Log.w("BT-Transport", "Receiving bluetooth messages failed", e);
                        closeConnection(LegacyState.INTERNAL);
                    }
                }
            }
        }
    }

    /**
     * CONNECTING exists only internally; toPublicState hides it from callers.
     */
    private enum ConnectionState {
        DISABLED,
        NOT_PAIRED,
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }
}
