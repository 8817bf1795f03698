package com.jd.health.laputa.platform.ui.activity;

import static com.jd.dh.app.AppRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.weltetia.jdsdk.network.dependency.NetworkDependencyFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** S1 / L1 / L6: the main screen's bottom tabs, and the first tab's page from the backend or, offline, from the asset. */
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
