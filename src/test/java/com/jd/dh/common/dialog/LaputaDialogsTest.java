/*
 * Shows ad and notice dialogs built from floor JSON. All of them share one LaputaDialogManager for
 * page 1001, and the tests check when a later dialog with the same id stays hidden. The ad's
 * showType and day come from contentInfo. Its last-show time is kept in JdPersist under a key
 * built from a prefix, the signed-in pin and the ad id, and a test rewrites that key to move the
 * clock back. Each helper calls show() and returns the dialog so the test can read isShowing().
 */
package com.jd.dh.common.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.utils.UserUtils;
import com.jd.health.laputa.platform.utils.LaputaDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page dialogs of the laputa_window and laputa_dialog floors and how often they show. */
@RunWith(RobolectricTestRunner.class)
public class LaputaDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LaputaDialogManager manager = new LaputaDialogManager("1001");

    private LaputaAdDialog ad(String showType, String day) {
        String json = "{\"type\":\"laputa_window\",\"id\":\"ad1\",\"contentImgUrl\":\"\",\"closeImgUrl\":\"\","
                + "\"contentInfo\":{\"showType\":\"" + showType + "\",\"day\":\"" + day + "\"},"
                + "\"jumpLinkInfo\":{\"routerUrl\":\"\"},\"style\":{\"adsImages\":{\"width\":\"280\",\"height\":\"360\","
                + "\"verticalGap\":\"0\",\"horizontalGap\":\"0\",\"borderRadius\":[\"8\",\"8\",\"8\",\"8\"]},"
                + "\"closeImages\":{\"width\":\"30\",\"height\":\"30\",\"verticalGap\":\"10\",\"horizontalGap\":\"0\"}}}";
        LaputaAdDialog dialog = new LaputaAdDialog(activity, manager, "1001", json);
        dialog.show();
        return dialog;
    }

    /**
     * The builder's fields are set directly, with the same manager and page id as the ads.
     */
    private WebViewAlertDialog notice(String showType) {
        WebViewAlertDialog.Builder builder = new WebViewAlertDialog.Builder();
        builder.manager = manager;
        builder.pageId = "1001";
        builder.json = "{\"id\":\"n1\",\"title\":\"服务公告\",\"titleShow\":true,\"contentPopup\":\"<p>8:00-22:00</p>\","
                + "\"buttonRight\":{\"title\":\"我知道了\"},\"contentInfo\":{\"showType\":\"" + showType + "\"}}";
        WebViewAlertDialog dialog = builder.build(activity);
        dialog.show();
        return dialog;
    }

    @Test
    public void adOfEveryThreeDaysShowsAgainAfterThreeDays() {
        assertTrue(ad("day", "3").isShowing());
        // A second show inside the three days stays hidden.
        assertFalse(ad("day", "3").isShowing());
        // the last show 4 days ago
        String key = LaputaAdDialog.SP_KEY_LAPUTA_AD_PREFIX + UserUtils.getWJLoginHelper().getPin() + "_ad1";
        // 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms before now is past the 3-day interval, so the
        // next ad shows again.
        JdPersist.putLong(key, System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L);
        assertTrue(ad("day", "3").isShowing());
    }

    @Test
    public void adOfInstallFirstShowsOnce() {
        assertTrue(ad("installFirst", "").isShowing());
        assertFalse(ad("installFirst", "").isShowing());
    }

    @Test
    public void noticeOfInstallFirstShowsUntilDismissed() {
        WebViewAlertDialog first = notice("installFirst");
        assertTrue(first.isShowing());
        // While the first installFirst notice is still open, another one with the same id still
        // shows; only after the dismiss does it stay hidden.
        assertTrue(notice("installFirst").isShowing());
        first.dismiss();
        assertFalse(notice("installFirst").isShowing());
    }

    @Test
    public void noticeOfOtherShowTypesShowsAgain() {
        // With showType always, a dismiss does not stop the next notice from showing.
        notice("always").dismiss();
        assertTrue(notice("always").isShowing());
    }
}
