package com.garlator.ksmkey.bean;

import java.util.List;

/**
 * Reply of /key/sign: the server's parts of the signature in data.signValue.
 */
public class MKSignValueBean extends MKBaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> signValue;

        public List<String> getSignValue() {
            return signValue;
        }
    }
}
