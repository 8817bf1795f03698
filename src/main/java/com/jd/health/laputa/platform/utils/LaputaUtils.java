/*
 * Builds the engine's inner builder for a page by registering floor types in three stages. First
 * come the built-in floors, whose classes are loaded by name through reflection. Next come the
 * five column-container card types, mapped to LaputaCard. Last come any cells and cards that a
 * custom floor provider in the Laputa setting supplies. Because the provider's entries are
 * registered last, a provider key equal to a built-in type is registered after it. What happens to
 * that repeated key is decided by registerCell and registerCard.
 */
package com.jd.health.laputa.platform.utils;

import android.content.Context;
import android.view.View;

import com.jd.health.laputa.LaputaBuilder;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.api.provider.ICustomFloorProvider;
import com.jd.health.laputa.platform.core.card.LaputaCard;
import com.jd.health.laputa.platform.log.LaputaLogger;
import com.jd.health.laputa.structure.BaseCell;

import java.util.Map;

/**
 * The floor registry of a page: the library's floors, then the app's own (LaputaSetting).
 */
public class LaputaUtils {
    /**
     * The library's floor types: type, cell class, view class.
     */
    private static final String[][] FLOORS = {
            {"headNav", "com.jd.health.laputa.platform.floor.cell.JdhFixHeadNavCell", "com.jd.health.laputa.platform.floor.view.JdhFixHeadNavView"},
            {"bannerHead", "com.jd.health.laputa.floor.cell.JdhBannerHeadCell", "com.jd.health.laputa.floor.view.JdhBannerHeadView"},
            {"indicator", "com.jd.health.laputa.floor.cell.JdhIndicatorCell", "com.jd.health.laputa.floor.view.JdhIndicatorView"},
            {"topTab", "com.jd.health.laputa.floor.cell.LaputaTopTabCell", "com.jd.health.laputa.floor.view.LaputaTopTabView"},
            {"topTabNew", "com.jd.health.laputa.floor.cell.LaputaTopTabCell", "com.jd.health.laputa.floor.view.LaputaTopTabNewView"},
            {"fixedBottomBtn", "com.jd.health.laputa.floor.cell.LaputaFixedBottomBtnCell", "com.jd.health.laputa.floor.view.LaputaFixedBottomBtnView"},
            {"newcomerPack", "com.jd.health.laputa.floor.cell.LaputaNewComerPackCell", "com.jd.health.laputa.floor.view.LaputaNewComerPackView"},
    };

    /**
     * The casts are unchecked because Class.forName yields Class<?>. Nothing here verifies that
     * the loaded classes extend BaseCell or View.
     */
    @SuppressWarnings("unchecked")
    public static LaputaBuilder.InnerBuilder getLaputaBuilder(Context context) {
        LaputaBuilder.InnerBuilder builder = LaputaBuilder.newInnerBuilder(context);
        for (String[] floor : FLOORS) {
            // a floor whose classes are not in the build is left out
            try {
                // Each row holds type, cell class name and view class name at indexes 0, 1 and 2.
                // Both names are resolved before registerCell runs, so if only the view class is
                // absent, nothing is registered, not half a floor. "topTab" and "topTabNew" share
                // a cell class but use different views.
                builder.registerCell(floor[0], (Class<? extends BaseCell>) Class.forName(floor[1]), (Class<? extends View>) Class.forName(floor[2]));
            } catch (ClassNotFoundException e) {
                LaputaLogger.w(e);
            }
        }
        // the layout cards are Laputa cards (floors update and page them by identity id)
        for (String card : new String[]{"container-oneColumn", "container-twoColumn", "container-threeColumn", "container-fourColumn", "container-fiveColumn"}) {
            builder.registerCard(card, LaputaCard.class);
        }
        // A null setting and a null provider are treated alike: only the built-in registrations
        // remain.
        ICustomFloorProvider provider = Laputa.getInstance().getSetting() != null ? Laputa.getInstance().getSetting().customFloorProvider : null;
        if (provider != null) {
            Map<String, ICustomFloorProvider.LaputaCellView> views = provider.getCustomViews();
            if (views != null) {
                for (Map.Entry<String, ICustomFloorProvider.LaputaCellView> entry : views.entrySet()) {
                    // Each custom entry brings its own cell and view class pair, registered in the
                    // map's iteration order.
                    builder.registerCell(entry.getKey(), entry.getValue().cellClz, entry.getValue().viewClz);
                }
            }
            Map<String, Class<? extends LaputaCard>> cards = provider.getCustomCards();
            if (cards != null) {
                for (Map.Entry<String, Class<? extends LaputaCard>> entry : cards.entrySet()) {
                    // Custom card classes must extend LaputaCard, as the map's value type
                    // requires.
                    builder.registerCard(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }
}
