/*
 * Supplies jdhd_floor_pro_achievement as the layout of the practice-achievements floor; the title,
 * content and tap handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdProAchievementCell;

/**
 * Floor view of the practice achievements.
 */
public class JdhdProAchievementView extends JdhdFloorView<JdhdProAchievementCell> {

    public JdhdProAchievementView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_pro_achievement;
    }
}
