/*
 * A card laid out by a StickyLayoutHelper and styled by a StickyStyle, which adds an "offset" size
 * to the base style fields. createStyle supplies that style type, and createLayoutHelper copies
 * its offset into the helper.
 */
package com.jd.health.laputa.structure.card;

import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.vlayout.LayoutHelper;
import com.jd.health.laputa.vlayout.layout.StickyLayoutHelper;

import org.json.JSONObject;

/**
 * A card that sticks to the top of the list; its style's "offset" is where it sticks.
 */
public class StickyCard extends Card {

    public static class StickyStyle extends Style {
        public int offset;

        @Override
        public void parseWith(JSONObject data) {
            super.parseWith(data);
            if (data != null) {
                // A missing "offset" key gives optString's empty string, which is passed to
                // parseSize with 0 as the second argument.
                offset = parseSize(data.optString("offset"), 0);
            }
        }
    }

    @Override
    public Style createStyle() {
        return new StickyStyle();
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        StickyLayoutHelper helper = new StickyLayoutHelper();
        if (style instanceof StickyStyle) {
            helper.setOffset(((StickyStyle) style).offset);
        }
        return helper;
    }
}
