package com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto

import android.support.annotation.Keep

/**
 * This is a data transfer object for the login response.
 */
@Keep
data class LoginResponse(@Keep val tokenExpiration: String,
                         @Keep val message: String,
                         @Keep val accessToken: String,
                         @Keep val timestamp: String)
