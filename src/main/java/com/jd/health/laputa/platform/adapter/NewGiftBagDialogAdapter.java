/*
 * Shows each gift item as one full-width 14sp text row made from its title and subtitle. The list
 * and style data are stored as given. A null list counts as empty, and a null item shows empty
 * text.
 */
package com.jd.health.laputa.platform.adapter;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.health.laputa.platform.bean.NewGiftBagGuideStyleData;
import com.jd.health.laputa.platform.bean.NewGiftBagTipsData;

import java.util.List;

/**
 * The gifts listed by the newcomer gift bag dialog: title and subtitle of each.
 */
public class NewGiftBagDialogAdapter extends RecyclerView.Adapter<NewGiftBagDialogAdapter.Holder> {
    private final List<NewGiftBagTipsData.GiftFloorItem> mItems;
    private final NewGiftBagGuideStyleData mStyleData;

    public NewGiftBagDialogAdapter(List<NewGiftBagTipsData.GiftFloorItem> items, NewGiftBagGuideStyleData styleData) {
        mItems = items;
        mStyleData = styleData;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Using SP units makes the 14 scale with the user's system font size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NewGiftBagTipsData.GiftFloorItem item = mItems.get(position);
        // Example: title "A" with subtitle "B" gives "A B"; a null title with subtitle "B" gives "
        // B" with a leading space; title "A" with a null subtitle gives "A"; a null item gives "".
        String text = item == null ? "" : (item.title != null ? item.title : "") + (item.subTitle != null ? " " + item.subTitle : "");
        ((TextView) holder.itemView).setText(text);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never indexes into it.
        return mItems == null ? 0 : mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
