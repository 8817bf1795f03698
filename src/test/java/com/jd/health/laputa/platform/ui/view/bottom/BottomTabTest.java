/*
 * Builds a bottom tab from a style with a normal and a selected title colour and a tab bean whose
 * new-entrance reminder is on, then checks the title colour, the reminder picture and the badge.
 * Selecting the tab switches the title to the selected colour and hides the reminder picture, and
 * a tab built afterwards with the same page identification starts with the picture hidden, so that
 * state outlives the tab instance. The badge test uses both setMsgCount overloads.
 */
package com.jd.health.laputa.platform.ui.view.bottom;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.AppRunner;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.bean.LaputaTabBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bottom tab's title colours, its badge, and its new-entrance picture that goes once the tab was opened. */
@RunWith(RobolectricTestRunner.class)
public class BottomTabTest {

    /**
     * Each call builds a fresh tab with the identification "jdhdMessage", which the badge test's
     * page-named calls must match to take effect.
     */
    private static BottomTab tab() {
        LaputaTabBean.StyleBean style = new LaputaTabBean.StyleBean();
        style.titleColor = "#8C8C8C";
        style.selectColor = "#2DCCB1";
        LaputaTabBean.TabBean bean = new LaputaTabBean.TabBean();
        bean.title = "消息";
        bean.customPageIdentification = "jdhdMessage";
        bean.newEntranceReminder = new LaputaTabBean.NewEntranceReminder();
        bean.newEntranceReminder.show = true;
        bean.newEntranceReminder.imgUrl = "file:///new.png";
        return new BottomTab(AppRunner.app(), R.drawable.laputa_icon_shop, R.drawable.laputa_icon_shop_selected, bean, style);
    }

    @Test
    public void selectingShowsTheSelectedColourAndEndsTheNewEntrancePicture() {
        BottomTab tab = tab();
        TextView title = tab.findViewById(R.id.tv_title);
        assertEquals("消息", title.getText().toString());
        assertEquals(Color.parseColor("#8C8C8C"), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.civ_dot).getVisibility());

        // Selecting is what ends the reminder: before it the picture was visible, after it the
        // picture is gone.
        tab.setSelected(true);
        assertEquals(Color.parseColor("#2DCCB1"), title.getCurrentTextColor());
        assertEquals(View.GONE, tab.findViewById(R.id.civ_dot).getVisibility());
        // once opened, a new tab of this page shows no new-entrance picture
        assertEquals(View.GONE, tab().findViewById(R.id.civ_dot).getVisibility());
    }

    @Test
    public void badgeShowsACountOrADot() {
        BottomTab tab = tab();
        TextView dot = tab.findViewById(R.id.tv_dot);
        // The three-argument form names a page; "jdhdMessage" matches this tab, so the count "3"
        // is shown.
        tab.setMsgCount("jdhdMessage", true, "3");
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("3", dot.getText().toString());
        // A different page identification leaves the badge alone, so its text stays "3".
        tab.setMsgCount("jdhMine", true, "5");
        assertEquals("3", dot.getText().toString());
        // The two-argument form names no page; with false the text is cleared even though a count
        // is passed.
        tab.setMsgCount(false, "1");
        assertEquals("", dot.getText().toString());
        // True with an empty count hides the badge view altogether, not just its text.
        tab.setMsgCount(true, "");
        assertEquals(View.GONE, dot.getVisibility());
    }
}
