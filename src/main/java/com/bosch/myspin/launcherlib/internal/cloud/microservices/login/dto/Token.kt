package com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto

import android.support.annotation.Keep

/**
 * Holds an access token together with its expiry date.
 */
@Keep
data class Token(@Keep var accessToken: String? = null,
                 @Keep var expiryDate: String? = null) {
    /**
     * Clears all token data.
     */
    @Keep
    fun invalidateToken() {
        // Both fields are reset together, so a cleared token never keeps a stale expiry date
        // without its access token.
        accessToken = null
        expiryDate = null
    }
}
