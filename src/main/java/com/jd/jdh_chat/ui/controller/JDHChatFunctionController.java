/*
 * Keeps the function drawer, its divider line and a click-catching occluder visible or hidden
 * together; the container's visibility is the only open/closed state. Opening hides the soft
 * keyboard through the input controller, shows the three views, then scrolls the message list to
 * the bottom. Every show or hide is reported to the input controller and, when one exists, to the
 * page helper. setConfig swaps in new grid contents and redraws the grid.
 */
package com.jd.jdh_chat.ui.controller;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.dh.uichat_grid.widgets.JDHPageGridView;
import com.jd.jdh_chat.ui.config.JDHFunctionConfig;

/**
 * The function drawer under the input (picture, camera, ...): opened and closed by the input's
 * switch; while open, a tap on the list (the occluder) closes it.
 */
public class JDHChatFunctionController {
    private final JDHChatViewController chatViewController;
    private final FrameLayout functionContainer;
    private final JDHPageGridView gridView;
    private final View functionLine;
    private final FrameLayout occluder;
    private JDHFunctionConfig config = new JDHFunctionConfig();

    /**
     * The occluder's click listener is set once here, so any tap on it while it is visible closes
     * the drawer.
     */
    JDHChatFunctionController(JDHChatViewController chatViewController, FrameLayout functionContainer,
                              JDHPageGridView gridView, View functionLine, FrameLayout occluder) {
        this.chatViewController = chatViewController;
        this.functionContainer = functionContainer;
        this.gridView = gridView;
        this.functionLine = functionLine;
        this.occluder = occluder;
        occluder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFunctionDrawer();
            }
        });
    }

    void setConfig(Activity activity, JDHFunctionConfig config) {
        // A null config falls back to the default (4 columns, no items, no listener), so
        // resetGridView never reads a null config.
        this.config = config != null ? config : new JDHFunctionConfig();
        resetGridView();
    }

    void resetGridView() {
        gridView.setItems(config.columns, config.items, config.listener);
    }

    public boolean isFunctionDrawerOpen() {
        return functionContainer.getVisibility() == View.VISIBLE;
    }

    public void onFunctionDrawerClicked() {
        if (isFunctionDrawerOpen()) {
            closeFunctionDrawer();
        } else {
            // The keyboard is hidden before the drawer is shown so the drawer does not open under
            // it.
            chatViewController.getChatInputController().hideImm();
            show(true);
            // After opening, the list is scrolled to the bottom so the newest messages stay in
            // view above the drawer.
            chatViewController.getChatMessageController().scrollToBottom(10);
        }
    }

    public void closeFunctionDrawer() {
        // The guard means that closing an already closed drawer does nothing, so no hide callbacks
        // fire twice.
        if (isFunctionDrawerOpen()) {
            show(false);
        }
    }

    private void show(boolean open) {
        int visibility = open ? View.VISIBLE : View.GONE;
        functionContainer.setVisibility(visibility);
        functionLine.setVisibility(visibility);
        occluder.setVisibility(visibility);
        chatViewController.getChatInputController().onFunctionDrawShowOrHide(open);
        // The page helper may be null, unlike the input controller, which is used unchecked.
        if (chatViewController.getPageHelper() != null) {
            chatViewController.getPageHelper().onFunctionDrawShow(open);
        }
    }
}
