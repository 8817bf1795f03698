/*
 * Runs the chat screen against a test IM server and backend through the app's own classes. Each
 * test logs a pin in with login, which waits until the client is connected and the server counts
 * that pin online, opens IMProxyActivity directly with openChat or through RouterUtil links, then
 * waits on the list as read by rows, one "type:state:text" string per row. Two-sided tests destroy
 * the first activity, log that user out and log the other in on the same process, so messages
 * travel through the server. tearDown logs out and waits for the core service to stop, so each
 * test starts disconnected.
 */
package com.jd.jdh_chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.core.IMManager;
import com.jd.dh.common.core.IMManagerTest;
import com.jd.dh.common.utils.RouterUtil;
import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.JdhImSdk;
import com.jd.dh.jdh_im.JdhImStateHelper;
import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.jdh_im.bean.TextMessage;
import com.jd.dh.picture_viewer.ui.JDHPictureChooseActivity;
import com.jd.dh.uichat_grid.widgets.JDHPageGridView;
import com.jd.dh.uichat_input.widgets.ChattingInputControlView;
import com.jd.dh.uichat_list.entry.JDHBaseMessage;
import com.jd.dh.uichat_list.widgets.JDHChatListView;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.im.entry.JDHIMConnectState;
import com.jd.jdh_chat.ui.controller.JDHChatViewController;
import com.jd.jdh_chat.ui.controller.JDHVoicePlayController;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.ui.preview.JDHPicPreViewActivity;
import com.jd.jdrtc.CallHangupCause;
import com.jd.jdrtc.ConferenceMediaType;
import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.RtcCallTest;
import com.jd.lib.avsdk.ui.JDConferenceActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jd.jszt.cservice.JIMCoreService;

/**
 * The chat screen (I3-I6) on the IM stand-in, through the app's own classes: IMManager logs in,
 * IMProxyActivity hosts the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class IMProxyActivityTest {
    /** each test has pins of its own, so that a chat's first pull brings no other test's messages to reload its list */
    private static final String SESSION = "inquiry-8";
    /**
     * The application that setUp's IM initialisation returns; links, permissions and started
     * activities are read from it.
     */
    private Application app;
    /**
     * Used for start, waitFor and stopped, not for one app run.
     */
    private final AppRunner ims = new AppRunner();

    @Before
    public void setUp() throws Exception {
        app = IMManagerTest.initImOnStandIns();
    }

    @After
    public void tearDown() throws Exception {
        // Waits until the SDK state code is 4 and JIMCoreService has stopped before the next test.
        logout();
    }

    @Test
    public void chatOpensFromItsLink() throws Exception {
        login("doctora");
        // Only a group id: the router starts an intent on the application, resolved through the
        // package manager to IMProxyActivity.
        RouterUtil.navInquiryChattingPage(app, "g8");
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(IMProxyActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // the IM commands it starts reach the test's one service
        Activity chat = ims.start(link, 1).top();
        // The session the chat opened with is the id taken from the link.
        assertEquals("g8", JDHIMManager.getInstance().getCurrentSessionId());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.jdh_chat_input_control_view).getVisibility());
    }

    @Test
    public void sentTextReachesTheOtherSideWhoAnswersWithAMention() throws Exception {
        login("doctora");
        // openChat uses the shared SESSION and the peer's pin as "toPin".
        ActivityController<IMProxyActivity> controller = openChat("patientb");
        Activity chat = controller.get();
        ChattingInputControlView input = chat.findViewById(R.id.jdh_chat_input_control_view);
        input.getInputEdit().setText("hello patient");
        input.getSendButton().performClick();
        // The sender's row reads "4:4:..."; the receiver later sees the same text as "3:6:...", so
        // type and state differ by side.
        ims.waitFor(() -> rows(chat).contains("4:4:hello patient"));
        // A successful send empties the input field.
        assertEquals("", input.getInputEdit().getText().toString());
        // The whole lifecycle is closed before logout so the activity does not outlast its
        // session.
        controller.pause().stop().destroy();
        logout();

        login("patientb");
        IMProxyActivity other = openChat("doctora").get();
        ims.waitFor(() -> rows(other).contains("3:6:hello patient"));
        ChattingInputControlView otherInput = other.findViewById(R.id.jdh_chat_input_control_view);
        // typing '@' offers the chat's members; the one picked becomes a mention in the text
        atList(otherInput).getListView().performItemClick(null, 0, 0);
        otherInput.getInputEdit().append("yes");
        otherInput.getSendButton().performClick();
        ims.waitFor(() -> rows(other).contains("4:4:@doctora\u2005yes"));
        TextMessage sent = (TextMessage) ((JDHChatMessage) list(other).getItem(indexOfType(other, 4))).baseMessage;
        // The mention is kept as structured data too: atUsers holds the picked pin.
        assertEquals("doctora", sent.atUsers.get(0).pin);
    }

    @Test
    public void sentPictureReachesTheOtherSideWhoPreviewsAndSavesIt() throws Exception {
        // Granted up front because the preview's save later writes into the public pictures
        // folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("doctorp");
        ActivityController<IMProxyActivity> controller = openChat("patientp");
        IMProxyActivity chat = controller.get();
        // a text first: its ack comes after the chat's first pull has been shown
        ChattingInputControlView input = chat.findViewById(R.id.jdh_chat_input_control_view);
        input.getInputEdit().setText("a picture follows");
        input.getSendButton().performClick();
        ims.waitFor(() -> rows(chat).contains("4:4:a picture follows"));
        // function drawer, "图片": the picture chooser returns a picture of the phone
        chat.findViewById(R.id.uichat_input_function_switch).performClick();
        JDHPageGridView grid = chat.findViewById(R.id.jdh_chat_function_grid);
        // The first grid item starts the picture chooser for a result rather than a plain
        // activity.
        grid.performItemClick(null, 0, 0);
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(JDHPictureChooseActivity.class.getName(), chooser.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png("photo.png").getAbsolutePath());
        // The chooser's answer is a list of file paths under INTENT_RESULT; here one 8x8 PNG from
        // the cache folder.
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(JDHPictureChooseActivity.INTENT_RESULT, picked));
        ims.waitFor(() -> rows(chat).contains("6:4:ImageMessage"));
        // the sender's row holds the uploaded URLs
        ImageMessage sent = (ImageMessage) ((JDHChatMessage) list(chat).getItem(indexOfType(chat, 6))).baseMessage;
        // Both URLs point under the backend's "/file/download/", and the thumbnail is the same
        // address as the picture.
        assertTrue(sent.imgUrl, sent.imgUrl.startsWith(StandIns.backend.getBaseUrl() + "/file/download/"));
        assertEquals(sent.imgUrl, sent.thumbUrl);
        controller.pause().stop().destroy();
        logout();

        login("patientp");
        IMProxyActivity other = openChat("doctorp").get();
        // The receiver's row for the picture is "5:6:ImageMessage", again a different type and
        // state from the sender's.
        ims.waitFor(() -> rows(other).contains("5:6:ImageMessage"));
        // a tap on the picture opens the preview of the chat's pictures
        content(other, "5:6:ImageMessage").performClick();
        Intent preview = shadowOf(other).getNextStartedActivity();
        assertEquals(JDHPicPreViewActivity.class.getName(), preview.getComponent().getClassName());
        // Built from the started intent and idled so the preview has loaded its picture before the
        // long press.
        JDHPicPreViewActivity previewActivity = Robolectric.buildActivity(JDHPicPreViewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // a long press offers to save it: it is downloaded into the pictures folder
        View photo = previewActivity.findViewById(R.id.photo);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is dispatched; idling one second lets the long press fire and show
        // the save dialog.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSave)).performClick();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Done once any .png file appears in DCIM.
        ims.waitFor(() -> dcim.list() != null && Arrays.asList(dcim.list()).toString().contains(".png"));
    }

    @Test
    public void pictureFromThePatientsClientComesThroughTheAppsUrlFormatter() throws Exception {
        login("doctorf");
        IMProxyActivity chat = openChat("patientf").get();
        // a protocol-relative address, which the app's formatter (JDHChatURLUtils.getHttpUrl) completes
        String url = StandIns.backend.getBaseUrl().substring("http:".length()) + "/file/download/p.png";
        // A type-2 body whose msg is a JSON string holding only imgUrl, sent as the patient into
        // SESSION.
        IMManagerTest.sendAs("patientf", IMManagerTest.packet("chat_message", "doctorf").put("sessionId", SESSION)
                .put("body", new JSONObject().put("msgType", 2).put("msg", new JSONObject().put("imgUrl", url).toString())));
        // The incoming picture shows as a row of type 5.
        ims.waitFor(() -> indexOfType(chat, 5) >= 0);
        // The formatter prefixed "https:" to the protocol-relative address.
        assertEquals("https:" + url, ((ImageMessage) ((JDHChatMessage) list(chat).getItem(indexOfType(chat, 5))).baseMessage).imgUrl);
    }

    @Test
    public void voiceMessagePlaysAndOwnTextIsRevoked() throws Exception {
        login("doctorv");
        IMProxyActivity chat = openChat("patientv").get();
        // An empty temp file is enough: the shadow player gets its 2000 ms duration from the
        // MediaInfo registered next.
        File voice = File.createTempFile("voice", ".amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Sent through the page helper directly, with a length of 2.
        view(chat).getPageHelper().sendVoiceMessage(voice.getAbsolutePath(), 2);
        // sent: the server's ack comes after the answer to the chat's first pull, which reloads the list
        ims.waitFor(() -> rows(chat).contains("8:4:VoiceMessage"));
        // The message id is what the play controller is queried by.
        String msgId = ((JDHChatMessage) list(chat).getItem(indexOfType(chat, 8))).msgId;
        JDHVoicePlayController player = view(chat).getVoicePlayController();
        content(chat, "8:4:VoiceMessage").performClick();
        // Playback starts on the tap and ends on its own after the 2000 ms registered duration.
        ims.waitFor(() -> player.isPlaying(msgId));
        ims.waitFor(() -> !player.isPlaying(msgId));

        ChattingInputControlView input = chat.findViewById(R.id.jdh_chat_input_control_view);
        input.getInputEdit().setText("sorry, wrong chat");
        input.getSendButton().performClick();
        ims.waitFor(() -> rows(chat).contains("4:4:sorry, wrong chat"));
        // A long press on the own text opens a PopupMenu whose first item is "撤回".
        content(chat, "4:4:sorry, wrong chat").performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("撤回", menu.getMenu().getItem(0).getTitle().toString());
        // The item's listener is invoked directly, since the popup is not tapped.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The revoked text is replaced by a centred tip row, read from msgTip.
        ims.waitFor(() -> rows(chat).contains("19:2:您撤回了一条消息"));
    }

    @Test
    public void inTheSecondOfTwoChatsTheAtListAndTheVideoCallItemTakeItsOwnPatient() throws Exception {
        // Camera, microphone and phone-state permissions are granted so the call item can start a
        // call.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        // The RTC instance restarts for this test, and the peer registers as the patient who will
        // take the call.
        RtcCallTest.restartDefaultInstance();
        RtcCallTest.Peer patient = new RtcCallTest.Peer("patient_wang");
        // the patients of the doctor's two group chats (im_groups.json) have both written
        IMManagerTest.sendAs("patient_li", groupText("g101", "李明: 头晕"));
        IMManagerTest.sendAs("patient_wang", groupText("g102", "王芳: 咳嗽"));
        login("doctor_test");
        // Both sides must be registered before the call item is used.
        ims.waitFor(() -> JDRtcSdk.QueryRegistStatus("doctor_test", "YOUR_APP_ID", null) && patient.events.contains("registered"));
        // Opening the first group chat before the second is what the test's name refers to.
        Activity first = openGroupChat("g101");
        ims.waitFor(() -> rows(first).contains("3:6:李明: 头晕"));
        // its row shown: the app knows 李明 as a member
        content(first, "3:6:李明: 头晕");
        // The second chat is the one whose members and call target are checked.
        IMProxyActivity chat = (IMProxyActivity) openGroupChat("g102");
        ims.waitFor(() -> rows(chat).contains("3:6:王芳: 咳嗽"));

        // '@' offers this chat's members only
        AlertDialog members = atList(chat.findViewById(R.id.jdh_chat_input_control_view));
        // Only one member in this chat's list, and it is this chat's patient.
        assertEquals(1, members.getListView().getCount());
        assertEquals("patient_wang", members.getListView().getItemAtPosition(0));
        members.dismiss();

        // function drawer, "视频通话": the call screen opens and rings this chat's patient with a video call
        chat.findViewById(R.id.uichat_input_function_switch).performClick();
        ((JDHPageGridView) chat.findViewById(R.id.jdh_chat_function_grid)).performItemClick(null, 1, 1);
        // One-slot array, so the lambda can hand out the intent it caught.
        Intent[] call = new Intent[1];
        ims.waitFor(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(JDConferenceActivity.class.getName(), call[0].getComponent().getClassName());
        // The call screen is built from the caught intent; setup starts the outgoing call.
        ActivityController<JDConferenceActivity> screen = Robolectric.buildActivity(JDConferenceActivity.class, call[0]).setup();
        ims.waitFor(() -> patient.invite != null);
        // The patient was invited to a video conference, not a voice-only one.
        assertEquals(ConferenceMediaType.kVideoConference, patient.invite.getMedia_type());
        patient.accept();
        // A connection state of 1 is awaited before hanging up.
        ims.waitFor(() -> JDRtcSdk.getConnectionState() == 1);
        // Hanging up: the peer must log a leave with the peer-hangup cause and the screen must be
        // finishing.
        screen.get().findViewById(com.jd.lib.avsdk.R.id.avsdk_hang_up).performClick();
        ims.waitFor(() -> patient.events.contains("leaved:" + CallHangupCause.kHangupCausePeerHangup.swigValue())
                && screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Lets the RTC side settle, so nothing of this call runs into the next test.
        RtcCallTest.settle();
    }

    /** A patient's text in a group chat. */
    private static JSONObject groupText(String gid, String text) throws Exception {
        // The group id serves as both gid and sessionId; the body is type 1 with its msg as a JSON
        // string.
        return IMManagerTest.packet("chat_message", "doctor_test").put("gid", gid).put("sessionId", gid)
                .put("body", new JSONObject().put("msgType", 1).put("msg", new JSONObject().put("content", text).toString()));
    }

    /** Types '@': the list of members that the chat offers. */
    private static AlertDialog atList(ChattingInputControlView input) {
        // "@" with the cursor after it is what opens the member list.
        input.getInputEdit().setText("@");
        input.getInputEdit().setSelection(1);
        // The idle lets the dialog show; the latest dialog is returned, which would be an older
        // one if none showed.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The group chat, as the 消息 page opens it. */
    private Activity openGroupChat(String gid) throws Exception {
        // The router starts the chat on the application, and the next started intent is run by
        // ims.
        RouterUtil.navInquiryChattingPage(app, gid);
        return ims.start(shadowOf(app).getNextStartedActivity(), 1).top();
    }

    private ActivityController<IMProxyActivity> openChat(String peer) {
        // SESSION keeps this test's messages apart from other tests'; toApp is the SDK's own app
        // id.
        Intent intent = new Intent(app, IMProxyActivity.class).putExtra("sessionId", SESSION)
                .putExtra("toPin", peer).putExtra("toApp", JdhImSdk.getInstance().getAppId());
        return Robolectric.buildActivity(IMProxyActivity.class, intent).setup();
    }

    private static JDHChatViewController view(Activity chat) {
        // The first child of the content view is taken as the JDHChatView.
        return ((JDHChatView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getViewController();
    }

    private static JDHChatListView list(Activity chat) {
        return chat.findViewById(R.id.jdh_chat_list);
    }

    private static int indexOfType(Activity chat, int type) {
        List<JDHBaseMessage> datas = list(chat).getDatas();
        // Searched from the end, so the newest row of that type is found; -1 when there is none.
        for (int i = datas.size() - 1; i >= 0; i--) {
            if (datas.get(i).messageType == type) {
                return i;
            }
        }
        return -1;
    }

    /** The bubble of the row that {@link #rows} shows as {@code shown}, laid out where it is now. */
    private View content(Activity chat, String shown) {
        RecyclerView recycler = list(chat).getRecyclerView();
        // Idled first so the list's rows match what rows() reads.
        shadowOf(Looper.getMainLooper()).idle();
        // The text must be in rows(), as indexOf gives -1 otherwise and the holder lookup fails.
        int row = rows(chat).indexOf(shown);
        recycler.scrollToPosition(row);
        // Measured and laid out at 720x1280 after scrolling, so a view holder exists at that
        // position.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 1280);
        ViewGroup holder = recycler.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.jdh_message_item_content);
        return holder.getChildAt(0);
    }

    private File png(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // An 8x8 ARGB bitmap written as PNG into the app's cache folder.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** "type:state:text" of the rows of the chat list. */
    private static List<String> rows(Activity chat) {
        List<String> out = new ArrayList<>();
        List<JDHBaseMessage> datas = list(chat).getDatas();
        // A list with no data yet reads as no rows.
        for (JDHBaseMessage row : datas == null ? new ArrayList<JDHBaseMessage>() : datas) {
            JDHChatMessage m = (JDHChatMessage) row;
            // Centred rows show their tip, text rows their content, any other row its message
            // class name.
            String text = m.isShowCenter ? m.msgTip : m.baseMessage instanceof TextMessage
                    ? ((TextMessage) m.baseMessage).content : m.baseMessage.getClass().getSimpleName();
            out.add(m.messageType + ":" + m.baseMessage.msgParam.state + ":" + text);
        }
        return out;
    }

    private void login(String pin) throws Exception {
        IMManager.login(pin);
        // Waits for both the client's connected state and the server's online record for that pin.
        ims.waitFor(() -> JDHIMManager.getInstance().getConnectState() == JDHIMConnectState.STATE_CONNECTED
                && StandIns.im.isOnline(pin));
    }

    private void logout() throws Exception {
        IMManager.logout();
        ims.waitFor(() -> JdhImStateHelper.getInstance().getSDKStateCode() == 4
                && ims.stopped(JIMCoreService.class));
    }

}
