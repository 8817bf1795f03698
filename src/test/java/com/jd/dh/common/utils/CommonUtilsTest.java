/*
 * Checks the left-time formatting and zero padding, MD5, the mobile, password and integer string
 * helpers, and that JdToast.success puts its text in the toast's custom layout.
 */
package com.jd.dh.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.AppRunner;
import com.jd.dh.common.R;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.utils.secret.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The small utilities the jobs use. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void leftTimeShowsOnlyTheLargestUnit() {
        // 90,061,000 ms is 1 day, 1 h, 1 min and 1 s, and it shows as days only.
        assertEquals("1天", DateUtil.leftTimeAutoShow(AppRunner.app(), 90_061_000L));
        // 3,660,000 ms is 61 minutes, which is under a day, so it shows both hours and minutes.
        assertEquals("1小时1分钟", DateUtil.leftTimeAutoShow(AppRunner.app(), 3_660_000L));
        // 59,000 ms is under a minute and shows as 0 minutes.
        assertEquals("0分钟", DateUtil.leftTimeAutoShow(AppRunner.app(), 59_000L));
        assertEquals("07", DateUtil.singleToDouble(7));
    }

    @Test
    public void md5AndTextChecks() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getStringMD5("abc"));
        // A blank input gives null rather than a hash.
        assertNull(MD5.getStringMD5("  "));
        assertTrue(StringxKt.isMobile("13800138000"));
        // A leading + and country code make the number fail the mobile check.
        assertFalse(StringxKt.isMobile("+8613800138000"));
        assertTrue(StringxKt.isPwdValid("abc123"));
        // An all-digit password is rejected, while letters mixed with digits pass.
        assertFalse(StringxKt.isPwdValid("123456"));
        // The input -5 gives 5, the same as the default passed, while 42 parses as 42.
        assertEquals(5, StringxKt.getInt("-5", 5));
        assertEquals(42, StringxKt.getInt("42", 0));
    }

    @Test
    public void iconToastShowsItsText() {
        JdToast.success("保存成功");
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("保存成功", ((TextView) view.findViewById(R.id.common_toast_tv_message)).getText().toString());
    }
}
