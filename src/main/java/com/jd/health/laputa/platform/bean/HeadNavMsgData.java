/*
 * Holds a response's success flag and a nested unread count, read and written through plain
 * getters and setters.
 */
package com.jd.health.laputa.platform.bean;

/**
 * The unread count a header option polls.
 */
public class HeadNavMsgData {
    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Stays 0 unless set, so a reader should check isSuccess and a non-null getData before
         * trusting it.
         */
        private int unReaderNum;

        public int getUnReaderNum() {
            return unReaderNum;
        }

        public void setUnReaderNum(int unReaderNum) {
            this.unReaderNum = unReaderNum;
        }
    }
}
