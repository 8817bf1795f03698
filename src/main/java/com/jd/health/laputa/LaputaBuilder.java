/*
 * Collects the floor-type registry through a fluent InnerBuilder and turns it into a LaputaEngine.
 * registerCell maps a component type to its cell and view classes, registerCard maps a card type
 * to a card class, and build hands the engine copies of both maps. A later registration of the
 * same type replaces the earlier classes but keeps the type's first position, since the maps are
 * LinkedHashMaps. isPrintLog exposes one process-wide flag that the engine reads before logging.
 */
package com.jd.health.laputa;

import android.content.Context;
import android.view.View;

import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.structure.BaseCell;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds page engines from the registry of floor types: a cell class and a view class per
 * component type, a card class per card type.
 */
public class LaputaBuilder {
    private static boolean sPrintLog;

    public static boolean isPrintLog() {
        return sPrintLog;
    }

    public static InnerBuilder newInnerBuilder(Context context) {
        return new InnerBuilder(context);
    }

    /**
     * A component type's cell and view classes.
     */
    public static class CellInfo {
        public final Class<? extends BaseCell> cellClz;
        public final Class<? extends View> viewClz;

        CellInfo(Class<? extends BaseCell> cellClz, Class<? extends View> viewClz) {
            this.cellClz = cellClz;
            this.viewClz = viewClz;
        }
    }

    public static class InnerBuilder {
        private final Context mContext;
        private final Map<String, CellInfo> mCells = new LinkedHashMap<>();
        private final Map<String, Class<? extends Card>> mCards = new LinkedHashMap<>();

        InnerBuilder(Context context) {
            mContext = context;
        }

        public InnerBuilder registerCell(String type, Class<? extends BaseCell> cellClz, Class<? extends View> viewClz) {
            // A null cellClz is accepted here, and the engine then falls back to a plain BaseCell.
            // A null type or view class drops the call silently, so the type stays unregistered
            // and parsing it later reports an error.
            if (type != null && viewClz != null) {
                mCells.put(type, new CellInfo(cellClz, viewClz));
            }
            return this;
        }

        public InnerBuilder registerCard(String type, Class<? extends Card> cardClz) {
            if (type != null && cardClz != null) {
                mCards.put(type, cardClz);
            }
            return this;
        }

        public LaputaEngine build() {
            // Copies the maps so registrations made on this builder after build do not reach an
            // engine already built.
            return new LaputaEngine(mContext, new LinkedHashMap<>(mCells), new LinkedHashMap<>(mCards));
        }
    }
}
