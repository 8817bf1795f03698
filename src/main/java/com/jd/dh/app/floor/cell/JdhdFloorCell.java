package com.jd.dh.app.floor.cell;

import com.jd.health.laputa.platform.core.cell.LaputaCell;

import org.json.JSONObject;

/**
 * The common cell of the app's own floors: the title and the line of content that their views
 * show; the floor's link (jumpLinkInfo) is read by {@link LaputaCell}.
 */
public class JdhdFloorCell extends LaputaCell {
    public String title;
    public String content;

    @Override
    public void parseWith(JSONObject data) {
        super.parseWith(data);
        title = data.optString("title");
        content = data.optString("content");
    }
}
