/*
 * Supplies jdhd_floor_user_card as the layout of the doctor's user-card floor; binding and tap
 * handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdUserCardCell;

/**
 * Floor view of the doctor's user card.
 */
public class JdhdUserCardView extends JdhdFloorView<JdhdUserCardCell> {

    public JdhdUserCardView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_user_card;
    }
}
