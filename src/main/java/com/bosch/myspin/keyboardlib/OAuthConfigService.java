package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.dto.OAuthCredential;

/**
 * Interface for interacting with the OAuth Config micro service in the cloud.
 */
public interface OAuthConfigService {

    /**
     * Get an OAuth credential for a given launcher ID, app ID and OAuth provider ID.
     *
     * @param launcherId A String containing the launcher ID
     * @param appId  The parameter identifies the application ID
     * @param oauthId A String which identifies the OAuth provider
     */
    @GetRequest("/api/v1/config/oauth/get")
    ApiResponse<OAuthCredential> getOAuthCredential(@QueryParameter("launcherId") String launcherId,
            @QueryParameter("appId") String appId,
            @QueryParameter("oauthId") String oauthId);

}
