package com.jd.health.laputa.floor.view;

import static com.jd.dh.app.AppRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.core.IMManager;
import com.jd.dh.common.core.IMManagerTest;
import com.jd.dh.common.user.AccountActivity;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.jdh_im.JdhImStateHelper;
import com.jd.dh.jdh_im.bean.TextMessage;
import com.jd.dh.uichat_input.widgets.ChattingInputControlView;
import com.jd.dh.uichat_list.entry.JDHBaseMessage;
import com.jd.dh.uichat_list.widgets.JDHChatListView;
import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.platform.ui.activity.LaputaActivity;
import com.jd.health.laputa.platform.ui.activity.LaputaMainActivity;
import com.jd.health.laputa.platform.utils.LaputaClickCountUtils;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.ui.IMProxyActivity;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.lib.avsdk.JDRtcSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.cservice.JIMCoreService;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * A floor page served by the backend stand-in (page 2001) shows the library's floors and
 * the dialogs its data names; their clicks reach their targets. A tab floor's pages load their own floors,
 * and a category tab reloads the card it names.
 * The app's own floors (com.jd.dh.app.floor) as the main screen's pages show them to a signed-in doctor, and
 * the 消息 page's way to a chat, the 我的 page's 退出登录.
 */
@RunWith(RobolectricTestRunner.class)
public class LaputaFloorsPageTest {
    private final AppRunner runner = new AppRunner();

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
        // page 1001 is the doctor's own workbench; signed in through this test's runner, whose IM
        // service (the one instance, as on Android) is the one that imLogout's logout reaches
        signIn("doctor_test");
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
        // the IM core outlives the test: the next one starts with it signed out
        imLogout("doctor_test");
    }

    /** Signs in by the login link, which goes on to the main screen. */
    private void signIn(String account) throws Exception {
        Robolectric.buildActivity(AccountActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "jingdong://bundle-login/AccountActivity?account=" + account + "&password=test123"))).setup();
        runner.waitFor(() -> shadowOf(AppRunner.app()).peekNextStartedActivity() != null);
        runner.start(shadowOf(AppRunner.app()).getNextStartedActivity(), 1);
        assertEquals(LaputaMainActivity.class, runner.top().getClass());
    }

    private void shows(String... texts) throws Exception {
        runner.waitFor(() -> runner.texts().containsAll(Arrays.asList(texts)));
    }

    /** Taps the shown view with the text (or the parent that takes its taps). */
    private void tap(String text) {
        View view = withText(runner.top().getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void theAppsOwnFloorsShowTheirDataOnTheMainScreensPages() throws Exception {
        IMManagerTest.initImOnStandIns();
        signIn("doctor_test");
        shows("3 位患者待接诊", "12月18日 09:30 李明 复诊", "AI 帮您整理慢病患者的随访记录", "今晚 20:00 糖尿病患者的饮食管理");
        tap("消息");
        shows("1 条未读", "您的执业认证已通过审核，可以开始接诊。", "患者消息", "李明");
        assertFalse(runner.texts().contains("暂无患者消息"));
        tap("我的");
        shows("王医生", "已认证", "累计问诊 128 次 · 好评率 99%", "9:00-21:00 在线");

        // a doctor in no chat: the no-message floor
        signIn("doctor_two");
        tap("消息");
        runner.waitFor(() -> runner.texts().contains("暂无患者消息") && !runner.texts().contains("李明"));
        // the IM core outlives the test: the next one starts with it signed out
        imLogout("doctor_two");
    }

    @Test
    public void aPatientMessageOpensItsChatWhereATypedMessageReachesThePatient() throws Exception {
        IMManagerTest.initImOnStandIns();
        signIn("doctor_test");
        runner.waitFor(() -> StandIns.im.isOnline("doctor_test"));
        tap("消息");
        shows("李明");
        tap("李明");
        Activity chat = runner.start(shadowOf(AppRunner.app()).getNextStartedActivity(), 1).top();
        assertEquals(IMProxyActivity.class, chat.getClass());
        assertEquals("g101", JDHIMManager.getInstance().getCurrentSessionId());
        ChattingInputControlView input = chat.findViewById(com.jd.dh.jdh_chat.R.id.jdh_chat_input_control_view);
        input.getInputEdit().setText("药量减半，下周复诊");
        input.getSendButton().performClick();
        runner.waitFor(() -> chatTexts(chat).contains("药量减半，下周复诊"));
        // stored as acknowledged (state 4): the chat's queued work, its resume's IM login among it, is done before the logout
        String msgId = ((TextMessage) ((JDHChatMessage) ((JDHChatListView) chat.findViewById(com.jd.dh.jdh_chat.R.id.jdh_chat_list))
                .getDatas().get(0)).baseMessage).msgParam.msgId;
        runner.waitFor(() -> ChatMsgDao.getMsgByMsgId(msgId).state == 4);

        // the patient's IM client, in the same chat
        imLogout("doctor_test");
        IMManager.login("patient_li");
        runner.waitFor(() -> StandIns.im.isOnline("patient_li"));
        Activity patient = runner.start(new Intent(AppRunner.app(), IMProxyActivity.class).putExtra("gid", "g101"), 1).top();
        runner.waitFor(() -> chatTexts(patient).contains("药量减半，下周复诊"));
    }

    @Test
    public void theMinePagesLogoutFloorAsksFirstThenSignsOutToTheLoginScreen() throws Exception {
        IMManagerTest.initImOnStandIns();
        signIn("doctor_test");
        runner.waitFor(() -> StandIns.im.isOnline("doctor_test") && JDRtcSdk.QueryRegistStatus("doctor_test", "YOUR_APP_ID", null));
        tap("我的");
        shows("王医生");
        scrollToEnd(runner.top().getWindow().getDecorView());
        shows("退出登录");
        tap("退出登录");
        shows("确定退出登录吗？");
        tapInDialog("取消");
        assertTrue(UserUtils.isLogin());

        // taps closer than 500 ms are dropped
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap("退出登录");
        shows("确定退出登录吗？");
        tapInDialog("退出登录");
        runner.follow(AccountActivity.class);
        runner.waitFor(() -> !StandIns.im.isOnline("doctor_test") && !JDRtcSdk.QueryRegistStatus("doctor_test", "YOUR_APP_ID", null));
        assertFalse(UserUtils.isLogin());
    }

    /** The shown list of floors, scrolled to its end as a swipe would. */
    private static void scrollToEnd(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollToEnd(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void tapInDialog(String text) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void imLogout(String pin) throws Exception {
        IMManager.logout();
        runner.waitFor(() -> JdhImStateHelper.getInstance().getSDKStateCode() == 4 && runner.stopped(JIMCoreService.class)
                && !StandIns.im.isOnline(pin));
    }

    /** The texts of the chat's messages. */
    private static String chatTexts(Activity chat) {
        StringBuilder out = new StringBuilder();
        JDHChatListView list = chat.findViewById(com.jd.dh.jdh_chat.R.id.jdh_chat_list);
        for (JDHBaseMessage row : list.getDatas() == null ? Arrays.<JDHBaseMessage>asList() : list.getDatas()) {
            Object message = ((JDHChatMessage) row).baseMessage;
            out.append(message instanceof TextMessage ? ((TextMessage) message).content + "\n" : "");
        }
        return out.toString();
    }
}
