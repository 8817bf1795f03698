package com.jd.dh.common.picture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jd.dh.app.AppRunner;
import com.jd.dh.app.StandIns;
import com.jd.dh.common.R;
import com.jd.dh.common.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The picture pager (a BaseActivity) opens at the given picture, shows relative ones from the picture host, counts as it pages, and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityInquirePicturesViewTest {

    @Test
    public void pagerShowsTheGivenPictureAndItsPosition() {
        Intent intent = new Intent(AppRunner.app(), ActivityInquirePicturesView.class)
                .putExtra("position", 1)
                .putExtra("pictures", new ArrayList<>(Arrays.asList("jfs/t1/a.png", "card.png", "jfs/t1/c.png")));
        ActivityInquirePicturesView activity = Robolectric.buildActivity(ActivityInquirePicturesView.class, intent).setup().get();
        // Right after setup, the app's top-activity record must point at this pager.
        assertTrue(AppConfig.getInst().getTopActivity() == activity);
        TextView index = activity.findViewById(R.id.index);
        // The counter is one-based: position 1 of 3 pictures reads 2/3.
        assertEquals("2/3", index.getText().toString());
        // the relative picture comes from the picture host (the backend stand-in's /img/) and shows in place of the error image
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The error drawable's bitmap is the reference: a child whose bitmap differs from it shows
        // a loaded picture.
        Bitmap error = ((BitmapDrawable) activity.getDrawable(R.drawable.common_image_error)).getBitmap();
        // Polls the pager's children, because the image loads asynchronously and the pages exist
        // only as those children.
        assertTrue(AppRunner.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                Drawable shown = ((ImageView) pager.getChildAt(i)).getDrawable();
                if (shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != error) {
                    return true;
                }
            }
            return false;
        }));
        assertTrue(StandIns.backend.lastCall("/img/card.png") != null);
        // Moving to index 2, the last page, must update the counter to 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
