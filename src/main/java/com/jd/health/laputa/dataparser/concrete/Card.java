/*
 * Holds one floor's cells in display order, along with the ids and style that the engine fills in
 * before calling parseWith. Cells join through addCell or setCells, which set their parent,
 * service manager and index. addChildCard appends a nested card's cells after the existing ones
 * and remembers them per child. The layout helper is created lazily on the first getLayoutHelper
 * call, and notifyDataChange runs the change listener, which the engine sets to a full adapter
 * rebuild. The base isValid counts a card with no cells as invalid.
 */
package com.jd.health.laputa.dataparser.concrete;

import com.jd.health.laputa.core.service.ServiceManager;
import com.jd.health.laputa.structure.BaseCell;
import com.jd.health.laputa.vlayout.LayoutHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A floor: a group of cells laid out together (its type names the layout), with the floor's
 * statistics ids and style. "extras" is the floor's whole data object.
 */
public class Card {
    public String stringType;
    public String id;
    public String mIdentityId;
    public String mCustomFloorIdentification;
    public String mFloorBuryPoint;
    public String mTouchstoneExpIds;
    public String mPageId;
    public String mPageBuryPoint;
    public String mPageName;
    public String mFloorId;
    public Style style;
    /**
     * Starts as an empty object so a card created outside the engine still has extras. The engine
     * replaces it with the floor's data object.
     */
    public JSONObject extras = new JSONObject();
    public ServiceManager serviceManager;
    protected final List<BaseCell> mCells = new ArrayList<>();
    /**
     * Maps each child card to a copy of the cells it contributed. Later changes to the child's own
     * list do not alter that copy.
     */
    protected final Map<Card, List<BaseCell>> mChildCards = new LinkedHashMap<>();
    protected LayoutHelper mLayoutHelper;
    private Runnable mChangeListener;

    /**
     * Reads the card's own fields from its data; the engine has set the common fields before.
     */
    public void parseWith(JSONObject data) {
    }

    public Style createStyle() {
        return new Style();
    }

    public List<BaseCell> getCells() {
        return mCells;
    }

    public void addCell(BaseCell cell) {
        if (cell != null) {
            cell.parent = this;
            cell.serviceManager = serviceManager;
            // pos is the cell's index in mCells, so cells are numbered 0, 1, 2 in the order they
            // are added.
            cell.pos = mCells.size();
            mCells.add(cell);
        }
    }

    public void setCells(List<BaseCell> cells) {
        // Replaces every cell. addCell then skips nulls and renumbers the rest from 0.
        removeAllCells();
        if (cells != null) {
            for (BaseCell cell : cells) {
                addCell(cell);
            }
        }
    }

    public void removeAllCells() {
        mCells.clear();
    }

    /**
     * A child card's cells join this card's cells in order.
     */
    public void addChildCard(Card child) {
        if (child == null) {
            return;
        }
        // Child cells keep the child card as their parent but take this card's service manager and
        // the next positions. A card with 2 cells that adds a child with 3 cells gives them
        // positions 2, 3 and 4.
        List<BaseCell> cells = new ArrayList<>(child.getCells());
        mChildCards.put(child, cells);
        for (BaseCell cell : cells) {
            cell.serviceManager = serviceManager;
            cell.pos = mCells.size();
            mCells.add(cell);
        }
    }

    public void clearChildMap() {
        mChildCards.clear();
    }

    /**
     * Returns null until getLayoutHelper has run, so callers can check for a helper without
     * creating one.
     */
    public LayoutHelper getExistLayoutHelper() {
        return mLayoutHelper;
    }

    public LayoutHelper getLayoutHelper() {
        if (mLayoutHelper == null) {
            mLayoutHelper = createLayoutHelper();
        }
        return mLayoutHelper;
    }

    /**
     * Subclasses override this to supply their own layout helper. It is called once, on the first
     * getLayoutHelper call.
     */
    protected LayoutHelper createLayoutHelper() {
        return new LayoutHelper();
    }

    public void setOnChangeListener(Runnable listener) {
        mChangeListener = listener;
    }

    /**
     * Redraws the card's cells.
     */
    public void notifyDataChange() {
        if (mChangeListener != null) {
            mChangeListener.run();
        }
    }

    public boolean isValid() {
        return !mCells.isEmpty();
    }
}
