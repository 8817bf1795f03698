/*
 * Supplies jdhd_floor_nearly_appointment as the layout of the nearest-appointments floor; the
 * title, content and tap handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdNearlyAppointmentCell;

/**
 * Floor view of the nearest appointments.
 */
public class JdhdNearlyAppointmentView extends JdhdFloorView<JdhdNearlyAppointmentCell> {

    public JdhdNearlyAppointmentView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_nearly_appointment;
    }
}
