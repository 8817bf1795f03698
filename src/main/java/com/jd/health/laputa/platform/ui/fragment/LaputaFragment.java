/*
 * Hosts one floor-based page. It resolves the page identifiers from the fragment arguments,
 * falling back to the host Activity's intent, then hands them to a LaputaFragmentPresenter and
 * shows the floors in a pull-to-refresh RecyclerView below a fixed head navigation view. The
 * presenter drives the screen back through the contract callbacks for head data, background colour
 * or image, status-bar text colour, fail views, dialogs and page-data saving. The flags mIsResume,
 * mIsHidden, isVisibleToUser and haveNotInit decide when the status bar is recoloured, when
 * presenters are told the page is visible, and when the page polling task is started or removed. A
 * parent instance pushes those decisions down to any LaputaFragment children in its child
 * FragmentManager. EventBus subscriptions, a lifecycle observer and configuration changes route
 * outside requests to the presenter, and only act when the page id or custom page identification
 * matches.
 */
package com.jd.health.laputa.platform.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.api.observer.ILaputaEventListener;
import com.jd.health.laputa.platform.api.observer.ILocationChangeListener;
import com.jd.health.laputa.platform.api.observer.ILoginStateListener;
import com.jd.health.laputa.platform.api.observer.IMsgCountListener;
import com.jd.health.laputa.platform.api.observer.IScrollToListener;
import com.jd.health.laputa.platform.api.observer.IVerifiedPassListener;
import com.jd.health.laputa.platform.api.observer.LaputaObserver;
import com.jd.health.laputa.platform.api.provider.ILocationProvider;
import com.jd.health.laputa.platform.api.provider.ITrackerCallback;
import com.jd.health.laputa.platform.bean.DialogEvent;
import com.jd.health.laputa.platform.bean.FloorData;
import com.jd.health.laputa.platform.bean.HeadNavData;
import com.jd.health.laputa.platform.bean.ImageDarkData;
import com.jd.health.laputa.platform.bean.PageIdChangeEvent;
import com.jd.health.laputa.platform.bean.RefreshEvent;
import com.jd.health.laputa.platform.bean.RequestLocPermissionEvent;
import com.jd.health.laputa.platform.contract.LaputaFragmentContract;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.event.OnConfigurationChangedEvent;
import com.jd.health.laputa.platform.event.WebSocketLaputaFloorRefreshEvent;
import com.jd.health.laputa.platform.floor.cell.JdhFixHeadNavCell;
import com.jd.health.laputa.platform.floor.support.FragmentVisibleSupport;
import com.jd.health.laputa.platform.floor.view.JdhFixHeadNavView;
import com.jd.health.laputa.platform.log.LaputaLogger;
import com.jd.health.laputa.platform.permission.LocationPermissionFragment;
import com.jd.health.laputa.platform.presenter.LaputaFragmentPresenter;
import com.jd.health.laputa.platform.ui.activity.LaputaActivity;
import com.jd.health.laputa.platform.ui.view.JdhRefreshView;
import com.jd.health.laputa.platform.ui.view.recyclerview.LaputaRecyclerView;
import com.jd.health.laputa.platform.ui.view.skin.LaputaSkinConstraintLayout;
import com.jd.health.laputa.platform.ui.view.skin.LaputaSkinDrawImageView;
import com.jd.health.laputa.platform.utils.FloorPollingManager;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaDeviceUtils;
import com.jd.health.laputa.platform.utils.LaputaDialogManager;
import com.jd.health.laputa.platform.utils.LaputaInflaterUtils;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;
import com.jd.health.laputa.platform.utils.LaputaScreenUtils;
import com.jd.health.laputa.platform.utils.LaputaStatusBarUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.jd.health.laputa.structure.BaseCell;
import com.jd.health.laputa.util.LaputaViewMetrics;
import com.jd.health.laputa.vlayout.VirtualLayoutManager;
import com.jd.lib.un.utils.UnAndroidUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDSimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 功能描述: 楼层页面Fragment
 */
public class LaputaFragment extends LocationPermissionFragment<LaputaFragmentPresenter> implements LaputaFragmentContract.View, FloorPollingManager.IPollingCallback {
    /**
     * Log tag constant; the logging calls shown below pass their own literal tag instead of this
     * one.
     */
    private static final String TAG = "StoreyFragment";
    //缓存数据
    private static final int MSG_SAVE_DATA = 1003;
    /**
     * Pull-to-refresh wrapper, looked up in initRefresh. mRvContent is the RecyclerView it wraps,
     * taken from getRefreshableView, so both stay null until the view is built.
     */
    private JdhRefreshView mRrvContent;
    private LaputaRecyclerView mRvContent;

    /**
     * Last dark-title decision made by setStatusTextColor. It starts true and is reapplied to the
     * status bar each time a non-child page is shown again in onHiddenChanged.
     */
    private boolean mIsDark = true;//是否深色
    /**
     * Set by setDarkEnabled and passed to LaputaStatusBarUtils so the status bar can follow the
     * dark-mode setting.
     */
    private boolean mIsDarkEnabled;//是否应用深色模式
    private OnHeadNavListener mOnHeadNavListener;
    private OnRootHeadNavListener mOnRootHeadNavListener;
    private JdhFixHeadNavView mJhnHead;
    /**
     * Index of this page inside its parent, handed back unchanged through
     * OnHeadNavListener.onHeadNavData so the parent knows which tab the head data belongs to.
     */
    private int mChildPosition;//分页子页面的位置
    /**
     * When true, this instance hides its own head view, forwards head data to its parent, and only
     * reacts to setUserVisibleHint for polling and visibility.
     */
    private boolean mIsChild;//是否为分页基础层Fragment的子Fragment
    /**
     * Stays false until setStatusTextColor has run once, so onHiddenChanged does not push the
     * default mIsDark value to the status bar before any real colour is known.
     */
    private boolean isHeadInit;
    private LaputaSkinConstraintLayout mFlContent;
    private LaputaSkinDrawImageView mCivBg;
    /**
     * The four colours mBgImgColor, mNavBgColor, mNavImgColor and mBgColor are always passed
     * together to LaputaCellUtils.isTittleColorDark. A value of 0 means the colour is not known
     * yet or no image is shown.
     */
    private int mBgImgColor;//背景图片颜色值
    private int mNavBgColor;//顶部背景图片颜色值
    private int mNavImgColor;//导航背景图片颜色值
    private int mBgColor;
    private OnHideFloorsRequestListener mOnHideFloorsRequestListener;
    /**
     * Display size seen at the last handled configuration change. It is null until the first
     * onConfigurationChanged, so that first call always runs the full rebuild.
     */
    private DisplayMetrics mDisplayMetrics;

    //是否需要刷新数据
    public boolean mIsNeedRefresh = false;
    /**
     * Read by the presenter through isResumeRefresh and cleared by setNoResumeRefresh, which a
     * manual pull also calls before refreshing.
     */
    public boolean mIsResumeRefresh = false;//onResume是否刷新

    /**
     * Page id taken from the arguments or, failing that, the intent. Events and scroll requests
     * are matched against it, and changeCurrentPageId publishes it as the current page.
     */
    public String mPageId;//页面标识
    private String mCustomPageIdentification;//当前页面标识

    //是否在可折叠屏上调整density
    private boolean mScaledDensityAndFoldScreen = false;
    //折叠屏展开状态
    public boolean mFoldScreenStatus = false;

    /**
     * Last head data from the presenter, kept public so other code can read what onHeadNavData
     * last received.
     */
    public HeadNavData mHeadNavData;
    /**
     * Height that setHeadStyle uses as the list's top margin. It is 0 for children and for data
     * without a styled head cell.
     */
    private int mHeadNavHeight;
    /**
     * False until the first lazyResume finishes. That first call only publishes the page id and
     * does not report the page as shown.
     */
    private boolean mIsInited;
    /**
     * True only when the custom page identification is "jdhNewHome". It fixes the list's top
     * margin and keeps the background image from following pull moves.
     */
    private boolean isNewMain;

    /**
     * Fail header for the "jdhMine" page only. It is null for every other page, so
     * showMineFailView does nothing there.
     */
    private View mFailTitle;
    private TextView mTvRefresh;


    /**
     * Creates the fragment with empty arguments, so initView takes every identifier from the host
     * Activity's intent.
     */
    public static LaputaFragment newInstance() {
        Bundle args = new Bundle();
        LaputaFragment fragment = new LaputaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // With the "scaledDensity" extra set on a fold-screen device, the density is set or reset
        // to match the fold status before any view is built. It is reset again in onPause and
        // restarted in onConfigurationChanged.
        Intent intent=getActivity()!=null?getActivity().getIntent():null;
        if(intent!=null){
            mScaledDensityAndFoldScreen = intent.getBooleanExtra("scaledDensity", false);
            //仅适用可折叠屏
            mScaledDensityAndFoldScreen = mScaledDensityAndFoldScreen && UnAndroidUtils.isFoldScreen();
            if (mScaledDensityAndFoldScreen) {
                boolean foldScreenStatus = LaputaDeviceUtils.getFoldScreenStatus();
                if (foldScreenStatus) {
                    LaputaScreenUtils.setDensity(getActivity());
                } else {
                    LaputaScreenUtils.resetDensity(getActivity());
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is added during onCreate, so its listeners cover the whole lifecycle of the
        // fragment.
        registerLaputaObserver();
        ITrackerCallback trackerCallback = Laputa.getInstance().getTrackerCallback();
        // Any exception from the tracker call, including one from a missing tracker callback, is
        // printed and ignored so creation continues.
        try {
            Bundle arguments = getArguments();
            if (arguments != null) {
                trackerCallback.onFloorFragmentCreate(this, arguments.getString("pageId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overloads that take fewer values pass null for the missing ones, such as the order id
     * and data ids.
     */
    public static LaputaFragment newInstance(String pageId, String customPageIdentification) {
        return newInstance(pageId, customPageIdentification, null);
    }

    public static LaputaFragment newInstance(String pageId, String customPageIdentification, String dataIds) {
        return newInstance(pageId, null, customPageIdentification, dataIds);
    }

    /**
     * Empty or null values are left out of the Bundle, so initView's empty checks fall back to the
     * matching intent extras. For example, an empty orderId leads initView to read intent
     * "orderId".
     */
    public static LaputaFragment newInstance(String pageId, String orderId, String customPageIdentification, String dataIds) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(pageId)) {
            args.putString("pageId", pageId);
        }
        if (!TextUtils.isEmpty(orderId)) {
            args.putString("orderId", orderId);
        }
        if (!TextUtils.isEmpty(customPageIdentification)) {
            args.putString("customPageIdentification", customPageIdentification);
        }
        //新的入参
        if (!TextUtils.isEmpty(dataIds)) {
            args.putString("dataIds", dataIds);
        }

        LaputaFragment fragment = new LaputaFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public boolean refreshFailed(NetErrorException e) {
        return false;
    }

    @Override
    public boolean refreshSuccess(FloorData floorData) {
        return false;
    }

    @Override
    public void requestFailed(boolean isRefresh)  {
    }

    @Override
    public void requestSuccess(boolean isRefresh) {

    }

    /**
     * Ends the pull-to-refresh animation. It does nothing if the view has not been built.
     */
    @Override
    public void refreshFinish() {
        if (mRrvContent != null) {
            mRrvContent.onRefreshComplete();
        }
    }

    @Override
    public void onHeadNavData(HeadNavData headNavData) {
        // The head data is stored first, so it is kept whether it is forwarded to the parent or
        // shown here.
        mHeadNavData = headNavData;
        if (mIsChild) {
            // Children never show their own head. The parent receives the data with this page's
            // position and shows it, and setHeadStyle then sets a top margin of 0 because mIsChild
            // is true.
            mJhnHead.setVisibility(View.GONE);
            if (mOnHeadNavListener != null) {
                mOnHeadNavListener.onHeadNavData(mChildPosition, headNavData, this);
            }
            //隐藏头部，更改header高度值
            setHeadStyle(headNavData);
        } else {
            setHeadNavData(headNavData);
        }

    }

    /**
     * Implemented by a parent page. It receives head data from the child at the given position.
     */
    public interface OnHeadNavListener {
        void onHeadNavData(int position, HeadNavData headNavData, LaputaFragment fragment);
    }

    /**
     * Called once setHeadNavData has applied the data and the head style.
     */
    public interface OnRootHeadNavListener {
        void onHeadNavComplete();
    }

    /**
     * Both methods are called for each listener in onConfigurationChanged, only when the display
     * size changed: beforeChange before metrics and caches are reset, changed after.
     */
    public interface OnConfigurationChangedListener {
        void beforeChange();

        void changed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(DialogEvent event) {
        // Only events carrying this page's non-empty id are handled. When mOnlyShow is set, the
        // presenter's showing flag is left alone and only showDialog runs.
        if (mPresenter != null && event != null && !TextUtils.isEmpty(event.mPageId) && event.mPageId.equals(mPageId)) {
            if(!event.mOnlyShow){
                mPresenter.setDialogShowing(event.mIsShowing);
            }

            mPresenter.showDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // An event with an empty page id refreshes every LaputaFragment; a non-empty id refreshes
        // only the page with that id.
        if (mPresenter != null && event != null && (TextUtils.isEmpty(event.mPageId) || event.mPageId.equals(mPageId))) {
            mPresenter.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestLocPermissionEvent(RequestLocPermissionEvent event) {
        if (event != null) {
            // The result code in the event is passed through to the permission request.
            requestLocationPermission(event.mLocationPermissionResultCode);
        }
    }


    @Override
    public boolean useEventBus() {
        //使用eventBus
        return true;
    }

    @Override
    protected void onHasLocationPermission(boolean hasPermission) {
        // The city is located only when permission was granted. The dialog state is reset and
        // showDialog is called either way, so dialogs waiting on the permission answer can go on.
        if (hasPermission && mPresenter != null) {
            mPresenter.locationCity();
        }

        if (mPresenter != null) {
            mPresenter.setDialogShowing(false);
            mPresenter.showDialog();
        }
    }

    @Override
    public boolean isShowPermissionDialog() {
        return false;
    }

    @Override
    protected void inflaterView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The root view is inflated only once and reused afterwards, so fields bound in initView
        // still point at the same tree.
        if (mRootView == null) {
            mRootView = LaputaInflaterUtils.inflate(getActivity(), inflater, getLayoutId(), null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.laputa_fragment_storey;
    }

    @Override
    protected LaputaFragmentPresenter initPresenter() {
        return new LaputaFragmentPresenter(getActivity(), this);
    }

    /**
     * Each value is read from the arguments first and then from the intent if still empty. For
     * example, arguments without "pageId" plus an intent with pageId "p1" give mPageId "p1". The
     * is_from_main flag is true if either source sets it.
     */
    @Override
    protected void initView(View view) {
        String orderId = null;//订单标识
        String customPageIdentification = null;//自定义页面标识
        boolean isFromMain = false;
        //获取Fragment的参数配置
        Bundle b = this.getArguments();
        if (b != null) {

            mCustomAction = b.getString("custom_action","");//业务动作的标识id
            mCustomFloorIdentification = b.getString("customFloorIdentification","");//自定义楼层的id
            mPageId = b.getString("pageId");
            orderId = b.getString("orderId");
            customPageIdentification = b.getString("customPageIdentification","");
            dataIds = b.getString("dataIds");
            //是否从主页面来的
            isFromMain = b.getBoolean("is_from_main",false);
        }

        //从Activity获取参数配置
        Intent intent=getActivity()!=null?getActivity().getIntent():null;
        if (intent != null) {
            //Fragment中未取到的参数从Intent中取
            // 页面标识
            if(LaputaTextUtils.isTextEmpty(mPageId)){
                mPageId = intent.getStringExtra("pageId");
            }
            //订单标识
            if(LaputaTextUtils.isTextEmpty(orderId)){
                orderId = intent.getStringExtra("orderId");
            }
            //自定义页面标识
            if(LaputaTextUtils.isTextEmpty(customPageIdentification)){
                customPageIdentification = intent.getStringExtra("customPageIdentification");
            }
            //新的入参
            if(LaputaTextUtils.isTextEmpty(dataIds)){
                dataIds = intent.getStringExtra("dataIds");
            }


            //自定义楼层标识
            if (LaputaTextUtils.isTextEmpty(mCustomFloorIdentification)) {
                mCustomFloorIdentification = intent.getStringExtra("customFloorIdentification");
            }
            //业务动作的标识id
            if (LaputaTextUtils.isTextEmpty(mCustomAction)) {
                mCustomAction = intent.getStringExtra("custom_action");
            }

            //判断是否主页面来的
            if(!isFromMain){
                isFromMain = intent.getBooleanExtra("is_from_main", false);
            }

        }

        //根据自定义action查询自定义楼层的id
        mPresenter.setCustomFloorIdentification(mCustomAction,mCustomFloorIdentification);

        // Stored before the presenter is told and before the head view checks it for "jdhNewHome",
        // both of which follow.
        this.mCustomPageIdentification = customPageIdentification;

        /**
         * 保存页面对应customPageIdentification
         *
         * */
        mPresenter.initCustomPageIdentification(this.mCustomPageIdentification);
        //赋值pageId,若为空则传空串
        mPresenter.setFloorParams(LaputaTextUtils.isTextEmpty(mPageId) ? "" : mPageId, orderId,dataIds);
        // Also sets isNewMain. The head must exist before initRefresh, because setViewChild and
        // the dark-mode setup there use mJhnHead.
        mJhnHead = new JdhFixHeadNavView(getContext(), isNewMain = "jdhNewHome".equals(mCustomPageIdentification));

        ((ViewGroup) view).addView(mJhnHead, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //是否从主页面过来的
        mJhnHead.mIsFromMain = isFromMain;
        //新增失败头部view
        if("jdhMine".equals(mCustomPageIdentification)){
            // The fail header is added to the root on top of the list. Its refresh button starts
            // the same animated refresh as a pull.
            mFailTitle=LaputaInflaterUtils.inflate(getContext(),R.layout.laputa_view_mine_fail_title,null);
            mTvRefresh=mFailTitle.findViewById(R.id.tv_refresh);
            mTvRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autoRefresh();
                }
            });
            ((ViewGroup) view).addView(mFailTitle, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Runs after the head and fail header are created, because initRefresh calls setViewChild,
        // which hides the head for children.
        initRefresh(view);
        
        mPresenter.updateJdReact();
    }

    private void initRefresh(View view) {
        mFlContent = (LaputaSkinConstraintLayout) view.findViewById(R.id.fl_content);
        mRrvContent = (JdhRefreshView) view.findViewById(R.id.rrv_content);
        mCivBg = (LaputaSkinDrawImageView) view.findViewById(R.id.civ_bg);
        mRrvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LaputaRecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<LaputaRecyclerView> refreshView) {
                // A manual pull clears the resume-refresh flag, refreshes the floors and calls
                // updateJdReact, in the same order initView uses.
                setNoResumeRefresh();
                mPresenter.refresh();
                mPresenter.updateJdReact();
            }
        });
        mRrvContent.setOnScrollListener(new JdhRefreshView.OnScrollListener() {
            @Override
            public void onMoving(int absX, int absY) {
                if (mPresenter != null) {
                    mPresenter.setHeaderMoving(absX, absY);
                }
                if (mCivBg != null&&!isNewMain) {
                    mCivBg.setY(absY);
                }
            }

            @Override
            public void onStartPull() {
                if (mPresenter != null) {
                    mPresenter.onStartPull();
                }
            }
        });
        // The RecyclerView inside the wrapper is the one returned by getRecyclerView.
        mRvContent = mRrvContent.getRefreshableView();
        // Both scrolling views get a transparent background, so the colour on mFlContent and the
        // image in mCivBg show through.
        mRrvContent.setBackgroundColor(0);
        mRvContent.setBackgroundColor(0);
        mCivBg = (LaputaSkinDrawImageView) view.findViewById(R.id.civ_bg);

        // Covers the case where setChild ran before the view existed. setChild also calls
        // setViewChild for the case where it runs afterwards.
        setViewChild();

        // Focus ends up on the refresh wrapper, not the inner list, because the list is made
        // non-focusable in touch mode first.
        if (mRvContent != null) {
            mRvContent.setFocusableInTouchMode(false);
            mRvContent.requestFocus();
        }

        if (mRrvContent != null) {
            mRrvContent.setFocusableInTouchMode(true);
            mRrvContent.requestFocus();
        }

        // Passing null makes setFoldScreenStatus query the current display metrics itself.
        setFoldScreenStatus(null);
    }

    private void setFoldScreenStatus(DisplayMetrics displayMetrics) {
        if (UnAndroidUtils.isMatex() || UnAndroidUtils.isFoldScreen()) {
            if (displayMetrics == null) {
                displayMetrics = getDisplayMetrics();
            }

            // The status is true when the width-to-height ratio is above 0.6. For example,
            // 1080x2340 gives 0.46, so false; 2200x2480 gives 0.89, so true. On other devices it
            // keeps its earlier value, which starts as false.
            mFoldScreenStatus = (float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels > 0.6;
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRvContent;
    }

    public String getCustomPageIdentification() {
        return mCustomPageIdentification;
    }

    @Override
    public void setBgColorOrImg(int bgColor, String imageUrl, String key, int height) {
        // The colour is stored and painted before the image check, so it still applies when mCivBg
        // is missing.
        mBgColor = bgColor;
        if (mFlContent != null) {
            mFlContent.setBackgroundColor(mBgColor);
        }

        if (mCivBg == null) {
            return;
        }

        //图片地址为空判断
        if (LaputaTextUtils.isTextEmpty(imageUrl)) {
            mBgImgColor = 0;
            mCivBg.setVisibility(View.GONE);
            //得到颜色值
            boolean isDark = LaputaCellUtils.isTittleColorDark(mNavImgColor, mNavBgColor, mBgImgColor, mBgColor);
            setStatusTextColor(isDark);
            if (mJhnHead != null) {
                mJhnHead.setFloorBgColor(mBgImgColor, mBgColor);
            }
        } else {
            mCivBg.setVisibility(View.VISIBLE);
            // Sizes the image view to the given height before loading, so the image covers only
            // that area.
            LaputaCellUtils.setHeight(height, mCivBg);

            mCivBg.setImageDarkData(new ImageDarkData(imageUrl, key, JDDisplayImageOptions.createSimple()
                            .showImageOnFail(R.drawable.laputa_shape_transparent)
                            .showImageOnLoading(R.drawable.laputa_shape_transparent)),
                    new JDSimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // The colour is sampled only from a usable bitmap. If the bitmap is
                            // null or recycled, the earlier mBgImgColor and title colour stay as
                            // they were.
                            if (loadedImage != null && !loadedImage.isRecycled()) {
                                //得到图片的背景颜色
                                Palette.from(loadedImage).setRegion(0, 0, loadedImage.getWidth(),
                                                Math.min(loadedImage.getHeight(), LaputaDeviceUtils.getStatusBarHeight()))
                                        .generate(new Palette.PaletteAsyncListener() {
                                            public void onGenerated(
                                                    @Nullable Palette palette) {
                                                if (palette != null) {
                                                    // getVibrantColor(0) returns 0 when the palette has
                                                    // no vibrant swatch, the same "unknown" value used
                                                    // when there is no image.
                                                    mBgImgColor = palette.getVibrantColor(0);
                                                }

                                                //得到颜色值
                                                boolean isDark = LaputaCellUtils.isTittleColorDark(mNavImgColor, mNavBgColor, mBgImgColor, mBgColor);
                                                setStatusTextColor(isDark);
                                                if (mJhnHead != null) {
                                                    mJhnHead.setFloorBgColor(mBgImgColor, mBgColor);
                                                }
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            // A failed load is treated like a missing image: the colour is reset
                            // to 0 and the title colour and head background are worked out again.
                            mBgImgColor = 0;
                            //得到颜色值
                            boolean isDark = LaputaCellUtils.isTittleColorDark(mNavImgColor, mNavBgColor, mBgImgColor, mBgColor);
                            setStatusTextColor(isDark);

                            //传递给Head
                            if (mJhnHead != null) {
                                mJhnHead.setFloorBgColor(mBgImgColor, mBgColor);
                            }
                        }
                    });
        }
    }

    @Override
    public void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void closeActivityWithIntercept() {
        // A LaputaActivity can stop the close by returning true from onInterceptNavBack. Any other
        // host is simply finished.
        if (getActivity() instanceof LaputaActivity) {
            if (!((LaputaActivity) getActivity()).onInterceptNavBack()) {
                getActivity().finish();
            }
        } else {
            closeActivity();
        }
    }

    @Override
    public void setHeadNavHeight(int height) {
        // setHeadStyle overwrites this value each time head data arrives.
        this.mHeadNavHeight = height;
    }

    public void refresh() {
        // Refreshes straight through the presenter, without the pull animation and without
        // changing data ids.
        refresh(false, null);
    }

    public void refresh(JSONObject ids) {
        // Sets new data ids and then starts the animated refresh.
        refresh(true, ids);
    }

    public void refresh(boolean autoRefresh, JSONObject ids) {
        // The ids are given to the presenter before any refresh starts, so the refresh uses them.
        if (ids != null) {
            if (mPresenter != null) {
                mPresenter.setDataIds(ids);
            }
        }

        if (autoRefresh) {
            autoRefresh();
        } else {
            if (mPresenter != null) {
                mPresenter.refresh();
            }
        }
    }

    @Override
    public void autoRefresh() {
        // Uses the refresh view's own auto refresh when the view exists. Before the view is built
        // it falls back to a direct presenter refresh.
        if (mRrvContent != null) {
            mRrvContent.autoRefresh();
        } else if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    /**
     * 设置头部文字颜色
     *
     * @param isDark true 黑色 false 白色
     */
    @Override
    public void setStatusTextColor(boolean isDark) {
        // The colour is always stored and applied to the head. The status bar itself changes only
        // while the fragment is resumed and not hidden; otherwise onHiddenChanged reapplies
        // mIsDark later.
        isHeadInit = true;
        mIsDark = isDark;
        if (mJhnHead != null) {
            mJhnHead.setTitleDark(isDark);

        }
        if (getActivity() != null && !mIsHidden && mIsResume) {
            //若是深色模式优先使用深色模式
            LaputaStatusBarUtils.setStatusBarTransparent(getActivity(), isDark, mIsDarkEnabled);
        }

    }

    @Override
    public void showDefaultView(boolean showFailAll, String errCode, int failImageId, int failBtnId, int failId) {
        if (mRrvContent != null) {
            // The fail flags, codes and resource ids are handed to the refresh view unchanged.
            mRrvContent.setShowFailView(showFailAll, errCode, failImageId, failBtnId, failId);
        }
    }

    @Override
    public void showFailView(String customPageIdentification,boolean showFailAll){
        //展示我的失败头部view
        showMineFailView(customPageIdentification, showFailAll);

    }

    private void showMineFailView(String customPageIdentification, boolean showFailAll) {
        // The header is shown only on the "jdhMine" page, with a presenter, while logged in, and
        // with showFailAll true. In every other case it is hidden.
        if(mFailTitle!=null){
            if("jdhMine".equals(customPageIdentification)&&mPresenter!=null){
               boolean isLogin= Laputa.getInstance().hasLogin();
               if(isLogin){
                   //有登录态
                   mFailTitle.setVisibility(showFailAll?View.VISIBLE:View.GONE);
               }else{
                   //无登录态
                   mFailTitle.setVisibility(View.GONE);
               }
            }else{
                mFailTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isCurrentFragmentShow() {
        // A child inside a LaputaFragment parent counts as shown when it is resumed, visible to
        // the user, and its parent is not hidden. Any other fragment counts as shown when it is
        // resumed and not hidden.
        Boolean isChildVisible = getChildFragmentVisible();
        if (isChildVisible != null) {
            return isChildVisible;
        }
        return mIsResume && !mIsHidden;
    }

    @Nullable
    private Boolean getChildFragmentVisible() {
        if (isChild()) {
            Fragment fragment = (Fragment) getParentFragment();
            if (fragment instanceof LaputaFragment) {
                LaputaFragment laputaFragment = (LaputaFragment) fragment;
                return mIsResume && isVisibleToUser && !laputaFragment.isLaputaHidden();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void skipCitySelect(String city) {
        // Opens city selection with request code 2 and an empty string for a missing city. The
        // result comes back through onActivityResult to the presenter's dealRequestCode.
        Laputa.getInstance().getLocationProvider().skipCitySelectPageForResult(this, 2, new ILocationProvider.CityBean(null, TextUtils.isEmpty(city) ? "" : city));
    }

    @Override
    public boolean hasLocationPermissionNew() {
        return hasLocationPermission();
    }

    @Override
    public boolean isResumeRefresh() {
        return mIsResumeRefresh;
    }

    @Override
    public void setNoResumeRefresh() {
        mIsResumeRefresh = false;
    }

    @Override
    public void showDialog(LaputaDialogManager laputaDialogManager) {
        if (laputaDialogManager != null) {
            // The dialog manager shows its dialogs against this fragment. A null manager is
            // ignored.
            laputaDialogManager.showDialog(this);
        }
    }


    @Override
    public void skipLoginForResult(int requestCode) {
        // The login result arrives in onActivityResult with the same request code and goes to the
        // presenter.
        LaputaJumpUtils.skipLoginForResult(this, requestCode);
    }

    @Override
    public void setOtherCount(int otherCount) {
        if (mRrvContent != null) {
            mRrvContent.setOtherCount(otherCount);
        }
    }

    @Override
    public void resetNavView() {
        if (mJhnHead != null) {
            mJhnHead.postUnBindView(null);
        }
    }

    public void clickRefresh() {
        // Uses the animated refresh only while pulling is enabled. After setPullDisabled it
        // refreshes straight through the presenter.
        boolean autoRefresh = false;
        if (mRrvContent != null) {
            autoRefresh = mRrvContent.isPullToRefreshEnabled();
        }
        refresh(autoRefresh);
    }

    @Override
    public void refresh(boolean autoRefresh) {
        refresh(autoRefresh, null);
    }

    @Override
    public void setDarkEnabled(boolean darkEnable) {
        // The flag is copied to each skin-aware view. The RecyclerView keeps it as a tag under
        // R.id.laputa_dark_mode_enabled, so code that holds only the list can read it.
        mIsDarkEnabled = darkEnable;

        if (mRrvContent != null) {
            mRrvContent.mIsDarkModeEnabled = darkEnable;
            mRrvContent.applySkin();
        }
        if (mRvContent != null) {
            mRvContent.setTag(R.id.laputa_dark_mode_enabled, darkEnable);
        }
        if (mFlContent != null) {
            mFlContent.isDarkModeEnabled = darkEnable;
        }
        if (mJhnHead != null) {
            mJhnHead.setDarkEnable(darkEnable);
        }
        if (mCivBg != null) {
            mCivBg.isDarkModeEnabled = darkEnable;
        }
    }

    @Override
    public void setVirtualLayoutManager(VirtualLayoutManager mVirtualLayoutManager) {
        if (mRrvContent != null) {
            // The layout manager is handed to the refresh wrapper and not set on the list here.
            mRrvContent.setVirtualLayoutManager(mVirtualLayoutManager);
        }
    }

    @Override
    public boolean isChild() {
        return mIsChild;
    }

    @Override
    public Map<String, Object> getShareData() {
        // Returns null when there is no presenter. Callers that index into the map must expect
        // that.
        if (mPresenter != null) {
            return mPresenter.getShareData();
        } else {
            return null;
        }
    }

    @Override
    public Object getShareData(String key) {
        if (mPresenter != null) {
            return mPresenter.getShareData(key);
        } else {
            return null;
        }
    }

    @Override
    public void sendSavePageDataMsg() {
        // Saving is posted to mHandler as MSG_SAVE_DATA and runs later in dealHandlerMessage, not
        // inside this call.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_SAVE_DATA);
        }
    }

    @Override
    protected void dealHandlerMessage(Message msg) {
        super.dealHandlerMessage(msg);
        // Only MSG_SAVE_DATA is handled here; other codes are left to the super class.
        if (msg != null) {
            switch (msg.what) {
                case MSG_SAVE_DATA:
                    if (mPresenter != null) {
                        mPresenter.savePageData();
                    }
                    break;
            }
        }
    }

    @Override
    public void moveBgImg(int absY) {
        // Moves the background image up by absY, the opposite direction to the pull handler in
        // initRefresh, which moves it down by absY.
        mCivBg.setY(-absY);
    }

    @Override
    public void updateCustomPageIdentification(String customPageIdentification) {
        this.mCustomPageIdentification = customPageIdentification;
    }

    @Override
    public void setHideFloor(boolean isHide, boolean isNeedSearchFullTree, boolean isHideByServer, JSONObject searchHideObject) {
        // When a full-tree search is needed, the listener gets onSuccess with the server flag and
        // object; otherwise it gets onFailed with error 0. Without a listener the call does
        // nothing.
        if (mOnHideFloorsRequestListener != null) {
            if (isNeedSearchFullTree) {
                mOnHideFloorsRequestListener.onSuccess(isHide, isHideByServer, searchHideObject);
            } else {
                mOnHideFloorsRequestListener.onFailed(isHide, 0);
            }
        }
    }

    /**
     * Registered through setOnHideFloorsRequestListener and called only from setHideFloor.
     */
    public interface OnHideFloorsRequestListener {
        void onSuccess(boolean isHide, boolean isHideByServer, JSONObject searchHideObject);

        void onFailed(boolean isHide, int error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * True between onResume and onPause. setStatusTextColor and the visibility checks read it.
     */
    private boolean mIsResume;
    /**
     * The first onResume only sets this flag. Polling on first display is started by lazyInit or
     * setUserVisibleHint, and later resumes restart it here.
     */
    private boolean isNotFirstOnResume = false;

    @Override
    public void onResume() {
        // Set before super.onResume so code run during the super call already sees the fragment as
        // resumed.
        mIsResume = true;
        super.onResume();

        if (isNotFirstOnResume) {
            resumePagePolling("onResume");
        } else {
            isNotFirstOnResume = true;
        }
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause. Polling stops for every pause, and a scaled density is
        // reset so other screens of the Activity get the normal density.
        mIsResume = false;
        super.onPause();

        removePagePolling();

        if (mScaledDensityAndFoldScreen) {
            LaputaScreenUtils.resetDensity(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ITrackerCallback mTrackerCallback = Laputa.getInstance().getTrackerCallback();
        try {
            // Tracker errors, including a missing tracker callback, are printed and ignored so the
            // rest of the visibility handling still runs.
            mTrackerCallback.onFloorFragmentVisibleChange(this, mPageId, !hidden);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be set before the calls below, because setStatusTextColor,
        // setFloorFragmentVisibleChange and resumePagePolling all read it.
        mIsHidden = hidden;
        if (!mIsHidden) {
            //设置当前展示的pageId
            changeCurrentPageId();

            if (mPresenter != null) {
                mPresenter.showCurrentPage(false);
            }

            showCurrentFragment(false, mCustomPageIdentification);
        } else {
            //当前隐藏,取消弹框
            if (mPresenter != null) {
                mPresenter.dismissDialog();
            }
        }

        LaputaLogger.d("sea", "onHiddenChanged, hidden: " + hidden + ", " + mPageId + ", " + isHeadInit + ", " + mIsDark + ", isChild: " + isChild() + ", isVisibleToUser: " + isVisibleToUser);

        //非子页面重新设置状态栏文字颜色
        if (isHeadInit && !mIsChild) {
            // Only non-child pages recolour the status bar here; a child's colour comes through
            // its parent. Because mIsHidden was updated above, this takes effect only when the
            // page becomes visible.
            setStatusTextColor(mIsDark);
        }

        //上报pv
        if (mPresenter != null) {
            // Runs for both shown and hidden changes. Only a parent, not a child, reports the
            // change through sendHiddenChanged.
            mPresenter.sendPV();
            mPresenter.showDialog();
            if (!mIsChild) {//只有父Fragment需要
                mPresenter.sendHiddenChanged(mIsHidden);
            }
            mPresenter.onHiddenChanged(mIsHidden);
        }

        // Polling and presenter visibility are recomputed after the new hidden flag is in place.
        // For a child both calls return early, because it only reacts to setUserVisibleHint.
        resumePagePolling("onHiddenChanged");
        setFloorFragmentVisibleChange("onHiddenChanged");
    }

    /**
     * 标记为隐藏状态
     * */
    private boolean mIsHidden;

    /**
     * Read by children to find out whether their parent LaputaFragment is hidden.
     */
    public boolean isLaputaHidden() {
        return mIsHidden;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            // Request codes such as 2 from skipCitySelect and the one from skipLoginForResult are
            // passed to the presenter.
            mPresenter.dealRequestCode(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing here. isResume is true when called from lazyResume and false when called from
     * onHiddenChanged.
     */
    protected void showCurrentFragment(boolean isResume, String customPageIdentification) {
    }


    /**
     * 改变当前pageId并发送变更事件
     */
    private void changeCurrentPageId() {
        // An empty page id always reposts. Otherwise the event is posted only when the id differs
        // from the current one, so showing the same page again sends nothing. The child page id is
        // set to the same value.
        if (TextUtils.isEmpty(mPageId) || !mPageId.equals(LaputaCellUtils.mCurrentPageId)) {
            LaputaCellUtils.mCurrentPageId = mPageId;
            LaputaCellUtils.mCurrentChildPageId = LaputaCellUtils.mCurrentPageId;
            //发送pageId变更
            EventBus.getDefault().post(new PageIdChangeEvent(mPageId));
        }
    }

    private void registerLaputaObserver() {
        // Each register method returns one listener, all bound to this fragment's fields, so they
        // act only for the page whose ids match.
        getLifecycle().addObserver(new LaputaObserver() {
            @Override
            public IScrollToListener registerScrollToListener() {
                return new IScrollToListener() {
                    @Override
                    public void scrollToByCustomPageId(String customPageIdentification, String customLocalId) {
                        //根据customPageIdentification、customLocalId判断是哪个页面的哪一层
                        if (!TextUtils.isEmpty(customPageIdentification) && !TextUtils.isEmpty(customLocalId)
                                && customPageIdentification.equals(mCustomPageIdentification) && mPresenter != null) {
                            mPresenter.scrollToByCustomId(customLocalId);
                        }
                    }

                    @Override
                    public void scrollToByPageId(String pageId, String customLocalId) {
                        // The same as the method above, but matched on mPageId instead of the
                        // custom identification.
                        if (!TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(customLocalId)
                                && pageId.equals(mPageId) && mPresenter != null) {
                            mPresenter.scrollToByCustomId(customLocalId);
                        }
                    }
                };
            }

            @Override
            public ILoginStateListener registerLoginStateListener() {
                return new ILoginStateListener() {
                    @Override
                    public void onLogin(String pin) {
                        // Logging in reloads the floors so they show data for the logged-in user.
                        if (mPresenter != null) {
                            mPresenter.refresh();
                        }
                    }

                    @Override
                    public void onLogout() {
                        // On logout the mine data is updated first and then the floors reload.
                        if (mPresenter != null) {
                            mPresenter.notifyMineData();
                        }
                        if (mPresenter != null) {
                            mPresenter.refresh();
                        }
                    }
                };
            }

            @Override
            public IMsgCountListener registerMsgCountListener() {
                return new IMsgCountListener() {
                    @Override
                    public void setMsgCount(int count) {
                        if (mPresenter != null) {
                            // The count and red-dot values are passed straight to the presenter,
                            // which updates the floors.
                            mPresenter.setMsgCount(count);
                        }
                    }

                    @Override
                    public void setCustomRedDotCount(String type, String text, int count) {
                        if (mPresenter != null) {
                            mPresenter.updateFloorRedDot(type, text, count);
                        }
                    }
                };
            }

            @Override
            public ILaputaEventListener registerLaputaEventListener() {
                return new ILaputaEventListener() {
                    @Override
                    public void setEvent(String params) {
                        // Expects JSON text. A malformed string throws inside the try and is
                        // ignored. An empty string or a missing presenter skips parsing.
                        if (mPresenter != null && !TextUtils.isEmpty(params)) {
                            LaputaLogger.d("sea", "sea-----onLaputaEvent:" + params);
                            try {
                                JSONObject jsonObject = new JSONObject(params);
                                String des = jsonObject.optString("des");
                                String floorType = jsonObject.optString("floorType");
                                String action = jsonObject.optString("action");
                                String pageType = jsonObject.optString("pageType");
                                if ("laputa".equals(des)) {
                                    if ("refresh".equals(action)) {
                                        // A "newGiftBag" refresh reaches every LaputaFragment,
                                        // whatever its page type.
                                        if ("newGiftBag".equals(floorType)) {
                                            //发送新手礼包更新
                                            if(mPresenter!=null){
                                                mPresenter.updateNewGift();
                                            }
                                            refresh();
                                        } else if(!TextUtils.isEmpty(pageType) &&
                                                (pageType.equals(mCustomPageIdentification)
                                                        || ("home".equals(pageType) && ("jdhHome".equals(mCustomPageIdentification) || "jdhNewHome".equals(mCustomPageIdentification)))
                                                        || ("store".equals(pageType) && "jdhStore".equals(mCustomPageIdentification))
                                                        || ("mine".equals(pageType) && "jdhMine".equals(mCustomPageIdentification)))){
                                            refresh();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
            }

            @Override
            public ILocationChangeListener registerLocationChangeListener() {
                return new ILocationChangeListener() {

                    @Override
                    public void onLocated(String province, String city) {

                    }

                };
            }

            @Override
            public IVerifiedPassListener registerVerifiedPassListener() {
                return new IVerifiedPassListener() {
                    @Override
                    public void onVerifiedPass() {
                        if (mPresenter != null) {
                            mPresenter.verifiedPass();
                        }
                    }
                };
            }


        });
    }

    @Override
    public void onResult(JSONObject data) {
        // Polling results from FloorPollingManager are handed to each still-live weak callback.
        // Entries whose target was collected are skipped.
        if (callbacks.size() == 0) {
            return;
        }
        for (WeakReference<FloorPollingManager.IPollingCallback> w : callbacks) {
            if (w != null) {
                FloorPollingManager.IPollingCallback callback = w.get();
                if (callback != null) {
                    callback.onResult(data);
                }
            }
        }
    }

    public void setOnHideFloorsRequestListener(OnHideFloorsRequestListener mOnHideFloorsRequestListener) {
        this.mOnHideFloorsRequestListener = mOnHideFloorsRequestListener;
    }

    public void updateFloorByType(String floorType, String modelName, String url, JSONObject param) {
        if (mPresenter != null) {
            mPresenter.updateFloorByType(floorType, modelName, url, param);
        }
    }

    public void updateFloorByType(String floorType, String customLocalId, OnFindFloorListener mOnFindFloorListener) {
        if (mPresenter != null) {
            // The listener receives the matching LaputaCell list from the presenter. Without a
            // presenter nothing is called.
            mPresenter.updateFloorByType(floorType, customLocalId, mOnFindFloorListener);
        }
    }

    public void scrollToById(String id, int doubleId) {
        if (mPresenter != null) {
            mPresenter.scrollToById(id, doubleId);
        }
    }

    public void scrollToTop() {
        if (mPresenter != null) {
            mPresenter.scrollToTop();
        }
    }


    @Override
    public FragmentManager getLaputaFragmentManager() {
        // Uses the child FragmentManager, so fragments the presenter adds are nested in this page.
        // resumePagePolling and setFloorFragmentVisibleChange look for child LaputaFragments in
        // the same manager.
        return getChildFragmentManager();
    }



    /**
     * Can be called before or after the view exists. setViewChild here and in initRefresh together
     * make sure the head is hidden in both cases.
     */
    public void setChild(boolean isChild, int position, OnHeadNavListener onHeadNavListener) {
        this.mOnHeadNavListener = onHeadNavListener;
        this.mChildPosition = position;
        this.mIsChild = isChild;
        //设置mRrvContent布局
        setViewChild();
    }


    public void setOnRootHeadNavListener(OnRootHeadNavListener onRootHeadNavListener) {
        this.mOnRootHeadNavListener = onRootHeadNavListener;
    }

    /**
     * 子页面隐藏头部导航，并标记刷新控件为子页面
     */
    private void setViewChild() {
        // Only switches a page into child mode; calling it with mIsChild false does not show the
        // head again.
        if (mIsChild) {
            if (mJhnHead != null) {
                mJhnHead.setVisibility(View.GONE);
            }
            if (mRrvContent != null) {
                mRrvContent.setIsChild(mIsChild);
            }
        }
    }

    public void setHeadNavData(HeadNavData headNavData) {
        setHeadNavData(headNavData, 0);
    }

    public void setHeadNavData(HeadNavData headNavData, int type) {
        if (mJhnHead != null) {
            // type defaults to 0 in the overload above. When the head reports its colours, the
            // title colour is worked out again.
            mJhnHead.initData(headNavData, type, new JdhFixHeadNavView.INavBgColorListener() {
                @Override
                public void onNavBgColor(int[] colors) {
                    // Needs at least two values: index 0 is taken as the nav image colour and
                    // index 1 as the nav background colour. Shorter arrays are ignored.
                    if (colors != null && colors.length > 1) {
                        mNavImgColor = colors[0];
                        mNavBgColor = colors[1];

                        //得到颜色值
                        boolean isDark = LaputaCellUtils.isTittleColorDark(mNavImgColor, mNavBgColor, mBgImgColor, mBgColor);
                        setStatusTextColor(isDark);
                    }
                }
            });
        }
        //设置Head，更改header高度值
        setHeadStyle(headNavData);

        // The root listener is told only after the head data and top margin have been applied.
        if (mOnRootHeadNavListener != null) {
            mOnRootHeadNavListener.onHeadNavComplete();
        }
    }

    /**
     * 设置Head，更改header高度值
     * 头部自定义变化
     *
     * @param headNavData
     */
    private void setHeadStyle(HeadNavData headNavData) {
        // For a non-child page whose styled "headNav" cell is 88 high, the top margin and
        // mHeadNavHeight become 88 and the offset is 0. A child gets margin 0 and offset 88. On
        // "jdhNewHome" the margin is always the status bar height plus a formatted 50.
        int headHeight;
        if (headNavData != null && "headNav".equals(headNavData.type) && headNavData.cell != null && ((JdhFixHeadNavCell) headNavData.cell).style != null && !mIsChild) {
            headHeight = ((JdhFixHeadNavCell) headNavData.cell).style.height;
            mHeadNavHeight = headHeight;
        } else {
            headHeight = 0;
            mHeadNavHeight = 0;
        }

        // Assumes the refresh view already has margin layout params, so this should only run after
        // initView.
        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) mRrvContent.getLayoutParams());
        params.topMargin = isNewMain? LaputaDeviceUtils.getStatusBarHeight() + LaputaCellUtils.getFormatSize(50) :mHeadNavHeight;
        mRrvContent.setLayoutParams(params);

        // The cell height is read again without the type or child checks, so headHeight minus
        // mHeadNavHeight gives the part of the head that is not covered by the margin.
        if (headNavData != null && headNavData.cell != null && ((JdhFixHeadNavCell) headNavData.cell).style != null) {
            headHeight = ((JdhFixHeadNavCell) headNavData.cell).style.height;
        }
        if (mPresenter != null) {
            mPresenter.setOfferTop(headHeight - mHeadNavHeight);
        }
    }

    public void setPullDisabled() {
        if (mRrvContent != null) {
            // DISABLED also makes clickRefresh use the direct presenter refresh; PULL_FROM_START
            // turns the animated path back on.
            mRrvContent.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    public void setPullEnabled() {
        if (mRrvContent != null) {
            mRrvContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Filled from the arguments or intent in initView, and by setDataIds, which also passes the
     * value to the presenter.
     */
    public String dataIds = null;
    private String mCustomFloorIdentification;
    private String mCustomAction;

    public void setDataIds(String ids) {
        dataIds = ids;
        if (mPresenter != null) {
            mPresenter.setDataIds(ids);
        }
    }

    public void dismissDialog() {
        if (mPresenter != null) {
            mPresenter.dismissDialog();
        }
    }


    public interface OnFindFloorListener {
        void onUpdate(List<LaputaCell> find);
    }

    @Override
    protected void lazyInit() {
        // Floors are loaded once here. The visibility listener then resends the current
        // user-visible hint to the presenter when FragmentVisibleSupport reports its change.
        super.lazyInit();
        if (mPresenter != null) {
            mPresenter.initFloor();
            mPresenter.setFragmentVisibleSupportListenersNumFirstChangedListener(new FragmentVisibleSupport.OnListenersArrayListFirstChangedListener() {
                @Override
                public void changed() {
                    if (mPresenter != null) {
                        mPresenter.setUserVisibleHint(isVisibleToUser);
                    }
                }
            });
        }
        // Cleared before the polling calls below, because resumePagePolling returns at once while
        // haveNotInit is true.
        haveNotInit = false;
        // Home pages ("jdhHome", "jdhNewHome") start polling and visibility here even when no
        // user-visible hint has been received. Other pages wait until isVisibleToUser is true.
        if ("jdhHome".equals(mCustomPageIdentification) || "jdhNewHome".equals(mCustomPageIdentification)) {
            resumePagePolling("lazyInit");
            setFloorFragmentVisibleChange("lazyInit");
        } else if (isVisibleToUser) {
            resumePagePolling("lazyInit");
            setFloorFragmentVisibleChange("lazyInit");
        }
    }

    @Override
    protected void lazyResume() {
        super.lazyResume();
        // After the first call, each resume of a visible page publishes the page id and reports
        // the page as shown with true. The first call only publishes the id.
        if (!mIsHidden && mIsInited) {
            //触发显示曝光
            LaputaLogger.d("sea", "sea-------fragment-----resume:" + mPageId);
            changeCurrentPageId();
            //触发显示
            if (mPresenter != null) {
                mPresenter.showCurrentPage(true);
            }
            showCurrentFragment(true, mCustomPageIdentification);
        } else if (!mIsHidden && !mIsInited) {
            //设置当前展示的pageId
            changeCurrentPageId();
        }
        mIsInited = true;
    }

    public void headNavTabView(View head) {
        if (mJhnHead != null) {
            mJhnHead.addTabView(head);
        }
    }


    public JdhFixHeadNavView getHeadNavView() {
        return mJhnHead;
    }

    public LaputaEngine getEngine() {
        // Casts mPresenter and reads its engine directly, so this needs the presenter to exist.
        return ((LaputaFragmentPresenter) mPresenter).mLaputaEngine;
    }


    /**
     * Set only by setUserVisibleHint. A parent reads this field on its children to decide their
     * polling and visibility.
     */
    private boolean isVisibleToUser;

    /**
     * lazyInit执行前不处理页面轮询
     */
    private boolean haveNotInit = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the recompute, which is the only trigger a child acts on in both helpers
        // below.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        resumePagePolling("setUserVisibleHint");
        setFloorFragmentVisibleChange("setUserVisibleHint");
    }

    private void setFloorFragmentVisibleChange(String from) {
        if (mPresenter == null) {
            return;
        }
        // A child acts only when called from setUserVisibleHint and only under a LaputaFragment
        // parent. It is visible when it has the user-visible hint and the parent is not hidden.
        if (isChild()) {
            if (!TextUtils.equals(from, "setUserVisibleHint")) {
                //子页面只处理setUserVisibleHint
                return;
            }
            Fragment fragment = (Fragment) getParentFragment();
            if (fragment instanceof LaputaFragment) {
                LaputaFragment laputaFragment = (LaputaFragment) fragment;
                boolean parentResume = isVisibleToUser && !laputaFragment.isLaputaHidden();
                mPresenter.setUserVisibleHint(parentResume);
            }
        } else {
            // A parent with no child fragments reports itself visible when not hidden. A parent
            // with children sets each LaputaFragment child's presenter instead of its own, using
            // the child's hint and this parent's hidden flag.
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager == null) {
                return;
            }
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                if (fragments.size() == 0) {
                    //没子Fragment
                    boolean parentResume = !isLaputaHidden();
                    mPresenter.setUserVisibleHint(parentResume);
                } else {
                    for (Fragment f : fragments) {
                        if (f instanceof LaputaFragment) {
                            LaputaFragment lhome = (LaputaFragment) f;
                            boolean childResume = lhome.isVisibleToUser && !isLaputaHidden();
                            if (lhome.mPresenter != null) {
                                lhome.mPresenter.setUserVisibleHint(childResume);
                            }
                        }
                    }
                }
            }
        }

    }

    //*****webSocket start*****
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onWebSocketEvent(WebSocketLaputaFloorRefreshEvent event) {

        // Runs on an EventBus background thread, not the main thread. Both the floor type and the
        // sid must be non-empty and the engine must exist.
        if (event != null) {
            String type = event.floorType;
            String id = event.sid;
            LaputaEngine engine = getEngine();
            if (engine == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
                return;
            }

            List<BaseCell> cells = engine.getCells();
            if (cells != null && !cells.isEmpty()) {
                for (int i = 0, size = cells.size(); i < size; i++) {
                    BaseCell cell = cells.get(i);
                    if (cell instanceof LaputaCell) {
                        LaputaCell child = (LaputaCell) cell;
                        // Share data is looked up with the floor type and id joined together. For
                        // example, type "A" with sid "7" reads key "A7", which must hold the text
                        // "7" for the cell to match.
                        Object target = getShareData().get(type.concat(id));//当前楼层上对应的默认值

                        if (child.parent != null
                                && TextUtils.equals(type, cell.stringType)
                                && target instanceof CharSequence
                                && TextUtils.equals(id, (CharSequence) target)) {
                            // Each matching cell is updated through its parent's identity id,
                            // using the engine's floor data ids parsed from JSON.
                            Object ids = JSON.parse(engine.getFloorDataIds());
                            LaputaCellUtils.updateFloor(child, child.parent.mIdentityId, ids);
                        }
                    }
                }
            }

        }
    }
    //*****webSocket end*****


    //*****floor polling start*****
    private String pagePollingTag;
    /**
     * Tag, function id, params and period describe the single polling task this page owns. Each is
     * empty until addPagePolling or the setters fill it.
     */
    private String pagePollingFunctionId;
    private HashMap<String, Object> pagePollingParams;
    private long pagePollingPeriod;

    /**
     * Floors register here through addCallBack. Weak references do not keep callbacks alive after
     * they are collected.
     */
    private List<WeakReference<FloorPollingManager.IPollingCallback>> callbacks = new ArrayList<>();

    /**
     * 添加页面轮询
     */
    public void addPagePolling(String pollingTag, String functionId, HashMap<String, Object> params, long period) {
        // Only the first configuration is kept; later calls are ignored while both the tag and
        // function id are set. Polling is then started or stopped according to the current
        // visibility.
        if (TextUtils.isEmpty(pagePollingTag) || TextUtils.isEmpty(pagePollingFunctionId)) {
            pagePollingTag = pollingTag;
            pagePollingFunctionId = functionId;
            pagePollingParams = params;
            pagePollingPeriod = period;
            resumePagePolling("addPagePolling");
        }
    }

    public void dorePagePolling() {
        // Registers this fragment as the task's callback, so results reach onResult and fan out to
        // callbacks. It does nothing until both the tag and function id are set.
        if (TextUtils.isEmpty(pagePollingTag) || TextUtils.isEmpty(pagePollingFunctionId)) {
            return;
        }
        FloorPollingManager.getInstance().addPollingTask(pagePollingTag, pagePollingFunctionId, pagePollingParams, pagePollingPeriod, this);
    }

    /**
     * 取消页面轮询
     */
    public void removePagePolling() {
        if (TextUtils.isEmpty(pagePollingTag)) {
            return;
        }
        // Removal needs only the tag, so it still works when the function id is empty.
        FloorPollingManager.getInstance().removePollingTask(pagePollingTag, this);
    }

    public void addCallBack(String pollingTag, FloorPollingManager.IPollingCallback callback) {
        // A callback is accepted only when its tag equals this page's polling tag, so
        // addPagePolling must have set the tag first. Adding the same callback twice delivers
        // results twice.
        if (TextUtils.equals(this.pagePollingTag, pollingTag)) {
            callbacks.add(new WeakReference<>(callback));
        }
    }

    /**
     * 根据可见状态开启或停止页面轮询
     *
     * @param from 调用来源
     */
    private void resumePagePolling(String from) {
        /**
         * 各调用方的调用时序不同，需要用from加以区分判断
         * */
        System.out.println(">>>>>resumePagePolling: " + from);
        // Every caller is ignored until lazyInit runs, and also while the page has no polling task
        // configured.
        if (haveNotInit) {
            return;
        }
        if (TextUtils.isEmpty(pagePollingFunctionId) || TextUtils.isEmpty(pagePollingTag)) {
            return;
        }

        // A child polls only when called from setUserVisibleHint, and only while it is visible to
        // the user and its LaputaFragment parent is not hidden. Every other caller is ignored for
        // children.
        if (isChild()) {//子页面只是判断父页面的隐藏状态
            if (!TextUtils.equals(from, "setUserVisibleHint")) {
                //子页面只处理setUserVisibleHint
                return;
            }
            boolean startPolling;
            Fragment fragment = (Fragment) getParentFragment();
            if (fragment instanceof LaputaFragment) {
                LaputaFragment laputaFragment = (LaputaFragment) fragment;
                startPolling = isVisibleToUser && !laputaFragment.isLaputaHidden();
                System.out.println(">>>>>resumePagePolling: " + from + ", resumePagePolling, isChild, hidden: " + laputaFragment.isLaputaHidden() + ", " + mPageId + ", startPolling: " + startPolling + ", functionId: " + pagePollingFunctionId + ", period: " + pagePollingPeriod + ", isVisibleToUser: " + isVisibleToUser + ", " + laputaFragment.isLaputaHidden());
                if (startPolling) {
                    dorePagePolling();
                } else {
                    removePagePolling();
                }
            }
            return;
        }

        // A parent without child fragments polls for itself while not hidden. With children it
        // leaves its own task alone and starts or stops each LaputaFragment child's task instead.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            if (fragments.size() == 0) {
                //没子Fragment，就是开始自己的轮询，保证父子都存在的场景中，子才是主角
                System.out.println(">>>>>resumePagePolling: " + from + ", resumePagePolling, parent, hidden: " + isLaputaHidden() + ", " + mPageId);
                if (isLaputaHidden()) {
                    removePagePolling();
                } else {
                    dorePagePolling();
                }
            } else {
                //有子Fragment时控制子Fragment的轮询
                for (Fragment f : fragments) {
                    if (f instanceof LaputaFragment) {
                        LaputaFragment lhome = (LaputaFragment) f;
                        // A child runs when it has the user-visible hint and this parent is not
                        // hidden. For example, a hidden parent stops every child, including the
                        // selected one.
                        boolean childResume = lhome.isVisibleToUser && !isLaputaHidden();
                        if (childResume) {
                            lhome.dorePagePolling();
                        } else {
                            lhome.removePagePolling();
                        }
                        System.out.println(">>>>>resumePagePolling: " + from + ", resumePagePolling, parent, hidden: " + isLaputaHidden() + ", " + mPageId + ", startPolling: " + childResume + ", functionId: " + lhome.getPagePollingFunctionId() + ", period: " + lhome.getPagePollingPeriod() + ", isVisibleToUser: " + lhome.isVisibleToUser);
                    }
                }
            }

        }
    }

    public String getPagePollingTag() {
        return pagePollingTag;
    }

    /**
     * The setters only change the stored values. They take effect when dorePagePolling next hands
     * them to FloorPollingManager; they do not restart a running task.
     */
    public void setPagePollingTag(String pagePollingTag) {
        this.pagePollingTag = pagePollingTag;
    }

    public String getPagePollingFunctionId() {
        return pagePollingFunctionId;
    }

    public void setPagePollingFunctionId(String pagePollingFunctionId) {
        this.pagePollingFunctionId = pagePollingFunctionId;
    }

    public HashMap<String, Object> getPagePollingParams() {
        return pagePollingParams;
    }

    public void setPagePollingParams(HashMap<String, Object> pagePollingParams) {
        this.pagePollingParams = pagePollingParams;
    }

    public long getPagePollingPeriod() {
        return pagePollingPeriod;
    }

    public void setPagePollingPeriod(long pagePollingPeriod) {
        this.pagePollingPeriod = pagePollingPeriod;
    }
    //*****floor polling end*****

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Without an Activity no metrics can be read, so the change is ignored.
        if (getActivity() == null) {
            return;
        }

        DisplayMetrics displayMetrics = getDisplayMetrics();

        setFoldScreenStatus(displayMetrics);

        // Only a real size change rebuilds the page. For example, 1080x2340 unfolding to 2200x2480
        // passes, while a change that keeps the pixel size does nothing beyond the fold status
        // update.
        if (mDisplayMetrics == null || mDisplayMetrics.heightPixels != displayMetrics.heightPixels || mDisplayMetrics.widthPixels != displayMetrics.widthPixels) {
            //调整density时重新打开页面
            if (mScaledDensityAndFoldScreen) {
                // With scaled density on, the Activity is finished and restarted from its own
                // intent, and the rest of this method still runs for the current instance.
                getActivity().finish();
                startActivity(getActivity().getIntent());
            }

            mDisplayMetrics = displayMetrics;

            // The head view and listeners are notified before LaputaViewMetrics is reinitialised,
            // and again after it, so they can save state and then re-lay out.
            getHeadNavView().before();

            for (OnConfigurationChangedListener onConfigurationChangedListener : mOnConfigurationChangedListeners) {
                if (onConfigurationChangedListener != null) {
                    onConfigurationChangedListener.beforeChange();
                }
            }

            LaputaViewMetrics.initWith(getActivity());

            if (mPresenter != null) {
                //关闭弹窗的显示
                if (mPresenter.getLaputaDialogManager() != null) {
                    // Open dialogs are closed, the cached page data is loaded again, and the list
                    // returns to the top.
                    mPresenter.getLaputaDialogManager().dialogDismissWhenConfigurationChanged();
                }

                mPresenter.getCache();

                getEngine().getContentView().scrollToPosition(0);
            }

            getHeadNavView().updateConfigurationChanged();

            // Other subscribers learn about the change after the head view has updated itself, and
            // before the listeners' changed callbacks run.
            EventBus.getDefault().post(new OnConfigurationChangedEvent());

            for (OnConfigurationChangedListener onConfigurationChangedListener : mOnConfigurationChangedListeners) {
                if (onConfigurationChangedListener != null) {
                    onConfigurationChangedListener.changed();
                }
            }
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        // Reads the metrics of the default display through the Activity's WindowManager, so the
        // Activity must be present.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Kept in the order added and never removed here. Null entries are skipped, and adding the
     * same listener twice calls it twice.
     */
    private final List<OnConfigurationChangedListener> mOnConfigurationChangedListeners = new ArrayList<>();

    public void addOnConfigurationChangedListener(OnConfigurationChangedListener listener) {
        mOnConfigurationChangedListeners.add(listener);
    }

    @Override
    public LaputaFragment getLaputaFragment() {
        return this;
    }
}
