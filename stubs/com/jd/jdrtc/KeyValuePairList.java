// RTC engine stand-in: list of key/value pairs (vector semantics: back/pop_back).
package com.jd.jdrtc;

import java.util.ArrayList;
import java.util.List;

public class KeyValuePairList {
    final List<KeyValuePair> items = new ArrayList<>();

    public KeyValuePairList() {
    }

    public void add(KeyValuePair kv) {
        items.add(kv);
    }

    public long size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public KeyValuePair back() {
        return items.get(items.size() - 1);
    }

    public void pop_back() {
        items.remove(items.size() - 1);
    }

    KeyValuePairList copy() {
        KeyValuePairList list = new KeyValuePairList();
        for (KeyValuePair kv : items) {
            KeyValuePair c = new KeyValuePair();
            c.setKey_(kv.getKey_());
            c.setValue_(kv.getValue_());
            list.add(c);
        }
        return list;
    }
}
