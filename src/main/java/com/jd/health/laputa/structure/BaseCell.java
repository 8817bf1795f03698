package com.jd.health.laputa.structure;

import com.jd.health.laputa.core.service.ServiceManager;
import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.dataparser.concrete.Style;

import org.json.JSONObject;

/**
 * One component of a card: its type, its data ("extras") and style, and the page's services.
 */
public class BaseCell {
    public String stringType;
    public String id;
    /**
     * The item id the data carries (statistics and sku ids).
     */
    public String id_2;
    public int pos;
    public Card parent;
    public Style style;
    public JSONObject extras = new JSONObject();
    public ServiceManager serviceManager;
    public int[] mItemCornerRadius;

    /**
     * Reads the cell's own fields from its data; the engine has set the common fields before.
     */
    public void parseWith(JSONObject data) {
    }

    /**
     * Reads the cell's own style fields from the "style" object of its data.
     */
    public void parseStyle(JSONObject data) {
    }

    public boolean isValid() {
        return true;
    }

    public int getItemCornerRadius(int index) {
        return mItemCornerRadius != null && index >= 0 && index < mItemCornerRadius.length ? mItemCornerRadius[index] : 0;
    }
}
