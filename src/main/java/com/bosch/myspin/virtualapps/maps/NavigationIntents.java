package com.bosch.myspin.virtualapps.maps;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.DisplayUtils;

public class NavigationIntents {

    /**
     * Destination address
     * @param intent the intent to retrieve the address
     * @return the destination address
     */
    public static String getDestinationAddress(Intent intent) {
        StringBuilder destinationAddressStringBuilder = new StringBuilder();
        // Fields whose text is blank are skipped. Each present field except the country is
        // followed by ", ".
        if (intent.hasExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET")) {
            String street = intent.getStringExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET");
            if (!street.trim().isEmpty()) {
                destinationAddressStringBuilder.append(street).append(", ");
            }
        }
        if (intent.hasExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO")) {
            String houseNo = intent.getStringExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO");
            if (!houseNo.trim().isEmpty()) {
                destinationAddressStringBuilder.append(houseNo).append(", ");
            }
        }
        if (intent.hasExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE")) {
            String postcode = intent.getStringExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE");
            if (!postcode.trim().isEmpty()) {
                destinationAddressStringBuilder.append(postcode).append(", ");
            }
        }
        if (intent.hasExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY")) {
            String city = intent.getStringExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY");
            if (!city.trim().isEmpty()) {
                destinationAddressStringBuilder.append(city).append(", ");
            }
        }
        if (intent.hasExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION")) {
            String region = intent.getStringExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION");
            if (!region.trim().isEmpty()) {
                destinationAddressStringBuilder.append(region).append(", ");
            }
        }
        if (intent.hasExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY")) {
            String country = intent.getStringExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY");
            if (!country.trim().isEmpty()) {
                destinationAddressStringBuilder.append(country);
            }
        }

        String destinationAddress = destinationAddressStringBuilder.toString();
        // Removes the trailing separator left when the country is absent or blank, for example
        // "Main St, 5, " becomes "Main St, 5". With no fields at all the result is the empty
        // string.
        if(destinationAddress.endsWith(", ")) {
            int lastIndex = destinationAddress.lastIndexOf(", ");
            if(lastIndex != -1) {
                destinationAddress = destinationAddress.substring(0, lastIndex);
            }
        }
        return destinationAddress;
    }

    /**
     * Destination description
     * @param intent the intent to retrieve the destination description
     * @return the destination description String
     */
    public static String getDestinationDescription(Intent intent) {
        String destinationDescription = "";
        if (intent.hasExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION")) {
            destinationDescription = intent.getStringExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION");
        }
        return destinationDescription;
    }

    /**
     * Destination location
     * @param intent the intent to retrieve the location
     * @return the destination location
     */
    public static Location getDestinationLocation(Intent intent) {
        Location destinationLocation = null;
        if (intent.hasExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_LOCATION")) {
            destinationLocation = (Location) intent.getParcelableExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_LOCATION");
        }
        return destinationLocation;
    }

    /**
     * Formats an address so that it shows the first part and the
     * other part in different text sizes and colors.
     *
     * @param context the context to retrieve resources
     * @param address the address to use
     * @param trimLastPart whether last part should be trimmed
     * @param showStyled whether the text sizes and colors should be applied
     * @return a SpannableString of the address
     */
    public static SpannableString formatAddressSpannable(Context context, Address address, final boolean trimLastPart, final boolean showStyled){
        //format and extract meaningful text from address
        StringBuilder textFlat = new StringBuilder();
        // getMaxAddressLineIndex returns -1 when there are no lines, which makes length 0 and
        // leaves the text empty.
        int length = address.getMaxAddressLineIndex() + 1;
        int end = 0;
        
        //concatenate all address lines
        for (int i = 0; i < length; i++)
        {
            if(address.getAddressLine(i) != null)
            {
                // Every line except the last is followed by ", ", unless it contains a line break.
                // The last line, or one with a break, sets end to the text length at that point.
                if(i < length - 1 && ! address.getAddressLine(i).contains("\n")){
                    textFlat.append(address.getAddressLine(i));
                    textFlat.append(", ");
                }
                else
                {
                    textFlat.append(address.getAddressLine(i));
                    end = textFlat.length();
                }
            }
        }

        String text = textFlat.toString();

        //cut last part (comma separated)
        int mid = 0;
        if(text.length() > 0){

            // Removes the separator left behind when the final address line is null.
            if(text.endsWith(", ")) {
                text = text.substring(0, text.length() - 2);
            }

            if(trimLastPart)
            {
                // Trimming drops everything from the last comma on, for example "A, B, C" becomes
                // "A, B" with end set to 4.
                int lastComma = text.lastIndexOf(",");
                if(lastComma != -1){
                    text = text.substring(0,lastComma);
                    end = text.length();
                }
            }
            //Find first comma token
            mid = text.indexOf(",");
            if(mid != -1){
                //increment to include comma character in main section
                mid++;
            } else {
                mid = 0;
            }
        }
        SpannableString spanText = new SpannableString(text);

        if(showStyled)
        {
            // Scale will be used to scale the text size
            float scale = 6f / DisplayUtils.getDisplaySizeInches();
            float main = context.getResources().getDimension(DimenRes.addressMainTextSize);
            float details = context.getResources().getDimension(DimenRes.addressDetailsTextSize);
            float scaledMain = main * scale;
            float scaledDetails = details * scale;

            //check mid was found
            if(mid != 0 && end != 0)
            {
                //   <-mid-><--main section--><---details section --->
                //   Example Street, 12345 Example City, Country
                //   <---------------------end-------------------->
                spanText.setSpan(new AbsoluteSizeSpan((int)scaledMain), 0, mid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.addressMainTextColor)), 0, mid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new AbsoluteSizeSpan((int)scaledDetails), mid, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.addressDetailsTextColor)), mid, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanText.setSpan(new AbsoluteSizeSpan((int)scaledMain), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.addressMainTextColor)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spanText;
    }

    /**
     * Formats an address as plain text.
     *
     * @param context the context to retrieve resources
     * @param address the address we want to extract the details from
     * @param trimLastPart whether last part should be trimmed
     * @return String containing the address
     */
    public static String formatAddress(Context context, Address address, boolean trimLastPart)
    {
        // The styling is skipped, so only the plain text of the spannable is returned.
        return formatAddressSpannable(context, address, trimLastPart, false).toString();
    }
}
