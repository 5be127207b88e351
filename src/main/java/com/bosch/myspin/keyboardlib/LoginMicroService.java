package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegRequest;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.DeviceRegResponse;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.LoginException;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.LoginResponse;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.login.dto.Token;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link MicroService} that logs in to the login microservice and provides the access token.
 */
public class LoginMicroService extends MicroService {
    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;
    /**
     * A single instance is kept for the process. It holds only the application context, so keeping
     * it in a static field does not retain an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoginMicroService instance;

    private final Context context;
    /**
     * The cached token is shared by all login calls and is updated from the call callback thread.
     */
    private final Token token = new Token();
    /**
     * A single thread runs login requests one after another. Each one blocks until its calls
     * finish, so the next request sees the token stored by the previous one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private LoginMicroService(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    /**
     * Parses an HTTP response to extract the meaningful error OR a more detailed error description.
     *
     * @param responseException the {@link HttpException} to be displayed.
     * @return The exception as more readable String to be displayed to the user.
     */
    private String extractErrorMessage(final HttpException responseException) {
        String errorMessage;
        try {
            // No error body gives a fixed text. A body that is not JSON, or lacks status or
            // errors, raises JSONException and gives "Unparseable response body.".
            final ResponseBody errorBody = responseException.response().errorBody();

            if (errorBody == null) {
                errorMessage = "Invalid response.";
            } else {
                JSONObject responseBodyJsonObject = new JSONObject(errorBody.string());
                final String status = responseBodyJsonObject.getString("status");
                final String errors = responseBodyJsonObject.getString("errors");
                if (status != null) {
                    errorMessage = errors + " , status " + status;
                } else {
                    errorMessage = errors;
                }
            }
        } catch (JSONException e) {
            Logger2.logError(logCategory, "MS-LL:LoginMicroService/ERROR: ", e);
            errorMessage = "Unparseable response body.";
        } catch (IOException e) {
            Logger2.logError(logCategory, "MS-LL:LoginMicroService/ERROR: ", e);
            errorMessage = "Invalid response body.";
        }

        return errorMessage;
    }

    /**
     * Provides the Instance of the LoginMicroService
     *
     * @param context Context Android Context
     * @return Returns the instance of the LoginMicroService
     */
    public static LoginMicroService getInstance(Context context) {
        // Only the context of the first call is used; later contexts are ignored.
        if (instance == null) {
            instance = new LoginMicroService(context);
        }
        return instance;
    }

    /**
     * Returns null when no password is stored or it has expired, which makes the caller register
     * the device again. If only the expiry read fails, the password is returned without an expiry
     * check. The keys must match those written in registerDevice.
     */
    private String readStoredPassword() {
        String password = null;
        String expiry = null;
        String myspinLoginPasswordKey = "com.bosch.myspin.launcherlib.internal.cloud.microservices.login.PREF_MICRO_SERVICE_LOGIN_PASSWORD";
        String myspinLoginPasswordExpiryKey = "com.bosch.myspin.launcherlib.internal.cloud.microservices.login.PREF_MICRO_SERVICE_LOGIN_PASSWORD_EXPIRY";

        try {
            password = SecureStorage.read(this.context, myspinLoginPasswordKey);
            expiry = SecureStorage.read(this.context, myspinLoginPasswordExpiryKey);
        } catch (KeyboardException e) {
            //No password found
            Logger2.logError(logCategory, "MS-LL:LoginMicroService/Reading from secure storage failed ", e);
        }

        // Without a stored expiry the password is returned as it is
        if (password == null || expiry == null) return password;

        // password which is not expired is provided to API
        return LoginHelper.isNotExpired(expiry) ? password : null;

    }
    /**
     * Blocks the calling thread until the login call finishes. Callbacks run on the default call
     * executor.
     */
    private void loginWithPassword(String userId, String password, ResultCallback<Token> tokenConsumer, ResultCallback<Throwable> errorConsumer) {

        Future<LoginResponse> loginCallFuture = RestClientFactory
                .createService(this.context, serviceConfig)
                .login(userId, password)
                .observeOn(Schedulers.io())
                .doOnSuccess(response -> {
                    String accessToken = response.getAccessToken();

                    // The cached token is updated before the consumer is notified, so a later
                    // login request can reuse it.
                    this.token.setAccessToken(accessToken);
                    this.token.setExpiryDate(response.getTokenExpiration());

                    // Consumer exceptions are logged here and do not reach the call's error path.
                    try {
                        tokenConsumer.onResult(this.token.copy(this.token.getAccessToken(), this.token.getExpiryDate()));
                    } catch (Exception e) {
                        Logger2.logError(logCategory, "MS-LL:LoginMicroService/error exposing the token to the tokenConsumer", e);
                    }
                })
                .doOnError(throwable -> {
                    Logger2.logError(logCategory, "MS-LL:LoginMicroService/onServerError: Login to MicroService resulted in ", throwable);
                    // HTTP errors get the server's status and errors appended. Any other failure
                    // gets only the generic text.
                    notifyFailure("onServerError", errorConsumer,
                            throwable instanceof HttpException ?
                                    "Error during the login.\n" + this.extractErrorMessage((HttpException) throwable)
                                    : "Error during the login.\n", throwable);
                })
                .toFuture();

        // An interrupted wait is also reported to errorConsumer; call errors were reported in doOnError.
        try {
            //waiting for the result
            loginCallFuture.get();
        } catch (ExecutionException | InterruptedException throwable) {
            Logger2.logError(logCategory, "MS-LL:LoginMicroService/login: exception during the execution of the login.", throwable);
            if (throwable instanceof InterruptedException) {
                notifyFailure("login", errorConsumer, "login: exception during the execution of the login.", throwable);
            }
        }
    }

    /**
     * On success the received password and expiry are stored, then a login with that password runs
     * inside the success callback. The login is attempted even if storing failed.
     */
    private void registerDevice(String userId, ResultCallback<Token> tokenConsumer, ResultCallback<Throwable> errorConsumer) {
        try {
            DeviceRegRequest deviceRegRequest = new DeviceRegRequest(userId, MicroService.getDeviceId(context));
            Future<DeviceRegResponse> registerCallFuture = RestClientFactory.createService(this.context, serviceConfig)
                    .registerDevice(deviceRegRequest)
                    .observeOn(Schedulers.io())
                    .doOnSuccess((DeviceRegResponse response) -> {
                        String password = response.getPassword();
                        // store the password for the next calls
                        String myspinLoginPasswordKey = "com.bosch.myspin.launcherlib.internal.cloud.microservices.login.PREF_MICRO_SERVICE_LOGIN_PASSWORD";
                        String myspinLoginPasswordExpiryKey = "com.bosch.myspin.launcherlib.internal.cloud.microservices.login.PREF_MICRO_SERVICE_LOGIN_PASSWORD_EXPIRY";

                        try {
                            SecureStorage.write(this.context, myspinLoginPasswordKey, password);
                            SecureStorage.write(this.context, myspinLoginPasswordExpiryKey, response.getExpire());
                        } catch (KeyboardException e) {
                            //Password cannot be stored
                            Logger2.logError(logCategory, "MS-LL:LoginMicroService/Storing in secure storage failed ", e);
                        }
                        // The registration has been successful, now, the service must be called with the just received password
                        loginWithPassword(userId, password, tokenConsumer, errorConsumer);
                    })
                    .doOnError(throwable -> {
                        Logger2.logError(logCategory, "MS-LL:LoginMicroService/onServerError: Device Registration resulted in ", throwable);
                        notifyFailure("onServerError", errorConsumer,
                                throwable instanceof HttpException ?
                                        "Error during the device registration.\n" + this.extractErrorMessage((HttpException) throwable)
                                        : "Error during the device registration.\n", throwable);
                    })
                    .toFuture();

            try {
                // waiting for the result
                registerCallFuture.get();
            } catch (ExecutionException | InterruptedException throwable) {
                Logger2.logError(logCategory, "MS-LL:LoginMicroService/registerDevice: exception during the execution of the login.", throwable);
                if (throwable instanceof InterruptedException) {
                    notifyFailure("registerDevice", errorConsumer, "registerDevice: exception during the execution of the login.", throwable);
                }
            }

        } catch (IOException e) {
            Logger2.logError(logCategory, "MS-LL:LoginMicroService/registerDevice: Cannot find the password.", e);
            //Somethings went wrong with obtaining data from device storage, therefore we cannot call the login
            notifyFailure("registerDevice", errorConsumer, "registerDevice: Cannot find the password.", e);
        }
    }

    /**
     * Every failure reaches the consumer wrapped in a LoginException. Exceptions thrown by the
     * consumer are only logged.
     */
    private void notifyFailure(String callerMethod, ResultCallback<Throwable> errorConsumer, String description, Throwable throwable) {
        try {
            errorConsumer.onResult(new LoginException(description, throwable));
        } catch (Exception e) {
            Logger2.logError(logCategory, "MS-LL:LoginMicroService/" + callerMethod + ": error handling resulted in ", e);
        }
    }

    /**
     * Requests a fresh access token for the user.
     * If we still have a valid token then this token will be given instead of a new one.
     * The login runs asynchronously; the access token and any errors are forwarded to the callback consumers.
     *
     * @param tokenConsumer Callback to forward the Access Token
     * @param errorConsumer Callback to forward info about an occurrence.
     */
    public synchronized void login(ResultCallback<Token> tokenConsumer, ResultCallback<Throwable> errorConsumer) {
        // Returns immediately, and the work runs on the single executor thread. The synchronized
        // modifier only covers the submission.
        this.executor.execute(() -> {
            // We can provide the token only in case is valid and was not expired
            if (this.token.getAccessToken() != null && this.token.getExpiryDate() != null && LoginHelper.isNotExpired(this.token.getExpiryDate())) {
                try {
                    tokenConsumer.onResult(this.token.copy(this.token.getAccessToken(), this.token.getExpiryDate()));
                } catch (Exception e) {
                    Logger2.logError(logCategory, "MS-LL:LoginMicroService/Exception during delivery on the access token.", e);
                }
            } else {
                // We need to check if we have already completed a device registration
                String userId = null;
                try {
                    userId = SecureStorage.read(this.context, "com.bosch.myspin.launcherlib.internal.cloud.microservices.login.PREF_MICRO_SERVICE_LOGIN_USER_ID");
                } catch (KeyboardException e) {
                    //Do nothing, we are testing the credentials later
                    Logger2.logError(logCategory, "MS-LL:LoginMicroService/Fetching userId from secure storage failed ", e);
                }

                // Required in order to perform the login
                if (userId == null) {
                    // A user id that was not stored, or could not be read, falls back to the
                    // default user id.
                    userId = LoginHelper.getDefaultUserId(context);
                }
                String password = readStoredPassword();

                // A valid stored password allows a direct login. Otherwise the device is
                // registered to obtain a new password.
                if (password != null) {
                    loginWithPassword(userId, password, tokenConsumer, errorConsumer);
                } else {
                    registerDevice(userId, tokenConsumer, errorConsumer);
                }
            }
        });
    }
}
