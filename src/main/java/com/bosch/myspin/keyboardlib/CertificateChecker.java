package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificate chains.
 *
 */
public abstract class CertificateChecker {

    ///region Factory
    public static final Factory factory = new Factory(null);

    /**
     * The constructor taking a marker only delegates to the private one; the shared static
     * instance is built with it.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Returns a CertificateChecker for the given TrustManager.
         *
         * @param trustManager the trust manager to check against
         */
        public final CertificateChecker create(X509TrustManager trustManager) {
            // A null trust manager is rejected here, before the platform call.
            Intrinsics.checkNotNullParameter(trustManager, "trustManager");
            // The platform chosen at runtime decides which concrete checker is returned.
            return TrustPlatform.Companion.get().createCertificateChecker(trustManager);
        }

        public Factory(ConstructorMarker marker) {
            this();
        }
    }
    ///endregion

    /**
     * Checks the given certificate chain for the given {@code hostArg}.
     *
     * @param chain The certificate chain to check.
     * @param hostArg The host the chain is checked for.
     * @return The checked certificate chain.
     *
     * @throws SSLPeerUnverifiedException if checking the certificate chain failed.
     */
    public abstract List<Certificate> checkTrusted(List<? extends Certificate> chain, String hostArg) throws SSLPeerUnverifiedException;
}
