/*
 * Turns floor JSON into Card and BaseCell objects and drives the page's RecyclerView through the
 * GroupBasicLoadAdapter and VirtualLayoutManager it creates in its constructor. Data flows from
 * parseData to parseSingleData, then to newCard and parseSingleComponent. setData or
 * insertBatchWith hand the cards to the adapter, which calls back createView and bindView for each
 * cell. Services live in one map keyed by class, and cards and cells reach them through the
 * serviceManager field the engine sets on them. bindView(RecyclerView) attaches the list, and
 * destroy detaches the adapter, shuts the bus down and empties the services.
 */
package com.jd.health.laputa;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.health.laputa.core.adapter.GroupBasicLoadAdapter;
import com.jd.health.laputa.core.service.ServiceManager;
import com.jd.health.laputa.data.DarkSignData;
import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.eventbus.BusSupport;
import com.jd.health.laputa.structure.BaseCell;
import com.jd.health.laputa.structure.CellRender;
import com.jd.health.laputa.structure.ViewCreator;
import com.jd.health.laputa.structure.card.StickyCard;
import com.jd.health.laputa.structure.view.ILaputaViewLifeCycle;
import com.jd.health.laputa.support.ClearableSupport;
import com.jd.health.laputa.support.ExposureSupport;
import com.jd.health.laputa.support.InternalErrorSupport;
import com.jd.health.laputa.support.ParseListener;
import com.jd.health.laputa.support.SimpleClickSupport;
import com.jd.health.laputa.util.Utils;
import com.jd.health.laputa.vlayout.LayoutHelper;
import com.jd.health.laputa.vlayout.VirtualLayoutManager;
import com.jd.health.laputa.vlayout.layout.StickyLayoutHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine of one floor page: parses the page's floor JSON into cards and cells, creates each
 * cell's view from the type registry and binds it in the page's RecyclerView, and holds the
 * page's services (supports and bus).
 * <p>
 * Floor JSON: a card {"type":"container-...", "id", "identityId", "customFloorIdentification",
 * "floorBuryPoint", "style", "items":[cells]}; a cell {"type", "id", "style", ...its data}. A
 * cell at the top level gets a one-column card of its own.
 */
public class LaputaEngine implements ServiceManager {
    private static final String TAG = "LaputaEngine";
    /**
     * Span count per column-container type. Any other card type, registered or not, gets a span
     * count of 1 in newCard.
     */
    private static final Map<String, Integer> COLUMNS = new LinkedHashMap<>();

    static {
        COLUMNS.put("container-oneColumn", 1);
        COLUMNS.put("container-twoColumn", 2);
        COLUMNS.put("container-threeColumn", 3);
        COLUMNS.put("container-fourColumn", 4);
        COLUMNS.put("container-fiveColumn", 5);
    }

    public String mPageId;
    public String mPageBuryPoint;
    public DarkSignData mDarkSignData;

    private final Context mContext;
    private final Map<String, LaputaBuilder.CellInfo> mCellInfos;
    private final Map<String, Class<? extends Card>> mCardClasses;
    /**
     * One service per class key, so registering the same class again replaces the previous
     * service. Iteration follows first registration, which is the order in which ParseListeners
     * and ClearableSupports are called.
     */
    private final Map<Class<?>, Object> mServices = new LinkedHashMap<>();
    private final GroupBasicLoadAdapter mAdapter;
    private final VirtualLayoutManager mLayoutManager;
    private RecyclerView mContentView;
    private String mFloorDataIds;
    private IFloorDataIdsChangeListener mFloorDataIdsChangeListener;
    /**
     * True only during parseData. It is reset in a finally block so that an exception thrown by a
     * parser cannot leave it set.
     */
    private boolean mParsingCache;
    /**
     * Every card gets this same runnable as its change listener, so notifyDataChange on any one
     * card rebuilds the whole adapter list.
     */
    private final Runnable mRebuild = new Runnable() {
        @Override
        public void run() {
            mAdapter.rebuild();
        }
    };

    public interface IFloorDataIdsChangeListener {
        void onChange(String dataIds);
    }

    LaputaEngine(Context context, Map<String, LaputaBuilder.CellInfo> cells, Map<String, Class<? extends Card>> cards) {
        mContext = context;
        mCellInfos = cells;
        mCardClasses = cards;
        mAdapter = new GroupBasicLoadAdapter(this);
        mLayoutManager = new VirtualLayoutManager(context, mAdapter);
        // The bus is registered at construction so it exists before any cell is parsed. destroy
        // shuts down whichever BusSupport is registered at that time.
        register(BusSupport.class, new BusSupport());
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public <S> void register(Class<S> type, S service) {
        // A null type is ignored. A null service is stored, and getService then returns null for
        // it.
        if (type != null) {
            mServices.put(type, service);
        }
    }

    @Override
    public <S> S getService(Class<S> type) {
        // A null type must not be passed: the map lookup itself succeeds, but isInstance then
        // dereferences the type. isInstance also turns a missing entry or a value of another class
        // into null.
        Object service = mServices.get(type);
        return type.isInstance(service) ? type.cast(service) : null;
    }

    public void addSimpleClickSupport(SimpleClickSupport support) {
        register(SimpleClickSupport.class, support);
    }

    public void addExposureSupport(ExposureSupport support) {
        register(ExposureSupport.class, support);
    }

    /**
     * The load-more footer always loads once it is reached.
     */
    public void enableAutoLoadMore(boolean enable) {
    }

    public void setFloorDataIds(String dataIds) {
        // TextUtils.equals treats two nulls as equal, so setting the same value again, including
        // null over null, does not notify. The listener hears only real changes.
        boolean changed = !TextUtils.equals(mFloorDataIds, dataIds);
        mFloorDataIds = dataIds;
        if (changed && mFloorDataIdsChangeListener != null) {
            mFloorDataIdsChangeListener.onChange(dataIds);
        }
    }

    public String getFloorDataIds() {
        return mFloorDataIds;
    }

    public void setFloorDataIdsChangeListener(IFloorDataIdsChangeListener listener) {
        mFloorDataIdsChangeListener = listener;
    }

    public void bindView(RecyclerView recyclerView) {
        // Kept so that autoLoadMore can post to it and destroy can detach the adapter.
        mContentView = recyclerView;
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    public RecyclerView getContentView() {
        return mContentView;
    }

    public GroupBasicLoadAdapter getGroupBasicAdapter() {
        return mAdapter;
    }

    public VirtualLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public boolean isCardType(String type) {
        return mCardClasses.containsKey(type);
    }

    /**
     * True while cells parse data that came from a cache.
     */
    public boolean isParsingCache() {
        return mParsingCache;
    }

    /**
     * Tells sticky cards where their first view is.
     */
    public void onScrolled() {
        // For each card laid out by a StickyLayoutHelper, this reports the adapter position of the
        // card's first cell and that view's top edge. If the view is not attached, a position
        // above the first visible one reports Integer.MIN_VALUE (scrolled out above) and any other
        // position reports Integer.MAX_VALUE (below). Cards whose helper was never created are
        // skipped, because getExistLayoutHelper does not create one.
        List<BaseCell> components = mAdapter.getComponents();
        for (Card card : mAdapter.getGroups()) {
            LayoutHelper helper = card.getExistLayoutHelper();
            if (helper instanceof StickyLayoutHelper && !card.getCells().isEmpty()) {
                // If the first cell is not among the adapter's components, pos is -1 and is passed
                // on as is.
                int pos = components.indexOf(card.getCells().get(0));
                View view = mLayoutManager.findViewByPosition(pos);
                int first = mLayoutManager.findFirstVisibleItemPosition();
                ((StickyLayoutHelper) helper).onPositionChanged(pos, view,
                        view != null ? mLayoutManager.getDecoratedTop(view) : (pos < first ? Integer.MIN_VALUE : Integer.MAX_VALUE));
            }
        }
    }

    /**
     * Drops the listeners that floors registered on the page's supports.
     */
    public void clearSupportListener() {
        // Iterates over a copy so that a support which registers a service while clearing cannot
        // cause a ConcurrentModificationException on the map.
        for (Object service : new ArrayList<>(mServices.values())) {
            if (service instanceof ClearableSupport) {
                ((ClearableSupport) service).clearListeners();
            }
        }
    }

    public List<Card> parseData(JSONArray data) {
        return parseData(data, false);
    }

    public List<Card> parseData(JSONArray data, boolean isCache) {
        List<Card> cards = new ArrayList<>();
        // Cells can read this flag through isParsingCache while their parseWith runs.
        mParsingCache = isCache;
        try {
            // A null array gives an empty list. Entries that are not objects become null and
            // parseSingleData returns null for them.
            for (int i = 0; data != null && i < data.length(); i++) {
                Object card = parseSingleData(data.optJSONObject(i));
                // With the base Card.isValid, any card that ended up with no cells is dropped
                // here, for example a one-column wrapper whose cell failed to parse.
                if (card instanceof Card && ((Card) card).isValid()) {
                    cards.add((Card) card);
                }
            }
        } finally {
            mParsingCache = false;
        }
        return cards;
    }

    /**
     * A card, or for a cell a one-column card holding it; null for data it cannot parse.
     */
    public Object parseSingleData(JSONObject data) {
        if (data == null) {
            return null;
        }
        String type = data.optString("type");
        // Each registered ParseListener sees every top-level object and every nested card, since
        // nested cards recurse through here. Cells inside a card's items go straight to
        // parseSingleComponent and are not shown to listeners.
        for (Object service : new ArrayList<>(mServices.values())) {
            if (service instanceof ParseListener) {
                ((ParseListener) service).onParse(type, data);
            }
        }
        // A non-card type is treated as a cell, and the same object supplies both the wrapper
        // card's fields and the cell's fields. A top-level cell with id "7" therefore yields a
        // card with id "7" that holds a cell with id "7".
        if (!Utils.isCard(this, type)) {
            Card card = newCard("container-oneColumn", data);
            BaseCell cell = parseSingleComponent(card, data);
            if (cell != null) {
                // The wrapper is returned even when the cell is null. parseData drops it if it
                // stays empty, but a nested caller still adds it as a child.
                card.addCell(cell);
            }
            return card;
        }
        Card card = newCard(type, data);
        JSONArray items = data.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // A nested card is parsed recursively, and its cells are appended to this card's cell
            // list, so the adapter shows them as part of this card.
            if (Utils.isCard(this, item.optString("type"))) {
                Object child = parseSingleData(item);
                if (child instanceof Card) {
                    card.addChildCard((Card) child);
                }
            } else {
                // Cells inside a card are parsed with this card as their parent.
                BaseCell cell = parseSingleComponent(card, item);
                if (cell != null) {
                    card.addCell(cell);
                }
            }
        }
        return card;
    }

    private Card newCard(String type, JSONObject data) {
        Card card;
        Class<? extends Card> clz = mCardClasses.get(type);
        try {
            // A registered class wins. Otherwise the type "container-sticky" gets a StickyCard and
            // any other type gets a plain Card. newInstance needs an accessible no-argument
            // constructor; if creation throws, the error is reported and a plain Card is used, so
            // a card is always returned.
            card = clz != null ? clz.newInstance() : "container-sticky".equals(type) ? new StickyCard() : new Card();
        } catch (Exception e) {
            onError(InternalErrorSupport.ERROR_CREATE_CELL, type, e);
            card = new Card();
        }
        card.stringType = type;
        card.serviceManager = this;
        card.id = data.optString("id");
        // identityId and floorId fall back to the card id when absent. Any other missing string
        // becomes the empty string through optString.
        card.mIdentityId = data.optString("identityId", card.id);
        card.mCustomFloorIdentification = data.optString("customFloorIdentification");
        card.mFloorBuryPoint = data.optString("floorBuryPoint");
        card.mTouchstoneExpIds = data.optString("touchstoneExpIds");
        card.mFloorId = data.optString("floorId", card.id);
        // The page id and bury point are copied at parse time, so they must be set on the engine
        // before parsing. Later changes do not reach cards that already exist.
        card.mPageId = mPageId;
        card.mPageBuryPoint = mPageBuryPoint;
        card.mPageName = data.optString("pageName");
        card.extras = data;
        // createStyle lets a card subclass supply its own Style type before the style JSON is read
        // into it.
        card.style = card.createStyle();
        card.style.parseWith(data.optJSONObject("style"));
        Integer column = COLUMNS.get(type);
        // For example, "container-threeColumn" gives a span count of 3, while "container-sticky"
        // or a wrapper for a cell gives 1.
        card.getLayoutHelper().setSpanCount(column != null ? column : 1);
        card.setOnChangeListener(mRebuild);
        // parseWith runs last, after the common fields, the style and the span count are set.
        card.parseWith(data);
        return card;
    }

    /**
     * The cell of a registered component type; null for a type the registry lacks.
     */
    public BaseCell parseSingleComponent(Card parent, JSONObject data) {
        if (data == null) {
            return null;
        }
        String type = data.optString("type");
        // The lookup uses the exact type string with no fallback type, so an unregistered cell is
        // reported and skipped.
        LaputaBuilder.CellInfo info = mCellInfos.get(type);
        if (info == null) {
            onError(InternalErrorSupport.ERROR_CREATE_CELL, "no floor of type " + type, null);
            return null;
        }
        try {
            // Any exception during creation or parsing is reported and turns into null, so one bad
            // cell does not fail the whole page.
            BaseCell cell = info.cellClz != null ? info.cellClz.newInstance() : new BaseCell();
            cell.stringType = type;
            cell.id = data.optString("id");
            // id_2 falls back to the cell id when itemId is absent.
            cell.id_2 = data.optString("itemId", cell.id);
            cell.parent = parent;
            cell.serviceManager = this;
            cell.extras = data;
            cell.style = new Style();
            JSONObject style = data.optJSONObject("style");
            cell.style.parseWith(style);
            // The corner radius is taken from the parsed Style before parseStyle runs. parseStyle
            // then gets the raw style JSON, which may be null.
            cell.mItemCornerRadius = cell.style.cornerRadius;
            cell.parseStyle(style);
            cell.parseWith(data);
            // A cell that reports itself invalid after parsing is discarded.
            return cell.isValid() ? cell : null;
        } catch (Exception e) {
            onError(InternalErrorSupport.ERROR_CREATE_CELL, type, e);
            return null;
        }
    }

    public List<BaseCell> parseComponent(JSONArray data) {
        List<BaseCell> cells = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            // Cells parsed here have no parent card until Card.addCell or replaceCells assigns
            // one.
            BaseCell cell = parseSingleComponent(null, data.optJSONObject(i));
            if (cell != null) {
                cells.add(cell);
            }
        }
        return cells;
    }

    public void setData(JSONArray data, boolean isCache) {
        mAdapter.setData(parseData(data, isCache));
    }

    public void insertBatchWith(int index, List<Card> cards) {
        if (cards == null) {
            return;
        }
        // The adapter's list is copied first, because setData clears the adapter's own list before
        // refilling it from the argument.
        List<Card> groups = new ArrayList<>(mAdapter.getGroups());
        // The index is clamped into [0, size]: a negative index prepends and any index past the
        // end appends. With 3 cards and index 10, the new cards go in at position 3, which is how
        // appendBatchWith uses Integer.MAX_VALUE.
        groups.addAll(Math.max(0, Math.min(index, groups.size())), cards);
        mAdapter.setData(groups);
    }

    public void appendBatchWith(List<Card> cards) {
        insertBatchWith(Integer.MAX_VALUE, cards);
    }

    public void replaceCells(Card card, List<BaseCell> cells) {
        if (card != null) {
            // setCells sets each cell's parent and renumbers the positions. The rebuild then
            // reflows the adapter's flat cell list.
            card.setCells(cells);
            mAdapter.rebuild();
        }
    }

    public void refresh(boolean layoutUpdated) {
        // Rebuilds the whole flattened cell list and notifies a full data change.
        mAdapter.rebuild();
    }

    public List<BaseCell> getCells() {
        return mAdapter.getComponents();
    }

    public Card findCardById(String id) {
        for (Card card : mAdapter.getGroups()) {
            // A null or empty id matches nothing. Otherwise the first card, in adapter order,
            // whose id or identityId equals it is returned.
            if (card != null && !TextUtils.isEmpty(id) && (id.equals(card.id) || id.equals(card.mIdentityId))) {
                return card;
            }
        }
        return null;
    }

    public Card findCardByIdentification(String identification) {
        for (Card card : mAdapter.getGroups()) {
            if (card != null && !TextUtils.isEmpty(identification) && identification.equals(card.mCustomFloorIdentification)) {
                return card;
            }
        }
        return null;
    }

    /**
     * The cards holding a cell of this type (or being of this card type), by card id.
     */
    public Map<String, Card> findCardsByType(String type) {
        Map<String, Card> result = new LinkedHashMap<>();
        for (Card card : mAdapter.getGroups()) {
            if (card == null) {
                continue;
            }
            boolean match = TextUtils.equals(type, card.stringType);
            for (BaseCell cell : card.getCells()) {
                match |= TextUtils.equals(type, cell.stringType);
            }
            if (match) {
                // A card without an id is keyed by the map's current size, so a third match with
                // an empty id gets key "2". A later card with the same key replaces the earlier
                // one in the map.
                result.put(!TextUtils.isEmpty(card.id) ? card.id : String.valueOf(result.size()), card);
            }
        }
        return result;
    }

    /**
     * Creates the view of a registered component type.
     */
    public View createView(String type, ViewGroup parent) {
        // Expects a registered type. For an unregistered type info is null and the call throws.
        LaputaBuilder.CellInfo info = mCellInfos.get(type);
        return new ViewCreator<>(info.viewClz).create(mContext, parent);
    }

    public void bindView(View view, BaseCell cell) {
        try {
            // Views implementing ILaputaViewLifeCycle get cellInited and then postBindView. Any
            // other view is filled through its @CellRender methods.
            if (view instanceof ILaputaViewLifeCycle) {
                ((ILaputaViewLifeCycle) view).cellInited(cell);
                ((ILaputaViewLifeCycle) view).postBindView(cell);
            } else {
                renderByAnnotation(view, cell);
            }
            // Exposure is reported each time the adapter binds a cell, so a cell that is bound
            // again is reported again.
            ExposureSupport exposureSupport = getService(ExposureSupport.class);
            if (exposureSupport != null) {
                exposureSupport.onExposure(view, cell, 0);
            }
        } catch (Exception e) {
            // Any exception thrown while binding is reported with the cell's type instead of
            // propagating into the RecyclerView.
            onError(InternalErrorSupport.ERROR_BIND_VIEW, cell.stringType, e);
        }
    }

    public void unbindView(View view, BaseCell cell) {
        if (view instanceof ILaputaViewLifeCycle) {
            ((ILaputaViewLifeCycle) view).postUnBindView(cell);
        }
    }

    /**
     * Calls the view's @CellRender methods: with the cell, or with the cell data under the key.
     */
    private void renderByAnnotation(View view, BaseCell cell) throws Exception {
        // getMethods returns public methods only, including inherited ones. A @CellRender method
        // must therefore be public and take exactly one parameter.
        for (Method method : view.getClass().getMethods()) {
            CellRender render = method.getAnnotation(CellRender.class);
            if (render == null || method.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> param = method.getParameterTypes()[0];
            // An empty key passes the cell itself, and only when the parameter type accepts it.
            // Otherwise the value under the key in the cell's JSON is passed when its type fits. A
            // String parameter gets the value's string form, or null if the key is absent, so an
            // int 5 under a key reaches a String method as "5".
            if (TextUtils.isEmpty(render.key())) {
                if (param.isInstance(cell)) {
                    method.invoke(view, cell);
                }
            } else {
                Object value = cell.extras != null ? cell.extras.opt(render.key()) : null;
                if (value != null && param.isInstance(value)) {
                    method.invoke(view, value);
                } else if (param == String.class) {
                    method.invoke(view, value != null ? String.valueOf(value) : null);
                }
            }
        }
    }

    private void onError(int code, String message, Exception e) {
        // Logs when printing is on or an exception is present. The error support receives only the
        // code and the message, never the exception.
        if (LaputaBuilder.isPrintLog() || e != null) {
            Log.w(TAG, message, e);
        }
        InternalErrorSupport errorSupport = getService(InternalErrorSupport.class);
        if (errorSupport != null) {
            errorSupport.onError(code, message, null);
        }
    }

    public void destroy() {
        // Detaching the adapter stops further bind calls. After destroy, getService returns null
        // for everything, including the bus.
        if (mContentView != null) {
            mContentView.setAdapter(null);
            mContentView = null;
        }
        BusSupport bus = getService(BusSupport.class);
        if (bus != null) {
            bus.shutdown();
        }
        mServices.clear();
    }
}
