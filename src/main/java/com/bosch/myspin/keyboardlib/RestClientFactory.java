/*
 * Builds Retrofit service clients that exchange JSON through Gson and return RxJava 2 types. They
 * run over an OkHttp client that stamps every request with app, locale and device headers.
 * createService yields the plain AuthApi client, while createAuthenticatedService also adds a
 * fixed Authorization header and yields OAuthConfigService. Each call builds a new OkHttp client
 * and Retrofit instance, and nothing is shared between calls.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClientFactory {

    /**
     * Sets the Authorization header on every request to the value given at construction, replacing
     * any existing one.
     */
    private static class AuthorizationInterceptor implements Interceptor {

        private String authorization;

        AuthorizationInterceptor(String authorization) {
            this.authorization = authorization;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder newBuilder = chain.request().newBuilder();
            newBuilder.header("Authorization", this.authorization);
            return chain.proceed(newBuilder.build());
        }
    }

    private static class HeaderInterceptor implements Interceptor {

        private final String appId;

        private final String appVersion;

        HeaderInterceptor(String appId, String appVersion) {
            this.appId = appId;
            this.appVersion = appVersion;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // The locale is read on each request, so a change of default locale applies to later
            // calls without rebuilding the client. Country and language codes are upper-cased; for
            // example, a default locale of en_US sends X-Region US and X-Language EN.
            Request request = chain.request();
            Request.Builder newBuilder = request.newBuilder();
            newBuilder.header("X-Region", Locale.getDefault().getCountry().toUpperCase());
            newBuilder.header("X-Language", Locale.getDefault().getLanguage().toUpperCase());
            newBuilder.header("X-App-Id", this.appId);
            newBuilder.header("X-App-Version", this.appVersion);
            newBuilder.header("X-Platform", "ANDROID");
            newBuilder.header("X-Platform-Version", Build.VERSION.SDK_INT + "");
            newBuilder.header("X-Device-Model", Build.MODEL);
            newBuilder.header("X-Device-Manufacturer", Build.MANUFACTURER);
            // Reapplies the original method and body, leaving the request unchanged apart from the
            // headers.
            newBuilder.method(request.method(), request.body());
            return chain.proceed(newBuilder.build());
        }
    }

    public static AuthApi createService(Context context, String baseUrl) {
        GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The app id is the package name, and the version comes from getAppVersion; both are read
        // once when the client is built.
        builder.addInterceptor(new HeaderInterceptor(context.getPackageName(), getAppVersion(context)));
        OkHttpClient client = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.client(client);
        return retrofitBuilder.build().create(AuthApi.class);
    }

    public static OAuthConfigService createAuthenticatedService(Context context, String baseUrl, String authorization) {
        GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor(context.getPackageName(), getAppVersion(context)));
        // Interceptors run in the order they are added, so the common headers are set before the
        // Authorization header.
        builder.addInterceptor(new AuthorizationInterceptor(authorization));
        OkHttpClient client = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.client(client);
        return retrofitBuilder.build().create(OAuthConfigService.class);
    }

    /**
     * Returns an empty string when the package lookup fails or no version name is declared.
     */
    private static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
