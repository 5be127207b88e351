package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegRequest;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegResponse;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.LoginResponse;

/**
 * Remote API for user login and device registration, declared with annotations from the HTTP
 * client library.
 */
public interface AuthApi {
    @oM("/login")
    iv<LoginResponse> login(@AM("userId") String userId,
                                             @AM("password") String password);

    /**
     * The device registration request object is sent as the request body.
     */
    @vM("/api/v1/auth/device_reg")
    iv<DeviceRegResponse> registerDevice(@kM DeviceRegRequest requestObject);
}
