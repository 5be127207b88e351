package com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto

import android.support.annotation.Keep

/**
 * This is a data transfer object for the status response.
 */
@Keep
data class StatusResponse(@Keep val status: String)
