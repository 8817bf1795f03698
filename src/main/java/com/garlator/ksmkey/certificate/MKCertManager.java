package com.garlator.ksmkey.certificate;

/**
 * Lock of the certificate singletons (see KMSCert.getInstance).
 */
final class MKCertManager {
    private MKCertManager() {
    }
}
