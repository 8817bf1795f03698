package com.jd.dh.common.picture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jd.dh.app.AppRunner;
import com.jd.dh.common.R;
import com.jd.dh.common.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** C5: the picture pager (a BaseActivity) opens at the given picture, counts as it pages, and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityInquirePicturesViewTest {

    @Test
    public void pagerShowsTheGivenPictureAndItsPosition() {
        Intent intent = new Intent(AppRunner.app(), ActivityInquirePicturesView.class)
                .putExtra("position", 1)
                .putExtra("pictures", new ArrayList<>(Arrays.asList("jfs/t1/a.png", "jfs/t1/b.png", "jfs/t1/c.png")));
        ActivityInquirePicturesView activity = Robolectric.buildActivity(ActivityInquirePicturesView.class, intent).setup().get();
        assertTrue(AppConfig.getInst().getTopActivity() == activity);
        TextView index = activity.findViewById(R.id.index);
        assertEquals("2/3", index.getText().toString());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
