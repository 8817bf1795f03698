package com.jd.health.laputa.floor.view;

import static com.jd.dh.app.AppRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.utils.UserUtils;
import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.platform.ui.activity.LaputaActivity;
import com.jd.health.laputa.platform.utils.LaputaClickCountUtils;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * L3 + L5: a floor page served by the backend stand-in (page 2001) shows the library's floors and
 * the dialogs its data names; their clicks reach their targets. A tab floor's pages load their own floors,
 * and a category tab reloads the card it names.
 */
@RunWith(RobolectricTestRunner.class)
public class LaputaFloorsPageTest {

    @Before
    public void setUp() throws Exception {
        StandIns.startAll();
        // the clock starts anew in each test, the last click time (static) does not
        Field lastClick = LaputaClickCountUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    /** A shown dialog has the text in the view of that id. */
    private static boolean shownText(int id, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFamilyDoctorPageShowsItsFloorsAndDialogsAndActivates() throws Exception {
        UserUtils.getWJLoginHelper().login("doctor_test", "test123", new WJLoginHelper.OnLoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        assertTrue(idleUntil(UserUtils::isLogin));

        LaputaJumpUtils.openLaputaActivity(AppRunner.app(), "2001");
        Intent open = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(LaputaActivity.class.getName(), open.getComponent().getClassName());
        final AppRunner run = new AppRunner().start(open, 1);
        assertTrue(idleUntil(() -> run.texts().contains("免费激活")));
        // banner head, newcomer pack and bottom buttons, and the newcomer pack's dialog over them
        assertTrue(run.texts().containsAll(java.util.Arrays.asList("搜索医生、服务", "新人专享礼包", "价值 88 元", "立即购买", "送你88元新人礼包", "家庭医生×30")));

        // closing it shows the page's next dialog, the operation window
        Dialog gift = ShadowDialog.getLatestDialog();
        clickInDialog(R.id.civ_close);
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != gift && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(!gift.isShowing());
        View windowImage = ShadowDialog.getLatestDialog().findViewById(com.jd.health.laputa.platform.R.id.lciv_img);
        assertTrue(windowImage != null);
        clickInDialog(com.jd.health.laputa.platform.R.id.lciv_close);
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));

        // the newcomer pack's receive button binds the gift bag at the stand-in, then follows its link
        run.top().findViewById(R.id.civ_receive).performClick();
        assertTrue(idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals("2002", next.getStringExtra("pageId"));

        // the activate button calls the stand-in and shows the success dialog
        run.top().findViewById(R.id.cl_active).performClick();
        assertTrue(idleUntil(() -> shownText(R.id.tv_subTitle, "家庭医生服务包")));
        assertEquals("FD001", StandIns.backend.lastCall("jdh_familyDoctorTryActive").param("rightId"));
        assertTrue(shownText(R.id.tv_day, "30天"));
    }

    @Test
    public void theTopTabFloorsPagesLoadTheirOwnFloors() throws Exception {
        LaputaJumpUtils.openLaputaActivity(AppRunner.app(), "2002");
        final AppRunner run = new AppRunner().start(shadowOf(AppRunner.app()).getNextStartedActivity(), 1);
        // the first tab's page 1002, inside the tab floor of page 2002
        assertTrue(idleUntil(() -> run.texts().contains("患者消息")));
    }

    @Test
    public void aCategoryTabReloadsTheCardItNamesWithThatCategory() throws Exception {
        // page 1001 is the doctor's own workbench
        AppRunner.signIn();
        LaputaJumpUtils.openLaputaActivity(AppRunner.app(), "1001");
        final AppRunner run = new AppRunner().start(shadowOf(AppRunner.app()).getNextStartedActivity(), 1);
        // the category floor, and the list card that it reloads (page 1001)
        assertTrue(idleUntil(() -> run.texts().contains("问诊记录")));
        View tab = withText(run.top().getWindow().getDecorView(), "处方");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        assertTrue(idleUntil(() -> run.texts().contains("处方记录")));
        // (the list card's load-more may ask after it)
        assertTrue(StandIns.backend.getCalls().stream().anyMatch(c -> "jdh_updateFloor".equals(c.functionId) && "2".equals(c.param("dataIds"))));
    }
}
