package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for converting a string into a geographical location, that is used for a destination.
 */
public class GeocodeTask extends AsyncTask<String, Void, List<Address>> {

    /**
     * The context can be used to retrieve the network connectivity.
     */
    private Context context;

    /**
     * The status of the result that is passed to the listener: 0 success, 1 no result, 2 cancelled,
     * 3 no network connection, 4 timeout. It is -1 until set.
     */
    private int status = -1;

    /**
     * The address to look up, and its encoded form used in the request URL.
     */
    private String address, encodedAddress;

    /**
     * The listener to communicate with other classes.
     */
    private GeocodeCallback listener;

    /**
     * The geocoder to find the position to the destination.
     */
    private Geocoder geocoder;

    /**
     * Cancels the task when it takes too long.
     */
    private Timer timeoutTimer;

    /**
     * Constructor
     *
     * @param context the context to used. The context can be used to check the network connection.
     * @param listener the listener to communicate with other classes.
     * @param address the address, that will be translated into a geographical localation, that can be used in a
     *            traveling request.
     */
    public GeocodeTask(Context context, GeocodeCallback listener, String address) {
        super();
        this.address = address;
        this.context = context;
        this.listener = listener;
        // The geocoder is only used when Geocoder.isPresent() holds in doInBackground.
        geocoder = new Geocoder(context);
    }

    /**
     * Extracts the addresses from the given JSON object
     *
     * @param results the json object to extract the lng/lat
     * @return a list of addresses found in the given object, or an empty (but never null) list, if no addresses were
     *         found.
     */
    private static ArrayList<Address> parseAddresses(JSONObject results) {
        final ArrayList<Address> ret = new ArrayList<>();
        if (results != null) {
            try {
                // A missing "results" key throws JSONException and yields an empty list; this
                // includes the empty object returned when fetching fails. An entry without
                // geometry.location or formatted_address also ends the loop, keeping the addresses
                // parsed before it.
                JSONArray jaPlaces = (JSONArray) results.get("results");
                for (int i = 0; i < jaPlaces.length(); i++) {
                    try {
                        Double lon = ((JSONArray) results.get("results")).getJSONObject(i)
                                        .getJSONObject("geometry").getJSONObject("location")
                                        .getDouble("lng");
                        Double lat = ((JSONArray) results.get("results")).getJSONObject(i)
                                        .getJSONObject("geometry").getJSONObject("location")
                                        .getDouble("lat");
                        // fetchGeocodeJson turns each response byte into one char, so UTF-8 text
                        // arrives as Latin-1 characters. Re-encoding as ISO-8859-1 restores the
                        // bytes for UTF-8 decoding. For example, "ü" arrives as the two chars "Ã¼"
                        // (bytes C3 BC) and comes back as "ü".
                        String adresse = new String(((JSONArray) results.get("results")).getJSONObject(i)
                                .getString("formatted_address").getBytes("ISO-8859-1"), "UTF-8");
                        Address newAddress = new Address(Locale.getDefault());
                        newAddress.setLatitude(lat);
                        newAddress.setLongitude(lon);
                        newAddress.setAddressLine(0, adresse);
                        ret.add(newAddress);
                    } catch (UnsupportedEncodingException e) {
                        Log.e(GeocodeTask.class.toString(), "Charset for address string is not supported.");
                    }
                }
            } catch (JSONException e) {
                Log.e(GeocodeTask.class.toString(), "Couldn't resolve json string.");
            }
        }
        return ret;
    }

    /**
     * Checks, if the device has any connection to a network and returns true if the device is connected and false, if
     * not.
     *
     * @return true if the device has a connection to a network, false if not
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            NetworkInfo netInfo = conMan.getActiveNetworkInfo();
            // A connection that is still being set up also counts as available.
            return netInfo != null && netInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Fetches the geocode data for a given address from the Google geocoding web service.
     *
     * @param result the encoded address, without whitespaces
     * @return a JSON object holding the geocode data, or an empty object if the response could not be parsed
     */
    private static JSONObject fetchGeocodeJson(String result) {
        JSONObject results = new JSONObject();
        try {

            Locale myLocale = Locale.getDefault();

            // result goes into the query string unchanged, so it must already be URL-encoded.
            // Results are requested in the default locale's language.
            URL request = new URL(String.format(
                    "https://maps.google.com/maps/api/geocode/json?address=%s&ka&sensor=false&language=%s",
                    result, myLocale.getLanguage()));

            StringBuilder ret = new StringBuilder();
            try (InputStream in = request.openStream()) {
                int s;
                // Each byte becomes one char. Bytes above 127 are repaired in parseAddresses.
                while ((s = in.read()) != -1) {
                    ret.append((char) s);
                }
            } catch (IOException e) {
                // A read failure keeps the partial text, which then normally fails JSON parsing
                // and leaves the empty object.
                Log.e("MS:GeocoderAsyncTask", "An errror occured while reading the data from the http request.");
            }

            // An empty or malformed response throws JSONException, and the empty object is
            // returned.
            results = new JSONObject(ret.toString());

        } catch (MalformedURLException e) {
            Log.e("MS:GeocoderAsyncTask", "Exception while handling the geocoder URL.", e);
        } catch (JSONException jex) {
            Log.e("MS:GeocoderAsyncTask", "An errror occured while reading the data from the http response.");
        }
        return results;
    }

    @Override
    protected List<Address> doInBackground(String... params) {
        // params are ignored. The address comes from the fields, with encodedAddress set in
        // onPreExecute, which runs first.
        List<Address> foundAdresses;
        if (Geocoder.isPresent()) {
            try {
                // Asks the platform geocoder for up to 10 matches. A null or empty result or an
                // IOException falls back to the web service.
                foundAdresses = geocoder.getFromLocationName(address, 10);
                if (foundAdresses != null && !foundAdresses.isEmpty()) {
                    return foundAdresses;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Fall back to the geocoding web service.
        return parseAddresses(fetchGeocodeJson(encodedAddress));
    }

    @Override
    protected void onCancelled(List<Address> geocodeAdress) {
        // Stops a pending timeout so it cannot change status after the result is reported.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        // Keep timeout (4) and no connection (3), otherwise mark as cancelled (2).
        if (this.status != 4 && status != 3) {
            this.status = 2;
        }
        if (listener != null) {
            // On cancellation the listener always gets a non-null list.
            if (geocodeAdress == null) {
                geocodeAdress = new ArrayList<>();
            }
            listener.onGeocoded(geocodeAdress, status);
        }
        super.onCancelled(geocodeAdress);
    }

    @Override
    protected void onPostExecute(List<Address> adressListResult) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        // status 2 is kept so that a cancellation is not reported as success.
        if (!isCancelled() && status != 2) {
            if (adressListResult == null || adressListResult.size() <= 0) {
                status = 1;
            } else {
                status = 0;
            }
        }
        /** Revert the encoding, that was run as first action on the onPreExecute method. **/
        address = address.replace(" ", "\n").replace("%20", " ");

        if (listener != null) {
            listener.onGeocoded(adressListResult, status);
        }
    }

    @Override
    protected void onPreExecute() {
        // Replace line breaks with whitespace and URL-encode the address for the request URL.
        address = address.replace("\n", " ");
        try {
            // URLEncoder encodes spaces as "+", and these become "%20": "Main St 1" gives
            // "Main%20St%201". A literal "+" is already encoded as "%2B" and is not affected.
            // UTF-8 is a charset every Java platform must support.
            encodedAddress = URLEncoder.encode(address, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        // Only start with a valid internet connection
        if (isNetworkAvailable()) {

            timeoutTimer = new Timer("GeocoderTimeout");
            // Cancel the task with timeout status after 15 seconds.
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // status must be set before cancel, so that onCancelled reports a timeout
                    // rather than a plain cancellation.
                    status = 4;
                    GeocodeTask.this.cancel(true);
                }
            }, 15000);

        } else {
            // No timer is started in this branch, so timeoutTimer stays null.
            status = 3;
            cancel(true);
        }
    }
}
