/*
 * Drives the horizontal strip of tags shown above the chat input. A config sets the strip's
 * height, bottom margin and background, and lists of tag entries are shown through a RecyclerView
 * with a horizontal LinearLayoutManager and a JDHChatTagAdapter. setConfig must come before
 * setTags, because without a stored activity setTags only hides the strip. Showing the strip asks
 * the owning view controller's message controller to scroll to the bottom, and image loading for
 * tags is passed through to the view controller.
 */
package com.jd.jdh_chat.ui.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.jdh_chat.ui.adapter.JDHChatTagAdapter;
import com.jd.jdh_chat.ui.config.JDHTagConfig;
import com.jd.jdh_chat.ui.entry.JDHChatTagEntry;
import com.jd.jdh_chat.util.JDHChatDeviceUtils;

import java.util.List;

public class JDHChatTagController {
    private Activity activity;
    private JDHChatViewController chatViewController;
    private JDHTagConfig config;
    private LinearLayout chatTagsLayout;//chat_tags
    private RecyclerView chatTagsRecycle;

    /**
     * Starts with a default JDHTagConfig so resetTagView can size the strip before any config is
     * supplied; activity stays null until setConfig.
     */
    JDHChatTagController(JDHChatViewController chatViewController, LinearLayout chatTagsLayout, RecyclerView chatTagsRecycle) {
        this.chatViewController = chatViewController;
        this.chatTagsLayout = chatTagsLayout;
        this.chatTagsRecycle = chatTagsRecycle;
        this.config = new JDHTagConfig();
    }

    void setConfig(Activity activity, JDHTagConfig config) {
        this.activity = activity;
        // A null config falls back to defaults, so resetTagView always has values to apply.
        this.config = config != null ? config : new JDHTagConfig();
        resetTagView();
    }

    void resetTagView() {
        if (chatTagsLayout != null && config != null) {
            // The cast requires the tags layout to sit inside a RelativeLayout; dp2px turns the
            // config's dp values into pixels for the current display.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) chatTagsLayout.getLayoutParams();
            layoutParam.height = JDHChatDeviceUtils.dp2px(chatTagsLayout.getContext(), config.tagHeight);
            layoutParam.bottomMargin = JDHChatDeviceUtils.dp2px(chatTagsLayout.getContext(), config.bottomMargin);
            chatTagsLayout.setLayoutParams(layoutParam);
            chatTagsLayout.setBackgroundColor(config.backgroundColor);
        }
    }

    public LinearLayout getChatTagsLayout() {
        return chatTagsLayout;
    }

    public void setTags(List<JDHChatTagEntry> tags) {
        // Builds a fresh layout manager and adapter on every call, replacing any earlier list; a
        // null or empty list, or a missing or finishing activity, hides both the list and the
        // strip.
        if (activity != null && !activity.isFinishing() && tags != null && tags.size() > 0) {
            showOrHideChatTag(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            chatTagsRecycle.setLayoutManager(linearLayoutManager);
            JDHChatTagAdapter tagAdapter = new JDHChatTagAdapter(activity, tags, this);
            chatTagsRecycle.setAdapter(tagAdapter);
            chatTagsRecycle.setVisibility(View.VISIBLE);
        } else {
            chatTagsRecycle.setVisibility(View.GONE);
            showOrHideChatTag(false);
        }
    }

    public void updateTags(List<JDHChatTagEntry> tags) {
        // Reuses the adapter installed by setTags; if setTags has not yet installed one, the strip
        // is hidden even for a non-empty list.
        if (tags != null && tags.size() > 0 && chatTagsRecycle.getAdapter() != null) {
            JDHChatTagAdapter tagAdapter = (JDHChatTagAdapter) chatTagsRecycle.getAdapter();
            tagAdapter.setData(tags);
            showOrHideChatTag(true);
            chatTagsRecycle.setVisibility(View.VISIBLE);
        } else {
            chatTagsRecycle.setVisibility(View.GONE);
            showOrHideChatTag(false);
        }
    }

    public RecyclerView getChatTagsRecycle() {
        return chatTagsRecycle;
    }

    public void showOrHideChatTag(boolean isShow) {
        // Acts only on a real change of visibility, so the scroll to the bottom runs once when the
        // strip appears and keeps the last message visible above it; INVISIBLE is left untouched
        // by both branches.
        if (isShow && chatTagsLayout.getVisibility() == View.GONE) {
            chatTagsLayout.setVisibility(View.VISIBLE);
            chatViewController.getChatMessageController().scrollToBottom();
        } else if (!isShow && chatTagsLayout.getVisibility() == View.VISIBLE) {
            chatTagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the adapter, which receives this controller in setTags; returns false when no
     * image loader callback is registered on the view controller.
     */
    public boolean loadImage(ImageView imageView, String url, int placeholderId, int imageWidth, int imageHeight) {
        return chatViewController.loadImage(imageView, url, placeholderId, imageWidth, imageHeight);
    }

}
