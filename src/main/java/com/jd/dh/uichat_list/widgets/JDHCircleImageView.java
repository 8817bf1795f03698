package com.jd.dh.uichat_list.widgets;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round avatar of a chat row (with optional border).
 */
public class JDHCircleImageView extends CircleImageView {

    public JDHCircleImageView(Context context) {
        super(context);
    }

    public JDHCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
