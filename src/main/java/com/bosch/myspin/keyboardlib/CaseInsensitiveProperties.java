package com.bosch.myspin.keyboardlib;

@android.annotation.SuppressLint({"DefaultLocale"})
public class CaseInsensitiveProperties extends java.util.Properties {
    @Override
    public synchronized boolean containsKey(java.lang.Object obj) {
        // A null argument throws NullPointerException instead of returning false.
        return super.containsKey(((java.lang.String) obj).toLowerCase());
    }

    @Override
    public java.lang.String getProperty(java.lang.String str) {
        return super.getProperty(str.toLowerCase());
    }

    @Override
    public java.lang.String getProperty(java.lang.String str, java.lang.String str2) {
        return super.getProperty(str.toLowerCase(), str2);
    }

    @Override
    public java.lang.Object put(java.lang.Object obj, java.lang.Object obj2) {
        return super.put(((java.lang.String) obj).toLowerCase(), obj2);
    }
}
