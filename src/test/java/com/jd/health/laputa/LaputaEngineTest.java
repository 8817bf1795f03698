/*
 * Builds an engine with only the "text" cell type registered and checks three things. The first is
 * how parseData turns JSON floors into cards and cells and how the engine's cell list follows
 * appends and replacements. The second is how the engine's BusSupport delivers events by type and
 * by source, and stops after shutdown. The third is how Style.parseSize reads sizes with and
 * without a unit.
 */
package com.jd.health.laputa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.jd.dh.app.AppRunner;
import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.eventbus.BusSupport;
import com.jd.health.laputa.eventbus.Event;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.util.LaputaViewMetrics;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The engine's rules: floors to cards and cells, the page bus, sizes. */
@RunWith(RobolectricTestRunner.class)
public class LaputaEngineTest {
    /**
     * Events heard by onEvent, each formatted as type/source/value of k, in order.
     */
    private final List<String> received = new ArrayList<>();

    private static LaputaEngine engine() {
        // Only "text" is registered, so items of any other type, such as "gone", get no cell.
        return LaputaBuilder.newInnerBuilder(AppRunner.app()).registerCell("text", LaputaCell.class, TextView.class).build();
    }

    @Test
    public void floorsBecomeCardsOfTheirRegisteredCells() throws Exception {
        LaputaEngine engine = engine();
        List<Card> cards = engine.parseData(new JSONArray("["
                + "{\"type\":\"container-twoColumn\",\"id\":\"c1\",\"items\":[{\"type\":\"text\",\"customId\":\"a\"},{\"type\":\"gone\"},{\"type\":\"text\"}]},"
                + "{\"type\":\"text\",\"id\":\"t\"},"
                + "{\"type\":\"container-oneColumn\",\"id\":\"empty\",\"items\":[{\"type\":\"gone\"}]}]"));
        // a floor type the registry lacks is dropped, and so is a card left without cells
        assertEquals(2, cards.size());
        // The "gone" item is dropped, leaving two of the container's three items.
        assertEquals(2, cards.get(0).getCells().size());
        // The two-column container gives its layout a span count of 2.
        assertEquals(2, cards.get(0).getLayoutHelper().getSpanCount());
        assertEquals("a", ((LaputaCell) cards.get(0).getCells().get(0)).mCustomId);
        // a cell at the top level gets a card of its own
        assertEquals("text", cards.get(1).getCells().get(0).stringType);
        engine.appendBatchWith(cards);
        // 2 cells in the container card plus 1 in the top-level card.
        assertEquals(3, engine.getCells().size());
        assertEquals(2, engine.findCardsByType("text").size());
        // The container left with no cells was dropped during parsing, so its id finds nothing.
        assertNull(engine.findCardById("empty"));
        engine.replaceCells(cards.get(0), engine.parseComponent(new JSONArray("[{\"type\":\"text\"}]")));
        // Replacing the first card's two cells with one leaves 1 + 1.
        assertEquals(2, engine.getCells().size());
    }

    /**
     * Called by name through wrapEventHandler, so it must stay public with this name and
     * parameter.
     */
    public void onEvent(Event event) {
        received.add(event.type + "/" + event.sourceId + "/" + event.args.get("k"));
    }

    @Test
    public void busHandsEventsToHandlersOfTheirTypeAndProducer() {
        BusSupport bus = engine().getService(BusSupport.class);
        // A null source means this handler hears its type from any source.
        bus.register(BusSupport.wrapEventHandler("bus_type_floor_view", null, this, "onEvent"));
        // This handler only hears fragment events whose source is only_me.
        bus.register(BusSupport.wrapEventHandler("bus_type_floor_fragment", "only_me", this, "onEvent"));
        ArrayMap<String, String> args = new ArrayMap<>();
        args.put("k", "v");
        bus.post(BusSupport.obtainEvent("bus_type_floor_view", "any", args, null));
        bus.post(BusSupport.obtainEvent("bus_type_floor_fragment", "other", args, null));
        bus.post(BusSupport.obtainEvent("bus_type_floor_fragment", "only_me", args, null));
        // Of the three posts, the view event and the fragment event from only_me are delivered;
        // the one from "other" is not.
        assertEquals(2, received.size());
        assertEquals("bus_type_floor_fragment/only_me/v", received.get(1));
        bus.shutdown();
        bus.post(BusSupport.obtainEvent("bus_type_floor_view", "any", args, null));
        // After shutdown, a post reaches no handler.
        assertEquals(2, received.size());
    }

    @Test
    public void sizesAreRpUnlessTheyNameTheirUnit() {
        LaputaViewMetrics.initWith(AppRunner.app());
        LaputaViewMetrics.setIsUseRp(true);
        LaputaViewMetrics.setUedScreenWidth(1125);
        LaputaViewMetrics.setScale(3f);
        int width = LaputaViewMetrics.screenWidth();
        // A bare number is rp; with a width of 1080, 100 * 1080 / 375 = 288.0, plus 0.5 truncates
        // to 288.
        assertEquals((int) (100 * width / 375.0 + 0.5), Style.parseSize("100", -1));
        assertEquals((int) (100 * width / 375.0 + 0.5), Style.parseSize("100rp", -1));
        // px values pass through unchanged.
        assertEquals(12, Style.parseSize("12px", -1));
        // Text that does not parse as a size returns the given default, -1.
        assertEquals(-1, Style.parseSize("wide", -1));
        assertTrue(Style.parseSize("10dp", -1) > 0);
    }
}
