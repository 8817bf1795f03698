package com.jd.dh.common.utils;

import static org.junit.Assert.assertEquals;

import com.jd.dh.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Completing image paths (CoreCommonUtils, JfsImgUtil, FixImgUrl). */
@RunWith(RobolectricTestRunner.class)
public class ImageUrlTest {

    @Test
    public void relativePathsGetTheImageHost() {
        assertEquals(CoreCommonUtils.HTTP_IMG + "a/b.jpg", CoreCommonUtils.formatImgUrl("a/b.jpg"));
        assertEquals("https://x.example/a.jpg", CoreCommonUtils.formatImgUrl("https://x.example/a.jpg"));
        assertEquals(Constants.IMG_HOST + "jfs/t1/a.png", JfsImgUtil.getImgUrl("jfs/t1/a.png"));
        assertEquals("http://x.example/a.png", JfsImgUtil.getImgUrl("http://x.example/a.png"));
        // FixImgUrl without a rule for the type: jfs paths get the host, other schemeless paths stay
        assertEquals(Constants.IMG_HOST + "jfs/t1/a.png", JfsImgUtil.getHttpUrl("jfs/t1/a.png"));
        assertEquals("t1/a.png", JfsImgUtil.getHttpUrl("t1/a.png"));
    }

    @Test
    public void healthUrlsAreMovedToTheHealthHost() {
        assertEquals("https://image.healthjd.com/nethpim/jfs/t1/a.png", CoreCommonUtils.formatHealthImgUrl("img/jfs/t1/a.png"));
        assertEquals("https://image.healthjd.com/p/a.png", CoreCommonUtils.formatHealthImgUrl("http://other.example/p/a.png"));
        // a URL ending in "//" has nothing after it: the root, not an index error
        assertEquals("https://image.healthjd.com", CoreCommonUtils.formatHealthImgUrl("http://"));
    }
}
