/*
 * Content provider whose only working entry point is call: the method name
 * GET_MYSPIN_SERVICE_STATE returns a Bundle holding the current connection state as an int, and
 * any other name returns null. query, insert, update, delete and getType do nothing and return
 * null or 0.
 */
package com.bosch.myspin.serverimpl.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Exposes the current mySPIN service state to other apps via {@link #call(String, String, Bundle)}.
 */
public class MySpinServiceStateProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; there is nothing to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("GET_MYSPIN_SERVICE_STATE".equals(method)) {
            Bundle bundle = new Bundle();
            bundle.putInt("com.bosch.myspin.EXTRA_MYSPIN_STATE", MySpinService.getConnectionState());
            return bundle;
        } else {
            return null;
        }
    }
}
