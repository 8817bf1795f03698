package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdPatientMessageItemCell;
import com.jd.dh.common.utils.RouterUtil;

/**
 * Floor view of a patient message item: a tap opens the chat with the patient.
 */
public class JdhdPatientMessageItemView extends JdhdFloorView<JdhdPatientMessageItemCell> {

    public JdhdPatientMessageItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_patient_message_item;
    }

    @Override
    protected void onClick(JdhdPatientMessageItemCell cell) {
        RouterUtil.navInquiryChattingPage(getContext(), cell.gid);
    }
}
