package com.garlator.ksmkey.bean;

/**
 * Reply of /cert/apply, /cert/update and /cert/revoke: the issued certificate in data.cert.
 */
public class MKApplyCertBean extends MKBaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String cert;

        public String getCert() {
            return cert;
        }
    }
}
