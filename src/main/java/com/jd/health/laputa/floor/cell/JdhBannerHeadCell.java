package com.jd.health.laputa.floor.cell;

import com.jd.health.laputa.floor.bean.BannerOtherData;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;

import org.json.JSONObject;

/**
 * Cell of the banner head floor: the banner plus its head row, search bar and city tip.
 */
public class JdhBannerHeadCell extends LaputaCell {
    public BannerOtherData mBannerOtherData;
    /**
     * the banner's height in px
     */
    public int height;

    @Override
    public void parseWith(JSONObject data) {
        super.parseWith(data);
        JSONObject other = data.optJSONObject("bannerOtherData");
        mBannerOtherData = other != null ? LaputaJsonUtils.parseObject(other.toString(), BannerOtherData.class) : null;
        height = style != null ? style.height : 0;
    }
}
