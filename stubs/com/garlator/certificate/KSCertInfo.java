// Stand-in for the maker's certificate engine (outside code, no file in the first commit): what a stored certificate says.
package com.garlator.certificate;

public class KSCertInfo {
    private String certSn;
    private String subject;
    private String issuer;
    private String notBefore;
    private String notAfter;

    KSCertInfo(String certSn, String subject, String issuer, String notBefore, String notAfter) {
        this.certSn = certSn;
        this.subject = subject;
        this.issuer = issuer;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }

    public String getCertSn() {
        return certSn;
    }

    public String getSubject() {
        return subject;
    }
}
