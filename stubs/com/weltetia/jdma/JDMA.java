// Stand-in for the maker's analytics SDK (outside code, not served): the members the app calls.
package com.weltetia.jdma;

import android.content.Context;

import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.PvInterfaceParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the events it is given, in memory (newest last); nothing is sent anywhere.
 */
public class JDMA {

    private static volatile String mobileCheckText;
    private static final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());

    public static void startWithConfig(Context context, JDMAConfig jdmaConfig) {
    }

    public static void sendPvData(Context context, PvInterfaceParam param) {
        events.add(param);
    }

    public static void sendClickData(Context context, ClickInterfaceParam param) {
        events.add(param);
    }

    /** Enters the SDK's mobile-check mode with the text of the checker link. */
    public static void parseTextOnMobileCheckMode(String text) {
        mobileCheckText = text;
    }

    /** The text of the last mobile-checker link. */
    public static String getMobileCheckText() {
        return mobileCheckText;
    }

    /** The events given so far, oldest first. */
    public static List<Object> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
