/*
 * Reads the pack and its look from the floor JSON, then setStyle works out from the received state
 * whether the pop tip shows and how tall the floor is. The tip is hidden when the pack is
 * received, or when the stored close date equals today's date in yyyy-MM-dd form. setHide sets the
 * height to 0 and asks the parent card to refresh, which takes the floor off the page.
 */
package com.jd.health.laputa.floor.cell;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.floor.bean.NewComerPackData;
import com.jd.health.laputa.floor.bean.NewComerPackStyle;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.preferences.LaputaSharedPreferences;
import com.jd.health.laputa.platform.utils.LaputaDateFormatUtil;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;

import org.json.JSONObject;

/**
 * Cell of the newcomer gift pack: the pack, its look, whether it is received, and whether its
 * tip pops up (not after it was closed today).
 */
public class JdhNewGiftBagCell extends LaputaCell {
    public NewComerPackData newComerPackData;
    public NewComerPackStyle newComerPackStyle;
    public boolean isReceived;
    public boolean isShowPop;
    public boolean isSendHidePop;
    public int bgHeight;

    @Override
    public void parseWith(JSONObject data) {
        super.parseWith(data);
        JSONObject packData = data.optJSONObject("newComerPackData");
        JSONObject packStyle = data.optJSONObject("newComerPackStyle");
        newComerPackData = packData != null ? LaputaJsonUtils.parseObject(packData.toString(), NewComerPackData.class) : null;
        newComerPackStyle = packStyle != null ? LaputaJsonUtils.parseObject(packStyle.toString(), NewComerPackStyle.class) : null;
        isReceived = data.optBoolean("isReceived");
        setStyle();
    }

    /**
     * Works out the pop tip and the floor's height from the received state.
     */
    public void setStyle() {
        // The stored text is compared with today's date formatted the same way, so a tip closed
        // today stays hidden until the date changes.
        String closedDate = LaputaSharedPreferences.getInstance().getString(LaputaSharedPreferences.KeyConstant.STOREY_OPENED_NEW_GIFT_BAG_POP_DATE, "");
        isShowPop = !isReceived && !LaputaDateFormatUtil.getDateString("yyyy-MM-dd").equals(closedDate);
        // Reset on each call, so a change of received state never keeps the height of the other
        // state.
        bgHeight = 0;
        if (newComerPackStyle != null) {
            if (isReceived && newComerPackStyle.receivedFloor != null && newComerPackStyle.receivedFloor.bgImg != null) {
                bgHeight = newComerPackStyle.receivedFloor.bgImg.height;
            } else if (!isReceived && newComerPackStyle.unreceivedFloor != null && newComerPackStyle.unreceivedFloor.bgImg != null) {
                bgHeight = newComerPackStyle.unreceivedFloor.bgImg.height;
            }
        }
        if (style == null) {
            style = new Style();
        }
        // A missing or zero background height leaves whatever height the style already has.
        if (bgHeight > 0) {
            style.height = bgHeight;
        }
    }

    /**
     * Takes the floor off the page.
     */
    public void setHide() {
        if (style == null) {
            style = new Style();
        }
        style.height = 0;
        // Without a parent, the height still drops to 0, but nothing here asks for the floor to be
        // laid out again.
        if (parent != null) {
            parent.notifyDataChange();
        }
    }
}
