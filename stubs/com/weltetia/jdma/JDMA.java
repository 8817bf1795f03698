package com.weltetia.jdma;

/**
 * Stand-in for the maker's analytics SDK (outside code, not served): the members the app calls.
 * It keeps what it is given in memory; nothing is sent anywhere.
 */
public class JDMA {

    private static volatile String mobileCheckText;

    /** Enters the SDK's mobile-check mode with the text of the checker link. */
    public static void parseTextOnMobileCheckMode(String text) {
        mobileCheckText = text;
    }
}
