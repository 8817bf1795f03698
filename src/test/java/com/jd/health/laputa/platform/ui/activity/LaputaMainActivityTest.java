package com.jd.health.laputa.platform.ui.activity;

import static com.jd.dh.app.AppRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.GradleConfig;
import com.jd.dh.common.core.IMManagerTest;
import com.jd.health.laputa.platform.R;
import com.weltetia.jdsdk.network.dependency.NetworkDependencyFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.jimcommonsdk.json.JsonProxy;

import java.util.Collections;

/** The main screen's bottom tabs, and the first tab's page from the backend or, offline, from the asset. */
@RunWith(RobolectricTestRunner.class)
public class LaputaMainActivityTest {

    private static AppRunner openMainScreen() throws Exception {
        return new AppRunner().start(new Intent(Intent.ACTION_VIEW, Uri.parse("jingdong://bundle-dhapp/LaputaMainActivity")), 1);
    }

    @Test
    public void mainScreenShowsTabsAndTheFirstPageFromTheBackend() throws Exception {
        StandIns.startAll();
        // the workbench is the doctor's own page
        AppRunner.signIn();
        final AppRunner run = openMainScreen();
        final LaputaMainActivity main = (LaputaMainActivity) run.top();
        assertEquals(3, main.mTabs.size());
        assertTrue(run.texts().containsAll(java.util.Arrays.asList("工作台", "消息", "我的")));
        // the page asks the backend for its floors, shows its header and then its dialog floor
        assertTrue(idleUntil(() -> StandIns.backend.lastCall("jdh_queryFloorWithType") != null && run.texts().contains("服务公告")));
        assertEquals("1001", StandIns.backend.lastCall("jdh_queryFloorWithType").param("pageId"));
        // the header floor's title besides the tab's
        assertEquals(2, Collections.frequency(run.texts(), "工作台"));
        // another tab opens its own page
        main.mTabs.get(2).performClick();
        assertTrue(idleUntil(() -> "1003".equals(StandIns.backend.lastCall("jdh_queryFloorWithType").param("pageId"))));
    }

    @Test
    public void signingInRefreshesTheWorkbenchAndAPatientsMessageShowsOnTheMessageTab() throws Exception {
        StandIns.startAll();
        IMManagerTest.initImOnStandIns();
        final AppRunner run = openMainScreen();
        final LaputaMainActivity main = (LaputaMainActivity) run.top();
        // signed out, the workbench's floors are refused (code 3)
        assertTrue(idleUntil(() -> StandIns.backend.lastCall("jdh_queryFloorWithType") != null));
        assertFalse(run.texts().contains("服务公告"));
        AppRunner.signIn();
        // the living page hears of the login and loads the doctor's floors
        assertTrue(idleUntil(() -> run.texts().contains("服务公告")));
        run.waitFor(() -> StandIns.im.isOnline("doctor_test"));
        patientWrites("doctor_test", "医生您好");
        final TextView badge = main.mTabs.get(1).findViewById(R.id.tv_dot);
        run.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));
    }

    /** A patient on a connection of its own to the IM stand-in (IMManagerTest.sendAs) writes the doctor a text. */
    private static void patientWrites(String doctor, String text) throws Exception {
        String app = GradleConfig.IM_APP_ID;
        TextMsgBean message = new TextMsgBean();
        message.content = text;
        message.msgParam = new MsgParamBean();
        message.msgParam.msgType = 1;
        message.msgParam.msgId = UUID.randomUUID().toString();
        message.msgParam.sender = "patient_p";
        message.msgParam.senderApp = app;
        message.msgParam.receiver = doctor;
        message.msgParam.receiverApp = app;
        TcpChatMessageBase.Body body = new TcpChatMessageBase.Body();
        body.type = "text";
        body.msgType = 1;
        body.msg = JsonProxy.instance().toJson(message);
        IMManagerTest.sendAs("patient_p", new JSONObject(new TcpChatMessageBase(message.msgParam.msgId, "aid", "patient_p",
                app, doctor, app, 0, null, null, body).toJson()));
    }

    @Test
    public void withTheBackendDownTheFirstPageComesFromTheAsset() throws Exception {
        StandIns.startAll();
        NetworkDependencyFactory.setDefaultHost("http://127.0.0.1:1");
        try {
            final AppRunner run = openMainScreen();
            final LaputaMainActivity main = (LaputaMainActivity) run.top();
            // the asset's header floor, besides the tab's title; no dialog (that comes from the backend only)
            assertTrue(idleUntil(() -> Collections.frequency(run.texts(), "工作台") == 2));
            assertFalse(run.texts().contains("服务公告"));
        } finally {
            NetworkDependencyFactory.setDefaultHost(StandIns.backend.getBaseUrl());
        }
    }
}
