// Stand-in for the maker's analytics SDK click event (outside code, not served).
package com.weltetia.jdma.minterface;

public class ClickInterfaceParam {
    public String event_id;
    public String pin;
    public String page_id;
    public String page_name;
    public String jsonParam;
}
