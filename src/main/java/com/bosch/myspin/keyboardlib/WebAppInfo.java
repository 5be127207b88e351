/*
 * Immutable holder for a web app's url, user agent, title and owning package name, set once in the
 * constructor and read through the getters.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Properties of a web app: its start url, user agent, title and the package it belongs to.
 */
public class WebAppInfo {

    private final String url;
    private final String userAgent;
    private final String title;
    private final String packageName;

    /**
     * Values are stored as given, with no null or format check, so any getter may return null.
     */
    public WebAppInfo(String url, String userAgent, String title, String packageName) {
        this.url = url;
        this.userAgent = userAgent;
        this.title = title;
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }
}
