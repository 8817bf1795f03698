/*
 * A RecyclerView adapter over a mutable list of JDHBaseMessage rows. Each row's messageType is its
 * view type; the callback turns a view type into a holder, and that holder binds the row. getDatas
 * hands out the list itself, so callers change it directly and must send the matching notify call.
 */
package com.jd.dh.uichat_list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.uichat_list.adapter.holder.JDHBaseChatMessageViewHolder;
import com.jd.dh.uichat_list.entry.JDHBaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the chat list: the row's messageType is its view type, the callback makes the holder.
 */
public class JDHChatMessageAdapter extends RecyclerView.Adapter<JDHBaseChatMessageViewHolder> {

    public interface JDHChatMessageAdapterCallback {
        JDHBaseChatMessageViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);
    }

    private final List<JDHBaseMessage> datas = new ArrayList<>();
    private final JDHChatMessageAdapterCallback callback;

    public JDHChatMessageAdapter(JDHChatMessageAdapterCallback callback) {
        this.callback = callback;
    }

    public List<JDHBaseMessage> getDatas() {
        // Returns the live list, not a copy.
        return datas;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).messageType;
    }

    @NonNull
    @Override
    public JDHBaseChatMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        JDHBaseChatMessageViewHolder holder = callback == null ? null : callback.getViewHolder(inflater, parent, viewType);
        // Covers a null callback and a view type the callback does not handle; returning null here
        // would fail inside RecyclerView, and the empty bind leaves such rows untouched.
        if (holder == null) {
            // a row nobody renders takes no space
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            holder = new JDHBaseChatMessageViewHolder(empty) {
                @Override
                public void onBindMessage(JDHBaseMessage message, int position) {
                }
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull JDHBaseChatMessageViewHolder holder, int position) {
        holder.onBindMessage(datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
