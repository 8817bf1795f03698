/*
 * Parses the category indicator floor into the cell's own fields, and reloads the floor named by
 * mNextLayoutId when a category is chosen. parseWith runs the base parse, keeps the raw JSON, and
 * copies the list, the selected index and the item sizes out of IndicatorData. updateNextCard then
 * finds that floor through the engine and requests it again, with the category's id as dataIds.
 */
package com.jd.health.laputa.floor.cell;

import android.text.TextUtils;

import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.floor.bean.IndicatorData;
import com.jd.health.laputa.platform.bean.ContentData;
import com.jd.health.laputa.platform.core.card.LaputaCard;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cell of the category indicator floor: its categories, and the floor (mNextLayoutId) that a
 * selected category reloads.
 */
public class JdhIndicatorCell extends LaputaCell {
    /**
     * the raw data, to see whether a rebind brings new tabs
     */
    public String mData;
    public boolean mIsInited;
    public List<ContentData> mContentDatas;
    public int mSelectedIndex;
    public int mItemHeight;
    public int[] mItemPadding;
    public int[] mItemMargin;
    public String mNextLayoutId;
    public IndicatorData.StyleBean styleBean;

    @Override
    public void parseWith(JSONObject data) {
        super.parseWith(data);
        mData = data.toString();
        // If this parse gives null, every field below keeps the value from the previous bind.
        IndicatorData indicatorData = LaputaJsonUtils.parseObject(mData, IndicatorData.class);
        if (indicatorData != null) {
            mContentDatas = indicatorData.contentData;
            mSelectedIndex = indicatorData.selectedIndex;
            mNextLayoutId = indicatorData.nextLayoutId;
            styleBean = indicatorData.style;
            // Without a style, the item height, padding and margin keep their earlier values, or
            // their defaults on the first parse.
            if (styleBean != null) {
                mItemHeight = styleBean.itemHeight;
                mItemPadding = styleBean.itemPadding;
                mItemMargin = styleBean.itemMargin;
            }
        }
    }

    /**
     * Reloads the next floor with the category's id.
     */
    public void updateNextCard(ContentData contentData, boolean isUserSelect) {
        // Nothing happens without a category, without a next floor id, or without an engine to
        // look the floor up in.
        if (contentData == null || TextUtils.isEmpty(mNextLayoutId) || !(serviceManager instanceof LaputaEngine)) {
            return;
        }
        Card card = ((LaputaEngine) serviceManager).findCardById(mNextLayoutId);
        // The floor must be a LaputaCard that has an identity id, which is passed to updateFloor
        // as the floor to refresh; otherwise nothing is reloaded.
        if (card instanceof LaputaCard && !TextUtils.isEmpty(((LaputaCard) card).mIdentityId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("dataIds", contentData.id);
            LaputaCellUtils.updateFloor(this, ((LaputaCard) card).mIdentityId, params);
        }
    }
}
