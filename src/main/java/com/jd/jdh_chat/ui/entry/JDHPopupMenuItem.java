/*
 * Immutable pair of a menu entry's code, which identifies the chosen action, and its name, which
 * is the shown text.
 */
package com.jd.jdh_chat.ui.entry;

/**
 * One entry of a message's long-press menu.
 */
public class JDHPopupMenuItem {
    private final int itemCode;
    private final String itemName;

    public JDHPopupMenuItem(int itemCode, String itemName) {
        this.itemCode = itemCode;
        this.itemName = itemName;
    }

    public int getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }
}
