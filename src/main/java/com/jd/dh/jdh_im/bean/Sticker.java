/*
 * Serializable mirror of the protocol Sticker; the constructor and createParams copy id, tabId and
 * the desc map in opposite directions.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

public class Sticker implements Serializable {

    public long id;

    public long tabId;

    /**
     * 表情描述，多种语言
     */
    public Map<String, String> desc;

    public Sticker(){}

    public Sticker(@NonNull jd.jszt.chatmodel.protocol.up.common.Sticker sticker) {
        id = sticker.id;
        tabId = sticker.tabId;
        // The desc map is assigned by reference, not copied, so both objects see later edits; a
        // null desc leaves this field null.
        if (sticker.desc != null) {
            desc = sticker.desc;
        }
    }

    public jd.jszt.chatmodel.protocol.up.common.Sticker createParams() {
        jd.jszt.chatmodel.protocol.up.common.Sticker sticker = new jd.jszt.chatmodel.protocol.up.common.Sticker();
        sticker.id = id;
        sticker.tabId = tabId;
        // A null desc is not written, so the new protocol sticker keeps whatever its constructor
        // gave desc.
        if (desc != null) {
            sticker.desc = desc;
        }

        return sticker;
    }
}
