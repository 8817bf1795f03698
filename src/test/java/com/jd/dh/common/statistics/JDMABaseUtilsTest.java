/*
 * Checks that a page-view event and a click event reach the analytics recorder with the pin taken
 * from the login preferences, and that the click carries the page of the view sent just before it.
 */
package com.jd.dh.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jd.dh.app.AppRunner;
import com.weltetia.jdma.JDMA;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.PvInterfaceParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Page views and clicks go to the analytics SDK with the signed-in pin. */
@RunWith(RobolectricTestRunner.class)
public class JDMABaseUtilsTest {

    @Test
    public void pageViewsAndClicksCarryThePinAndTheirPage() {
        // Seeds the login preferences that the utilities read the pin from; commit writes at once,
        // so both sends below already see the pin.
        AppRunner.app().getSharedPreferences("wjlogin_sdk", 0).edit()
                .putString("pin", "doctor_test").putString("a2", "a2").commit();
        JDMABaseUtils.sendPvData("DrYinFaTong_FirstIndex");
        JDMABaseUtils.sendHomeClickEvent("home_banner", null);
        List<Object> events = JDMA.getEvents();
        // The page view was sent first, so it is second-to-last in the recorded list and the click
        // is last.
        PvInterfaceParam pv = (PvInterfaceParam) events.get(events.size() - 2);
        assertEquals("DrYinFaTong_FirstIndex", pv.page_name);
        assertEquals("doctor_test", pv.pin);
        ClickInterfaceParam click = (ClickInterfaceParam) events.get(events.size() - 1);
        assertEquals("home_banner", click.event_id);
        // The click was sent with only an event id, yet it carries the page name of the earlier
        // page view.
        assertEquals("DrYinFaTong_FirstIndex", click.page_id);
        assertEquals("doctor_test", click.pin);
        // The null extra parameters passed to the click stay null in the event.
        assertNull(click.jsonParam);
    }
}
