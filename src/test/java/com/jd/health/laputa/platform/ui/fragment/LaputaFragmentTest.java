package com.jd.health.laputa.platform.ui.fragment;

import static com.jd.dh.app.AppRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.ui.activity.LaputaMainActivity;
import com.jd.health.laputa.platform.ui.view.JdhRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** A page loads its further floors and a card's further items as the list ends, and a pull refreshes it. */
@RunWith(RobolectricTestRunner.class)
public class LaputaFragmentTest {

    private static int calls(String functionId) {
        int n = 0;
        for (BackendServer.Call call : StandIns.backend.getCalls()) {
            n += functionId.equals(call.functionId) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void loadMoreThenPullRefresh() throws Exception {
        StandIns.startAll();
        // the workbench is the doctor's own page
        AppRunner.signIn();
        final AppRunner run = new AppRunner().start(new Intent(Intent.ACTION_VIEW, Uri.parse("jingdong://bundle-dhapp/LaputaMainActivity")), 1);
        assertTrue(idleUntil(() -> run.texts().contains("服务公告")));
        ShadowDialog.getLatestDialog().dismiss();
        // the list's end asks for the floors from number 4 on, then the last card's next items
        assertTrue(idleUntil(() -> StandIns.backend.lastCall("jdh_queryFloor") != null));
        assertEquals("4", StandIns.backend.lastCall("jdh_queryFloor").param("typeCount"));
        final LaputaFragment page = ((LaputaMainActivity) run.top()).getTabFragment(0);
        // its two further pages (stubs/data/backend/laputa/floor_items.json), then the end
        assertTrue(idleUntil(() -> page.getEngine().findCardById("home_list").getCells().size() == 3));
        assertEquals("home_list", StandIns.backend.lastCall("jdh_updateFloor").param("identityId"));
        assertEquals("3", StandIns.backend.lastCall("jdh_updateFloor").param("pageNo"));
        // a pull asks for the first page again
        final int before = calls("jdh_queryFloorWithType");
        ((JdhRefreshView) page.getView().findViewById(R.id.rrv_content)).autoRefresh();
        assertTrue(idleUntil(() -> calls("jdh_queryFloorWithType") == before + 1));
    }
}
