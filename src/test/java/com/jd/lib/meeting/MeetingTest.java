package com.jd.lib.meeting;

import static com.jd.lib.avsdk.RtcCallTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceMember;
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
    private static final String APP_ID = "YOUR_APP_ID";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void meetingShowsBothTilesMutesAndClosesWhenOneLeaves() {
        final String instance = "rtc-meeting";
        JDRtcSdk.initInstance(instance);
        JDRtcSdk.registerByInstance("doctor_m", APP_ID, "aid-m", instance);
        await("register", () -> JDRtcSdk.QueryRegistStatus("doctor_m", APP_ID, instance));
        final Peer p = new Peer("patient_m");
        await("peer registered", () -> p.events.contains("registered"));
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        UserInfo member = new UserInfo();
        member.setPin("patient_m");
        member.setAppId(APP_ID);
        member.setName("Patient M");
        ArrayList<UserInfo> members = new ArrayList<>();
        members.add(member);
        JDConferenceManager.getInstance(instance).meetingCall(members, "topic-m", "Doctor M", "", null, null);

        final Intent[] next = new Intent[1];
        await("meeting screen", () -> (next[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(MeetingActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<MeetingActivity> controller = Robolectric.buildActivity(MeetingActivity.class, next[0]).setup();
        final MeetingActivity screen = controller.get();

        await("invite", () -> p.invite != null);
        final ConferenceId conference = p.invite.getConference_id();
        p.accept();
        final MeetingChatLayout tiles = screen.findViewById(R.id.meeting_layout);
        await("both tiles", () -> tiles.getChildCount() == 2);

        screen.findViewById(R.id.meeting_bottom_speaker).performClick();
        await("muted", () -> p.ep.GetMemberStatus(conference, new ConferenceMember("doctor_m", APP_ID)).getMms()
                == MemberMicStatus.kMemberMicClosed);
        assertFalse(JDConferenceManager.getInstance(instance).getRoomClient().isOpenSpeaker);

        p.ep.ConferenceLeave(conference);
        await("meeting closed", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return screen.isFinishing() && !JDRtcSdk.isRoomStateBusy();
        });
        controller.pause().stop().destroy();
        RtcCallTest.settle();
    }
}
