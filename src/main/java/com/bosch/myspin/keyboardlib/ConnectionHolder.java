/*
 * Keeps the process-wide connection state. It classifies a USB accessory or a detector broadcast
 * into a ProductVariant, exposed through getConfigSource, and it holds the file descriptor or
 * socket of the current link. The variant lives in an AtomicReference that each update replaces
 * whole, falling back to UNKNOWN when no rule matches. The descriptor and socket accessors share
 * the instance lock, and holding both at once is logged but still allowed.
 */
package com.bosch.myspin.keyboardlib;

import android.hardware.usb.UsbAccessory;
import android.os.ParcelFileDescriptor;

import com.bosch.myspin.serverimpl.connection.detector.BroadcastMessage;
import com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist.IdentificationKey;

import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ConnectionHolder implements ConfigSourceProvider {
    /**
     * Single shared instance; the private constructor keeps others from being created.
     */
    private static final ConnectionHolder INSTANCE = new ConnectionHolder();
    private static final List<String> supportedManufacturers = Arrays.asList(new String[]{"Jaguar", "Land Rover"});
    private static final List<String> supportedModels = Arrays.asList(new String[]{"Jaguar", "Land Rover"});
    private final AtomicReference<ProductVariant> connectionState = new AtomicReference<>(ProductVariant.UNKNOWN);
    private ParcelFileDescriptor fileDescriptor;
    private Socket socket;

    private ConnectionHolder() {
    }

    /**
     * Both detector checks look only at the manufacturer identification entry and compare it
     * exactly with a fixed string.
     */
    private boolean isBsotDevice(BroadcastMessage broadcastMessage) {
        return broadcastMessage.getIdentification().hasKey(IdentificationKey.MANUFACTURER) && "BSOT".equals(broadcastMessage.getIdentification().getValue(IdentificationKey.MANUFACTURER));
    }

    private boolean isMlaDevice(BroadcastMessage broadcastMessage) {
        return broadcastMessage.getIdentification().hasKey(IdentificationKey.MANUFACTURER) && "MBA".equals(broadcastMessage.getIdentification().getValue(IdentificationKey.MANUFACTURER));
    }

    /**
     * Matches only when manufacturer and model are non-empty, identical and each one of the two
     * listed names. For example, a manufacturer and model both equal to the first listed name
     * match, while a listed manufacturer with the other listed name as model does not.
     */
    private boolean isNgiAccessory(UsbAccessory usbAccessory) {
        String manufacturer = usbAccessory.getManufacturer();
        String model = usbAccessory.getModel();
        boolean matches = false;
        boolean sameName = (manufacturer.isEmpty() || model.isEmpty() || !manufacturer.equals(model)) ? false : true;
        boolean knownManufacturer = supportedManufacturers.contains(manufacturer);
        boolean knownModel = supportedModels.contains(model);
        if (sameName && knownManufacturer && knownModel) {
            matches = true;
        }
        return matches;
    }

    /**
     * Both remaining accessory checks compare the manufacturer case-insensitively but the serial
     * exactly, and a null serial never matches.
     */
    private boolean isNliAccessory(UsbAccessory usbAccessory) {
        String manufacturer = usbAccessory.getManufacturer();
        String serial = usbAccessory.getSerial();
        return manufacturer.equalsIgnoreCase("Denso") && serial != null && serial.equals("12345678");
    }

    private boolean isPcvAccessory(UsbAccessory usbAccessory) {
        String manufacturer = usbAccessory.getManufacturer();
        String serial = usbAccessory.getSerial();
        String model = usbAccessory.getModel();
        return manufacturer.equalsIgnoreCase("Denso") && serial != null && serial.equals("serial_number") && model.equals("JLR-PCV-Gen2.1");
    }

    public static ConnectionHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public ProductVariant getConfigSource() {
        return this.connectionState.get();
    }

    /**
     * Rules are tried in the order NGI, NLI, PCV, and the first match wins. Anything else resets
     * the state to UNKNOWN, so a variant from an earlier accessory never survives a new one.
     */
    public void updateFromAccessory(UsbAccessory usbAccessory) {
        if (isNgiAccessory(usbAccessory)) {
            this.connectionState.set(ProductVariant.NGI);
        } else if (isNliAccessory(usbAccessory)) {
            this.connectionState.set(ProductVariant.NLI);
        } else if (isPcvAccessory(usbAccessory)) {
            this.connectionState.set(ProductVariant.PCV);
        } else {
            this.connectionState.set(ProductVariant.UNKNOWN);
        }
    }

    /**
     * Follows the same pattern for detector messages, checking MLA before BSOT.
     */
    public void updateFromDetector(BroadcastMessage broadcastMessage) {
        if (isMlaDevice(broadcastMessage)) {
            this.connectionState.set(ProductVariant.MLA);
        } else if (isBsotDevice(broadcastMessage)) {
            this.connectionState.set(ProductVariant.BSOT);
        } else {
            this.connectionState.set(ProductVariant.UNKNOWN);
        }
    }

    public synchronized ParcelFileDescriptor getFileDescriptor() {
        return this.fileDescriptor;
    }

    public synchronized Socket getSocket() {
        return this.socket;
    }

    public synchronized boolean isNgi() {
        return this.connectionState.get() == ProductVariant.NGI;
    }

    public synchronized boolean isNli() {
        return this.connectionState.get() == ProductVariant.NLI;
    }

    public void reset() {
        this.connectionState.set(ProductVariant.UNKNOWN);
    }

    /**
     * Stores the descriptor even when a socket is already held, only logging a warning; passing
     * null clears it without a log.
     */
    public synchronized void setFileDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        if (!(parcelFileDescriptor == null || this.socket == null)) {
            Logger2.logWarning(Logger2.LogCategory.ConnectionDetector, "ConnectionHolder/setFileDescriptor: going to hold a fileDescriptor while a socked is hold ");
        }
        this.fileDescriptor = parcelFileDescriptor;
    }

    /**
     * Mirrors setFileDescriptor but logs at error level when a descriptor is already held.
     */
    public synchronized void setSocket(Socket socket) {
        if (!(socket == null || this.fileDescriptor == null)) {
            Logger2.logError(Logger2.LogCategory.ConnectionDetector, "ConnectionHolder/setSocket: going to hold a socket while a fileDescriptor is hold");
        }
        this.socket = socket;
    }
}
