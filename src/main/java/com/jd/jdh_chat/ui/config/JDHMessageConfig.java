package com.jd.jdh_chat.ui.config;

import com.jd.dh.jdh_chat.R;
import com.jd.jdh_chat.ui.style.JDHMessageHeaderStyle;
import com.jd.jdh_chat.ui.style.JDHTextMessageStyle;

/**
 * Settings of the message list: whose messages are "mine" (empty: the IM login pin), whether own
 * messages may be revoked, and the bubble looks.
 */
public class JDHMessageConfig {
    public String loginPin;
    public boolean revokeEnable = true;
    public JDHMessageHeaderStyle headerStyle = new JDHMessageHeaderStyle();
    public JDHTextMessageStyle leftTextStyle = new JDHTextMessageStyle();
    public JDHTextMessageStyle rightTextStyle = new JDHTextMessageStyle();

    {
        leftTextStyle.backgroundRes = R.drawable.jdh_chat_bubble_left;
        rightTextStyle.backgroundRes = R.drawable.jdh_chat_bubble_right;
    }

    public boolean canRevoke() {
        return revokeEnable;
    }
}
