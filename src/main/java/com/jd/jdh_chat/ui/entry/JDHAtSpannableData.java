package com.jd.jdh_chat.ui.entry;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.jd.dh.jdh_im.bean.AtUser;
import com.jd.jdh_chat.ui.helper.JDHAtUserHelper;

/**
 * The span over an @mention in the input: it holds the mentioned user, its text is
 * "@name" followed by JDHAtUserHelper.SPACE.
 */
public class JDHAtSpannableData extends ForegroundColorSpan {
    private final AtUser userInfo;

    public JDHAtSpannableData(AtUser userInfo) {
        super(Color.parseColor("#2E6BE6"));
        this.userInfo = userInfo;
    }

    public String spannedText() {
        String name = userInfo.nickname != null ? userInfo.nickname : userInfo.pin;
        return "@" + name + JDHAtUserHelper.SPACE;
    }

    public AtUser getUserInfo() {
        return userInfo;
    }
}
