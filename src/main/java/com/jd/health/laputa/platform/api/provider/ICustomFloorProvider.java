package com.jd.health.laputa.platform.api.provider;

import android.view.View;

import com.jd.health.laputa.platform.core.card.LaputaCard;
import com.jd.health.laputa.platform.core.cell.LaputaCell;

import java.util.Map;

/**
 * The app's own floor types, added to the registry of every page.
 */
public interface ICustomFloorProvider {
    Map<String, LaputaCellView> getCustomViews();

    Map<String, Class<? extends LaputaCard>> getCustomCards();

    /**
     * A floor type's cell class (null for the plain LaputaCell) and view class.
     */
    class LaputaCellView {
        public final Class<? extends LaputaCell> cellClz;
        public final Class<? extends View> viewClz;

        public LaputaCellView(Class<? extends LaputaCell> cellClz, Class<? extends View> viewClz) {
            this.cellClz = cellClz;
            this.viewClz = viewClz;
        }
    }
}
