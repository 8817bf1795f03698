/*
 * Wraps a RecyclerView with a vertical LinearLayoutManager; initList builds the adapter from the
 * Container and must run before the methods that use the adapter directly. A touch listener spots
 * a downward swipe longer than the touch slop that ends while the list cannot scroll further up,
 * and then asks the drop-down listener for older rows. The dropping flag blocks further requests
 * until setNewData, addFrontData or onDropDownFinish clears it. addFrontData's hasMore argument
 * can stop requests until a later call passes true.
 */
package com.jd.dh.uichat_list.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.uichat_list.adapter.JDHChatMessageAdapter;
import com.jd.dh.uichat_list.config.Container;
import com.jd.dh.uichat_list.entry.JDHBaseMessage;

import java.util.List;

/**
 * The chat list: a vertical RecyclerView of JDHBaseMessage rows, oldest on top. Pulling down at the
 * top asks for older rows (once at a time, while there are more).
 */
public class JDHChatListView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private JDHChatMessageAdapter adapter;
    private Container container;
    /**
     * True between a drop-down request and the caller's answer, so a second onDropDown cannot
     * start while older rows load.
     */
    private boolean dropping;
    /**
     * Starts true so the first drop-down is allowed; only addFrontData changes it.
     */
    private boolean hasMore = true;
    private float downY;

    public JDHChatListView(Context context) {
        this(context, null);
    }

    public JDHChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initList(Container container) {
        this.container = container;
        adapter = new JDHChatMessageAdapter(container.adapterCallback);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (JDHChatListView.this.container.onListScrollListener == null) {
                    return;
                }
                // SETTLING is not reported, so onScrolled comes only when the list has stopped.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    JDHChatListView.this.container.onListScrollListener.onScrolling();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    JDHChatListView.this.container.onListScrollListener.onScrolled();
                }
            }
        });
        final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: down at y 200 and up at y 260 with a slop of 24 px is a 60 px downward
                // swipe; if the list is already at its top, a drop-down is requested.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getY() - downY > slop && !recyclerView.canScrollVertically(-1)) {
                    dropDown();
                }
                // Returning false lets the RecyclerView still handle the touch, so scrolling works
                // as usual.
                return false;
            }
        });
    }

    private void dropDown() {
        if (container == null || !container.canDropDown || !hasMore || dropping
                || container.onListDropDownListener == null) {
            return;
        }
        // Set before calling out, so a listener that answers at once through addFrontData or
        // onDropDownFinish clears it afterwards rather than being overwritten.
        dropping = true;
        container.onListDropDownListener.onDropDown();
    }

    public List<JDHBaseMessage> getDatas() {
        return adapter == null ? null : adapter.getDatas();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public JDHBaseMessage getItem(int position) {
        List<JDHBaseMessage> datas = getDatas();
        if (datas == null || position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    public void addItemToBottom(JDHBaseMessage message) {
        adapter.getDatas().add(message);
        // Notifies only the new last position; the list does not scroll, scrollToBottom does that.
        adapter.notifyItemInserted(adapter.getDatas().size() - 1);
    }

    public void setNewData(List<JDHBaseMessage> messages) {
        adapter.getDatas().clear();
        adapter.getDatas().addAll(messages);
        adapter.notifyDataSetChanged();
        // A full reset also ends a pending drop-down but leaves hasMore as it was.
        onDropDownFinish();
    }

    /**
     * Puts older rows on top, keeping the rows on screen where they are.
     */
    public void addFrontData(List<JDHBaseMessage> messages, boolean hasMore) {
        this.hasMore = hasMore;
        adapter.getDatas().addAll(0, messages);
        // Example: inserting 20 older rows moves the row at position 3 to position 23.
        adapter.notifyItemRangeInserted(0, messages.size());
        onDropDownFinish();
    }

    public void onDropDownFinish() {
        dropping = false;
    }

    public void notifyDataItemChanged(int position) {
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.getDatas().remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    public void scrollToBottom() {
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void scrollToPosition(int position) {
        // Offset 0 puts the row's top at the list's top edge.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public int getFirstVisibleItemPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    /**
     * @param up true: can the list still scroll towards older rows; false: towards newer rows
     */
    public boolean canScroller(boolean up) {
        // RecyclerView takes -1 for upward, towards older rows at the top, and 1 for downward.
        return recyclerView.canScrollVertically(up ? -1 : 1);
    }
}
