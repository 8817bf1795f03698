package com.garlator.ksmkey.certificate;

/**
 * The certificate holder: its id number names the key container, its DN goes into the request.
 */
public class MKUserInfo {
    private String idNo;
    private String dn;

    public MKUserInfo(String idNo, String dn) {
        this.idNo = idNo;
        this.dn = dn;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getDn() {
        return dn;
    }
}
