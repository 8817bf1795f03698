/*
 * Flattens the engine's cards into one list of cells that backs the RecyclerView, followed by an
 * optional load-more footer. Cards come in through setData, and rebuild recomputes the flat list;
 * it must run after any card's cells change, or positions and counts go stale. A cell's view type
 * is an index into mTypes, assigned in the order types are first seen, and views are created and
 * bound through the engine. Reaching the end moves the footer from DEFAULT to LOADING, and the
 * host finishes each request with loadMoreComplete, loadMoreEnd or loadMoreFail, which clear
 * mLoading.
 */
package com.jd.health.laputa.core.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter of a page: the cells of all cards in order, then a load-more footer.
 */
public class GroupBasicLoadAdapter extends RecyclerView.Adapter<GroupBasicLoadAdapter.CellViewHolder> {
    /**
     * Negative, so it cannot collide with the non-negative mTypes indices used as cell view types.
     */
    public static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 1;

    private final LaputaEngine mEngine;
    private final List<Card> mGroups = new ArrayList<>();
    private final List<BaseCell> mComponents = new ArrayList<>();
    /**
     * Only grows and is never cleared, so a type keeps the same view-type number across setData
     * calls and recycled views stay matched to their type.
     */
    private final List<String> mTypes = new ArrayList<>();
    private LoadMoreView mLoadMoreView;
    private boolean mEnableLoadMore;
    private int mPreLoadNumber = 1;
    private RequestLoadMoreListener mLoadMoreListener;
    private int mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    private String mEndText;
    private boolean mLoading;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {
        /**
         * The cell currently bound to this holder. It is used to unbind that cell when the holder
         * is reused for another cell or recycled.
         */
        BaseCell cell;

        CellViewHolder(View itemView) {
            super(itemView);
        }
    }

    public GroupBasicLoadAdapter(LaputaEngine engine) {
        mEngine = engine;
    }

    public List<Card> getGroups() {
        return mGroups;
    }

    public List<BaseCell> getComponents() {
        return mComponents;
    }

    public void setData(List<Card> cards) {
        mGroups.clear();
        if (cards != null) {
            mGroups.addAll(cards);
        }
        rebuild();
    }

    /**
     * Lays the cards' cells out again after cards or cells changed.
     */
    public void rebuild() {
        mComponents.clear();
        for (Card card : mGroups) {
            if (card != null) {
                mComponents.addAll(card.getCells());
            }
        }
        notifyDataSetChanged();
    }

    public Card getCardOf(int position) {
        // Null for the footer position or any other position outside the cell list.
        return position >= 0 && position < mComponents.size() ? mComponents.get(position).parent : null;
    }

    private boolean showFooter() {
        // The footer needs a view, the enable switch, a listener and at least one cell. An empty
        // list never shows it and never loads more.
        return mLoadMoreView != null && mEnableLoadMore && mLoadMoreListener != null && !mComponents.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mComponents.size() + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mComponents.size()) {
            return TYPE_LOAD_MORE;
        }
        String type = mComponents.get(position).stringType;
        // For example, cells of types A, B, A get view types 0, 1, 0.
        int index = mTypes.indexOf(type);
        if (index < 0) {
            mTypes.add(type);
            index = mTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_LOAD_MORE) {
            view = mLoadMoreView.createView(parent.getContext(), parent);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the footer after a failure only resets it to the default state and
                    // redraws it. That redraw binds the footer again, and the bind requests
                    // loading again.
                    if (mLoadMoreStatus == LoadMoreView.STATUS_FAIL) {
                        mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
                        notifyItemChanged(mComponents.size());
                    }
                }
            });
        } else {
            view = mEngine.createView(mTypes.get(viewType), parent);
        }
        // Views without layout params fill the width and wrap their content height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        if (position >= mComponents.size()) {
            // Binding the footer itself also starts a load, which covers lists too short to reach
            // the preload threshold.
            mLoadMoreView.convert(holder.itemView, mLoadMoreStatus, mEndText);
            autoLoadMore();
            return;
        }
        BaseCell cell = mComponents.get(position);
        // The previous cell is unbound only when the holder moves to a different cell. Rebinding
        // the same cell does not call postUnBindView.
        if (holder.cell != null && holder.cell != cell) {
            mEngine.unbindView(holder.itemView, holder.cell);
        }
        holder.cell = cell;
        mEngine.bindView(holder.itemView, cell);
        // Preload example: with 20 cells plus the footer (count 21) and mPreLoadNumber 1, binding
        // the cell at position 19 starts a load.
        if (showFooter() && position >= getItemCount() - 1 - mPreLoadNumber) {
            autoLoadMore();
        }
    }

    @Override
    public void onViewRecycled(@NonNull CellViewHolder holder) {
        if (holder.cell != null) {
            mEngine.unbindView(holder.itemView, holder.cell);
            holder.cell = null;
        }
    }

    private void autoLoadMore() {
        // Only one request runs at a time. mLoading blocks repeats until the host reports a
        // result, and the END and FAIL states block further loads until they are reset.
        if (!showFooter() || mLoading || mLoadMoreStatus != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoading = true;
        mLoadMoreStatus = LoadMoreView.STATUS_LOADING;
        // Captured now, so the posted request calls the listener that was present when loading
        // started.
        final RequestLoadMoreListener listener = mLoadMoreListener;
        RecyclerView recyclerView = mEngine.getContentView();
        Runnable request = new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(mComponents.size());
                listener.onLoadMoreRequested();
            }
        };
        if (recyclerView != null) {
            // Posting defers the footer redraw and the request until after the current bind or
            // layout pass, during which RecyclerView does not allow change notifications.
            recyclerView.post(request);
        } else {
            request.run();
        }
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        // Full refresh, because the footer may appear or disappear.
        notifyDataSetChanged();
    }

    public void setPreLoadNumber(int preLoadNumber) {
        // Values below 1 are raised to 1.
        mPreLoadNumber = Math.max(1, preLoadNumber);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        // Only the listener is stored. Requests are posted to the RecyclerView bound to the
        // engine.
        mLoadMoreListener = listener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    private void setLoadStatus(int status, String endText) {
        // Ends the current request. The footer is redrawn only while it is shown.
        mLoading = false;
        mLoadMoreStatus = status;
        mEndText = endText;
        if (showFooter()) {
            notifyItemChanged(mComponents.size());
        }
    }

    public void loadMoreComplete() {
        setLoadStatus(LoadMoreView.STATUS_DEFAULT, null);
    }

    public void loadMoreEnd() {
        loadMoreEnd(null);
    }

    public void loadMoreEnd(String endText) {
        setLoadStatus(LoadMoreView.STATUS_END, endText);
    }

    public void loadMoreFail() {
        setLoadStatus(LoadMoreView.STATUS_FAIL, null);
    }
}
