/*
 * Supplies jdhd_floor_message_content as the layout of the message-content floor; the title,
 * content and tap handling come from JdhdFloorView.
 */
package com.jd.dh.app.floor.view;

import android.content.Context;

import com.jd.dh.app.R;
import com.jd.dh.app.floor.cell.JdhdMessageContentCell;

/**
 * Floor view of a message's content.
 */
public class JdhdMessageContentView extends JdhdFloorView<JdhdMessageContentCell> {

    public JdhdMessageContentView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdhd_floor_message_content;
    }
}
