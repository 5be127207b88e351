package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbAccessory;

import com.bosch.myspin.launcherlib.Region;

import java.util.Calendar;
import java.util.Locale;

public class KeyboardUtils {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;

    /**
     * Enumeration for accessory type
     */
    public enum AccessoryType{
        /**
         * Unknown Accessory
         */
        UNKNOWN,
        /**
         * NGI Accessory
         */
        JLR_NGI,
        /**
         * NLI Accessory
         */
        JLR_NLI,
        /** PCV Accessory */
        JLR_PCV
    }

    /**
     * Getting the value reported for the connected launcher
     * @param currentContext current context
     * @return the connected launcher's value, or null if no other launcher is connected or it cannot be found
     */
    public static String getInstalledVersion(Context currentContext) {
        String mAppLabel = null;
        final Context currentContext1 = currentContext;
        if (SpinServiceController.getInstance().isAnotherLauncherConnected(currentContext1)) {

            try {
                // A lookup failure is turned into null, the same result as no other launcher
                // connected.
                mAppLabel = SpinServiceController.getInstance().getConnectedLauncherLabel(currentContext1);
            } catch (PackageManager.NameNotFoundException e) {
                mAppLabel = null;
            }
        }
        return mAppLabel;

    }

    /**
     * To get type of accessory
     * @param usbAccessory usb accessory
     * @return accessory type
     */
    public static AccessoryType getAccessoryType(UsbAccessory usbAccessory) {
        String manufacturer = usbAccessory.getManufacturer();
        String description = usbAccessory.getDescription();
        String model = usbAccessory.getModel();

        AccessoryType accessoryType;

        // Manufacturer alone decides this branch; a null manufacturer throws here.
        if(manufacturer.equalsIgnoreCase("Jaguar") || manufacturer.equalsIgnoreCase("Land Rover")){
            accessoryType = AccessoryType.JLR_NGI;
        } else if (manufacturer.equalsIgnoreCase("Denso") && model.equalsIgnoreCase("JLR-PCV-Gen2.1")){
            // The description being absent is what separates the two Denso types.
            if(description == null) {
                accessoryType = AccessoryType.JLR_PCV;
            } else {
                accessoryType = AccessoryType.JLR_NLI;
            }
        } else {
            accessoryType = AccessoryType.UNKNOWN;
        }
        return accessoryType;
    }

    /**
     * get app version
     * @param currentContext current context
     * @param packageId package id
     * @return version, or "999" if it cannot be determined
     */

    public static String getAppVersion(final Context currentContext, String packageId){
        String appVersion = "999";
        if(packageId != null){
            try {
                PackageInfo pInfo = currentContext.getPackageManager().getPackageInfo(packageId, 0);
                String versionName = pInfo.versionName;
                // Keeps only the last four digits, e.g. code 2031045 gives "1045" and name "3.2"
                // gives "3.2.1045".
                String versionCode = String.valueOf(pInfo.versionCode % 10000);
                // A null or empty version name leaves the "999" fallback even when the package
                // exists.
                if(versionName != null && !versionName.isEmpty()){
                    appVersion = versionName + "." + versionCode;
                }
            } catch (PackageManager.NameNotFoundException nnfe) {
                Logger2.logWarning(logCategory, "MS-LL:Utils/Cannot find app with package id " + packageId);
            }
        }
        return appVersion;
    }

    /**
     * Check that region is China or not
     * @param region Region
     * @return True if the region is China
     * False otherwise
     */
    public static boolean isChinaRegion(Region region) {
        // Compares against the country of Locale.CHINA, "CN", ignoring case; a null region is
        // false, but a null ISO code would throw.
        return region != null && region.getIsoCode().equalsIgnoreCase(Locale.CHINA.getCountry());
    }


    /**
     * @return true until 1 January 2099
     */
    public static boolean isNotExpired(){
        Calendar expirationDate = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays at the current moment.
        expirationDate.set(2099, Calendar.JANUARY, 1);
        Calendar currentDate = Calendar.getInstance();
        // Returns true on the expiry day itself until the current time passes that same time of
        // day.
        return !currentDate.after(expirationDate);
    }
}
