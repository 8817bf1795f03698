/*
 * Supplies jdhd_floor_patient_no_message as the layout of the no-patient-messages floor; the
 * notice and tap handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdPatientNoMessageCell;

/**
 * Floor view of no patient messages.
 */
public class JdhdPatientNoMessageView extends JdhdFloorView<JdhdPatientNoMessageCell> {

    public JdhdPatientNoMessageView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_patient_no_message;
    }
}
