/*
 * Ties a JDHChatView's child views to five sub-controllers for the message list, function grid,
 * voice playback, input and tags, each holding this object so they can reach one another through
 * its getters. The constructor looks up the views, builds the controllers and applies their
 * default configs; the set...Config methods later hand an activity and the caller's config down to
 * one controller each. It also holds the page helper used for voice downloads and an optional
 * image loader callback, through which each image request is first fitted to the screen size. A
 * soft keyboard listener scrolls the message list to the bottom whenever the keyboard appears.
 */
package com.jd.jdh_chat.ui.controller;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.jdh_chat.R;
import com.jd.dh.picture_viewer.util.JDHBitmapUtils;
import com.jd.dh.uichat_grid.widgets.JDHPageGridView;
import com.jd.dh.uichat_input.widgets.ChattingInputControlView;
import com.jd.dh.uichat_list.widgets.JDHChatListView;
import com.jd.dh.uichat_recode.widgets.ChattingRecodeIndicatorView;
import com.jd.jdh_chat.im.JDHChatPageHelper;
import com.jd.jdh_chat.ui.JDHChatView;
import com.jd.jdh_chat.ui.callback.JDHChatInputCallback;
import com.jd.jdh_chat.ui.callback.JDHImageLoaderCallback;
import com.jd.jdh_chat.ui.callback.JDHInputTextWatcher;
import com.jd.jdh_chat.ui.callback.JDHMessageCallback;
import com.jd.jdh_chat.ui.callback.JDHSoftKeyBoardListener;
import com.jd.jdh_chat.ui.config.JDHFunctionConfig;
import com.jd.jdh_chat.ui.config.JDHInputConfig;
import com.jd.jdh_chat.ui.config.JDHMessageConfig;
import com.jd.jdh_chat.ui.config.JDHTagConfig;
import com.jd.jdh_chat.ui.photo.JDHPhotoViewer;

public class JDHChatViewController {
    private JDHChatView chatView;
    private RelativeLayout chatOperation;
    private JDHChatPageHelper pageHelper;
    private JDHChatInputController chatInputController;
    private JDHChatMessageController chatMessageController;
    private JDHChatFunctionController functionController;
    private JDHChatTagController tagController;
    private JDHVoicePlayController voicePlayController;
    private JDHImageLoaderCallback imageCallback;
    private double maxScale = 1.0;
    private int supportMaxSize = 0;
    /**
     * Screen size is measured lazily by loadImage and cached here; 0 means not yet measured.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    public JDHChatViewController(JDHChatView chatView) {
        this.chatView = chatView;
        initViews();
    }

    private void initViews() {
        JDHChatListView chatListView = chatView.findViewById(R.id.jdh_chat_list);
        chatOperation = chatView.findViewById(R.id.jdh_chat_operation);
        LinearLayout chatTagsLayout = (LinearLayout) chatView.findViewById(R.id.jdh_chat_tags_layout);
        RecyclerView chatTagsRecycle = chatView.findViewById(R.id.jdh_chat_tags_recycler);
        ChattingInputControlView inputControlView = chatView.findViewById(R.id.jdh_chat_input_control_view);
        FrameLayout functionContainer = chatView.findViewById(R.id.jdh_chat_function_container);
        JDHPageGridView jdhPageGridView = chatView.findViewById(R.id.jdh_chat_function_grid);
        View functionInputLine = chatView.findViewById(R.id.jdh_chat_function_line);
        FrameLayout operationOccluder = chatView.findViewById(R.id.jdh_chat_operation_occluder);
        ChattingRecodeIndicatorView audioRecordIndicator = chatView.findViewById(R.id.jdh_chat_audio_record);

        // Every sub-controller receives this instance; the tag and voice controllers later reach
        // the message list through getChatMessageController, so it is built before any of them can
        // show tags or play audio.
        chatMessageController = new JDHChatMessageController(this, chatListView);

        functionController = new JDHChatFunctionController(this, functionContainer, jdhPageGridView, functionInputLine, operationOccluder);

        voicePlayController = new JDHVoicePlayController(this);
        chatInputController = new JDHChatInputController(this, inputControlView, audioRecordIndicator);
        tagController = new JDHChatTagController(this, chatTagsLayout, chatTagsRecycle);

        // init only fetches the AudioManager, and until it has run a voice click just stops
        // playback; the reset calls that follow apply each controller's default config to its
        // views before any set...Config call arrives.
        voicePlayController.init(chatView.getContext());
        tagController.resetTagView();
        functionController.resetGridView();
        chatInputController.resetView();
        JDHSoftKeyBoardListener.setListener(chatView, new JDHSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Keeps the newest message in view when the keyboard takes screen space; hiding
                // the keyboard needs no action.
                chatMessageController.scrollToBottom(10);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }

    /**
     * Needed before a voice message without a local file is played, since JDHVoicePlayController
     * downloads through it and skips the download while it is null.
     */
    public void setupPageHelper(JDHChatPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    public JDHChatPageHelper getPageHelper() {
        return pageHelper;
    }

    /**
     * Replaces any earlier callback; while none is registered, loadImage returns false and does
     * nothing.
     */
    public void setImageLoaderCallback(JDHImageLoaderCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    public void setImageLoaderCallback(double maxScale, JDHImageLoaderCallback imageCallback) {
        this.imageCallback = imageCallback;
        this.maxScale = maxScale;
    }

    /**
     * Measures the screen once, on the first call with a non-null ImageView, then lets
     * formatImageShowSize fit the image's own width and height to that screen and hands the fitted
     * size to the callback. Returns true whenever a callback exists; if the screen has never been
     * measured, zeros are passed as the screen size.
     */
    boolean loadImage(ImageView imageView,String url,int placeholderId, int imageWidth, int imageHeight) {
        if (imageCallback != null) {
            if ((screenWidth == 0 || screenHeight == 0) && imageView != null) {
                int[] wxh = JDHBitmapUtils.getScreenSize(imageView.getContext());
                screenWidth = wxh[0];
                screenHeight = wxh[1];
            }
            int[] wxh = JDHBitmapUtils.formatImageShowSize(imageWidth, imageHeight, screenWidth, screenHeight);
            imageCallback.loadImageView(imageView, url, placeholderId, wxh[0], wxh[1]);
            return true;
        }
        return false;
    }

    /**
     * Each set...Config forwards the activity, which the controllers need before showing content;
     * the tag strip, for one, stays hidden without it.
     */
    public void setMessageConfig(Activity activity, JDHPhotoViewer photoViewer, JDHMessageConfig config, JDHMessageCallback messageCallback) {
        this.chatMessageController.setConfig(activity,photoViewer,config, messageCallback);
    }

    public void setInputConfig(Activity activity , JDHInputConfig config, JDHChatInputCallback inputCallback, JDHInputTextWatcher textWatcher) {
        this.chatInputController.setConfig(activity, config, inputCallback, textWatcher);
    }

    public void setFunctionConfig(Activity activity, JDHFunctionConfig config) {
        this.functionController.setConfig(activity, config);
    }

    public void setTagConfig(Activity activity, JDHTagConfig config) {
        this.tagController.setConfig(activity, config);
    }

    /**
     * GONE removes the operation area from the layout, so the views around it can take its space.
     */
    public void showOrHideInput(boolean show) {
        chatOperation.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public JDHChatMessageController getChatMessageController() {
        return chatMessageController;
    }

    public JDHChatInputController getChatInputController() {
        return chatInputController;
    }

    public JDHChatFunctionController getChatFunctionController() {
        return functionController;
    }

    public JDHVoicePlayController getVoicePlayController() {
        return voicePlayController;
    }

    public JDHChatTagController getTagController() {
        return tagController;
    }

    /**
     * Only the message controller is released here; the other controllers keep their references.
     */
    public void releaseReferences() {
        if (this.chatMessageController !=null) {
            chatMessageController.releaseReferences();
        }
    }

}
