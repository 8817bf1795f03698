/*
 * Feeds one page reply through LaputaFloorDataUtils and its cache. PAGE holds three floor entries
 * whose middle one has no "type"; read after checkFloorData it yields two floors, read unchecked
 * it keeps all three. The cache test saves the page twice, once under a static cache type and once
 * under a page id with data ids, then deletes by time to show that the two kinds of entry expire
 * differently.
 */
package com.jd.health.laputa.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.jd.health.laputa.platform.bean.FloorData;
import com.jd.health.laputa.platform.db.LaputaDbUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page replies read into floor data, and the page cache (memory and SQLite). */
@RunWith(RobolectricTestRunner.class)
public class LaputaFloorDataUtilsTest {
    /**
     * pageSize, hasNextPage, pageConfig and hideFloor sit beside the floors; the first test reads
     * pageConfig and hideFloor back.
     */
    private static final String PAGE = "{\"pageId\":\"1001\",\"pageSize\":2,\"hasNextPage\":true,"
            + "\"pageConfig\":{\"endTips\":\"到底了\",\"needLogin\":true},\"hideFloor\":{\"a\":1},"
            + "\"floors\":[{\"type\":\"text\"},{\"id\":\"no_type\"},{\"type\":\"text\"}]}";

    @Test
    public void replyIsReadWithOrWithoutItsEnvelope() throws Exception {
        JSONObject reply = new JSONObject("{\"code\":\"0\",\"data\":" + PAGE + "}");
        // Checked on the enveloped reply before reading; the read then holds two floors, so the
        // entry without a type was dropped.
        LaputaFloorDataUtils.checkFloorData(reply);
        // With false the page is read from the envelope's "data" field; the later calls pass true
        // and give the page object itself.
        FloorData data = LaputaFloorDataUtils.getFloorData(false, reply);
        assertEquals("1001", data.pageId);
        assertEquals(2, data.mFloorArray.length());
        assertEquals("到底了", data.pageConfigData.endTips);
        assertEquals(1, LaputaFloorDataUtils.getHideFloor(data).optInt("a"));
        // loginState defaults to logged in
        assertEquals(true, LaputaFloorDataUtils.getFloorData(true, new JSONObject(PAGE)).loginState);
        // unchecked, the entry without a type stays
        assertEquals(3, LaputaFloorDataUtils.getFloorData(true, new JSONObject(PAGE)).mFloorArray.length());
    }

    @Test
    public void staticPagesAreCachedByTypeOthersByPageAndDataIds() throws Exception {
        // A non-empty type ("jdhHome") keeps the page in memory with that cacheType and in the
        // static table under the type.
        LaputaFloorDataUtils.saveCacheData(new JSONObject(PAGE), "1001", "jdhHome", null);
        assertEquals("jdhHome", LaputaCacheManager.getInstance().laputaFloorData.cacheType);
        assertNotNull(LaputaDbUtils.getStaticFloorData("jdhHome"));
        // With an empty type the page is stored under page id and data ids together: the lookup
        // with null data ids below finds nothing.
        LaputaFloorDataUtils.saveCacheData(new JSONObject(PAGE), "1002", "", "{\"id\":1}");
        assertNotNull(LaputaDbUtils.getCommonFloorData("1002", "{\"id\":1}"));
        assertNull(LaputaDbUtils.getCommonFloorData("1002", null));
        // expired: other pages go, static pages stay unless asked
        LaputaDbUtils.deleteBefore(System.currentTimeMillis() + 1000, false);
        assertNull(LaputaDbUtils.getCommonFloorData("1002", "{\"id\":1}"));
        assertNotNull(LaputaDbUtils.getStaticFloorData("jdhHome"));
    }
}
