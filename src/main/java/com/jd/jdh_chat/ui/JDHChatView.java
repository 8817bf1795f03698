package com.jd.jdh_chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jd.dh.jdh_chat.R;
import com.jd.jdh_chat.ui.controller.JDHChatViewController;

/**
 * The chat screen's view: message list, tag strip, input bar, function drawer and the recording
 * indicator (R.layout.jdh_chat_view), driven by its JDHChatViewController.
 */
public class JDHChatView extends RelativeLayout {
    private final JDHChatViewController viewController;

    public JDHChatView(Context context) {
        this(context, null);
    }

    public JDHChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.jdh_chat_view, this, true);
        viewController = new JDHChatViewController(this);
    }

    public JDHChatViewController getViewController() {
        return viewController;
    }
}
