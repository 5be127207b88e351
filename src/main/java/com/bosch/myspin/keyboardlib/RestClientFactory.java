package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;
import java.util.Locale;

public class RestClientFactory {

    /**
     * The authorization string is used exactly as passed, so callers supply any scheme prefix.
     */
    private static class AuthorizationInterceptor implements pG {

        private String authorization;

        AuthorizationInterceptor(String str) {
            this.authorization = str;
        }

        @Override
        public wG a(pG.a chain) throws IOException {
            uG.a newBuilder = chain.c().h();
            newBuilder.b("Authorization", this.authorization);
            return chain.a(newBuilder.a());
        }
    }

    private static class HeaderInterceptor implements pG {

        private final String appId;

        private final String appVersion;

        HeaderInterceptor(String str, String str2) {
            this.appId = str;
            this.appVersion = str2;
        }

        @Override
        public wG a(pG.a chain) throws IOException {
            uG request = chain.c();
            uG.a newBuilder = request.h();
            // Read from the default locale on every request. The country may be empty, and
            // toUpperCase follows the default locale's rules.
            newBuilder.b("X-Region", Locale.getDefault().getCountry().toUpperCase());
            newBuilder.b("X-Language", Locale.getDefault().getLanguage().toUpperCase());
            newBuilder.b("X-App-Id", this.appId);
            newBuilder.b("X-App-Version", this.appVersion);
            newBuilder.b("X-Platform", "ANDROID");
            // API level as a decimal string.
            newBuilder.b("X-Platform-Version", Build.VERSION.SDK_INT + "");
            newBuilder.b("X-Device-Model", Build.MODEL);
            newBuilder.b("X-Device-Manufacturer", Build.MANUFACTURER);
            newBuilder.d(request.g(), request.a());
            return chain.a(newBuilder.a());
        }
    }

    /**
     * Both factories share this setup. Only createAuthenticatedService also registers the
     * authorization interceptor, after the header one.
     */
    public static AuthApi createService(Context context, String str) {
        dM create = dM.d(rw.a());
        sG.a builder = new sG.a();
        builder.a(new HeaderInterceptor(context.getPackageName(), getAppVersion(context)));
        sG build = builder.b();
        RL.b builder2 = new RL.b();
        builder2.c(str);
        builder2.b(eM.f());
        builder2.a(create);
        builder2.g(build);
        return builder2.e().b(AuthApi.class);
    }

    public static OAuthConfigService createAuthenticatedService(Context context, String str, String str2) {
        dM create = dM.d(rw.a());
        sG.a builder = new sG.a();
        builder.a(new HeaderInterceptor(context.getPackageName(), getAppVersion(context)));
        builder.a(new AuthorizationInterceptor(str2));
        sG build = builder.b();
        RL.b builder2 = new RL.b();
        builder2.c(str);
        builder2.b(eM.f());
        builder2.a(create);
        builder2.g(build);
        return builder2.e().b(OAuthConfigService.class);
    }

    /**
     * Returns an empty string when the package lookup fails; versionName itself may be null.
     */
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
