/*
 * Supplies jdhd_floor_inquiry_entrance as the layout of the inquiry-entrance floor; the title,
 * content and tap handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdInquiryEntranceCell;

/**
 * Floor view of the inquiry entrance.
 */
public class JdhdInquiryEntranceView extends JdhdFloorView<JdhdInquiryEntranceCell> {

    public JdhdInquiryEntranceView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_inquiry_entrance;
    }
}
