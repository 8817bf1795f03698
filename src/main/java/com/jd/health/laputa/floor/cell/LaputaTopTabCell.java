package com.jd.health.laputa.floor.cell;

import android.text.TextUtils;

import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.floor.bean.LaputaTopTabData;
import com.jd.health.laputa.floor.bean.LaputaTopTabItemData;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.utils.LaputaDeviceUtils;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;

import org.json.JSONObject;

/**
 * Cell of the top tab floors: a tab strip over a pager of child floor pages.
 */
public class LaputaTopTabCell extends LaputaCell {
    public LaputaTopTabData laputaTopTabData;
    /**
     * the raw data, to see whether a rebind brings new tabs
     */
    public String mJson;
    public boolean mIsCache;
    /**
     * the width the tabs share
     */
    public int mSumLength;
    /**
     * the measured height of the floor
     */
    public int mRealHeight;

    @Override
    public void parseWith(JSONObject data) {
        super.parseWith(data);
        mJson = data.toString();
        mIsCache = serviceManager instanceof LaputaEngine && ((LaputaEngine) serviceManager).isParsingCache();
        laputaTopTabData = LaputaJsonUtils.parseObject(mJson, LaputaTopTabData.class);
        mSumLength = LaputaDeviceUtils.getScreenWidth();
        if (laputaTopTabData != null && laputaTopTabData.contentInfo != null) {
            for (LaputaTopTabItemData item : laputaTopTabData.contentInfo) {
                if (item != null && !TextUtils.isEmpty(item.dataIds) && item.dataIds.trim().startsWith("{")) {
                    item.dataIdsBean = LaputaJsonUtils.parseObject(item.dataIds, LaputaTopTabItemData.DataIdsBean.class);
                }
            }
        }
    }

    public LaputaTopTabData.StyleBean.ExtendStyle getExtendStyle(String pageScene) {
        if (TextUtils.isEmpty(pageScene) || laputaTopTabData == null || laputaTopTabData.style == null || laputaTopTabData.style.extendStyle == null) {
            return null;
        }
        return laputaTopTabData.style.extendStyle.get(pageScene);
    }

    /**
     * True when the floor configures the tab strip's margin.
     */
    public boolean isTabStyleInvalid() {
        return laputaTopTabData != null && laputaTopTabData.style != null && laputaTopTabData.style.tabLayout != null
                && laputaTopTabData.style.tabLayout.margin != null;
    }
}
