// Stand-in for the maker's analytics SDK page-view event (outside code, not served).
package com.weltetia.jdma.minterface;

public class PvInterfaceParam {
    public String page_id;
    public String page_name;
    public String pin;
}
