/*
 * Finds the last card and, when it is marked "loadMore" and has an identity id, requests the page
 * after the current one through updateFloor. On success, the returned items are parsed and
 * appended to that card's existing cells. mPageNo and mEnd carry state between calls, and
 * resetPageNo must be called when the page reloads. Every call ends with exactly one status to the
 * listener: at once when there is nothing to load, otherwise from the request callback.
 */
package com.jd.health.laputa.platform.floor.support;

import android.text.TextUtils;

import com.jd.hdhealth.hdnetwork.HdJsonObjectResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.platform.net.LaputaHttpManager;
import com.jd.health.laputa.structure.BaseCell;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Once the page has no more floors, pages the last card that loads more ("loadMore": true):
 * asks updateFloor for its next page ({"items":[...], "hasMore", "endTips"}) and appends the items.
 * Status to the listener: 0 more to come, 3 failed, 4 the end.
 */
public class UpdateCardSupport {
    public static final int STATUS_MORE = 0;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;
    private final LaputaEngine mEngine;
    private final OnCardLoadCompleteListener mListener;
    /**
     * Page 1 is taken to be already shown, so the first request asks for pageNo 2.
     */
    private int mPageNo = 1;
    /**
     * Once true, further calls report the end without a request until resetPageNo.
     */
    private boolean mEnd;

    public interface OnCardLoadCompleteListener {
        void onLoadComplete(int status, String endText);
    }

    public UpdateCardSupport(LaputaEngine engine, OnCardLoadCompleteListener listener) {
        mEngine = engine;
        mListener = listener;
    }

    public void resetPageNo() {
        mPageNo = 1;
        mEnd = false;
    }

    private Card loadMoreCard() {
        // Without an engine, or with no cards, nothing can load more.
        List<Card> cards = mEngine != null ? mEngine.getGroupBasicAdapter().getGroups() : null;
        if (cards == null || cards.isEmpty()) {
            return null;
        }
        Card last = cards.get(cards.size() - 1);
        // Only the very last card counts. It needs both the flag and an identity id.
        return last.extras != null && last.extras.optBoolean("loadMore") && !TextUtils.isEmpty(last.mIdentityId) ? last : null;
    }

    public void onLoadMore() {
        final Card card = loadMoreCard();
        if (card == null || mEnd) {
            complete(STATUS_END, null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The page after the last one that returned items.
        params.put("pageNo", mPageNo + 1);
        LaputaHttpManager.updateFloor(card.mIdentityId, params).request(new HdJsonObjectResponseListener() {
            @Override
            public void onSuccess(JSONObject json) {
                List<BaseCell> cells = mEngine.parseComponent(json.optJSONArray("items"));
                // The page number advances only when items came back, so an empty page is not
                // counted.
                if (!cells.isEmpty()) {
                    mPageNo++;
                    // The existing cells are copied first, then the new ones appended, and the
                    // card's whole list is replaced.
                    List<BaseCell> all = new ArrayList<>(card.getCells());
                    all.addAll(cells);
                    mEngine.replaceCells(card, all);
                }
                // Either no items or "hasMore" false ends paging. For example, 5 items with
                // "hasMore" false appends them and reports 4.
                mEnd = cells.isEmpty() || !json.optBoolean("hasMore");
                // "endTips" defaults to null when absent.
                complete(mEnd ? STATUS_END : STATUS_MORE, json.optString("endTips", null));
            }

            @Override
            public void onFailed(NetErrorException exception) {
                // A failure leaves mEnd and mPageNo unchanged, so the next call asks for the same
                // page again.
                complete(STATUS_FAIL, null);
            }

            @Override
            public void onNoData() {
                // No data is treated as the end of paging.
                mEnd = true;
                complete(STATUS_END, null);
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }
        });
    }

    private void complete(int status, String endText) {
        if (mListener != null) {
            mListener.onLoadComplete(status, endText);
        }
    }
}
