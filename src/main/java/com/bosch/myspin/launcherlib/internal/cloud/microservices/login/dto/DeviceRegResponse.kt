package com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto

import android.support.annotation.Keep

/**
 * This is a data transfer object for the device registration response.
 */
@Keep
data class DeviceRegResponse(@Keep val timestamp: String,
                             @Keep val message: String,
                             @Keep val result: String,
                             @Keep val password: String,
                             @Keep val start: String,
                             @Keep val expire: String)
