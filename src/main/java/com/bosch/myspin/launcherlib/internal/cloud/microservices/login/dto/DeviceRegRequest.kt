package com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto

import android.support.annotation.Keep

/**
 * User ID and configuration name needed for device registration.
 */
@Keep
data class DeviceRegRequest(@Keep val userId: String,
                            @Keep val configName: String)
