/*
 * Supplies jdhd_floor_message_type as the layout of the message-type floor; the title, content and
 * tap handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdMessageTypeCell;

/**
 * Floor view of a message type.
 */
public class JdhdMessageTypeView extends JdhdFloorView<JdhdMessageTypeCell> {

    public JdhdMessageTypeView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_message_type;
    }
}
