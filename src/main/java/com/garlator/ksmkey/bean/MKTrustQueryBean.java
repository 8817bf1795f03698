package com.garlator.ksmkey.bean;

/**
 * Reply of /trust/query: data.trust is 3 while free signing is on.
 */
public class MKTrustQueryBean extends MKBaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Integer trust;

        public Integer getTrust() {
            return trust;
        }
    }
}
