/*
 * Supplies jdhd_floor_certification as the layout of the certification-state floor; the title,
 * content and tap handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdCertificationCell;

/**
 * Floor view of the certification state.
 */
public class JdhdCertificationView extends JdhdFloorView<JdhdCertificationCell> {

    public JdhdCertificationView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_certification;
    }
}
