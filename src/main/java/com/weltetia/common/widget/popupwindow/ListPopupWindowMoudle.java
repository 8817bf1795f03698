// An item of the UI kit's popup menu: icon address, text, selected state, badge count.
package com.weltetia.common.widget.popupwindow;

public class ListPopupWindowMoudle {
    public final String icon;
    public final String text;
    public final boolean selected;
    public final int count;

    public ListPopupWindowMoudle(String icon, String text, boolean selected, int count) {
        this.icon = icon;
        this.text = text;
        this.selected = selected;
        this.count = count;
    }
}
