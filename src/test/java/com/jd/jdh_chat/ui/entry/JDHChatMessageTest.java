/*
 * Checks under Robolectric how a chat row picks its type from the login pin, how a revoked message
 * becomes a notice, the five-minute window for time rows, and how picture urls and local paths are
 * formed. Each case builds one text message, runs formartMessageType with a pin and reads back
 * messageType, where -1 means the row is not shown.
 */
package com.jd.jdh_chat.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.dh.jdh_im.bean.MessageParam;
import com.jd.dh.jdh_im.bean.TextMessage;
import com.jd.jdh_chat.PicUtilKt;
import com.jd.jdh_chat.util.JDHChatDateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The rules a chat row rests on: which messages are shown, on which side, the revoke notice, the
 * time rows' 5-minute gap, picture urls.
 */
@RunWith(RobolectricTestRunner.class)
public class JDHChatMessageTest {

    /**
     * Only the sender and state vary between cases; the receiver stays "doctora", so a pin that is
     * neither sender nor receiver is outside this single chat.
     */
    private static TextMessage text(String sender, int state) {
        TextMessage m = new TextMessage();
        m.msgParam = new MessageParam();
        m.msgParam.msgId = "m1";
        m.msgParam.sender = sender;
        m.msgParam.receiver = "doctora";
        m.msgParam.state = state;
        m.content = "hi";
        return m;
    }

    /**
     * messageType is read only after formartMessageType has run with the login pin.
     */
    private static int typeFor(TextMessage m, String pin) {
        JDHChatMessage row = new JDHChatMessage(m);
        row.formartMessageType(pin);
        return row.messageType;
    }

    @Test
    public void sideAndVisibilityFollowTheLoginPin() {
        assertEquals(JDHChatMessage.TYPE_TEXT_LEFT, typeFor(text("patientb", 6), "doctora"));
        // "DoctorA" still matches the pin "doctora" and lands on the right, so the sender match
        // ignores case.
        assertEquals(JDHChatMessage.TYPE_TEXT_RIGHT, typeFor(text("DoctorA", 4), "doctora"));
        // deleted, not this user's single chat, hidden by flag: not shown
        assertEquals(-1, typeFor(text("patientb", 0), "doctora"));
        assertEquals(-1, typeFor(text("patientb", 6), "doctorx"));
        TextMessage listed = text("patientb", 6);
        listed.chatInfo = new HashMap<>();
        // The whitelist entry is upper case and still matches the pin.
        listed.chatInfo.put("visiblePins", Arrays.asList("DOCTORA"));
        listed.chatInfo.put("msgHidePins", Arrays.asList("doctora"));
        // the blacklist wins over the whitelist
        assertEquals(-1, typeFor(listed, "doctora"));
        listed.chatInfo.remove("msgHidePins");
        assertEquals(JDHChatMessage.TYPE_TEXT_LEFT, typeFor(listed, "doctora"));
    }

    @Test
    public void revokedMessageBecomesItsNotice() {
        // State 2 turns a message into a revoke notice, whose side and text depend on whether the
        // pin sent it.
        JDHChatMessage own = new JDHChatMessage(text("doctora", 2));
        own.formartMessageType("doctora");
        assertEquals(JDHChatMessage.TYPE_REVOKE_RIGHT, own.messageType);
        assertEquals("您撤回了一条消息", own.msgTip);
        JDHChatMessage other = new JDHChatMessage(text("patientb", 2));
        other.formartMessageType("doctora");
        assertEquals(JDHChatMessage.TYPE_REVOKE_LEFT, other.messageType);
        assertEquals("patientb撤回了一条消息", other.msgTip);
    }

    @Test
    public void timeRowsAndPictureUrls() {
        // Exactly 300000 ms apart counts as within five minutes, and 300001 ms does not, here with
        // the later time passed first.
        assertTrue(JDHChatDateTimeUtils.compareDatetimeBetweenNMinutes(0, 5 * 60_000, 5));
        assertFalse(JDHChatDateTimeUtils.compareDatetimeBetweenNMinutes(5 * 60_000 + 1, 0, 5));
        // A bare path gets a host prefix ending in /img/, while a full url comes back as it is.
        assertTrue(PicUtilKt.formatImgUrl("jfs/a.png").endsWith("/img/jfs/a.png"));
        assertEquals("http://h/a.png", PicUtilKt.formatImgUrl("http://h/a.png"));
        // The same url gives the same local path under the given directory.
        String local = PicUtilKt.getLocalFilePathByUrl("http://h/a.png", "/tmp/p", false);
        assertEquals(local, PicUtilKt.getLocalFilePathByUrl("http://h/a.png", "/tmp/p", false));
        assertTrue(local.startsWith("/tmp/p/"));
    }
}
