// Replacement of the maker's HTTP-DNS SDK entry (no file in the first commit): one usable IP of a host, master (1) or backup (2).
package com.weltetia.common.httpdns;

public class IPEntity {
    public final String key;
    /** 1: master IP, 2: backup IP */
    public final int type;

    public IPEntity(String key, int type) {
        this.key = key;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
