/*
 * Keeps one vehicle picture at images/vehiclePicture.jpg under the app's external files directory,
 * builds the intents to capture and view it, and converts locations into map zoom levels and
 * address text. The capture intent hands camera apps a content URI from the app's FileProvider,
 * whose authority is the package name plus ".fileprovider", and grants them write access until
 * revokePicturePermission withdraws it. The view intent shares the same URI read-only.
 * loadVehiclePicture decodes the stored file and turns it upright. Most methods build the picture
 * path themselves, so a change to the directory or file name has to be made in every one of them.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class VehicleUtil {

    private static final String TAG = "MySpin:VehicleUtil";

    /**
     * Creates a {@link Intent} and makes a {@link android.content.ContentProvider}
     * open read and write access from the own app to the camera service.
     * @param context a context to perform the request on.
     *
     * @return an intent which is ready to be started or null if resources are unavailable
     */
    @Nullable
    public static Intent createImageCaptureIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vehicleImageDirectory = new File(context.getExternalFilesDir(null), "images");
        File vehicleImageFile = new File(vehicleImageDirectory, "vehiclePicture.jpg");
        // mkdir creates only the last directory level, so the external files directory itself must
        // already exist. If the directory can't be created, null is returned before any URI is
        // made.
        boolean vehicleImageDirectoryExists = vehicleImageDirectory.exists();
        if (!vehicleImageDirectoryExists) {
            vehicleImageDirectoryExists = vehicleImageDirectory.mkdir();
        }
        if (!vehicleImageDirectoryExists) {
            return null;
        }
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to share.
        Uri vehicleImageLocation =
                FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        vehicleImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, vehicleImageLocation);
        // setFlags replaces all flags on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Each package that can handle the capture action is granted read and write access to the
        // URI, so whichever camera app the user picks can write the output file. These grants stay
        // in place until revokePicturePermission is called.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName,
                    vehicleImageLocation, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // When no activity resolves, the caller gets null and must not start anything.
        if (resInfoList.isEmpty()) {
            intent = null;
        }
        return intent;
    }

    static Intent createViewPictureIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is not checked for existence, and the receiving viewer gets read access only.
        File vehicleImageDirectory = new File(context.getExternalFilesDir(null) + File.separator + "images");
        File vehicleImageFile = new File(vehicleImageDirectory, "vehiclePicture.jpg");
        Uri vehicleImageLocation =
                FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        vehicleImageFile);
        intent.setDataAndType(vehicleImageLocation, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Returns a {@link File} reference to a vehicle's picture.
     *
     * @param context a context to fetch a file path from
     *
     * @return a file object targeted to a picture file
     */
    public static File getVehiclePictureFile(Context context) {
        File vehicleImageDirectory = new File(context.getExternalFilesDir(null) + File.separator + "images");
        return new File(vehicleImageDirectory, "vehiclePicture.jpg");
    }

    @SuppressWarnings("resource")
    @Nullable
    public static Bitmap loadVehiclePicture(Context context) {
        File file = getVehiclePictureFile(context);
        Bitmap result = null;

        ExifInterface exif;
        BitmapFactory.Options bitmapOptions = null;
        String filePath = file.getAbsolutePath();
        FileInputStream fileInputStream = null;
        // If the EXIF orientation tag is missing, the default of 0 stays in place and no rotation
        // is applied.
        int orientation = 0;
        try {
            exif = new ExifInterface(filePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, orientation);
            file = new File(filePath);

            bitmapOptions = new BitmapFactory.Options();
            // A sample size of 4 decodes about a quarter of the width and height. For example, a
            // 4000x3000 photo becomes 1000x750, which is one sixteenth of the pixels.
            bitmapOptions.inSampleSize = 4;
            fileInputStream = new FileInputStream(file);
            result = BitmapFactory.decodeStream(fileInputStream , null, bitmapOptions);
            // Orientation values other than 90, 180 and 270, such as normal or mirrored, leave the
            // bitmap as it was decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = rotateBitmap(result, 270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = rotateBitmap(result, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = rotateBitmap(result, 90);
                    break;
            }

        } catch (FileNotFoundException e) {
            // The exceptions caught here come from reading EXIF data or opening the stream, both
            // of which happen before decoding, so the result stays null.
            Log.e(TAG, "getVehiclePicture", e);
        } catch (IOException e) {
            Log.e(TAG, "Could not display the vehicle picture!", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Could not display the vehicle picture!", e);
                    // If closing the stream fails, even a bitmap that decoded successfully is
                    // thrown away.
                    result = null;
                }
            }
        }

        return result;
    }

    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        // A positive angle rotates clockwise. For 90 and 270 the new bitmap has its width and
        // height swapped.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    static int computeZoomLevel(double radiusPercentage) {
        // Each doubling of the radius lowers the level by one. For example, 500 gives 16 - log2(1)
        // = 16, 1000 gives 15, 250 gives 17, and 700 gives 16 - 0.485 = 15.51, which the cast
        // truncates to 15.
        double result = (16.0d - Math.log(radiusPercentage / 500.0d) / Math.log(2.0d));
        return (int) result;
    }

    public static String getAddressFromLocation(final Location location, final Context context) {
        String address = null;
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Up to five matches are requested, but only the first is used.
            List<Address> list = geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 5);
            if (list != null && !list.isEmpty()) {
                Address addressEntry = list.get(0);
                if (addressEntry != null) {
                    // Remove the country name from the address
                    addressEntry.setCountryName("");
                    StringBuilder sb = new StringBuilder();
                    // The first address line is followed by a newline and every later line by a
                    // space. For example, lines "A" and "B" become "A\nB " with a trailing space.
                    // If there are no lines, the max index is -1 and the loop does not run.
                    for (int i = 0; i <= addressEntry.getMaxAddressLineIndex(); i++) {
                        sb.append(addressEntry.getAddressLine(i));
                        sb.append(i == 0 ? "\n" : " ");
                    }
                    // An empty address is returned as null.
                    address = sb.toString();
                    // A blank result and a geocoder IOException both yield null.
                    if (address.trim().length() <= 0) {
                        address = null;
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not get address from location!", e);
        }
        return address;
    }

    public static void revokePicturePermission(Context context) {
        File vehicleImageDirectory = new File(context.getExternalFilesDir(null), "images");
        File vehicleImageFile = new File(vehicleImageDirectory, "vehiclePicture.jpg");
        Uri vehicleImageLocation =
                FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        vehicleImageFile);
        // Withdraws the read and write grants made in createImageCaptureIntent, using the same URI
        // and the same flags.
        context.revokeUriPermission(vehicleImageLocation,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
