package com.bosch.myspin.keyboardlib;

import android.content.Intent;

/**
 * Holds the source, the target name and the intent of a launch request.
 *
 */
public class LaunchRequest {
    /**
     * Setters are package-private except setIntent, so code outside the package can only change
     * the intent.
     */
    private RequestSource source;
    private String targetName;
    private Intent intent;

    /**
     * The target name and intent start as null until they are set.
     */
    LaunchRequest(final RequestSource source) {
        setSource(source);
    }

    /**
     * The source of the request.
     *
     * @return a request source {@link RequestSource}
     */
    public RequestSource getSource() {
        return source;
    }

    /**
     * Returns the target name of the request
     *
     * @return the target name
     */
    public String getTargetName() {
        return targetName;
    }

    /**
     * Returns the intent of the request.
     *
     * @return the intent
     */
    public Intent getIntent() {
        return intent;
    }

    void setSource(RequestSource requestSource) {
        this.source = requestSource;
    }

    void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setIntent(final Intent intent) {
        this.intent = intent;
    }
}
