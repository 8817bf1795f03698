/*
 * Supplies jdhd_floor_chronic_ai_office as the layout of the chronic-disease AI office floor;
 * binding and tap handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdChronicAIOfficeCell;

/**
 * Floor view of the chronic-disease AI office entrance.
 */
public class JdhdChronicAIOfficeView extends JdhdFloorView<JdhdChronicAIOfficeCell> {

    public JdhdChronicAIOfficeView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_chronic_ai_office;
    }
}
