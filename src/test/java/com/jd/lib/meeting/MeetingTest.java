/*
 * Runs multi-party meetings end to end under Robolectric. The app's conference manager starts or
 * joins a meeting, the test builds MeetingActivity from the intent that was started, and Peer
 * clients accept, check the mute state and leave. Each test first registers the local doctor and
 * grants audio and camera permissions. It then waits on observable states such as tile counts, mic
 * status and view visibility rather than fixed delays. Every test ends through awaitClosed, or the
 * same steps inline, followed by RtcCallTest.settle. awaitClosed waits until the screen is
 * finishing and the room is no longer busy, then tears the screen down.
 */
package com.jd.lib.meeting;

import static com.jd.lib.avsdk.RtcCallTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jd.dh.app.StandIns;
import com.jd.dh.common.utils.rtc.RtcSdkHelper;
import com.jd.jdrtc.ConferenceApplyRequest;
import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.ConferenceMemberList;
import com.jd.jdrtc.ConferenceType;
import com.jd.jdrtc.KeyValuePair;
import com.jd.jdrtc.KeyValuePairList;
import com.jd.jdrtc.MemberMicStatus;
import com.jd.lib.avsdk.JDConferenceManager;
import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.R;
import com.jd.lib.avsdk.RtcCallTest;
import com.jd.lib.avsdk.RtcCallTest.Peer;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.meeting.widget.MeetingChatLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A meeting created by the app (JDConferenceManager.meetingCall / RoomClient / MeetingActivity)
 * with another client of the RTC engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    /**
     * The same app id is used for the doctor's registration, for every UserInfo member and for
     * every ConferenceMember passed to GetMemberStatus and ConferenceInvite. Each member is
     * therefore identified by its pin together with this id.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * Robolectric's application, whose shadow records granted permissions and queues every
     * activity started through it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void meetingShowsBothTilesMutesAndClosesWhenOneLeaves() {
        // Each test uses its own instance name. The same name must be passed to initInstance,
        // registerByInstance, QueryRegistStatus and JDConferenceManager.getInstance, or the call
        // runs on a different instance.
        final String instance = "rtc-meeting";
        JDRtcSdk.initInstance(instance);
        JDRtcSdk.registerByInstance("doctor_m", APP_ID, "aid-m", instance);
        // The meeting is not started until QueryRegistStatus reports the doctor as registered for
        // this app id and instance.
        await("register", () -> JDRtcSdk.QueryRegistStatus("doctor_m", APP_ID, instance));
        final Peer p = new Peer("patient_m");
        await("peer registered", () -> p.events.contains("registered"));
        // Granted before the meeting is started and its screen is set up, so both run with
        // microphone and camera permission already in place.
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        UserInfo member = new UserInfo();
        member.setPin("patient_m");
        member.setAppId(APP_ID);
        member.setName("Patient M");
        ArrayList<UserInfo> members = new ArrayList<>();
        members.add(member);
        // One member, the patient, is invited; the remaining arguments are passed as an empty
        // string and nulls. The resulting screen start is not returned here; it is read back from
        // the application shadow below.
        JDConferenceManager.getInstance(instance).meetingCall(members, "topic-m", "Doctor M", "", null, null);

        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because
        // getNextStartedActivity removes each intent it returns and a later call would not see it
        // again.
        await("meeting screen", () -> (next[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(MeetingActivity.class.getName(), next[0].getComponent().getClassName());
        // setup() takes the screen through create, start, postCreate, resume and visible, the same
        // sequence a real launch goes through.
        ActivityController<MeetingActivity> controller = Robolectric.buildActivity(MeetingActivity.class, next[0]).setup();
        final MeetingActivity screen = controller.get();

        await("invite", () -> p.invite != null);
        // Kept for the later member-status query and for the peer's leave call, both of which need
        // the conference the peer was invited to.
        final ConferenceId conference = p.invite.getConference_id();
        p.accept();
        final MeetingChatLayout tiles = screen.findViewById(R.id.meeting_layout);
        // Two tiles means the doctor and the accepted patient are both shown.
        await("both tiles", () -> tiles.getChildCount() == 2);

        // The speaker button's effect is checked on both sides: from the peer, through the
        // doctor's mic status in the conference, and locally, through the room client's
        // isOpenSpeaker flag.
        screen.findViewById(R.id.meeting_bottom_speaker).performClick();
        await("muted", () -> p.ep.GetMemberStatus(conference, new ConferenceMember("doctor_m", APP_ID)).getMms()
                == MemberMicStatus.kMemberMicClosed);
        assertFalse(JDConferenceManager.getInstance(instance).getRoomClient().isOpenSpeaker);

        // Once the only other member leaves, the doctor is alone and the screen is expected to
        // finish on its own, with no hang-up click.
        p.ep.ConferenceLeave(conference);
        awaitClosed(controller);
        RtcCallTest.settle();
    }

    @Test
    public void withFiveInTheMeetingTheBarFoldsAndItsButtonsComeBackWhenOneLeaves() {
        final String instance = "rtc-meeting-five";
        JDRtcSdk.initInstance(instance);
        JDRtcSdk.registerByInstance("doctor_f", APP_ID, "aid-f", instance);
        await("register", () -> JDRtcSdk.QueryRegistStatus("doctor_f", APP_ID, instance));
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ArrayList<Peer> peers = new ArrayList<>();
        ArrayList<UserInfo> members = new ArrayList<>();
        // Four peers, patient_f1 to patient_f4. Each is awaited as registered before the next one
        // is created. Unlike the first test, these members carry no display name.
        for (int i = 1; i <= 4; i++) {
            final Peer peer = new Peer("patient_f" + i);
            await("peer registered", () -> peer.events.contains("registered"));
            peers.add(peer);
            UserInfo member = new UserInfo();
            member.setPin("patient_f" + i);
            member.setAppId(APP_ID);
            members.add(member);
        }
        JDConferenceManager.getInstance(instance).meetingCall(members, "topic-f", "Doctor F", "", null, null);
        final Intent[] next = new Intent[1];
        await("meeting screen", () -> (next[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        ActivityController<MeetingActivity> controller = Robolectric.buildActivity(MeetingActivity.class, next[0]).setup();
        final MeetingActivity screen = controller.get();
        // Invites are awaited and accepted one peer at a time, in list order.
        for (final Peer peer : peers) {
            await("invite", () -> peer.invite != null);
            peer.accept();
        }
        final MeetingChatLayout tiles = screen.findViewById(R.id.meeting_layout);
        // The bottom bar whose visibility depends on how many people are in the meeting.
        final View buttons = screen.findViewById(R.id.meeting_bottom_three_layout);
        // each peer is in (its tile's loading overlay gone) before one leaves
        await("five tiles, all joined", () -> tiles.getChildCount() == 5 && allJoined(tiles));
        // Runs any UI work still posted to the main looper, so the bar's visibility reflects the
        // five-member state before it is read.
        ShadowLooper.idleMainLooper();
        // With five tiles on screen, the bar is hidden.
        assertEquals(View.GONE, buttons.getVisibility());

        final ConferenceId conference = peers.get(0).invite.getConference_id();
        // Dropping from five members to four must rebuild the tile set and show the bar again; the
        // await checks both conditions together.
        peers.get(0).ep.ConferenceLeave(conference);
        await("four tiles and the buttons back", () -> tiles.getChildCount() == 4 && buttons.getVisibility() == View.VISIBLE);
        // The remaining three peers leave, which leaves the doctor alone and closes the meeting.
        for (Peer peer : peers.subList(1, 4)) {
            peer.ep.ConferenceLeave(conference);
        }
        awaitClosed(controller);
        RtcCallTest.settle();
    }

    /** Waits until the meeting screen finishes and the room is free, then destroys the screen. */
    private static void awaitClosed(ActivityController<MeetingActivity> controller) {
        // Each poll advances the main looper's clock by one second and runs what is due. Without
        // this, work the screen schedules with a delay would never run and the screen would never
        // finish.
        await("meeting closed", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return controller.get().isFinishing() && !JDRtcSdk.isRoomStateBusy();
        });
        // Completes the lifecycle of a screen that is already finishing, so it is destroyed before
        // the next step or test.
        controller.pause().stop().destroy();
    }

    /**
     * A tile counts as joined when its loading view is anything other than VISIBLE, so both GONE
     * and INVISIBLE pass. An empty layout returns true, which is why the caller also checks the
     * tile count.
     */
    private static boolean allJoined(MeetingChatLayout tiles) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (tiles.getChildAt(i).findViewById(R.id.meeting_item_user_loading).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void inAColleaguesMeetingTilesShowAvatarsAndAddInvitesThePickedDoctorButNotInTheDoctorsNextMeeting() throws Exception {
        // This test runs on the default instance. That is why QueryRegistStatus gets a null
        // instance and getInstance is called with no arguments below.
        RtcCallTest.restartDefaultInstance();
        // The doctor logs in through RtcSdkHelper here, rather than through
        // JDRtcSdk.registerByInstance as in the other tests.
        RtcSdkHelper.getInstance().loginWithAid("doctor_n", "aid-n");
        final Peer colleague = new Peer("doctor_c");
        final Peer other = new Peer("doctor_o");
        await("registered", () -> JDRtcSdk.QueryRegistStatus("doctor_n", APP_ID, null)
                && colleague.events.contains("registered") && other.events.contains("registered"));
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        // the colleague starts a meeting and invites the app's doctor; its users name a third doctor
        ConferenceApplyRequest request = new ConferenceApplyRequest();
        request.setConference_type(ConferenceType.kConferenceJDHealthMulti);
        colleague.ep.ApplyConferenceId(request);
        // The colleague's applied field is filled once the conference id arrives; it is then used
        // to start, invite and finally leave.
        await("conference id", () -> colleague.applied != null);
        // The meeting starts with an empty member list; the doctor is invited afterwards, so that
        // the invite can carry user data.
        colleague.ep.ConferenceStart(colleague.applied, new ConferenceMemberList(), false);
        // The avatar URL points at the backend on localhost, so the tile image can actually be
        // loaded.
        String avatar = "http://localhost:" + StandIns.backend.getPort() + "/img/card.png";
        KeyValuePair userData = new KeyValuePair();
        userData.setKey_("USERDATA");
        // Three users are named. doctor_n and doctor_c have a photo URL; doctor_o has only a name
        // and is the one user not in this meeting.
        userData.setValue_("{\"users\":[{\"userPin\":\"doctor_n\",\"photoUrl\":\"" + avatar + "\"},{\"userPin\":\"doctor_c\",\"photoUrl\":\""
                + avatar + "\"},{\"userPin\":\"doctor_o\",\"name\":\"Doctor O\"}]}");
        KeyValuePairList infos = new KeyValuePairList();
        infos.add(userData);
        colleague.ep.ConferenceInvite(colleague.applied, new ConferenceMember("doctor_n", APP_ID), infos);

        final Intent[] next = new Intent[1];
        await("meeting screen", () -> (next[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        ActivityController<MeetingActivity> controller = Robolectric.buildActivity(MeetingActivity.class, next[0]).setup();
        final MeetingActivity screen = controller.get();
        // The app's doctor accepts from the invite view of the screen that the colleague's invite
        // opened.
        screen.findViewById(R.id.meeting_invite_accept).performClick();
        final MeetingChatLayout tiles = screen.findViewById(R.id.meeting_layout);
        await("both tiles", () -> tiles.getChildCount() == 2);
        // a tile shows its avatar from the backend, not the placeholder
        Drawable.ConstantState placeholder = app().getDrawable(R.drawable.common_ddtl_attach_contact).getConstantState();
        final ImageView image = tiles.getChildAt(0).findViewById(R.id.meeting_item_user_image);
        await("avatar", () -> image.getDrawable() != null && image.getDrawable().getConstantState() != placeholder);

        // 添加: the picker offers the users not in the meeting; the picked one is invited
        screen.findViewById(R.id.meeting_header_add).performClick();
        // The picker is started for a result, so its intent is taken from the meeting screen's
        // shadow rather than from the application's.
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        MemberSelectActivity picker = Robolectric.buildActivity(MemberSelectActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.meeting_select_list);
        // Of the three users in the user data, doctor_n and doctor_c are already in the meeting,
        // so only doctor_o is offered.
        assertEquals(1, list.getCount());
        // Selects row 0 (item id 0); no row view is passed.
        list.performItemClick(null, 0, 0);
        picker.findViewById(R.id.meeting_select_confirm).performClick();
        // The picker's result intent is handed back to the meeting screen by hand, because two
        // activities built separately under Robolectric do not deliver results to each other.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        await("invite", () -> other.invite != null);

        screen.findViewById(R.id.meeting_bottom_hang_up).performClick();
        awaitClosed(controller);
        // The colleague also leaves its own conference before the doctor's next meeting begins.
        colleague.ep.ConferenceLeave(colleague.applied);

        // the doctor's own meeting next: 添加 offers none of the colleague's invitees
        UserInfo member = new UserInfo();
        member.setPin("doctor_c");
        member.setAppId(APP_ID);
        ArrayList<UserInfo> members = new ArrayList<>();
        members.add(member);
        JDConferenceManager.getInstance().meetingCall(members, "topic-n", "Doctor N", "", null, null);
        // Cleared so that the intent from the first meeting cannot satisfy the wait that follows.
        next[0] = null;
        await("own meeting screen", () -> {
            Intent started = Shadows.shadowOf(app()).getNextStartedActivity();
            // Intents for other activities may be queued ahead of the meeting screen. These are
            // skipped, and the first MeetingActivity intent found is kept.
            next[0] = started != null && MeetingActivity.class.getName().equals(started.getComponent().getClassName()) ? started : next[0];
            return next[0] != null;
        });
        ActivityController<MeetingActivity> own = Robolectric.buildActivity(MeetingActivity.class, next[0]).setup();
        await("colleague invited", () -> colleague.invite != null);
        own.get().findViewById(R.id.meeting_header_add).performClick();
        pick = Shadows.shadowOf(own.get()).getNextStartedActivityForResult().intent;
        list = Robolectric.buildActivity(MemberSelectActivity.class, pick).setup().get().findViewById(R.id.meeting_select_list);
        // The picker in the doctor's own meeting offers no one, which shows that the colleague
        // meeting's user data did not carry over into it.
        assertEquals(0, list.getCount());
        own.get().findViewById(R.id.meeting_bottom_hang_up).performClick();
        // The same wait as awaitClosed, written out inline for a controller of the doctor's own
        // meeting.
        await("own meeting closed", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return own.get().isFinishing() && !JDRtcSdk.isRoomStateBusy();
        });
        own.pause().stop().destroy();
        RtcCallTest.settle();
    }
}
