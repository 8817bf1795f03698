/*
 * Shows gift rows between an optional header row and an optional footer row. Header views and
 * footer views are each gathered into one LinearLayout, which counts as a row only while it has
 * children, so positions run header (0 or 1 row), then gifts, then footer. onCreateViewHolder
 * hands the wrappers back for their view types, and in a grid the span lookup makes them full
 * width. setNewData says whether the rows are shown in the dialog; only outside the dialog does a
 * tap follow the jump.
 */
package com.jd.health.laputa.floor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.floor.bean.NewComerPackStyle;
import com.jd.health.laputa.floor.bean.NewGiftItemData;
import com.jd.health.laputa.platform.bean.JumpData;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts of the newcomer pack (floor and dialog), with a header and a footer row; a gift tap on
 * the floor follows the pack's jump.
 */
public class NewComerPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;

    private final List<NewGiftItemData> mDatas = new ArrayList<>();
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    /**
     * Stays false until setNewData runs, so rows get the jump as soon as a jump is set.
     */
    private boolean mIsDialog;
    private JumpData mJumpData;

    public NewComerPackAdapter(List<NewGiftItemData> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void setNewData(List<NewGiftItemData> datas, NewComerPackStyle.ContentBean contentBean, boolean isDialog, JumpData jumpData) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mIsDialog = isDialog;
        mJumpData = jumpData;
        notifyDataSetChanged();
    }

    /**
     * The container is created on the first call, vertical and full width, using that header's
     * context; later headers stack inside it.
     */
    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        addFooterView(footer, -1, LinearLayout.VERTICAL);
    }

    /**
     * The orientation only counts on the first call, when the container is made; later calls reuse
     * it. An index below 0 or past the end appends: with 2 children, index 5 adds at position 2.
     */
    public void addFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            boolean horizontal = orientation == LinearLayout.HORIZONTAL;
            mFooterLayout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view can have only one parent, so addView would throw if the footer were still
        // attached elsewhere.
        if (footer.getParent() instanceof ViewGroup) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        mFooterLayout.addView(footer, index < 0 || index > mFooterLayout.getChildCount() ? mFooterLayout.getChildCount() : index);
        notifyDataSetChanged();
    }

    /**
     * Counts the wrapper as one row, however many header views it holds.
     */
    public int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    /**
     * The container itself is kept, so a later addFooterView reuses its orientation.
     */
    public void removeAllFooterView() {
        if (getFooterLayoutCount() > 0) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mDatas.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With header views and 3 gifts: position 0 is the header, 1 to 3 are gifts and 4 is the
        // footer, out of a count of 5.
        if (position < getHeaderLayoutCount()) {
            return TYPE_HEADER;
        }
        return position - getHeaderLayoutCount() < mDatas.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // header and footer take a whole row of a grid
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // This replaces any span lookup the manager already had.
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Each gift fills one column; header and footer span every column.
                    return getItemViewType(position) == TYPE_ITEM ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            // The wrapper may still sit in the list from an earlier holder, so it is detached
            // first to avoid a parent conflict.
            view = detach(mHeaderLayout);
        } else if (viewType == TYPE_FOOTER) {
            view = detach(mFooterLayout);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.laputafloor_item_new_comer_pack_item, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        // The header row is subtracted to index the gift list.
        NewGiftItemData data = mDatas.get(position - getHeaderLayoutCount());
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
        TextView tvSubTitle = holder.itemView.findViewById(R.id.tv_sub_title);
        tvTitle.setText(data != null && data.mainTitle != null ? data.mainTitle : "");
        tvSubTitle.setText(data != null && data.disTitle != null ? data.disTitle : "");
        // Holders are recycled, so the else branch clears the listener; otherwise a reused row
        // would keep an earlier jump.
        if (!mIsDialog && mJumpData != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the pack's jump to LaputaJumpUtils with the row's context; this jump
                    // is shared by every gift row.
                    LaputaJumpUtils.setClick(v.getContext(), null, mJumpData, null);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }
}
