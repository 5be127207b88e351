/*
 * Supplies TLS configuration and cleartext-traffic policy for Android API 29 and later as a
 * TrustPlatform. The companion's create returns an instance only when the static isSupported flag,
 * fixed once at class load, is true, and returns null otherwise. The constructor builds an ordered
 * list of socket adapter candidates and keeps only those that report support.
 * configureTlsExtensions and selectProtocol both delegate to the first kept adapter whose
 * matchesSocket accepts the socket, and do nothing or return null when none does. Certificate
 * chain checking prefers a checker built from the trust manager and otherwise falls back to the
 * parent implementation.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class AndroidPlatform extends TrustPlatform {

    private final List<TlsSocketAdapter> socketAdapters;
    /**
     * Set once in the static initializer: true only on Android with SDK_INT of 29 or higher, so
     * API 28 gives false.
     */
    private static final boolean isSupported;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final boolean checkSupported() {
            return AndroidPlatform.isSupported();
        }

        /**
         * Callers must handle a null result, which is returned whenever checkSupported is false.
         */
        public final TrustPlatform create() {
            if (checkSupported()) {
                return new AndroidPlatform();
            }
            return null;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    static {
        isSupported = TrustPlatform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29;
    }

    public AndroidPlatform() {
        // Order matters: later lookups take the first adapter that matches a socket, so an earlier
        // candidate wins over a later one.
        Iterable candidates = CollectionUtils.listOf(new TlsSocketAdapter[]{
                PlatformSocketAdapter.Companion.create(),
                new FactorySocketAdapter(StandardProviderAdapter.Companion.factory()),
                new FactorySocketAdapter(ExtendedProviderAdapter.Companion.factory()),
                new FactorySocketAdapter(AlternativeProviderAdapter.Companion.factory())});
        // keep only the adapters that are supported
        ArrayList arrayList = new ArrayList();
        // Filtering happens once per instance, so later calls only scan adapters that reported
        // support at construction time.
        for (Object t : candidates) {
            if (((TlsSocketAdapter) t).isSupported()) {
                arrayList.add(t);
            }
        }
        this.socketAdapters = arrayList;
    }

    public static final boolean isSupported() {
        return isSupported;
    }

    @Override
    public CertificateChecker buildCertificateChainCleaner(X509TrustManager trustManager) {
        Intrinsics.checkNotNull(trustManager, "trustManager");
        CertificateChecker checker = TrustManagerCertificateChecker.Companion.create(trustManager);
        // A null from TrustManagerCertificateChecker.create means no specific checker was built,
        // so the parent's default is used.
        return checker != null ? checker : super.buildCertificateChainCleaner(trustManager);
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String str, List<? extends Protocol2> protocols) {
        Object obj;
        Intrinsics.checkNotNull(sslSocket, "sslSocket");
        Intrinsics.checkNotNull(protocols, "protocols");
        // Linear scan that stops at the first adapter accepting the socket; obj ends up null when
        // the list is exhausted.
        Iterator<TlsSocketAdapter> it = this.socketAdapters.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((TlsSocketAdapter) obj).matchesSocket(sslSocket)) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        TlsSocketAdapter adapter = (TlsSocketAdapter) obj;
        // With no matching adapter, the socket is left unconfigured and no error is raised.
        if (adapter != null) {
            adapter.configureTlsExtensions(sslSocket, str, protocols);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean isCleartextTrafficPermitted2(String hostname) {
        Intrinsics.checkNotNull(hostname, "hostname");
        // Defers to the platform NetworkSecurityPolicy for this host; the NewApi suppression
        // relies on create building instances only when isSupported holds, i.e. on API 29 or
        // later.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    @Override
    public String selectProtocol(SSLSocket sslSocket) {
        Object obj;
        Intrinsics.checkNotNull(sslSocket, "sslSocket");
        Iterator<TlsSocketAdapter> it = this.socketAdapters.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((TlsSocketAdapter) obj).matchesSocket(sslSocket)) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        TlsSocketAdapter adapter = (TlsSocketAdapter) obj;
        // Returns null either when no adapter matches or when the matching adapter reports no
        // protocol.
        if (adapter != null) {
            return adapter.getSelectedProtocol(sslSocket);
        }
        return null;
    }
}
