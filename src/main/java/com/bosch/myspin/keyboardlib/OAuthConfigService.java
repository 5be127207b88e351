package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.dto.OAuthCredential;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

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
    @GET("/api/v1/config/oauth/get")
    Single<OAuthCredential> getOAuthCredential(@Query("launcherId") String launcherId,
            @Query("appId") String appId,
            @Query("oauthId") String oauthId);

}
