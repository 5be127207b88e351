package com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.dto

import android.support.annotation.Keep

/**
 * This is a data transfer object for the OAuth credentials response.
 */
@Keep
data class OAuthCredential(@Keep val timestamp: String,
                           @Keep val apiKey: String,
                           @Keep val apiSecret: String,
                           @Keep val redirectUrl: String)
