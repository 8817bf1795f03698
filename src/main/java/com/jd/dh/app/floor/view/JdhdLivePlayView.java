/*
 * Supplies jdhd_floor_live_play as the layout of the live-play floor; the title, content and tap
 * handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdLivePlayCell;

/**
 * Floor view of the live-play entrance.
 */
public class JdhdLivePlayView extends JdhdFloorView<JdhdLivePlayCell> {

    public JdhdLivePlayView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_live_play;
    }
}
