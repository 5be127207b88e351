package com.bosch.myspin.keyboardlib;

import java.security.cert.X509Certificate;

/**
 * Maps a certificate to another certificate.
 */
public interface CertificateMapper {
  /**
   * Returns the certificate to use in place of the given one.
   */
  X509Certificate map(X509Certificate certificate);
}
