/*
 * Supplies jdhd_floor_contact_service as the layout of the contact-service floor; the title,
 * content and tap handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdContactServiceCell;

/**
 * Floor view of contact service.
 */
public class JdhdContactServiceView extends JdhdFloorView<JdhdContactServiceCell> {

    public JdhdContactServiceView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_contact_service;
    }
}
