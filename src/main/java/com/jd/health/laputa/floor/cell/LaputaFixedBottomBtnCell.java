/*
 * Parses the whole floor JSON into FixedBottomBtnData after the base cell's parse, so the bottom
 * button view reads the buttons, their look and the statistics ids from one object.
 */
package com.jd.health.laputa.floor.cell;

import com.jd.health.laputa.floor.bean.FixedBottomBtnData;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;

import org.json.JSONObject;

/**
 * Cell of the fixed bottom button floor.
 */
public class LaputaFixedBottomBtnCell extends LaputaCell {
    public FixedBottomBtnData fixedBottomBtnData;

    @Override
    public void parseWith(JSONObject data) {
        super.parseWith(data);
        fixedBottomBtnData = LaputaJsonUtils.parseObject(data.toString(), FixedBottomBtnData.class);
    }
}
