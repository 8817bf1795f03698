package com.jd.dh.uichat_list.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.uichat_list.entry.JDHBaseMessage;

/**
 * A view holder of the chat list; it binds one row.
 */
public abstract class JDHBaseChatMessageViewHolder extends RecyclerView.ViewHolder {

    public JDHBaseChatMessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindMessage(JDHBaseMessage message, int position);
}
