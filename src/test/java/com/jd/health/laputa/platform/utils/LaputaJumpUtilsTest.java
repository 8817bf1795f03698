/*
 * Sends floor clicks through LaputaJumpUtils.setClick with a cell bound to a built LaputaEngine,
 * and reads the outcome two ways: intents started from the activity, and events the engine's bus
 * delivers under "bus_type_floor_fragment" to onFragmentEvent. setUp resets the static last-click
 * time by reflection and each click first advances the clock one second, so the click throttle
 * never drops a test's click. The second test clicks three times in a row and reads the bus events
 * by their arrival index.
 */
package com.jd.health.laputa.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.eventbus.BusSupport;
import com.jd.health.laputa.eventbus.Event;
import com.jd.health.laputa.platform.bean.JumpData;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.ui.activity.LaputaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A floor click goes through LaputaJumpUtils.setClick to its target.
 */
@RunWith(RobolectricTestRunner.class)
public class LaputaJumpUtilsTest {
    private Activity activity;
    private LaputaCell cell;
    /**
     * Bus events in arrival order; the second test reads index 0 and then 1.
     */
    private final List<Event> fragmentBus = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the clock starts anew in each test, the last click time (static) does not
        Field lastClick = LaputaClickCountUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        // Zero as the last click time, so the first click of a test is never inside the 500 ms
        // window.
        lastClick.setLong(null, 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cell carries this engine as its serviceManager, the same engine whose bus gets the
        // handler below.
        LaputaEngine engine = LaputaUtils.getLaputaBuilder(activity).build();
        cell = new LaputaCell();
        cell.serviceManager = engine;
        // The handler is named by the string "onFragmentEvent", so renaming that method breaks the
        // registration.
        engine.getService(BusSupport.class).register(BusSupport.wrapEventHandler("bus_type_floor_fragment", null, this, "onFragmentEvent"));
    }

    public void onFragmentEvent(Event event) {
        fragmentBus.add(event);
    }

    private void click(JumpData jumpData) {
        // clicks closer than 500 ms are dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The fourth argument is null in every click here.
        LaputaJumpUtils.setClick(activity, cell, jumpData, null);
        // Runs the posted work, so started activities and bus events are there to read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JumpData jump(String linkUrl, String identityId, String routerUrl) {
        JumpLinkInfo info = new JumpLinkInfo();
        info.linkUrl = linkUrl;
        info.identityId = identityId;
        info.routerUrl = routerUrl;
        // The same dataIds in every jump; the first test checks they arrive unchanged as an intent
        // extra.
        info.dataIds = "{\"rightId\":\"FD001\"}";
        JumpData jumpData = new JumpData();
        jumpData.jumpLinkInfo = info;
        return jumpData;
    }

    @Test
    public void aFloorLinkOpensItsFloorPage() {
        // Only an identityId: the floor page LaputaActivity starts with it as "pageId".
        click(jump(null, "page_family_doctor", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaputaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("page_family_doctor", next.getStringExtra("pageId"));
        assertEquals("{\"rightId\":\"FD001\"}", next.getStringExtra("dataIds"));
    }

    @Test
    public void loginGateAndBackTopGoToThePageBusAndAWebLinkWinsOverAFloorLink() {
        JumpData needLogin = jump(null, "page_family_doctor", null);
        // needLogin holds the jump back: nothing starts, and a login-jump event carrying the page
        // id goes to the bus.
        needLogin.needLogin = true;
        click(needLogin);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("bus_producer_login_jump", fragmentBus.get(0).sourceId);
        assertTrue(fragmentBus.get(0).args.get("bus_producer_login_jump").contains("page_family_doctor"));

        JumpData backTop = jump(null, "page_family_doctor", null);
        // ACTION_BACK_TOP sends a back-top event instead of opening the page.
        backTop.action = LaputaJumpUtils.ACTION_BACK_TOP;
        click(backTop);
        assertEquals("bus_producer_back_top", fragmentBus.get(1).sourceId);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With both a linkUrl and an identityId, the started intent carries the web link as its
        // data.
        click(jump("https://m.health.example/page", "page_family_doctor", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.health.example/page", String.valueOf(next.getData()));
    }
}
