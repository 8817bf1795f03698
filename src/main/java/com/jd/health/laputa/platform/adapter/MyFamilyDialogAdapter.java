/*
 * Turns a list of family entries into full-width, centred text cells, one name per row, for a
 * RecyclerView. A null list counts as empty, and a null entry or a null name shows empty text. The
 * list reference is stored as given, so changes to it appear only after the adapter is notified.
 */
package com.jd.health.laputa.platform.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.health.laputa.platform.bean.DsMyFamilyList;

import java.util.List;

/**
 * The family members of the family dialog, one name a cell.
 */
public class MyFamilyDialogAdapter extends RecyclerView.Adapter<MyFamilyDialogAdapter.Holder> {
    private final List<DsMyFamilyList.FamilyBean> mFamilies;

    public MyFamilyDialogAdapter(List<DsMyFamilyList.FamilyBean> families) {
        mFamilies = families;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cells are plain TextViews built in code, so the holder keeps no child views; the width
        // fills the parent and the height follows the text.
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Empty text is set instead of skipping the cell, so a recycled cell never keeps a name
        // from an earlier position.
        DsMyFamilyList.FamilyBean family = mFamilies.get(position);
        ((TextView) holder.itemView).setText(family != null && family.name != null ? family.name : "");
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder is never asked to index into it.
        return mFamilies == null ? 0 : mFamilies.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
