/*
 * Drives a floor-based page: it builds the rendering engine, shows cached floors first, fetches
 * fresh floors from the network, pages in more floors on scroll, and relays events between the
 * floors and the hosting view. initFloor wires support services into the engine and then starts a
 * cache read, and each cache path ends in refresh() or in the view's autoRefresh(). Network
 * results flow through setFloorData into refresh(FloorData, boolean), while loadMore() appends
 * pages through loadMore(FloorData). A refresh is skipped while the adapter is loading more, and a
 * load-more is cut short while a refresh runs, each only within twenty seconds of the shared
 * mUpdateStartTime. Floors talk back over the event bus to dealEvent, and login round trips return
 * through dealRequestCode with the request codes chosen in dealEvent and checkLoginState.
 */
package com.jd.health.laputa.platform.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.hdhealth.hdnetwork.HdJsonBeanResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.hdhealth.hdnetwork.bean.CommonResponse;
import com.jd.health.laputa.LaputaBuilder;
import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.core.adapter.GroupBasicLoadAdapter;
import com.jd.health.laputa.data.DarkSignData;
import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.eventbus.BusSupport;
import com.jd.health.laputa.eventbus.Event;
import com.jd.health.laputa.eventbus.EventHandlerWrapper;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.api.provider.IStatProvider;
import com.jd.health.laputa.platform.api.provider.ITrackerCallback;
import com.jd.health.laputa.platform.api.provider.data.NoDataResData;
import com.jd.health.laputa.platform.base.BasePresenter;
import com.jd.health.laputa.platform.bean.FloorData;
import com.jd.health.laputa.platform.bean.HeadNavData;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.bean.LocationCityData;
import com.jd.health.laputa.platform.bean.NewComerPackLoginData;
import com.jd.health.laputa.platform.bean.QueryRiskData;
import com.jd.health.laputa.platform.contract.LaputaFragmentContract;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.db.LaputaDbUtils;
import com.jd.health.laputa.platform.floor.support.FormDataSupport;
import com.jd.health.laputa.platform.floor.support.FragmentForResultSupport;
import com.jd.health.laputa.platform.floor.support.FragmentVisibleSupport;
import com.jd.health.laputa.platform.floor.support.HeadNavSupport;
import com.jd.health.laputa.platform.floor.support.LaputaClickSupport;
import com.jd.health.laputa.platform.floor.support.LaputaErrorSupport;
import com.jd.health.laputa.platform.floor.support.LaputaExposureSupport;
import com.jd.health.laputa.platform.floor.support.LocationPermissionSupport;
import com.jd.health.laputa.platform.floor.support.PageLifeSupport;
import com.jd.health.laputa.platform.floor.support.PageLoadingSupport;
import com.jd.health.laputa.platform.floor.support.ScrollDistanceSupport;
import com.jd.health.laputa.platform.floor.support.ScrollStateSupport;
import com.jd.health.laputa.platform.floor.support.ShareDataSupport;
import com.jd.health.laputa.platform.floor.support.UpdateCardSupport;
import com.jd.health.laputa.platform.log.LaputaLogger;
import com.jd.health.laputa.platform.net.FloorPageFirstReqRecorder;
import com.jd.health.laputa.platform.net.LaputaHttpManager;
import com.jd.health.laputa.platform.net.LaputaJsonListener;
import com.jd.health.laputa.platform.preferences.LaputaSharedPreferences;
import com.jd.health.laputa.platform.ui.activity.LaputaActivity;
import com.jd.health.laputa.platform.ui.fragment.LaputaFragment;
import com.jd.health.laputa.platform.ui.view.JdhStoreyLoadMoreView;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.ui.view.skin.LaputaSkinDrawImageView;
import com.jd.health.laputa.platform.utils.LaputaAssetsUtils;
import com.jd.health.laputa.platform.utils.LaputaCacheManager;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaDialogManager;
import com.jd.health.laputa.platform.utils.LaputaFloorDataUtils;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.jd.health.laputa.platform.utils.LaputaToastUtils;
import com.jd.health.laputa.platform.utils.LaputaUtils;
import com.jd.health.laputa.structure.BaseCell;
import com.jd.health.laputa.support.CardSupport;
import com.jd.health.laputa.support.InternalErrorSupport;
import com.jd.health.laputa.support.RefreshScrollSupport;
import com.jd.health.laputa.util.LaputaViewMetrics;
import com.jd.health.laputa.vlayout.VirtualLayoutManager;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaputaFragmentPresenter extends BasePresenter<LaputaFragmentContract.View> implements LaputaFragmentContract.Presenter {
    /**
     * Deep link handed to the jump provider by refreshHome, only for pages opened with an order
     * id.
     */
    private static final String OPEN_APP_REFRESH_HOME = "openApp.jdHealth://virtual?params={\"des\":\"laputa\",\"action\":\"refresh\",\"pageType\":\"home\"}";
    /**
     * Timeout in milliseconds measured from mUpdateStartTime: a refresh or load-more that started
     * less than this long ago blocks a new one, and after it a stuck flag no longer blocks.
     * Example: a refresh starts at t=0 and never completes; a pull at t=5000 returns early, while
     * one at t=25000 proceeds.
     */
    private static final long UPDATE_TIME_OUT_TIME = 20000;

    /**
     * Page id sent with each full refresh; set only by setFloorParams. An empty value makes
     * refresh() fail at once without sending a request.
     */
    public String mRequestPageId;
    /**
     * Page id for load-more requests; it starts equal to mRequestPageId and is replaced by the
     * pageId of any successful response, so later pages follow the page id the server returned.
     */
    public String mRequestMorePageId;
    public LaputaEngine mLaputaEngine;
    /**
     * Key for the static-floor cache and its assets fallback; set from the custom page
     * identification and also sent with the refresh request.
     */
    private String mCacheType;
    private LaputaBuilder.InnerBuilder mTangramBuilder;
    private Context mContext;
    private ShareDataSupport mShareDataSupport;
    /**
     * Starts equal to the cache type but is overwritten by a customPageIdentification from a fresh
     * network page; used for the fail view, the jdhMine check and page updates.
     */
    private String mCustomPageIdentification;
    private BusSupport mBusSupport;
    private LaputaDialogManager mLaputaDialogManager;
    /**
     * Tracking key from the latest network page config; sendPV sends nothing while it is empty.
     */
    private String mPageBuryPoint;
    /**
     * Copied from the page config on each successful network refresh; showCurrentPage requests a
     * refresh when it is true.
     */
    private boolean mRefreshWhenDidAppear;
    private HeadNavSupport mHeadNavSupport;
    /**
     * Routes bus events of type bus_type_floor_fragment to this presenter's dealEvent, looked up
     * by that method name, so renaming dealEvent stops delivery. Registered in initFloor and again
     * after each clearBus.
     */
    private EventHandlerWrapper eventHandlerWrapper = BusSupport.wrapEventHandler("bus_type_floor_fragment",
            null, this, "dealEvent");
    private PageLifeSupport mPageLifeSupport;
    private FragmentVisibleSupport mFragmentVisibleSupport;
    private String mOrderId;
    /**
     * JSON text of data ids sent with every floor request and used with the page id as the
     * common-cache key; the engine reports its own changes back through the listener set in
     * initFloor.
     */
    private String mDataIds;
    private Fragment mFragment;
    /**
     * True once a page reports hasNextPage false; loadMore() then stops requesting floors and
     * hands over to UpdateCardSupport or ends the list.
     */
    private boolean mFloorEnd;
    /**
     * Running count sent with load-more requests. A refresh sets it to pageSize + 1 and each
     * load-more adds that page's pageSize: with pageSize 10 the first load-more sends 11 and the
     * next sends 21.
     */
    private int mFloorCount;
    /**
     * Version of the page from the last full refresh, sent with every load-more request.
     */
    private String mPageVersion;
    private RefreshScrollSupport mRefreshScrollSupport;
    /**
     * Set when refresh() sends its request and cleared once any result is applied or a card load
     * completes; together with mUpdateStartTime it guards both refresh() and loadMore().
     */
    private boolean mIsRefreshing;
    private boolean mIsLocationing;
    private FragmentForResultSupport mFragmentForResultSupport;
    private UpdateCardSupport mUpdateCardSupport;
    /**
     * End-of-list text from the current page config, used when the adapter shows its end state and
     * no card supplies its own text.
     */
    private String mEndTips;
    private ScrollDistanceSupport mScrollDistanceSupport;
    /**
     * Floor to scroll to after the next list rebuild, used only when mCustomAction is scroll; it
     * is reset to empty after a network refresh succeeds, returns no data or fails.
     */
    private String mCustomFloorIdentification;
    private String mCustomAction;
    /**
     * JSON text of the last page applied; a resume refresh with identical text and an unchanged
     * floor count keeps the current list instead of rebuilding it.
     */
    private String mRefreshData;
    /**
     * Value carried from a bus_producer_skip_login event through the login screen; request code 6
     * posts it back to the floors and clears it.
     */
    private String mLoginResultType;
    /**
     * When true, the next onResume shows pending dialogs once and resets it; set after a gift jump
     * and by setDialogShowing(false).
     */
    private boolean mIsCanShowDialog;
    /**
     * Marks that login was requested because the page needs it; onResume then calls
     * loginStateChanged, which resets the flag.
     */
    private boolean mIsSkipLogin;
    /**
     * Login pin captured on every onResume and compared in loginStateChanged to tell a
     * same-account login from an account switch.
     */
    private String mPin;
    /**
     * Page config of the latest full refresh, replaced even by null after a failed or empty
     * refresh; holds the jump links that loginStateChanged follows.
     */
    private FloorData.PageConfigDataBean mPageConfigData;
    /**
     * Last header height sent to the view; the header listener forwards a height only when it
     * differs from this value.
     */
    private int mHeadNavHeight;
    public String mPageId;
    /**
     * Gift-binding values stashed from a bus_producer_new_gift_skip_login event and used by
     * request code 4 when the dialog data supplies none; code 4 always clears them.
     */
    private String mNewGiftAppKey;
    private String mNewGiftActivityId;
    private JumpLinkInfo mNewGiftJumpLinkInfo;
    /**
     * Jump target saved from a bus_producer_login_jump event and followed by request code 8 once
     * the user is logged in; onResume and code 8 both clear it.
     */
    private JumpLinkInfo mJumpLinkInfo;
    /**
     * Bus producer ids queued for a refresh event on the next onResume; created lazily, and keyed
     * by id so repeated requests collapse to one post.
     */
    private Map<String, Boolean> mIsCanResumeRefreshMap;
    /**
     * App key saved from a task-floor login event for the risk query of request code 7; cleared
     * after that code runs.
     */
    private String mTaskFloorAppKey;
    /**
     * One-shot flag, set by a bus event, that makes the next showCurrentPage skip its appear
     * refresh; showCurrentPage always resets it.
     */
    private boolean mIsDidAppearNotRefresh;
    /**
     * Start time of the latest refresh or load-more, shared by both for their timeout checks.
     */
    private long mUpdateStartTime;
    /**
     * Raw JSON of the last network refresh response; savePageData persists it, and setFloorData
     * asks the view to save only while it is set.
     */
    private JSONObject mCurrentPageJSONObject;
    /**
     * Each tracker flag is passed as true only on the first matching callback of this presenter
     * and set to false right after, so trackers can tell the first request from later ones.
     */
    private boolean firstRequestStartTrackerCallback = true;
    private boolean firstRequestSuccessTrackerCallback = true;
    private boolean firstRequestFailTrackerCallback = true;
    /**
     * Render-finish is reported once per presenter; later successful refreshes skip that callback.
     */
    private boolean firstPageRenderFinishCallback = true;
    /**
     * Subscription of whichever cache load ran last, disposed in detachView so its result can't
     * arrive after the view is gone.
     */
    private Disposable mCacheDisposable;

    public LaputaFragmentPresenter(Context context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
        // Expired floor caches are purged as soon as a presenter is made, before initFloor reads
        // any cache.
        LaputaFloorDataUtils.clearExpiredCache(false);
    }

    /**
     * Sets up the engine and its services, then loads the page. The dialog manager is created
     * first because it is registered with the engine and later given the bus, and the bus handler
     * is registered before any cache load so events from the first render reach dealEvent. It
     * reads mPageId, mDataIds and mCacheType, so a page id or cache type set after this call
     * doesn't change the engine's page id or the cache path chosen.
     */
    @Override
    public void initFloor() {
        saveOldSp();
        setDialogType();
        // Static view metrics are set before build() so they are already in place when the engine
        // is created.
        LaputaViewMetrics.setIsUseRp(true);
        LaputaViewMetrics.setUedScreenWidth(1125);
        LaputaViewMetrics.setScale(3.0F);
        mTangramBuilder = LaputaUtils.getLaputaBuilder(mContext);
        mLaputaEngine = mTangramBuilder.build();
        mLaputaEngine.mPageId = mPageId;
        mLaputaEngine.setFloorDataIds(mDataIds);
        // Keeps mDataIds in step when the engine changes the data ids itself, so later requests
        // and cache keys use the new value.
        mLaputaEngine.setFloorDataIdsChangeListener(new LaputaEngine.IFloorDataIdsChangeListener() {
            @Override
            public void onChange(String dataIds) {
                mDataIds = dataIds;
            }
        });
        mLaputaEngine.addSimpleClickSupport(new LaputaClickSupport());
        mLaputaEngine.addExposureSupport(new LaputaExposureSupport());
        mLaputaEngine.enableAutoLoadMore(true);
        mPageLifeSupport = new PageLifeSupport();
        mLaputaEngine.register(PageLifeSupport.class, mPageLifeSupport);
        mFragmentVisibleSupport = new FragmentVisibleSupport();
        mLaputaEngine.register(FragmentVisibleSupport.class, mFragmentVisibleSupport);
        mFragmentForResultSupport = new FragmentForResultSupport();
        mLaputaEngine.register(FragmentForResultSupport.class, mFragmentForResultSupport);
        mLaputaEngine.register(PageLoadingSupport.class, new PageLoadingSupport(mContext, this));
        mRefreshScrollSupport = new RefreshScrollSupport();
        mLaputaEngine.register(RefreshScrollSupport.class, mRefreshScrollSupport);
        mLaputaEngine.register(InternalErrorSupport.class, new LaputaErrorSupport());
        // mLaputaDialogManager is not null here because setDialogType ran at the top of this
        // method.
        mLaputaEngine.register(LaputaDialogManager.class, mLaputaDialogManager);
        mHeadNavSupport = new HeadNavSupport();
        // Header data and height reach the view only while it is attached; a repeated height is
        // dropped.
        mHeadNavSupport.register(new HeadNavSupport.IHeadNavListener() {
            @Override
            public void onHeadNavData(HeadNavData data) {
                if (isViewAttached()) {
                    getView().onHeadNavData(data);
                }
            }

            @Override
            public void onHeadHeight(int height) {
                if (mHeadNavHeight != height) {
                    mHeadNavHeight = height;
                    if (isViewAttached()) {
                        getView().setHeadNavHeight(height);
                    }
                }
            }
        });
        mShareDataSupport = new ShareDataSupport();
        mLaputaEngine.register(ShareDataSupport.class, mShareDataSupport);
        mLaputaEngine.register(FormDataSupport.class, new FormDataSupport());
        mLaputaEngine.register(HeadNavSupport.class, mHeadNavSupport);
        // Floors ask this support for location permission; the answer is false whenever the view
        // is detached.
        mLaputaEngine.register(LocationPermissionSupport.class,
                new LocationPermissionSupport(new LocationPermissionSupport.OnLocationPermissionListener() {
                    @Override
                    public boolean hasLocationPermission() {
                        return isViewAttached() && getView().hasLocationPermissionNew();
                    }
                }));
        mLaputaEngine.register(CardSupport.class, new CardSupport() {
            @Override
            public void onBindBackgroundView(View view, Card card) {
                // Rounded corners need at least four radii, read as left-top, right-top,
                // right-bottom, left-bottom; an all-zero set, or a view other than
                // LaputaCommonImageView, keeps the existing hierarchy. A new Fresco hierarchy is
                // built on each bind.
                if (card.style != null && card.style.cornerRadius != null && card.style.cornerRadius.length > 3) {
                    int leftTop = card.style.cornerRadius[0];
                    int rightTop = card.style.cornerRadius[1];
                    int rightBottom = card.style.cornerRadius[2];
                    int leftBottom = card.style.cornerRadius[3];
                    if (leftTop != 0 || rightTop != 0 || rightBottom != 0 || leftBottom != 0) {
                        if (view instanceof LaputaCommonImageView) {
                            RoundingParams roundingParams = new RoundingParams();
                            roundingParams.setCornersRadii(leftTop, rightTop, rightBottom, leftBottom);
                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).build();
                            hierarchy.setRoundingParams(roundingParams);
                            ((LaputaCommonImageView) view).setHierarchy(hierarchy);
                        }
                    }
                }
                // A background image URL stretches over the view with FIT_XY, and the dark-mode
                // URL is passed alongside it.
                if (card.style != null && !TextUtils.isEmpty(card.style.bgImgUrl) && view instanceof LaputaSkinDrawImageView) {
                    ((LaputaSkinDrawImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                    ((LaputaSkinDrawImageView) view).setImageUrl(card.style.bgImgUrl, card.style.darkBgImgUrl, true);
                }
            }
        });
        // Card-level paging reports here once floors run out; clearing mIsRefreshing lets the next
        // refresh start, and the status picks the adapter's end, fail or complete state, with
        // mEndTips as the fallback end text.
        mUpdateCardSupport = new UpdateCardSupport(mLaputaEngine, new UpdateCardSupport.OnCardLoadCompleteListener() {
            @Override
            public void onLoadComplete(int status, String endText) {
                mIsRefreshing = false;
                if (mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null) {
                    // 4: no more data, 3: load failed
                    if (status == 4) {
                        mLaputaEngine.getGroupBasicAdapter().loadMoreEnd(TextUtils.isEmpty(endText) ? mEndTips : endText);
                    } else if (status == 3) {
                        mLaputaEngine.getGroupBasicAdapter().loadMoreFail();
                    } else {
                        mLaputaEngine.getGroupBasicAdapter().loadMoreComplete();
                    }
                }
            }
        });
        mLaputaEngine.register(UpdateCardSupport.class, mUpdateCardSupport);
        // The engine is bound to the view's RecyclerView only while attached; the adapter settings
        // below are applied either way.
        if (isViewAttached()) {
            mLaputaEngine.bindView(getView().getRecyclerView());
        }
        mLaputaEngine.getGroupBasicAdapter().setLoadMoreView(new JdhStoreyLoadMoreView());
        mLaputaEngine.getGroupBasicAdapter().setEnableLoadMore(true);
        mLaputaEngine.getGroupBasicAdapter().setPreLoadNumber(8);
        // Created outside the attached block so it is registered even without a view; the scroll
        // listener below feeds it scroll distances and state changes.
        final ScrollStateSupport scrollStateSupport = new ScrollStateSupport();
        mLaputaEngine.register(ScrollStateSupport.class, scrollStateSupport);
        if (isViewAttached()) {
            getView().setVirtualLayoutManager(mLaputaEngine.getLayoutManager());
            mLaputaEngine.register(LaputaFragment.class, getView().getLaputaFragment());
            // Adapter load-more requests go to loadMore(), which applies its own timeout guard.
            mLaputaEngine.getGroupBasicAdapter().setOnLoadMoreListener(new GroupBasicLoadAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, getView().getRecyclerView());
            getView().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Every scroll also calls setNoResumeRefresh on the view; refresh(FloorData,
                    // boolean) reads the matching isResumeRefresh state.
                    mLaputaEngine.onScrolled();
                    if (isViewAttached()) {
                        getView().setNoResumeRefresh();
                    }
                    if (scrollStateSupport != null) {
                        scrollStateSupport.onScrolled(dx, dy);
                    }
                }
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (scrollStateSupport != null) {
                        scrollStateSupport.onScrollStateChanged(newState);
                    }
                }
            });
            // Scroll distance drives the background image offset in the view; onStartPull resets
            // it to zero.
            mScrollDistanceSupport = new ScrollDistanceSupport(getView().getRecyclerView(),
                    mLaputaEngine.getLayoutManager(), new ScrollDistanceSupport.OnRecyclerViewScrollListener() {
                @Override
                public void onMoveDistance(int distance) {
                    if (isViewAttached()) {
                        getView().moveBgImg(distance);
                    }
                }
            });
        }
        mLaputaEngine.register(ScrollDistanceSupport.class, mScrollDistanceSupport);
        // Starts with no fixed offset; setOfferTop later changes only the top value.
        mLaputaEngine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        // The bus comes from the engine, so this must follow build(); the dialog manager and the
        // handler registration both use it.
        mBusSupport = mLaputaEngine.getService(BusSupport.class);
        if (mLaputaDialogManager != null) {
            mLaputaDialogManager.mBusSupport = mBusSupport;
        }
        // Registered only now that mBusSupport exists; detachView unregisters it.
        mBusSupport.register(eventHandlerWrapper);
        // A custom cache type reads the static-floor cache with its assets fallback; otherwise the
        // common cache keyed by page id and data ids is tried.
        if (!TextUtils.isEmpty(mCacheType)) {
            getCache();
        } else {
            getCommonCache();
        }
        refreshHome();
    }

    /**
     * Sets the page id for the engine field, refresh and load-more together. Only the data ids are
     * pushed into an engine that already exists, so a new page id changes the requests but not
     * mLaputaEngine.mPageId.
     */
    @Override
    public void setFloorParams(String pageId, String orderId, String dataIds) {
        this.mPageId = pageId;
        this.mRequestPageId = pageId;
        this.mRequestMorePageId = pageId;
        this.mOrderId = orderId;
        this.mDataIds = dataIds;
        if (mLaputaEngine != null) {
            mLaputaEngine.setFloorDataIds(mDataIds);
        }
    }

    /**
     * Full network reload of the first page. It skips when a load-more or another refresh started
     * under twenty seconds ago, and a skip during load-more still ends the pull indicator so the
     * header doesn't hang. Passing the guard stamps mUpdateStartTime, sets mIsRefreshing and hides
     * the default and fail views before the request.
     */
    @Override
    public void refresh() {
        LaputaLogger.d("sea", "sea------refresh------refresh");
        if (mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null
                && mLaputaEngine.getGroupBasicAdapter().isLoading() &&
                System.currentTimeMillis() - mUpdateStartTime < UPDATE_TIME_OUT_TIME) {
            LaputaLogger.d("sea", "sea------refresh------refresh1");
            if (isViewAttached()) {
                getView().refreshFinish();
            }
            return;
        }
        if (mIsRefreshing && System.currentTimeMillis() - mUpdateStartTime < UPDATE_TIME_OUT_TIME) {
            LaputaLogger.d("sea", "sea------refresh------refresh2");
            return;
        }
        mUpdateStartTime = System.currentTimeMillis();
        LaputaLogger.d("sea", "sea------refresh------refresh3");
        mIsRefreshing = true;
        showDefaultView(false, false, false);
        // Refreshes the memberType share entry from mDataIds before the request goes out.
        setShareMemberType(mDataIds);
        showFailView(false);
        if (TextUtils.isEmpty(mRequestPageId)) {
            // Without a page id there is nothing to request; the failure path runs with a local
            // exception so the view shows its network-error state.
            refreshFailed(new NetErrorException("", "-3"));
        } else {
            ITrackerCallback trackerCallback = Laputa.getInstance().getTrackerCallback();
            try {
                trackerCallback.onFloorPageRequestStart(mPageId, firstRequestStartTrackerCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            firstRequestStartTrackerCallback = false;
            String requestPageId = TextUtils.isEmpty(mRequestPageId) ? "" : mRequestPageId;
            // The count argument here is "1", while loadMore sends mFloorCount, which a refresh
            // sets to pageSize + 1; the share-data dataIds entry and mCacheType go along with the
            // data ids.
            LaputaHttpManager.queryFloorWithType("1", requestPageId, mOrderId, mDataIds, mShareDataSupport != null ? mShareDataSupport.getShareData("dataIds") : null, mCacheType)
                    .request(new LaputaJsonListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            ITrackerCallback trackerCallback = Laputa.getInstance().getTrackerCallback();
                            try {
                                trackerCallback.onFloorPageRequestSuccess(mPageId, firstRequestSuccessTrackerCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            firstRequestSuccessTrackerCallback = false;
                            // The raw response is kept before delegating to super.onSuccess, so
                            // any result callback reached from there already sees it; setFloorData
                            // needs it before asking the view to save the page.
                            LaputaFloorDataUtils.checkFloorData(jsonObject);
                            mCurrentPageJSONObject = jsonObject;
                            super.onSuccess(jsonObject);
                        }

                        @Override
                        public void onLaputaSuccess(FloorData floorData) {
                            // The response's pageId becomes the load-more page id and is marked as
                            // requested in the first-request recorder.
                            if (floorData != null && !TextUtils.isEmpty(floorData.pageId)) {
                                mRequestMorePageId = floorData.pageId;
                                FloorPageFirstReqRecorder.getInstance().setFloorPageHasReq(floorData.pageId);
                            }
                            if (isViewAttached()) {
                                getView().setHideFloor(true, true, false, LaputaFloorDataUtils.getHideFloor(floorData));
                                getView().requestSuccess(true);
                            }
                            showDefaultView(false, false, false);
                            // Applies the page as a network result: view callbacks, page config,
                            // then the list rebuild in refresh(FloorData, boolean).
                            setFloorData(true, floorData, null, false);
                            if (floorData != null && floorData.pageConfigData != null) {
                                // The bury point is read after setFloorData, so sendPV below uses
                                // this page's value.
                                mPageBuryPoint = floorData.pageConfigData.pageBuryPoint;
                                mRefreshWhenDidAppear = floorData.pageConfigData.refreshWhenDidAppear;
                            }
                            sendPV();
                            // A pending scroll target was already served during setFloorData and
                            // is dropped here.
                            mCustomFloorIdentification = "";
                            // Only the two home cache types record that the home floor query has
                            // been made.
                            if ("jdhHome".equals(mCacheType) || "jdhNewHome".equals(mCacheType)) {
                                LaputaSharedPreferences.getInstance().putBoolean(LaputaSharedPreferences.KeyConstant.REQUESTED_JDH_QUERY_FLOOR, true);
                            }
                            if (firstPageRenderFinishCallback) {
                                ITrackerCallback trackerCallback = Laputa.getInstance().getTrackerCallback();
                                try {
                                    trackerCallback.onFloorPageRenderFinish(mContext, mPageId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                firstPageRenderFinishCallback = false;
                            }
                        }

                        @Override
                        public void onLaputaFailed(NetErrorException exception) {
                            ITrackerCallback trackerCallback = Laputa.getInstance().getTrackerCallback();
                            try {
                                trackerCallback.onFloorPageRequestFail(mPageId, exception.getMessage(), firstRequestFailTrackerCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            firstRequestFailTrackerCallback = false;
                            refreshFailed(exception);
                        }

                        // An empty page is reported to trackers as a success. Passing null through
                        // setFloorData keeps the existing floors and shows the default view only
                        // if the list is empty; the fail view is then shown.
                        @Override
                        public void onLaputaNoData() {
                            ITrackerCallback trackerCallback = Laputa.getInstance().getTrackerCallback();
                            try {
                                trackerCallback.onFloorPageRequestSuccess(mPageId, firstRequestSuccessTrackerCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            firstRequestSuccessTrackerCallback = false;
                            showDefaultView(false, false, false);
                            setFloorData(true, null, null, false);
                            showFailView(true);
                            if (isViewAttached()) {
                                getView().setHideFloor(true, true, false, null);
                                getView().requestSuccess(true);
                            }
                            mCustomFloorIdentification = "";
                        }

                        @Override
                        public void onReady(HttpGroup.HttpSettingParams setting) {

                        }
                    });
        }
    }

    /**
     * Loads floors for mCacheType in three steps: the in-memory cache when its type matches, else
     * the database or bundled asset on an io thread, and if that yields nothing, a direct asset
     * read on the main thread. Every step ends in the cache overload of setFloorData, which
     * renders the result and then starts refresh().
     */
    public void getCache() {
        if (LaputaCacheManager.getInstance().laputaFloorData != null && !TextUtils.isEmpty(mCacheType) && mCacheType.equals(LaputaCacheManager.getInstance().laputaFloorData.cacheType)) {
            if (isViewAttached()) {
                getView().setHideFloor(true, true, true, LaputaFloorDataUtils.getHideFloor(LaputaCacheManager.getInstance().laputaFloorData));
            }
            setFloorData(true, LaputaCacheManager.getInstance().laputaFloorData);
        } else {
            Observable.create(new ObservableOnSubscribe<FloorData>() {
                @Override
                public void subscribe(ObservableEmitter<FloorData> e) {
                    FloorData floorData = getCacheData();
                    if (floorData != null) {
                        e.onNext(floorData);
                    } else {
                        // Missing data surfaces as an error so onError can try the assets file and
                        // still render and refresh.
                        e.onError(new Exception());
                    }
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FloorData>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mCacheDisposable = d;
                }

                @Override
                public void onNext(FloorData floorData) {
                    if (isViewAttached()) {
                        getView().setHideFloor(true, true, true, LaputaFloorDataUtils.getHideFloor(floorData));
                    }
                    setFloorData(true, floorData);
                }

                @Override
                public void onError(Throwable e) {
                    String filePath = Laputa.getInstance().getAssetsDataProvider().getFloorAssetsDataPath(mCacheType);
                    FloorData floorData = null;
                    if (!TextUtils.isEmpty(filePath)) {
                        try {
                            byte[] bytes = LaputaAssetsUtils.getAssertsFile(mContext, filePath);
                            if (bytes != null && bytes.length > 0) {
                                String json = new String(bytes);
                                if (!TextUtils.isEmpty(json)) {
                                    floorData = LaputaFloorDataUtils.getFloorData(true, new JSONObject(json));
                                }
                            }
                        } catch (Exception exception) {
                            LaputaLogger.w(exception);
                        }
                    }
                    // floorData may still be null here; setFloorData then shows the default view
                    // if the list is empty and moves on to the network refresh.
                    if (isViewAttached()) {
                        getView().setHideFloor(true, true, true, LaputaFloorDataUtils.getHideFloor(floorData));
                    }
                    setFloorData(false, floorData);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Cache overload: the view refresh callbacks and the save message are skipped, and a network
     * refresh() follows the render.
     */
    private void setFloorData(boolean isSuccess, FloorData floorData) {
        setFloorData(isSuccess, floorData, null, true);
    }

    /**
     * Applies one result. For a network result (isCache false) it first tells the view of success
     * or failure, showing a short failure toast when the view doesn't handle the failure. Any
     * result with page config copies dark-mode and bury-point settings into the engine and the
     * background into the view. The list is then rebuilt by refresh(FloorData, boolean), and a
     * cached result also triggers the network refresh().
     */
    private void setFloorData(boolean isSuccess, FloorData floorData, NetErrorException exception, boolean isCache) {
        if (!isCache && isViewAttached()) {
            if (isSuccess) {
                getView().refreshSuccess(floorData);
            } else {
                if (!getView().refreshFailed(exception)) {
                    LaputaToastUtils.showToast("刷新失败");
                }
            }
        }
        // Cleared before the rebuild so that the refresh() started below for cached data passes
        // its guard.
        mIsRefreshing = false;
        if (floorData != null && floorData.pageConfigData != null) {
            if (mLaputaEngine != null) {
                // The dark-sign holder is created on first use; both of its flags follow the
                // page's darkModeEnabled.
                if (null == mLaputaEngine.mDarkSignData) {
                    mLaputaEngine.mDarkSignData = new DarkSignData();
                }
                mLaputaEngine.mDarkSignData.isSupportViewDark = floorData.pageConfigData.darkModeEnabled;
                mLaputaEngine.mDarkSignData.isDarkModeEnabled = floorData.pageConfigData.darkModeEnabled;

            }
            if (isViewAttached()) {
                getView().setDarkEnabled(floorData.pageConfigData.darkModeEnabled);
                // A missing background color falls back to white; image URLs are made non-null and
                // the height is converted by getFormatSize.
                getView().setBgColorOrImg(!LaputaTextUtils.isTextNull(floorData.pageConfigData.bgColor) ? Style.parseColor(floorData.pageConfigData.bgColor) : Color.WHITE,
                        LaputaTextUtils.getTextNotNull(floorData.pageConfigData.bgImgUrl),
                        LaputaTextUtils.getTextNotNull(floorData.pageConfigData.darkBgImgUrl),
                        LaputaCellUtils.getFormatSize(floorData.pageConfigData.bgImgHeight));
            }
            if (mLaputaEngine != null) {
                mLaputaEngine.mPageBuryPoint = floorData.pageConfigData.pageBuryPoint;
            }
        }
        refresh(floorData, isCache);
        // Cached data is shown first, then replaced by a fresh network page.
        if (isCache) {
            refresh();
        }

        // Only a successful network page with its raw JSON held asks the view to save it, so
        // cached or failed loads don't trigger a save.
        if (isViewAttached() && !isCache && isSuccess && floorData != null && mCurrentPageJSONObject != null) {
            getView().sendSavePageDataMsg();
        }
    }

    @Override
    public void setHeaderMoving(int alpha, int top) {
        if (mRefreshScrollSupport != null) {
            mRefreshScrollSupport.onRefreshMoving(alpha, top);
        }
    }

    /**
     * Sets both the identification and the cache key; a later network page may change the
     * identification, but the cache key is set only here.
     */
    @Override
    public void initCustomPageIdentification(String customPageIdentification) {
        mCustomPageIdentification = customPageIdentification;
        mCacheType = customPageIdentification;
    }

    /**
     * The count is posted as text to floor views; nothing is sent before initFloor creates the
     * bus.
     */
    @Override
    public void setMsgCount(int msgCount) {
        if (mBusSupport != null) {
            ArrayMap<String, String> args = new ArrayMap<>();
            args.put("msgCount", String.valueOf(msgCount));
            mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_set_msg_count", args, null));
        }
    }

    /**
     * Only the top fixed offset changes, with left, right and bottom kept at zero; calls before
     * initFloor are ignored.
     */
    @Override
    public void setOfferTop(int offerTop) {
        if (mLaputaEngine != null) {
            mLaputaEngine.getLayoutManager().setFixOffset(0, offerTop, 0, 0);
        }
    }

    /**
     * Uses the current identification, which a network page may have replaced.
     */
    @Override
    public void updateJdReact() {
        Laputa.getInstance().getPageUpdateProvider().updatePage(mCustomPageIdentification);
    }

    /**
     * Rebinds all floors, but only on the jdhMine page.
     */
    @Override
    public void notifyMineData() {
        if ("jdhMine".equals(mCustomPageIdentification)) {
            if (mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null) {
                mLaputaEngine.getGroupBasicAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends a page view only when this fragment is the one shown, is not a child fragment and has
     * a bury point; the bury point serves as both page name and id, with the project id as the
     * only extra parameter.
     */
    @Override
    public void sendPV() {
        if (isViewAttached() && getView().isCurrentFragmentShow() && !TextUtils.isEmpty(mPageBuryPoint)
                && mContext != null && !getView().isChild()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("project_id", Laputa.getInstance().getProjectId());
            IStatProvider statProvider = Laputa.getInstance().getStatProvider();
            statProvider.sendPagePv(mContext, mPageBuryPoint, mPageBuryPoint, params);
        }
    }

    /**
     * Empty city text is ignored.
     */
    @Override
    public void setCurrentCity(String city) {
        if (mBusSupport != null && !TextUtils.isEmpty(city)) {
            ArrayMap<String, String> args = new ArrayMap<>();
            args.put("set_current_city", city);
            mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_set_current_city", args, null));
        }
    }

    /**
     * Rebuilds the list from one page. Network pages first check login state and may adopt the
     * server's page identification. A page with floors is rebuilt unless it is an unchanged resume
     * refresh: the rebuild resets paging, clears listeners and bus handlers, puts config cards
     * above the floors and shows dialogs for network pages. Afterwards the default view reflects
     * whether any components remain, and the pull indicator is finished.
     */
    private void refresh(FloorData floorData, boolean isCache) {
        boolean hasData = true;
        if (!isCache) {
            checkLoginState(floorData, true);
            if (floorData != null && floorData.pageConfigData != null && !TextUtils.isEmpty(floorData.pageConfigData.customPageIdentification)) {
                mCustomPageIdentification = floorData.pageConfigData.customPageIdentification;
                if (isViewAttached()) {
                    getView().updateCustomPageIdentification(mCustomPageIdentification);
                }
            }
        }
        // End text is reset on every call, to empty when the page has no config.
        mEndTips = floorData != null && floorData.pageConfigData != null ? floorData.pageConfigData.endTips : "";
        if (floorData != null && floorData.mFloorArray != null && floorData.mFloorArray.length() > 0) {
            if (!isCache && isViewAttached()) {
                getView().refreshSuccess(floorData);
            }
            boolean isRefresh = true;
            // The rebuild is skipped when the view reports a resume refresh, the JSON text equals
            // the last applied page and mFloorCount still equals pageSize + 1, unless a load-more
            // has added to it. Example: pageSize 10, mFloorCount 11 and identical text keep the
            // current list; after one load-more mFloorCount is 21 and the list is rebuilt.
            if (!isCache && isViewAttached() && getView().isResumeRefresh()) {
                if (floorData.mJSONObject != null && mFloorCount == floorData.pageSize + 1 && !TextUtils.isEmpty(floorData.mJSONObject.toString()) && floorData.mJSONObject.toString().equals(mRefreshData)) {
                    isRefresh = false;
                }
            }
            if (isRefresh) {
                if(null != mUpdateCardSupport) {
                    mUpdateCardSupport.resetPageNo();
                }
                mFloorEnd = false;
                mFloorCount = floorData.pageSize + 1;
                mPageVersion = floorData.version;
                List<Card> cardList = null;
                // Pending dialog data from the previous page is dropped before the new page can
                // queue its own.
                if (mLaputaDialogManager != null) {
                    mLaputaDialogManager.clearNeedShowDialogData();
                }
                // Engine listeners and bus handlers from the old floors are removed; clearBus
                // registers this presenter's own handler again.
                mLaputaEngine.clearSupportListener();
                clearBus();
                if (isViewAttached()) {
                    getView().resetNavView();
                }
                if (floorData.mConfigArray != null && floorData.mConfigArray.length() > 0) {
                    cardList = mLaputaEngine.parseData(floorData.mConfigArray, isCache);
                }
                // Counts config cards that have cells; the view and the scroll-distance support
                // receive this count of cards placed above the floors.
                int otherCount = 0;
                if (cardList != null && cardList.size() > 0) {
                    for (Card card : cardList) {
                        if (card != null && card.getCells() != null && card.getCells().size() > 0) {
                            otherCount++;
                        }
                    }
                }
                if (isViewAttached()) {
                    getView().setOtherCount(otherCount);
                }
                if (mScrollDistanceSupport != null) {
                    mScrollDistanceSupport.mOtherCount = otherCount;
                }
                mLaputaEngine.setData(floorData.mFloorArray, isCache);
                // hasData is taken after setData but before the config cards are inserted, so it
                // reflects the floor components only.
                hasData = !(mLaputaEngine.getGroupBasicAdapter() == null || mLaputaEngine.getGroupBasicAdapter().getComponents() == null || mLaputaEngine.getGroupBasicAdapter().getComponents().size() <= 0);
                if (cardList != null && cardList.size() > 0) {
                    mLaputaEngine.insertBatchWith(0, cardList);
                }
                mLaputaEngine.refresh(false);
                // Paging state comes from this page, and the adapter is released from any loading
                // state.
                mFloorEnd = !floorData.hasNextPage;
                mLaputaEngine.getGroupBasicAdapter().loadMoreComplete();
                // Dialogs are shown only for network pages, so a cached page shows none.
                if (!isCache) {
                    showDialog();
                }
            }
            // Stored even when the rebuild was skipped, for the next resume comparison.
            mRefreshData = floorData.mJSONObject != null ? floorData.mJSONObject.toString() : "";
            if (isViewAttached()) {
                getView().setNoResumeRefresh();
            }
            // A pending scroll request is served after each rebuild or skip, cached pages
            // included; the network success handler clears it afterward.
            if (!TextUtils.isEmpty(mCustomFloorIdentification) && mLaputaEngine != null && "scroll".equals(mCustomAction)) {
                scrollToByCustomId(mCustomFloorIdentification);
            }
        } else {
            // No floors in this page: the existing list is kept, and hasData reflects whatever it
            // still holds.
            hasData = mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null && mLaputaEngine.getGroupBasicAdapter().getComponents() != null && mLaputaEngine.getGroupBasicAdapter().getComponents().size() > 0;
        }
        mIsRefreshing = false;
        if (isViewAttached()) {
            // The default view shows only when nothing is listed; cached loads also put the
            // adapter's load-more into its end state.
            showDefaultView(!hasData, !hasData, false);
            if (isCache) {
                mLaputaEngine.getGroupBasicAdapter().loadMoreEnd();
            }
            getView().refreshFinish();
        }
    }

    /**
     * Applies a load-more result. Null means the request failed and marks load-more failed without
     * touching paging state. Otherwise it adds the page size to mFloorCount, appends the parsed
     * floors and either reopens load-more or, on the last page, hands over to UpdateCardSupport,
     * whose completion listener sets the adapter state, or shows the end text.
     */
    private void loadMore(FloorData floorData) {
        // Login state is checked without replacing mPageConfigData, which only a full refresh
        // sets.
        checkLoginState(floorData, false);
        mIsRefreshing = false;
        if (floorData == null) {
            mLaputaEngine.getGroupBasicAdapter().loadMoreFail();
        } else {
            mFloorEnd = !floorData.hasNextPage;
            mFloorCount += floorData.pageSize;
            if (floorData.mFloorArray != null && floorData.mFloorArray.length() > 0) {
                mLaputaEngine.appendBatchWith(mLaputaEngine.parseData(floorData.mFloorArray));
            }
            if (floorData.hasNextPage) {
                mLaputaEngine.getGroupBasicAdapter().loadMoreComplete();
            } else {
                if (mUpdateCardSupport != null) {
                    mUpdateCardSupport.onLoadMore();
                } else {
                    mLaputaEngine.getGroupBasicAdapter().loadMoreEnd(mEndTips);
                }
            }
            showDialog();
        }
    }

    /**
     * Requests the next floors. While a refresh started under twenty seconds ago, the adapter is
     * released with loadMoreComplete so it can ask again later. Once mFloorEnd is set, no floor
     * request is made and card paging or the end text takes over. Passing the guard restamps
     * mUpdateStartTime, which a following refresh() measures from.
     */
    @Override
    public void loadMore() {
        LaputaLogger.d("sea", "sea------refresh------loadMore");
        if (mIsRefreshing && System.currentTimeMillis() - mUpdateStartTime < UPDATE_TIME_OUT_TIME && mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null) {
            mLaputaEngine.getGroupBasicAdapter().loadMoreComplete();
            LaputaLogger.d("sea", "sea------refresh------loadMore1");
            return;
        }
        mUpdateStartTime = System.currentTimeMillis();
        LaputaLogger.d("sea", "sea------refresh------loadMore2");
        if (mFloorEnd) {
            if (mUpdateCardSupport != null) {
                mUpdateCardSupport.onLoadMore();
            } else {
                if (mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null) {
                    mLaputaEngine.getGroupBasicAdapter().loadMoreEnd(mEndTips);
                }
            }
        } else {
            String typeCount = String.valueOf(mFloorCount);
            // Page id preference: the id from the latest response, then the refresh page id, then
            // empty.
            String requestPageId = TextUtils.isEmpty(mRequestMorePageId) ? TextUtils.isEmpty(mRequestPageId) ? "" : mRequestPageId : mRequestMorePageId;
            // mFloorCount and mPageVersion are sent with the request together with the same data
            // ids and share data as a refresh.
            LaputaHttpManager.queryFloor(typeCount, requestPageId, mOrderId, mDataIds, mShareDataSupport != null ? mShareDataSupport.getShareData("dataIds") : null, mPageVersion).request(new LaputaJsonListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    LaputaFloorDataUtils.checkFloorData(jsonObject);
                    super.onSuccess(jsonObject);
                }

                @Override
                public void onLaputaSuccess(FloorData floorData) {
                    if (floorData != null && !TextUtils.isEmpty(floorData.pageId)) {
                        mRequestMorePageId = floorData.pageId;
                    }
                    if (isViewAttached()) {
                        getView().setHideFloor(false, true, false, LaputaFloorDataUtils.getHideFloor(floorData));
                        getView().requestSuccess(false);
                    }
                    showDefaultView(false, false, false);
                    loadMore(floorData);
                }

                @Override
                public void onLaputaFailed(NetErrorException exception) {
                    // A failed request reaches loadMore(null), which marks the adapter failed.
                    loadMore(null);
                    if (isViewAttached()) {
                        getView().setHideFloor(false, false, false, null);
                        getView().requestFailed(false);
                    }
                }

                @Override
                public void onLaputaNoData() {
                    // An empty page is applied as an empty FloorData rather than null, so it goes
                    // through the paging and end handling instead of the failure path.
                    FloorData floorData = new FloorData();
                    loadMore(floorData);
                    if (isViewAttached()) {
                        getView().setHideFloor(false, true, false, null);
                        getView().requestSuccess(false);
                    }
                }

                @Override
                public void onReady(HttpGroup.HttpSettingParams httpSetting) {

                }
            });
        }
    }

    /**
     * The bus handler is unregistered and the cache subscription disposed before the engine is
     * destroyed, so no event or cached page arrives for a destroyed engine.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (mBusSupport != null) {
            mBusSupport.unregister(eventHandlerWrapper);
        }
        if (mCacheDisposable != null) {
            mCacheDisposable.dispose();
            mCacheDisposable = null;
        }
        if (mLaputaEngine != null) {
            mLaputaEngine.destroy();
        }
    }

    @Keep
    public void dealEvent(Event event) {
        if (event == null) {
            return;
        }
        if(isViewAttached() && "bus_producer_close_activity".equals(event.sourceId)) {
            // The intercepted close applies only when the arg stored under the same key holds that
            // same text.
            if(event.args != null && "bus_producer_close_activity_need_intercept".equals(event.args.get("bus_producer_close_activity_need_intercept"))) {
                getView().closeActivityWithIntercept();
            } else {
                getView().closeActivity();
            }
        } else if(isViewAttached() && event.args != null && "bus_producer_set_status_text_color".equals(event.sourceId)) {
            String status_bg_color = event.args.get("status_bg_color");
            // Passes true only when status_bg_color is exactly the text true; any other value or a
            // missing key passes false.
            getView().setStatusTextColor("true".equals(status_bg_color));
        } else if(isViewAttached() && "bus_producer_select_city".equals(event.sourceId)) {
            String current_city = null;
            if(event.args != null) {
                current_city = event.args.get("current_city");
            }
            // A missing args map still opens city selection, with a null current city.
            getView().skipCitySelect(current_city);
        } else if (mLaputaEngine != null &&
                "bus_producer_back_top".equals(event.sourceId)) {
            scrollToTop();
        } else if ("bus_producer_can_resume_refresh".equals(event.sourceId)) {
            String busProducerId = null;
            if (event.args != null) {
                busProducerId = event.args.get("need_refresh_floor_producer");
            }
            // Producers without an id are ignored; the rest are re-posted on the next onResume.
            if (!TextUtils.isEmpty(busProducerId)) {
                putCanRefreshMap(busProducerId);
            }
            LaputaLogger.d("sea", "sea-----mIsCanResumeRefresh");
        } else if("bus_producer_new_gift_skip_login".equals(event.sourceId) && event.args != null && isViewAttached()) {
            mNewGiftAppKey = event.args.get("appKey");
            mNewGiftActivityId = event.args.get("activityId");
            String jumpLinkInfo = event.args.get("jumpLinkInfo");
            // An empty jump link clears any earlier one; otherwise the raw text is kept on the
            // parsed object as jumpInfo.
            if(TextUtils.isEmpty(jumpLinkInfo)) {
                mNewGiftJumpLinkInfo = null;
            } else {
                mNewGiftJumpLinkInfo = LaputaJsonUtils.parseObject(jumpLinkInfo, JumpLinkInfo.class);
                if(mNewGiftJumpLinkInfo != null) {
                    mNewGiftJumpLinkInfo.jumpInfo = jumpLinkInfo;
                }
            }
            getView().skipLoginForResult(4);
        } else if("bus_producer_skip_login".equals(event.sourceId)
                && event.args != null && isViewAttached() ) {
            mLoginResultType = event.args.get("bus_producer_skip_login");
            getView().skipLoginForResult(6);
        } else if("bus_producer_refresh_current_page".equals(event.sourceId)
                && event.args != null
                && isViewAttached() ) {
            String disallow_refresh_anim = event.args.get("disallow_refresh_anim");
            // The view refreshes with animation unless disallow_refresh_anim is exactly true.
            getView().refresh(!"true".equals(disallow_refresh_anim));
        } else if("bus_producer_task_floor_skip_login".equals(event.sourceId) && event.args != null && isViewAttached()) {
            mTaskFloorAppKey = event.args.get("appKey");
            getView().skipLoginForResult(7);
        } else if("bus_producer_scroll_to_floor".equals(event.sourceId)
                && event.args != null) {
            String customFloorIdentification = event.args.get("customFloorIdentification");
            // Scrolls at once to the card with that custom identification; an empty value is
            // ignored.
            if(!TextUtils.isEmpty(customFloorIdentification)) {
                scrollToByCustomId(customFloorIdentification);
            }
        } else if("bus_producer_login_jump".equals(event.sourceId)
                && event.args != null
                && isViewAttached() ) {
            String jumpData = event.args.get("bus_producer_login_jump");
            if(!TextUtils.isEmpty(jumpData)) {
                mJumpLinkInfo = LaputaJsonUtils.parseObject(jumpData, JumpLinkInfo.class);
                if(mJumpLinkInfo != null) {
                    mJumpLinkInfo.jumpInfo = jumpData;
                }
            } else {
                mJumpLinkInfo = null;
            }
            getView().skipLoginForResult(8);
        } else if("bus_producer_is_did_appear_not_refresh".equals(event.sourceId)
                && event.args != null
                && isViewAttached()
                ) {
            // Suppresses the appear refresh of the next showCurrentPage only.
            mIsDidAppearNotRefresh = true;
        }
    }

    /**
     * Runs on an io thread: reads the stored static floors for mCacheType and falls back to the
     * bundled asset when they are missing or hold no floors. An exception skips any remaining
     * step, is logged, and whatever was parsed before it is returned, possibly null.
     */
    private FloorData getCacheData() {
        FloorData floorData = null;
        if (!TextUtils.isEmpty(mCacheType)) {
            try {
                String cache = LaputaDbUtils.getStaticFloorData(mCacheType);
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(cache)) {
                    LaputaLogger.d("sea", "sea--------getCacheData");
                    jsonObject = new JSONObject(cache);
                    floorData = LaputaFloorDataUtils.getFloorData(true, jsonObject);
                }
                // A stored page without floors counts as missing, so the asset replaces it.
                if (floorData == null || floorData.mFloorArray == null || floorData.mFloorArray.length() <= 0) {
                    String filePath = Laputa.getInstance().getAssetsDataProvider().getFloorAssetsDataPath(mCacheType);
                    String json = null;
                    LaputaLogger.d("sea", "sea--------getCacheData2");
                    if (!TextUtils.isEmpty(filePath)) {
                        byte[] bytes = LaputaAssetsUtils.getAssertsFile(mContext, filePath);
                        if (bytes != null && bytes.length > 0) {
                            json = new String(bytes);
                        }
                    }
                    if (!TextUtils.isEmpty(json)) {
                        jsonObject = new JSONObject(json);
                        floorData = LaputaFloorDataUtils.getFloorData(true, jsonObject);
                    }
                }
            } catch (Exception exception) {
                LaputaLogger.w(exception);
            }
        }
        return floorData;
    }

    /**
     * The fail view is keyed by the current identification, which a network page may have changed.
     */
    private void showFailView(boolean isShowFail) {
        if (isViewAttached()) {
            getView().showFailView(mCustomPageIdentification, isShowFail);
        }
    }

    /**
     * Pages opened with an order id skip the cache and go straight to a refresh. Otherwise the
     * common cache is read on an io thread; a hit renders through setFloorData and then refreshes,
     * and a miss hands over to the view's autoRefresh, or to refresh() directly when no view is
     * attached.
     */
    private void getCommonCache() {
        if (TextUtils.isEmpty(mOrderId)) {
            Observable.create(new ObservableOnSubscribe<FloorData>() {
                @Override
                public void subscribe(ObservableEmitter<FloorData> e) {
                    FloorData floorData = getCommonCacheData();
                    if (floorData != null) {
                        e.onNext(floorData);
                    } else {
                        e.onError(new Exception());
                    }
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FloorData>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mCacheDisposable = d;
                }

                @Override
                public void onNext(FloorData floorData) {
                    if (isViewAttached()) {
                        getView().setHideFloor(true, true, true, LaputaFloorDataUtils.getHideFloor(floorData));
                    }
                    setFloorData(true, floorData);
                }

                @Override
                public void onError(Throwable e) {
                    if (isViewAttached()) {
                        getView().autoRefresh();
                    } else {
                        refresh();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            if (isViewAttached()) {
                getView().autoRefresh();
            } else {
                refresh();
            }
        }
    }

    /**
     * The common cache is keyed by page id and data ids; an empty page id returns null without a
     * lookup, and a read error is logged and also yields null.
     */
    private FloorData getCommonCacheData() {
        FloorData floorData = null;
        if (!TextUtils.isEmpty(mPageId)) {
            try {
                JSONObject jsonObject = LaputaDbUtils.getCommonFloorData(mPageId, mDataIds);
                if (jsonObject != null) {
                    floorData = LaputaFloorDataUtils.getFloorData(true, jsonObject);
                }
            } catch (Exception exception) {
                LaputaLogger.w(exception);
            }
        }
        return floorData;
    }

    /**
     * Only posts a change-city event to floor views; nothing else happens here.
     */
    @Override
    public void locationCity() {
        LaputaLogger.d("sea", "sea-----getLocationInfo1");
        if(mBusSupport != null) {
            mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_change_city", new ArrayMap<String, String>(), null));
        }
    }

    private void changeCity(LocationCityData.DataBean dataBean) {
        changeCity(dataBean, false);
    }

    /**
     * Ignores data without a city name. The city is stored as JSON in preferences; unless called
     * for a result, it is also posted to the floors and the page is refreshed.
     */
    private void changeCity(LocationCityData.DataBean dataBean, boolean isForResult) {
        if (dataBean == null || TextUtils.isEmpty(dataBean.getCityName())) {
            return;
        }
        String cityJsonString = JDJSON.toJSONString(dataBean);
        LaputaSharedPreferences.getInstance().putString(LaputaSharedPreferences.KeyConstant.CURRENT_CITY_INFO, cityJsonString);
        if (!isForResult) {
            setCurrentCity(cityJsonString);
            refresh();
        }
    }

    /**
     * Every result goes first to FragmentForResultSupport for the floors, then the codes set in
     * this presenter are handled: 2 city selection, 4 new gift after login, 5 login-state check, 6
     * forwarding a login result type, 7 risk query after a task-floor login, 8 following a saved
     * jump link.
     */
    @Override
    public void dealRequestCode(int requestCode, int resultCode, Intent data) {
        if(mFragmentForResultSupport != null) {
            mFragmentForResultSupport.onActivityResult(requestCode, resultCode, data);
        }
        // 2: city select
        if (requestCode == 2) {
            if (data == null) {
                return;
            }
            // A result without a city name is dropped; the city code may be null.
            String cityCode = data.getStringExtra("cityCode");
            String cityName = data.getStringExtra("cityName");
            if (TextUtils.isEmpty(cityName)) {
                return;
            }
            LocationCityData.DataBean dataBean = new LocationCityData.DataBean();
            dataBean.setCityName(cityName);
            dataBean.setCode(cityCode);
            changeCity(dataBean);
        } else if(requestCode == 4) {//前往登录回调
            if (Laputa.getInstance().hasLogin()) {
                String appKey = null;
                String activityId = null;
                JumpLinkInfo jumpLinkInfo = null;
                // Gift values from the dialog manager's current type-4 dialog data win; the
                // event-stashed values are used only when both app key and activity id are still
                // empty.
                if(mLaputaDialogManager != null
                        && mLaputaDialogManager.mDialogData != null
                        && mLaputaDialogManager.mDialogData.commonDialogData != null
                        && 4 == mLaputaDialogManager.mDialogData.commonDialogData.dialogType
                        && !TextUtils.isEmpty(mLaputaDialogManager.mDialogData.json)){
                    NewComerPackLoginData newComerPackLoginData = LaputaJsonUtils.parseObject(mLaputaDialogManager.mDialogData.json, NewComerPackLoginData.class);
                    if (newComerPackLoginData != null) {
                        appKey = newComerPackLoginData.appKey;
                        activityId = newComerPackLoginData.activityId;
                        jumpLinkInfo = newComerPackLoginData.jumpLinkInfo;
                    }
                }
                if(TextUtils.isEmpty(appKey) && TextUtils.isEmpty(activityId)) {
                    appKey = mNewGiftAppKey;
                    activityId = mNewGiftActivityId;
                    jumpLinkInfo = mNewGiftJumpLinkInfo;
                }
                if(!TextUtils.isEmpty(appKey) || !TextUtils.isEmpty(activityId)) {
                    final JumpLinkInfo finalJumpLinkInfo = jumpLinkInfo;
                    LaputaHttpManager.bindBigGiftBag(appKey, activityId).request(new HdJsonBeanResponseListener<CommonResponse>() {
                        @Override
                        public void onSuccess(CommonResponse data) {
                            if (!LaputaTextUtils.isTextEmpty(data.getMessage())) {
                                LaputaToastUtils.showToast(data.getMessage());
                            }
                            // Codes 0 and 7 are both treated as bound: floors are told to refresh
                            // the gift, and if a jump link came with the gift it is followed and
                            // mIsCanShowDialog makes the next onResume show dialogs.
                            if (data.getCode() == 0  || data.getCode() == 7) {
                                if(mBusSupport != null) {
                                    mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_new_gift_refresh", new ArrayMap<String, String>(), null));
                                }
                                if(finalJumpLinkInfo != null && mContext != null) {
                                    mIsCanShowDialog = true;
                                    LaputaJumpUtils.setClick(mContext, null, finalJumpLinkInfo, null);
                                }
                            }
                        }

                        @Override
                        public void onFailed(NetErrorException exception) {
                            // A failure for which the error helper returns 7 takes the same path
                            // as a bound response.
                            if (LaputaJumpUtils.showNewGiftErrorMessage(exception) == 7) {
                                if(mBusSupport != null) {
                                    mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_new_gift_refresh", new ArrayMap<String, String>(), null));
                                }
                                if(finalJumpLinkInfo != null && mContext != null) {
                                    mIsCanShowDialog = true;
                                    LaputaJumpUtils.setClick(mContext, null, finalJumpLinkInfo, null);
                                }
                            }
                        }

                        @Override
                        public void onNoData() {
                            LaputaToastUtils.showToast("领取失败，点击重新领取哦~");
                        }

                        @Override
                        public void onReady(HttpGroup.HttpSettingParams httpSetting) {

                        }
                    });
                }
            }
            // Type-4 dialog data is dropped unless its dialog is on screen, whether or not login
            // succeeded; the stashed gift fields are always cleared.
            if(mLaputaDialogManager != null && mLaputaDialogManager.mDialogData != null && mLaputaDialogManager.mDialogData.commonDialogData != null && 4 == mLaputaDialogManager.mDialogData.commonDialogData.dialogType && (mLaputaDialogManager.mDialog == null || !mLaputaDialogManager.mDialog.isShowing())) {
                mLaputaDialogManager.mDialogData = null;
            }
            mNewGiftAppKey = null;
            mNewGiftActivityId = null;
            mNewGiftJumpLinkInfo = null;
        } else if(requestCode == 5) {
            loginStateChanged();
        } else if(requestCode == 6) {
            // The stashed type goes back to the floors under the same producer key it came from,
            // then is cleared.
            if(!TextUtils.isEmpty(mLoginResultType)) {
                if(mBusSupport != null) {
                    ArrayMap<String, String> args = new ArrayMap<>();
                    args.put("bus_producer_skip_login", mLoginResultType);
                    mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_skip_login", args, null));
                }
                mLoginResultType = null;
            }
        } else if(requestCode == 7) {
            // The risk query runs only after a successful login with an app key; riskValue 1 with
            // tips shows the tips as a toast.
            if (Laputa.getInstance().hasLogin() && !TextUtils.isEmpty(mTaskFloorAppKey)) {
                LaputaHttpManager.queryRisk(mTaskFloorAppKey).request(new HdJsonBeanResponseListener<QueryRiskData>() {
                    @Override
                    public void onSuccess(QueryRiskData data) {
                        if(data != null && data.result != null && data.result.riskValue == 1 && !TextUtils.isEmpty(data.result.tips)) {
                            LaputaToastUtils.showToast(data.result.tips, 1);
                        }
                    }

                    @Override
                    public void onFailed(NetErrorException exception) {
                        LaputaJsonUtils.showRiskErrorMessage(exception);
                    }

                    @Override
                    public void onNoData() {
                    }

                    @Override
                    public void onReady(HttpGroup.HttpSettingParams httpSetting) {

                    }
                });
            }
            mTaskFloorAppKey = null;
        } else if(requestCode == 8) {
            if(mJumpLinkInfo != null && Laputa.getInstance().hasLogin()) {
                LaputaJumpUtils.setClick(mContext, null, mJumpLinkInfo, null);
            }
            mJumpLinkInfo = null;
        }
    }

    /**
     * Rebinds all floors only when pageId matches this page; null or other ids are ignored.
     */
    @Override
    public void notifyData(String pageId) {
        if (mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null) {
            if(!TextUtils.isEmpty(mPageId) && mPageId.equals(pageId)) {
                mLaputaEngine.getGroupBasicAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Dialogs appear only while this fragment is the one shown; dismissDialog mirrors it, closing
     * this page's dialogs when it is not.
     */
    @Override
    public void showDialog() {
        if (isViewAttached() && mLaputaDialogManager != null && getView().isCurrentFragmentShow()) {
            getView().showDialog(mLaputaDialogManager);
        }
    }

    @Override
    public void dismissDialog() {
        if (isViewAttached() && mLaputaDialogManager != null && !getView().isCurrentFragmentShow()) {
            mLaputaDialogManager.allDialogDismiss(mPageId);
        }
    }

    /**
     * A showing dialog blocks the onResume dialog pass; once it closes, the next onResume may show
     * dialogs again.
     */
    @Override
    public void setDialogShowing(boolean isShowing) {
        mIsCanShowDialog = !isShowing;
        if (mLaputaDialogManager != null) {
            mLaputaDialogManager.mIsShowing = isShowing;
        }
    }

    @Override
    public void updateNewGift() {
        if (mBusSupport != null) {
            mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_new_gift_refresh", new ArrayMap<String, String>(), null));
        }
    }

    @Override
    public void onStartPull() {
        if (mScrollDistanceSupport != null) {
            mScrollDistanceSupport.moveDistance(0);
        }
    }

    /**
     * Finds a card by custom identification and scrolls it to the top edge with no offsets; lookup
     * errors are only printed.
     */
    @Override
    public void scrollToByCustomId(String customId) {
        try {
            if (mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null) {
                Card card = mLaputaEngine.findCardByIdentification(customId);
                scrollToCard(card, 0, 0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Scrolls the card so it sits topOffset below the top. The card's first padding and margin
     * values form the extra offset, which only the off-screen path uses. Example: padding 10,
     * margin 20 and topOffset 100 give an offset of 70 when the card isn't laid out.
     */
    @Override
    public void scrollToById(String id, int topOffset) {
        try {
            if (mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null) {
                Card card = mLaputaEngine.findCardById(id);
                int topPadding = 0;
                int topMargin = 0;
                if (card != null && card.style != null) {
                    if (card.style.padding != null && card.style.padding.length > 0) {
                        topPadding = card.style.padding[0];
                    }
                    if (card.style.margin != null && card.style.margin.length > 0) {
                        topMargin = card.style.margin[0];
                    }
                }
                scrollToCard(card, topOffset, topPadding + topMargin);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Scrolls to the first group that has cells, skipping empty cards at the top; does nothing
     * when none has cells.
     */
    @Override
    public void scrollToTop() {
        if (mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null) {
            List<Card> cardList = mLaputaEngine.getGroupBasicAdapter().getGroups();
            if (cardList != null && cardList.size() > 0) {
                for (Card card : cardList) {
                    if (card != null && card.getCells() != null && card.getCells().size() > 0) {
                        scrollToCard(card, 0, 0);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Scrolls by the adapter position of the card's first cell. When that cell's view is laid out,
     * scrollBy moves it exactly: top 400 and topOffset 100 scroll by 300. Otherwise
     * scrollToPositionWithOffset places it at topOffset minus topExtraOffset, and without a layout
     * manager scrollToPosition is used. A first cell missing from the adapter means no scroll.
     */
    private void scrollToCard(Card card, int topOffset, int topExtraOffset) {
        if (card == null) {
            return;
        }
        try {
            List<BaseCell> cells = card.getCells();
            if (cells != null && cells.size() > 0) {
                BaseCell baseCell = cells.get(0);
                if (baseCell == null) {
                    return;
                }
                if (mLaputaEngine != null && mLaputaEngine.getGroupBasicAdapter() != null && mLaputaEngine.getGroupBasicAdapter().getComponents() != null) {
                    // indexOf matches the cell object itself in the adapter's component list.
                    int position = mLaputaEngine.getGroupBasicAdapter().getComponents().indexOf(baseCell);
                    if (position >= 0) {
                        VirtualLayoutManager virtualLayoutManager = mLaputaEngine.getLayoutManager();
                        if (virtualLayoutManager != null) {
                            View view = virtualLayoutManager.findViewByPosition(position);
                            if (view != null) {
                                int top = virtualLayoutManager.getDecoratedTop(view);
                                RecyclerView recyclerView = mLaputaEngine.getContentView();
                                if (recyclerView != null) {
                                    recyclerView.scrollBy(0, top - topOffset);
                                }
                            } else {
                                virtualLayoutManager.scrollToPositionWithOffset(position, topOffset - topExtraOffset);
                            }

                        } else {
                            RecyclerView recyclerView = mLaputaEngine.getContentView();
                            if (recyclerView != null) {
                                recyclerView.scrollToPosition(position);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Stored for the next refresh(FloorData, boolean), which scrolls there only when action is
     * scroll.
     */
    @Override
    public void setCustomFloorIdentification(String action, String customFloorIdentification) {
        mCustomFloorIdentification = customFloorIdentification;
        mCustomAction = action;
    }

    /**
     * Later requests use the new ids, and an existing engine receives them at once.
     */
    @Override
    public void setDataIds(String dataIds) {
        mDataIds = dataIds;
        if (mLaputaEngine != null) {
            mLaputaEngine.setFloorDataIds(mDataIds);
        }
    }

    @Override
    public void sendHiddenChanged(boolean isHidden) {
        if (mBusSupport != null) {
            ArrayMap<String, String> args = new ArrayMap<>();
            args.put("fragment_hidden_changed", String.valueOf(isHidden));
            mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_fragment_hidden_changed", args, null));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (mPageLifeSupport != null) {
            mPageLifeSupport.onPageHideChanged(hidden);
        }
    }

    /**
     * Visibility goes to floors through FragmentVisibleSupport and to the tracker; tracker errors
     * are only printed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mFragmentVisibleSupport != null) {
            mFragmentVisibleSupport.setUserVisible(isVisibleToUser);
        }
        ITrackerCallback trackerCallback = Laputa.getInstance().getTrackerCallback();
        try {
            trackerCallback.onFloorFragmentVisibleChange(mFragment, mPageId, isVisibleToUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFragmentVisibleSupportListenersNumFirstChangedListener(FragmentVisibleSupport.OnListenersArrayListFirstChangedListener listener){
        if(mFragmentVisibleSupport!=null){
            mFragmentVisibleSupport.setOnListenersArrayListChangedListener(listener);
        }
    }

    public boolean haveFragmentVisibleChangedListeners(){
        return mFragmentVisibleSupport != null && mFragmentVisibleSupport.haveListeners();
    }

    /**
     * Sets the dot count on each cell and sub-cell of the given type and custom id, then notifies
     * each affected card once. Cards are collected by id in a map, so a matching cell whose parent
     * has no id is updated without a notify. For a matching sub-cell, the top-level cell's parent
     * card is the one collected.
     */
    @Override
    public void updateFloorRedDot(String type, String customId, int dotNum) {
        if (mLaputaEngine == null) {
            return;
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(customId)) {
            return;
        }
        List<BaseCell> cellList = mLaputaEngine.getCells();
        if (cellList == null || cellList.size() <= 0) {
            return;
        }
        LaputaCell laputaCell;
        List<BaseCell> subCells;
        Map<String, Card> cardMap = new HashMap<>();
        for (int i = 0, length = cellList.size(); i < length; i++) {
            BaseCell baseCell = cellList.get(i);
            if (baseCell instanceof LaputaCell) {
                laputaCell = (LaputaCell) baseCell;
                if (type.equals(baseCell.stringType) && customId.equals(laputaCell.mCustomId)) {
                    laputaCell.mDotNum = dotNum;
                    if (baseCell.parent != null && !TextUtils.isEmpty(baseCell.parent.id) && !cardMap.containsKey(baseCell.parent.id)) {
                        cardMap.put(baseCell.parent.id, baseCell.parent);
                    }
                }
                subCells = laputaCell.subCells;
                if (subCells != null && !subCells.isEmpty()) {
                    for (BaseCell subCell : subCells) {
                        if (subCell instanceof LaputaCell) {
                            laputaCell = (LaputaCell) subCell;
                            if (type.equals(laputaCell.stringType) && customId.equals(laputaCell.mCustomId)) {
                                laputaCell.mDotNum = dotNum;
                                if (baseCell.parent != null && !TextUtils.isEmpty(baseCell.parent.id) && !cardMap.containsKey(baseCell.parent.id)) {
                                    cardMap.put(baseCell.parent.id, baseCell.parent);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (cardMap.size() > 0) {
            for (Card card1 : cardMap.values()) {
                if (card1 != null) {
                    card1.notifyDataChange();
                }
            }
        }
    }

    /**
     * Null when initFloor hasn't created the share support yet.
     */
    @Override
    public Map<String, Object> getShareData() {
        return mShareDataSupport != null ? mShareDataSupport.getAllShareData() : null;
    }

    @Override
    public Object getShareData(String key) {
        return mShareDataSupport != null ? mShareDataSupport.getShareData(key) : null;
    }

    /**
     * Writes the last network page JSON to the cache on an io thread, keyed by page id, cache type
     * and data ids as read when the task runs; with no page held nothing is written, and save
     * errors are only printed.
     */
    @Override
    public void savePageData() {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) {
                if (null != mCurrentPageJSONObject) {
                    try {
                        LaputaFloorDataUtils.saveCacheData(mCurrentPageJSONObject, mPageId, mCacheType, mDataIds);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                if(null != e && !e.isDisposed()){
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void verifiedPass() {
        if (null != mBusSupport) {
            mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_verified_pass", new ArrayMap<String, String>(), null));
        }
    }

    /**
     * @description 页面展示与隐藏
     */
    @Override
    public void showCurrentPage(boolean isShow) {
        // Floors hear of the reshow first; then the page refreshes if its config asks for refresh
        // on appear, unless a bus event suppressed it for this one appearance.
        if (null != mPageLifeSupport) {
            mPageLifeSupport.onPageReShow(isShow);
        }

        if (mRefreshWhenDidAppear && !mIsDidAppearNotRefresh) {
            refresh();
        }
        mIsDidAppearNotRefresh = false;
    }

    /**
     * Reacts to a return from login by comparing the current pin with mPin. For the same account a
     * valid loginStateChanged link is followed, for a different account a valid
     * accountChangedJumpLinkInfo is followed, and after either jump a LaputaActivity host closes.
     * When mPin was empty neither link is followed. Not logged in closes a LaputaActivity host;
     * while logged in, mPin takes the new pin.
     */
    private void loginStateChanged() {
        mIsSkipLogin = false;
        if(Laputa.getInstance().hasLogin()) {
            String newPin = Laputa.getInstance().getLoginProvider().getPin();
            if(!TextUtils.isEmpty(newPin) && newPin.equals(mPin)) {
                if(mPageConfigData != null && mPageConfigData.loginStateChanged != null && mPageConfigData.loginStateChanged.jumpLinkInfo != null && mPageConfigData.loginStateChanged.jumpLinkInfo.isValid()) {
                    LaputaJumpUtils.setClick(mContext, null, mPageConfigData.loginStateChanged.jumpLinkInfo, null);
                    if(mContext instanceof LaputaActivity && isViewAttached()) {
                        getView().closeActivity();
                    }
                }
            } else if(!TextUtils.isEmpty(mPin) && !mPin.equals(newPin)) {
                if(mPageConfigData != null && mPageConfigData.loginStateChanged != null && mPageConfigData.loginStateChanged.accountChangedJumpLinkInfo != null && mPageConfigData.loginStateChanged.accountChangedJumpLinkInfo.isValid()) {
                    LaputaJumpUtils.setClick(mContext, null, mPageConfigData.loginStateChanged.accountChangedJumpLinkInfo, null);
                    if(mContext instanceof LaputaActivity && isViewAttached()) {
                        getView().closeActivity();
                    }
                }
            }
            mPin = newPin;
        } else {
            if(mContext instanceof LaputaActivity && isViewAttached()) {
                getView().closeActivity();
            }
        }
    }

    /**
     * Rebuilds the entries the dialog manager handles: created lazily with the page id, cleared,
     * then given thirteen entries.
     */
    private void setDialogType() {
        if (mLaputaDialogManager == null) {
            mLaputaDialogManager = new LaputaDialogManager(mPageId);
        }
        mLaputaDialogManager.clearNeedDialogTypes();
        mLaputaDialogManager.addNeedDialogTypes("popScreen:-1");
        mLaputaDialogManager.addNeedDialogTypes("bannerHead:5");
        mLaputaDialogManager.addNeedDialogTypes("laputaFloorGuide:8");
        mLaputaDialogManager.addNeedDialogTypes("familyDoctorMarket:0");
        mLaputaDialogManager.addNeedDialogTypes("newcomerPack:4");
        mLaputaDialogManager.addNeedDialogTypes("laputa_operate_window:7");
        mLaputaDialogManager.addNeedDialogTypes("HD_Floor_FamilyDoctor:0");
        mLaputaDialogManager.addNeedDialogTypes("imagesEnreyCube:0");
        mLaputaDialogManager.addNeedDialogTypes("service:0");
        mLaputaDialogManager.addNeedDialogTypes("family:3");
        mLaputaDialogManager.addNeedDialogTypes("imagesEnreyCube:2");
        mLaputaDialogManager.addNeedDialogTypes("service:2");
        mLaputaDialogManager.addNeedDialogTypes("popScreen:7");
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mPageLifeSupport != null) {
            mPageLifeSupport.onPageLifeChanged(false);
        }
    }

    /**
     * Order matters: a pending login check runs before mPin is refreshed, so loginStateChanged
     * compares against the pin from before login. mJumpLinkInfo is cleared first; Android delivers
     * activity results before onResume, so code 8 has already used it. Then queued dialogs are
     * shown once, and queued producers each receive a refresh event before the queue is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        mJumpLinkInfo = null;
        if(mPageLifeSupport != null) {
            mPageLifeSupport.onPageLifeChanged(true);
        }
        if(mIsSkipLogin) {
            loginStateChanged();
        }
        mPin = Laputa.getInstance().getLoginProvider().getPin();
        if(mIsCanShowDialog) {
            mIsCanShowDialog = false;
            showDialog();
        }
        if (null != mIsCanResumeRefreshMap && mIsCanResumeRefreshMap.size() > 0) {
            for (Map.Entry<String, Boolean> entry : mIsCanResumeRefreshMap.entrySet()) {
                String producerId = entry.getKey();
                Boolean needResume = entry.getValue();
                if (!TextUtils.isEmpty(producerId) && null != needResume && needResume) {
                    if (mBusSupport != null) {
                        mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_view", producerId, new ArrayMap<String, String>(), null));
                    }
                }
            }
            mIsCanResumeRefreshMap.clear();
        }
    }

    /**
     * @param keyProducerId
     * @description 缓存需要resume时刷新的发布器
     */
    private void putCanRefreshMap(String keyProducerId) {
        if (!TextUtils.isEmpty(keyProducerId)) {
            if (null == mIsCanResumeRefreshMap) {
                mIsCanResumeRefreshMap = new HashMap<>();
            }
            // Queuing the same producer again keeps a single entry.
            mIsCanResumeRefreshMap.put(keyProducerId, true);
        }
    }


    /**
     * When the server reports the user as logged out but the client is logged in, the client logs
     * out, and a page that needs login opens login with code 5. When the page needs login and
     * nobody is logged in, mIsSkipLogin is set and login opens with code 5 unless this is a child
     * fragment. With setPageConfigData true, mPageConfigData is replaced, even by null.
     */
    private void checkLoginState(FloorData floorData, boolean setPageConfigData) {
        if(setPageConfigData) {
            mPageConfigData = floorData != null ? floorData.pageConfigData : null;
        }
        if(floorData != null && !floorData.loginState && Laputa.getInstance().hasLogin()) {
            Laputa.getInstance().getLoginProvider().jumpLogout();
            if(floorData.pageConfigData != null && floorData.pageConfigData.needLogin && isViewAttached()) {
                mIsSkipLogin = true;
                getView().skipLoginForResult(5);
            }
        } else if(floorData != null && floorData.pageConfigData != null && floorData.pageConfigData.needLogin && !Laputa.getInstance().hasLogin()) {
            mIsSkipLogin = true;
            if(isViewAttached() && !getView().isChild()) {
                getView().skipLoginForResult(5);
            }
        }
    }

    private void refreshHome() {
        // Only pages opened with an order id send the home-refresh deep link.
        if(!TextUtils.isEmpty(mOrderId) & mContext != null) {
            Laputa.getInstance().getJumpProvider().openApp(mContext, OPEN_APP_REFRESH_HOME);
        }
    }

    /**
     * @description 首页自动刷新入口
     */
    public void autoRefresh() {
        if (isViewAttached()) {
            getView().autoRefresh();
        }
    }

    /**
     * Puts the memberType from the data ids into the share data.
     */
    private void setShareMemberType(String encodeMemberType) {
        // A parse error is logged and the share data left as is; the memberType value passes
        // through getTextNotEmpty before it is stored.
        try {
            if (!TextUtils.isEmpty(encodeMemberType)) {
                JDJSONObject recommendMemberType = LaputaJsonUtils.parseObject(encodeMemberType);
                if (recommendMemberType != null) {
                    String memberType = recommendMemberType.optString("memberType");
                    if (mShareDataSupport != null) {
                        mShareDataSupport.putShareData("memberType", LaputaTextUtils.getTextNotEmpty(memberType));
                    }
                }
            }
        } catch (Exception exception) {
            LaputaLogger.w(exception);
        }
    }


    /**
     * @description 清除Bus事件处理
     */
    private void clearBus() {
        // After shutdown, the presenter's own handler is registered again so dealEvent keeps
        // receiving events while the old floors' handlers are gone.
        if (null != mBusSupport) {
            mBusSupport.shutdown();
            if (null != eventHandlerWrapper) {
                mBusSupport.register(eventHandlerWrapper);
            }
        }
    }

    /**
     * Merges updateDataJson into the first item whose idKey value equals customId in each card of
     * the type, then reparses that card's whole items array and replaces its cells. Items live in
     * card.extras under items and are edited in place. Example: items [{id:a},{id:b}], idKey id,
     * customId b and update {count:3} give [{id:a},{id:b,count:3}] and a rebuilt card; cards
     * without a match are left alone.
     */
    @Override
    public void updateFloorByType(String type, String idKey, String customId, JSONObject updateDataJson) {
        if (updateDataJson == null) {
            return;
        }
        if (mLaputaEngine == null) {
            return;
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(idKey) || TextUtils.isEmpty(customId)) {
            return;
        }
        Map<String, Card> cardMap = mLaputaEngine.findCardsByType(type);
        if (cardMap == null || cardMap.size() <= 0) {
            return;
        }
        for (Card card : cardMap.values()) {
            if (card == null) {
                continue;
            }
            if (card.extras == null) {
                continue;
            }
            JSONArray jsonArray = card.extras.optJSONArray("items");
            if (jsonArray == null || jsonArray.length() <= 0) {
                continue;
            }
            boolean isUpdate = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                if (customId.equals(item.optString(idKey))) {
                    Iterator<String> iterator = updateDataJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!TextUtils.isEmpty(key)) {
                            try {
                                item.putOpt(key, updateDataJson.opt(key));
                            } catch (JSONException e) {
                                LaputaLogger.w(e);
                            }
                            isUpdate = true;
                        }
                    }
                    break;
                }
            }
            if (isUpdate) {
                // The whole array is reparsed, so every cell of the card is replaced, not only the
                // updated one.
                List<BaseCell> cellList = mLaputaEngine.parseComponent(jsonArray);
                if (cellList != null && cellList.size() > 0) {
                    mLaputaEngine.replaceCells(card, cellList);
                }
            }
        }
    }

    /**
     * Collects the first cell with this custom id from each card of the type and hands the list to
     * the listener, even when empty. The listener runs before each cell's parent card is notified,
     * so its edits are rebound.
     */
    @Override
    public void updateFloorByType(String type, final String customId, final LaputaFragment.OnFindFloorListener listener) {

        if (listener == null) {
            return;
        }
        if (mLaputaEngine == null) {
            return;
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(customId)) {
            return;
        }
        Map<String, Card> cardMap = mLaputaEngine.findCardsByType(type);
        if (cardMap == null || cardMap.size() <= 0) {
            return;
        }
        List<LaputaCell> laputaCellList = new ArrayList<>();
        for (Card card : cardMap.values()) {
            if (card == null) {
                continue;
            }
            List<BaseCell> cellList = card.getCells();
            if (cellList == null || cellList.size() <= 0) {
                continue;
            }
            LaputaCell laputaCell = null;
            BaseCell baseCell;
            for (int i = 0; i < cellList.size(); i++) {
                baseCell = cellList.get(i);
                if (baseCell instanceof LaputaCell) {
                    laputaCell = (LaputaCell) baseCell;
                    if (customId.equals(laputaCell.mCustomId)) {
                        laputaCellList.add(laputaCell);
                        break;
                    }
                }
            }
        }
        listener.onUpdate(laputaCellList);
        if (laputaCellList.size() > 0) {
            for (LaputaCell cell : laputaCellList) {
                if (cell != null && cell.parent != null) {
                    cell.parent.notifyDataChange();
                }
            }
        }
    }

    @Override
    public void setDataIds(JSONObject jsonObject) {
        // A null object leaves the data ids unchanged; otherwise its JSON text replaces them.
        if (jsonObject != null) {
            mDataIds = jsonObject.toString();
            if (mLaputaEngine != null) {
                mLaputaEngine.setFloorDataIds(mDataIds);
            }
        }
    }

    /**
     * The first flag forces the default view; the second shows it only when the adapter has no
     * components, and both false hide it. Network errors use the no-net image and a network error
     * message; otherwise image and text come from the custom resource provider, falling back to
     * the built-in no-data image and text, with width and height from the provider or zero.
     */
    private void showDefaultView(boolean isCurrentPageHasData, boolean isCheckHasData, boolean isNetError) {
        if (isViewAttached()) {
            String text = null;
            int resId = R.drawable.laputa_storey_no_net;
            int width = 0;
            int height = 0;
            if (!isNetError) {
                NoDataResData noDataResData = Laputa.getInstance().getCustomResourceProvider().getNoDataResData();
                if (noDataResData != null && noDataResData.resId != 0) {
                    resId = noDataResData.resId;
                } else {
                    if (Laputa.getInstance().getSwitchProvider().isUseCommonLoading()) {
                        resId = R.drawable.laputa_common_no_data;
                    } else {
                        resId = R.drawable.laputa_no_data;
                    }
                }
                if (noDataResData != null && !TextUtils.isEmpty(noDataResData.noDataText)) {
                    text = noDataResData.noDataText;
                } else {
                    text = "这里暂时什么都没有";
                }
                if (noDataResData != null) {
                    width = noDataResData.width;
                    height = noDataResData.height;
                }
            } else {
                text = "网络错误，请稍后重试";
            }
            LaputaFragmentContract.View view = getView();
            boolean isShowDefault = isCurrentPageHasData;
            if (!isShowDefault && isCheckHasData) {
                isShowDefault = mLaputaEngine == null || mLaputaEngine.getGroupBasicAdapter() == null || mLaputaEngine.getGroupBasicAdapter().getComponents() == null || mLaputaEngine.getGroupBasicAdapter().getComponents().size() <= 0;
            }
            view.showDefaultView(isShowDefault, text, resId, width, height);
        }
    }

    /**
     * Runs the failure as a network result without a page, so the view hears of the failure and
     * the existing floors stay; the login check on the way clears mPageConfigData. The
     * network-error default view shows only when the list is empty.
     */
    private void refreshFailed(NetErrorException exception) {
        setFloorData(false, null, exception, false);
        if (isViewAttached()) {
            getView().setHideFloor(true, false, false, null);
            getView().requestFailed(true);
        }
        showDefaultView(false, true, true);
        showFailView(true);
        mCustomFloorIdentification = "";
    }

    public LaputaDialogManager getLaputaDialogManager() {
        return mLaputaDialogManager;
    }

    private void saveOldSp(){
    }
}
