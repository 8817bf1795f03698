/*
 * Parses the page header floor. It reads sub-objects, colours and sizes with fallbacks, then makes
 * the style's height include the status bar. The parsed cell is passed to the page's
 * HeadNavSupport, when the engine has one, together with its style and starting background colour.
 * Because isValid is false, the cell never shows as a list item.
 */
package com.jd.health.laputa.platform.floor.cell;

import android.graphics.Color;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.platform.bean.FixHeadNavData;
import com.jd.health.laputa.platform.bean.HeadNavData;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.floor.support.HeadNavSupport;
import com.jd.health.laputa.platform.utils.LaputaDeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The page header floor ("headNav"). It is not a list item: once parsed it goes to the page's
 * header view through {@link HeadNavSupport}. Its height includes the status bar.
 * <p>
 * Data: {"type":"headNav", "style":{"height", "bgColor", "bgImgUrl", ...}, "headNav":{header data
 * ({@link FixHeadNavData})}, "optionList":[...], "scan":{...}, "subTitle":{...},
 * "textColor", "animatedTextColor", "titleColor", "animatedTitleColor", "titleFontSize",
 * "titleFontWeight", "fontSize"}.
 */
public class JdhFixHeadNavCell extends LaputaCell {
    public static final String TYPE = "headNav";
    public FixHeadNavData mFixHeadNavData;
    public List<FixHeadNavData.OptionListData> optionListData;
    public FixHeadNavData.ScanData scanData;
    public FixHeadNavData.SubTitleData subTitleData;
    /**
     * Read from the device during parsing and added into style.height, so style.height is the full
     * header height.
     */
    public int mStatusBarHeight;
    public int fontSize;
    public int initTextColor;
    public int textColor;
    public int mTitleColor;
    public int mAnimTitleColor;
    public int mTitleFontSize;
    public String mTitleFontWeight;

    @Override
    public void parseWith(JSONObject data) {
        super.parseWith(data);
        mFixHeadNavData = FixHeadNavData.parse(data.optJSONObject("headNav"));
        JSONArray options = data.optJSONArray("optionList");
        optionListData = new ArrayList<>();
        // A missing optionList leaves the list empty but not null. Entries that are not JSON
        // objects are skipped.
        for (int i = 0; options != null && i < options.length(); i++) {
            if (options.optJSONObject(i) != null) {
                optionListData.add(FixHeadNavData.OptionListData.parse(options.optJSONObject(i)));
            }
        }
        scanData = FixHeadNavData.ScanData.parse(data.optJSONObject("scan"));
        subTitleData = FixHeadNavData.SubTitleData.parse(data.optJSONObject("subTitle"));
        // Without "fontSize", falls back to what Style.parseSize gives for "14". The title size
        // below falls back to "18" in the same way.
        fontSize = Style.parseSize(data.optString("fontSize"), Style.parseSize("14", 0));
        initTextColor = Style.parseColor(data.optString("textColor"), Color.BLACK);
        // textColor is the animated colour, with initTextColor as its fallback. Without
        // "animatedTextColor", both stay the same.
        textColor = Style.parseColor(data.optString("animatedTextColor"), initTextColor);
        mTitleColor = Style.parseColor(data.optString("titleColor"), Color.BLACK);
        // The animated title colour falls back to the title colour, which itself falls back to
        // black.
        mAnimTitleColor = Style.parseColor(data.optString("animatedTitleColor"), mTitleColor);
        mTitleFontSize = Style.parseSize(data.optString("titleFontSize"), Style.parseSize("18", 0));
        mTitleFontWeight = data.optString("titleFontWeight");
        mStatusBarHeight = LaputaDeviceUtils.getStatusBarHeight();
        if (style != null) {
            // A missing or zero height becomes the parsed "44" before the status bar is added. For
            // example, a style height of 100 with a 60 status bar gives 160.
            style.height = (style.height > 0 ? style.height : Style.parseSize("44", 0)) + mStatusBarHeight;
        }
        // Without a service manager or a HeadNavSupport, nothing receives the header data, and the
        // parsed fields sit unused on the cell.
        HeadNavSupport headNavSupport = serviceManager != null ? serviceManager.getService(HeadNavSupport.class) : null;
        if (headNavSupport != null) {
            HeadNavData headNavData = new HeadNavData();
            headNavData.type = TYPE;
            headNavData.cell = this;
            headNavData.style = style;
            // With no style, the header starts from a white background.
            headNavData.initBgColor = style != null ? style.bgColor : Color.WHITE;
            headNavSupport.onHeadNavData(headNavData);
        }
    }

    /**
     * The header shows above the list, not in it.
     */
    @Override
    public boolean isValid() {
        // Returning false keeps the header out of the list's cells.
        return false;
    }
}
