/*
 * Declares a Retrofit service with two POST endpoints that return RxJava Single results: a
 * form-encoded login and a device registration whose request object is sent as the request body.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegRequest;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegResponse;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.LoginResponse;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {
    /**
     * Form encoding sends userId and password as fields in the body, and the Single emits once,
     * either the parsed response or an error.
     */
    @FormUrlEncoded
    @POST("/login")
    Single<LoginResponse> login(@Field("userId") String userId,
                                             @Field("password") String password);

    @POST("/api/v1/auth/device_reg")
    Single<DeviceRegResponse> registerDevice(@Body DeviceRegRequest requestObject);
}
