package com.jd.health.laputa.platform.ui.activity;

import android.os.Bundle;

import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.api.observer.IMsgCountListener;
import com.jd.health.laputa.platform.ui.view.bottom.BottomTab;

/**
 * The app's main screen: the bottom tabs of the app's tab asset, each a floor page; the 消息 tab's
 * badge shows the unread message count that the app tells Laputa.
 */
public class LaputaMainActivity extends LaputaBaseTabActivity implements IMsgCountListener {
    /** the 消息 tab's page, as the tab asset names it */
    private static final String MESSAGE_PAGE = "jdhdMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Laputa.getInstance().addMsgCountListener(this);
    }

    @Override
    protected void onDestroy() {
        Laputa.getInstance().removeMsgCountListener(this);
        super.onDestroy();
    }

    @Override
    public void setMsgCount(int count) {
        for (BottomTab tab : mTabs) {
            tab.setMsgCount(MESSAGE_PAGE, true, count <= 0 ? "" : count > 99 ? "99+" : String.valueOf(count));
        }
    }

    @Override
    public void setCustomRedDotCount(String type, String customId, int count) {
    }
}
