/*
 * Builds the dialer's recent-call list and looks up contact data for a phone number.
 * getRecentCalls reads every key of RecentCallsStore as a RecentCall and sorts the calls newest
 * first. It fills in display time, label and type label through formatTimestamp and getTypeLabel,
 * then folds runs of the same number into one entry. getContactName and getContactType query the
 * contacts provider's phone lookup for one number and close their cursor before returning.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;

public class DialerUtil {

    /**
     * Maps a numeric phone type to a localized label: 17 and 19 share the work label with 3, 6 and
     * 18 share the pager label, and 10 and 12 share the main label. 0 or any unlisted type falls
     * back to the other label.
     */
    private static String getTypeLabel(Context context, int type) {
        String label;
        switch (type) {
            case 1:
                label = context.getString(StringRes.phone_type_home);
                break;
            case 2:
                label = context.getString(StringRes.phone_type_mobile);
                break;
            case 3:
                label = context.getString(StringRes.phone_type_work);
                break;
            case 4:
                label = context.getString(StringRes.phone_type_fax_work);
                break;
            case 5:
                label = context.getString(StringRes.phone_type_fax_home);
                break;
            case 17:
            case 19:
                label = context.getString(StringRes.phone_type_work);
                break;
            case 18:
                label = context.getString(StringRes.phone_type_pager);
                break;
            case 6:
                label = context.getString(StringRes.phone_type_pager);
                break;
            case 10:
                label = context.getString(StringRes.phone_type_main);
                break;
            case 12:
                label = context.getString(StringRes.phone_type_main);
                break;
            case 0:
            default:
                label = context.getString(StringRes.phone_type_other);
                break;
        }
        return label;
    }

    /**
     * Returns the display name of the last matching row, or null when the query yields no cursor
     * or no rows. The number is both URL-encoded into the filter URI and bound as the selection
     * argument.
     */
    public static String getContactName(Context context, String num) {
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
        Cursor c = context.getContentResolver().query(uri, new String[]{Contacts.DISPLAY_NAME}, PhoneLookup.NUMBER + "=?", new String[]{num}, null);

        String name = null;
        if (c != null && c.getCount() > 0) {
            // moveToFirst before the do-while makes sure the first row is read; each later row
            // overwrites name, so the last row wins.
            c.moveToFirst();
            do {
                name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return name;
    }

    /**
     * The filter URI selects the contact rows of the number itself, so the type of the number comes
     * back (of the last row when several contacts hold it); returns 0 when nothing matches.
     */
    public static int getContactType(Context context, String num) {
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
        Cursor c = context.getContentResolver().query(uri, new String[]{PhoneLookup.TYPE}, null, null, null);
        int type = 0;
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            do {
                type = c.getInt(c.getColumnIndex(PhoneLookup.TYPE));
            } while (c.moveToNext());

        }
        if (c != null) {
            c.close();
        }
        return type;
    }

    /**
     * Today shows the time, a day-of-month difference of 1 shows a relative day, another year or
     * 7+ days of year apart shows a date, otherwise the weekday. Today is matched by year and day
     * of year.
     */
    private static String formatTimestamp(Context context, long timestamp) {
        String listTimestampFormat;
        Calendar currentCal = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        // The system 24-hour setting picks the pattern, which is used only for calls from today.
        if (DateFormat.is24HourFormat(context)) {
            listTimestampFormat = "HH:mm";
        } else {
            listTimestampFormat = "hh:mm a";
        }
        if (currentCal.get(1) == cal.get(1) && currentCal.get(6) == cal.get(6)) {
            return (String) DateFormat.format(listTimestampFormat, cal);
        } else if (currentCal.get(5) - cal.get(5) == 1) {
            return (String) DateUtils.getRelativeTimeSpanString(timestamp, currentCal.getTimeInMillis(), DateUtils.DAY_IN_MILLIS);
        } else if (currentCal.get(1) - cal.get(1) != 0 || currentCal.get(6) - cal.get(6) >= 7) {
            // getBestDateTimePattern reorders the day, month and year skeleton into the default
            // locale's order.
            String datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy");
            return new SimpleDateFormat(datePattern, Locale.getDefault()).format(timestamp);
        } else {
            String datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEE");
            return new SimpleDateFormat(datePattern, Locale.getDefault()).format(timestamp);
        }
    }

    /**
     * Keys are parsed as JSON into RecentCall; a key that fails to parse is logged and dropped, so
     * the result can be shorter than the store. The returned list is newest first, with
     * consecutive calls to the same number merged.
     */
    public static ArrayList<RecentCall> getRecentCalls(Context context) {
        ArrayList<RecentCall> recentCalls;
        ArrayList<RecentCall> calls = new ArrayList<>();

        RecentCallsStore prefs = RecentCallsStore.getInstance(context);

        for (String key : prefs.getKeys()) {
            try {
                calls.add(new RecentCall(key));
            } catch (JSONException e) {
                Log.e("Dialer:DialerUtil", "Could not parse key '" + key + "' for json: " + e.getLocalizedMessage());
            }
        }

        Collections.sort(calls, new Comparator<RecentCall>() {

            @Override
            public int compare(RecentCall fc1, RecentCall fc2) {
                // Putting fc2 before fc1 makes the order descending, and the timestamps are
                // compared as numbers, not strings: 300, 1000, 900 sorts as 1000, 900, 300.
                return (Long.valueOf(fc2.getTimestamp())).compareTo(Long.valueOf(fc1.getTimestamp()));
            }
        });
        for (RecentCall entry : calls) {
            entry.setFormattedTime(formatTimestamp(context, Long.parseLong(entry.getTimestamp())));
            // Without a label, the numeric type itself, as text, becomes the label.
            if (entry.getLabel() == null) {
                entry.setLabel(String.valueOf(entry.getNumberType()));
            }
            entry.setTypeLabel(getTypeLabel(context, entry.getNumberType()));
        }
        recentCalls = new ArrayList<>();
        // Only adjacent entries are compared, so numbers A, A, B, A become A, B, A, with the first
        // A's call count raised by one. Because the list is already sorted, the kept entry is the
        // newest of each run.
        for (RecentCall entry : calls) {
            if (recentCalls.isEmpty()) {
                recentCalls.add(entry);
            } else {
                RecentCall lastEntry = recentCalls.get(recentCalls.size() - 1);
                if (entry.getNumber().equals(lastEntry.getNumber())) {
                    lastEntry.setCallCount(lastEntry.getCallCount() + 1);
                } else {
                    recentCalls.add(entry);
                }
            }
        }
        return recentCalls;
    }
}
