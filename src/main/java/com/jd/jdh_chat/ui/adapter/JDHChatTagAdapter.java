/*
 * Binds a list of JDHChatTagEntry items to plain TextViews built in code, one per tag, and runs a
 * tag's onClick Runnable when its view is tapped. The adapter keeps a copy of its own: the
 * constructor and setData copy the given list, so later changes to the caller's list show only
 * after setData is called again, which replaces all tags and redraws every row.
 */
package com.jd.jdh_chat.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.jdh_chat.ui.controller.JDHChatTagController;
import com.jd.jdh_chat.ui.entry.JDHChatTagEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of the strip above the input; a tap runs the tag's action.
 */
public class JDHChatTagAdapter extends RecyclerView.Adapter<JDHChatTagAdapter.TagHolder> {
    private final Activity activity;
    private final List<JDHChatTagEntry> tags = new ArrayList<>();

    public JDHChatTagAdapter(Activity activity, List<JDHChatTagEntry> tags, JDHChatTagController controller) {
        this.activity = activity;
        this.tags.addAll(tags);
    }

    public void setData(List<JDHChatTagEntry> newTags) {
        tags.clear();
        tags.addAll(newTags);
        notifyDataSetChanged();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TagHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(activity);
        // Converts 10 dp to pixels for the side padding; at density 2.0 this gives 20 px.
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        // Width follows the text, height fills the list's height.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TagHolder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        final JDHChatTagEntry tag = tags.get(position);
        holder.text.setText(tag.text);
        // A fresh listener on each bind means a recycled view runs the action of the tag it now
        // shows, not that of its earlier one; a tag with no action does nothing when tapped.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag.onClick != null) {
                    tag.onClick.run();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
