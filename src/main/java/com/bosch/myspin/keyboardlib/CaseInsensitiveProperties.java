/*
 * Properties whose keys are lowercased in put, containsKey and both getProperty methods, so
 * put("Host", v) can be found with getProperty("HOST"). Lowercasing uses the default locale, which
 * the SuppressLint annotation allows. Other methods, such as get and remove, use keys exactly as
 * given.
 */
package com.bosch.myspin.keyboardlib;

@android.annotation.SuppressLint({"DefaultLocale"})
public class CaseInsensitiveProperties extends java.util.Properties {
    @Override
    public synchronized boolean containsKey(java.lang.Object key) {
        return super.containsKey(((java.lang.String) key).toLowerCase());
    }

    @Override
    public java.lang.String getProperty(java.lang.String key) {
        return super.getProperty(key.toLowerCase());
    }

    @Override
    public java.lang.String getProperty(java.lang.String key, java.lang.String defaultValue) {
        return super.getProperty(key.toLowerCase(), defaultValue);
    }

    @Override
    public java.lang.Object put(java.lang.Object key, java.lang.Object value) {
        // A key that is not a String fails the cast here and in containsKey.
        return super.put(((java.lang.String) key).toLowerCase(), value);
    }
}
