// Replacement of the maker's crash-report SDK callback: extra data added to a crash record when it is handled.
package com.weltetia.sdk.jdcrashreport;

import java.util.LinkedHashMap;

public interface CrashHandleCallback {
    LinkedHashMap<String, String> appendExtraData(String error, String threadName);
}
