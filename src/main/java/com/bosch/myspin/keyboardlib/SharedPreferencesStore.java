package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesStore implements KeyValueStore {

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    public SharedPreferencesStore(Context context) {
        this.preferences = context.getSharedPreferences("com.bosch.softtec.cloud.client.core", Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        // All puts and reads share one editor until commit, so several changes are written
        // together.
        if (editor == null) { //only create a new transaction with the first change
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    @Override
    public String readValue(String key) {
        if (editor == null) {
            // Reading also removes the key, but the removal only takes effect once commit is
            // called.
            editor = preferences.edit(); //start a transaction so the removal can be committed
        }
        // This reads the stored value, so a putString on the same key that has not been committed
        // yet is not seen here.
        String value = preferences.getString(key, null); //null when absent
        editor.remove(key); //remove after reading it
        return value;
    }

    @Override
    public boolean commit() {
        boolean committed = false;
        // Without any pending put or read, commit returns false and writes nothing.
        if (editor != null) { //commit only when in transaction
            committed = editor.commit();
            // Clearing the editor makes the next change start a new batch.
            editor = null; //reset editor for future uses
        }
        return committed;
    }
}
