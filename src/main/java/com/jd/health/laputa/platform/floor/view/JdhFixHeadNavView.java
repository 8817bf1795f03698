package com.jd.health.laputa.platform.floor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.palette.graphics.Palette;

import com.facebook.drawee.drawable.ScalingUtils;
import com.jd.framework.json.JDJSON;
import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.data.DarkBgColorData;
import com.jd.health.laputa.eventbus.Event;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.api.provider.ILocationProvider;
import com.jd.health.laputa.platform.bean.DataLoopBean;
import com.jd.health.laputa.platform.bean.FixHeadNavData;
import com.jd.health.laputa.platform.bean.HeadNavData;
import com.jd.health.laputa.platform.bean.HeadNavMsgData;
import com.jd.health.laputa.platform.bean.ImageDarkData;
import com.jd.health.laputa.platform.bean.JumpData;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.bean.LocationCityData;
import com.jd.health.laputa.platform.bean.SearchMarqueeMsg;
import com.jd.health.laputa.platform.core.view.LaputaFrameLayout;
import com.jd.health.laputa.platform.floor.builder.DecorateSupportBuilder;
import com.jd.health.laputa.platform.floor.cell.JdhFixHeadNavCell;
import com.jd.health.laputa.platform.floor.inter.IBusReceiveListener;
import com.jd.health.laputa.platform.floor.support.DecorateSupport;
import com.jd.health.laputa.platform.floor.support.HeadNavSupport;
import com.jd.health.laputa.platform.floor.support.ScrollDistanceSupport;
import com.jd.health.laputa.platform.log.LaputaLogger;
import com.jd.health.laputa.platform.preferences.LaputaSharedPreferences;
import com.jd.health.laputa.platform.skin.widget.SkinTextView;
import com.jd.health.laputa.platform.ui.activity.LaputaBaseTabActivity;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.ui.view.marqueeview.MarqueeUtils;
import com.jd.health.laputa.platform.ui.view.marqueeview.SimpleMarqueeView2;
import com.jd.health.laputa.platform.ui.view.skin.LaputaSkinDrawImageView;
import com.jd.health.laputa.platform.utils.FloorPollingManager;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaDeviceUtils;
import com.jd.health.laputa.platform.utils.LaputaImageUtils;
import com.jd.health.laputa.platform.utils.LaputaInflaterUtils;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;
import com.jd.health.laputa.platform.utils.LaputaStatUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.jd.health.laputa.platform.utils.LaputaTextViewManager;
import com.jd.health.laputa.platform.utils.LaputaViewManager;
import com.jd.health.laputa.support.RefreshScrollSupport;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDSimpleImageLoadingListener;
import com.weltetia.common.widget.popupwindow.JDPopupWindow;
import com.weltetia.common.widget.popupwindow.ListPopupWindowMoudle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 顶部栏
 */
public class JdhFixHeadNavView extends LaputaFrameLayout<JdhFixHeadNavCell>
        implements ScrollDistanceSupport.OnRecyclerViewScrollListener, View.OnClickListener, RefreshScrollSupport.IRefreshListener, LifecycleObserver {
    public boolean mIsFromMain;
    private FrameLayout civTabContainer;
    private View mView;
    private SimpleMarqueeView2<SearchMarqueeMsg> marqueeView;
    private int mMsgCount;
    private TextView mTvDot;
    private LaputaCommonImageView mCivMore;
    private LaputaSkinDrawImageView mCivBg;
    private LaputaSkinDrawImageView mCivBgBackup;
    private LaputaCommonImageView mCivFunction;
    private LaputaCommonImageView mCivBack;
    private LaputaCommonImageView mCivTitle;
    private LaputaCommonImageView mCivLocation;
    private LaputaCommonImageView mCivArrow;
    private TextView mTvCity;
    private LaputaCommonImageView mCivSearchBg;
    private LaputaCommonImageView mCivSearchIcon;
    private TextView mTvSearchText;
    private LaputaCommonImageView mCivSearchScan;
    private TextView mTvIcon;
    private LinearLayout mOptions;
    private JdhFixHeadNavCell mCell;
    private HeadNavSupport mHeadNavSupport;
    private JdhFixHeadNavCell mJdhFixHeadNavCell;

    private int mInitBgColor;
    private int mBgColor;
    private HeadNavData mHeadNavData;
    private int mDistanceHeight;
    private float mPercent;
    private int mDefaultHeight;
    private boolean mIsDark;
    private TextView mTvSubTitle;
    private LaputaCommonImageView mCivSubTitle;
    private static final int MSG_HIDE_POP = 1;
    private View popLayout;
    private TextView mTvPopCity;
    private TextView mTvChangeCity;
    private LaputaCommonImageView mCivPopBg;
    private LaputaCommonImageView mCivCityChange;
    private LaputaCommonImageView mCivCityClose;
    private LocationCityData.DataBean mLocationCityData;
    private boolean mIsLocating;
    private View mVStatusBar;
    private ConstraintLayout mClItem;
    private TextView mTvTitle;
    private int mFloorBgImgColor;
    private int mFloorBgColor;
    /**
     * "%@" marks where the city name goes; showChangeCityPop has a fallback when it is missing.
     */
    private String mTipText = "定位显示你在%@";
    private String mSwitchText = "切换到%@";
    protected Handler mHandler;

    /**
     * Set from isDarkEnabled in init. It selects the new layout, the shrinking search header and
     * the pull fade of the content.
     */
    private boolean isNewMain;
    private int mNavImgColor;
    private int mNavColor;
    /**
     * Formatted 70 until the holder is measured after layout.
     */
    private int searchHolderWidth;
    private View searchHolder;
    /**
     * 0 until the first scroll in the new layout. The backup background uses the cell height while
     * it is 0.
     */
    private int topNavHeightByMoving;
    private int onRefreshMovingY;
    /**
     * Header height from the cell style. 0 means no cell, and the animations then use
     * mDefaultHeight.
     */
    private int mHeight;

    public JdhFixHeadNavView(@NonNull Context context) {
        super(context);
    }

    public JdhFixHeadNavView(@NonNull Context context, boolean isDarkEnabled) {
        super(context, isDarkEnabled);
    }

    public JdhFixHeadNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JdhFixHeadNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * isDarkEnabled here selects the new layout and the shrinking header (isNewMain). Every fixed
     * size set here is repeated in updateConfigurationChanged, and the two must stay in step.
     */
    @Override
    protected void init(Context context, boolean isDarkEnabled) {
        super.init(context);
        isNewMain = isDarkEnabled;
        mDefaultHeight = LaputaCellUtils.getFormatSize(60);
        searchHolderWidth = LaputaCellUtils.getFormatSize(70);
        mMsgCount = Laputa.getInstance().getMsgProvider().getMsgCount();
        // The backup image is added first, then the main image, then the inflated layout. The main
        // image therefore draws over the backup, and both sit under the content.
        mCivBgBackup = new LaputaSkinDrawImageView(getContext());
        mCivBgBackup.setScaleType(ImageView.ScaleType.FIT_XY);
        mCivBgBackup.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        this.addView(mCivBgBackup);
        mCivBg = new LaputaSkinDrawImageView(getContext());
        mCivBg.setScaleType(ImageView.ScaleType.FIT_XY);
        mCivBg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        this.addView(mCivBg);
        mView = LaputaInflaterUtils.inflate(context, isDarkEnabled ? R.layout.laputa_item_fix_head_nav_new : R.layout.laputa_item_fix_head_nav, this);
        civTabContainer = findViewById(R.id.civTabContainer);
        mOptions = findViewById(R.id.ll_option);
        mTvSubTitle = findViewById(R.id.tv_sub_title);
        mCivSubTitle = findViewById(R.id.civ_sub_title);
        mClItem = findViewById(R.id.cl_item);
        mCivMore = findViewById(R.id.civ_more);
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(20), LaputaCellUtils.getFormatSize(20), mCivMore);
        LaputaCellUtils.setMarginRight(LaputaCellUtils.getFormatSize(15), mCivMore);
        mTvDot = findViewById(R.id.tv_dot);
        mTvDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(9));
        int formatSize = LaputaCellUtils.getFormatSize(13);
        // The dot is formatted 13 tall with a matching circle radius. The same block runs again on
        // configuration change.
        LaputaCellUtils.setViewRedDotBgColor(mTvDot, Color.parseColor("#FFFF552E"), 0, Color.parseColor("#FFFF552E"), formatSize);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvDot.getLayoutParams();
        layoutParams.circleRadius = formatSize;
        layoutParams.height = formatSize;
        mTvDot.requestLayout();
        mCivFunction = findViewById(R.id.civ_function);
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(20), LaputaCellUtils.getFormatSize(20), mCivFunction);
        LaputaCellUtils.setMarginRight(LaputaCellUtils.getFormatSize(15), mCivFunction);
        mCivBack = findViewById(R.id.civ_back);
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(20), LaputaCellUtils.getFormatSize(20), mCivBack);
        LaputaCellUtils.setMarginLeft(LaputaCellUtils.getFormatSize(15), mCivBack);
        mCivTitle = findViewById(R.id.civ_title);
        LaputaCellUtils.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, LaputaCellUtils.getFormatSize(20), mCivTitle);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(18));

        mVStatusBar = findViewById(R.id.v_status_bar);
        mCivLocation = findViewById(R.id.civ_location);
        mCivLocation.setOnClickListener(this);
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(18), LaputaCellUtils.getFormatSize(18), mCivLocation);
        LaputaCellUtils.setMarginLeft(LaputaCellUtils.getFormatSize(12), mCivLocation);
        mTvCity = findViewById(R.id.tv_city);
        mTvCity.setTag(R.id.laputa_floor_element_dark_mode_enabled, false);
        // The label starts from the stored CURRENT_CITY_INFO, falling back to "北京" when it is
        // missing, unparsable or has no name.
        String cityJson = LaputaSharedPreferences.getInstance().getString(LaputaSharedPreferences.KeyConstant.CURRENT_CITY_INFO, "");
        String cityName = null;
        if (!TextUtils.isEmpty(cityJson)) {
            LocationCityData.DataBean cityBean = LaputaJsonUtils.parseObject(cityJson, LocationCityData.DataBean.class);
            if (cityBean != null) {
                cityName = cityBean.getCityName();
            }

        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = "北京";
        }
        mTvCity.setText(subStringCityName(cityName));
        mTvCity.setOnClickListener(this);
        mTvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(14));
        marqueeView = findViewById(R.id.marqueeView);
        mCivArrow = findViewById(R.id.civ_arrow);
        mCivArrow.setOnClickListener(this);
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(7), LaputaCellUtils.getFormatSize(3), mCivArrow);
        LaputaCellUtils.setMarginLeft(LaputaCellUtils.getFormatSize(4), mCivArrow);
        mCivSearchBg = findViewById(R.id.civ_search_bg);
        LaputaCellUtils.setSize(isDarkEnabled ? -1 : 0, LaputaCellUtils.getFormatSize(28), mCivSearchBg);
        LaputaCellUtils.setMargin(new int[]{LaputaCellUtils.getFormatSize(isDarkEnabled ? 52 : 0),
                LaputaCellUtils.getFormatSize(10), 0, LaputaCellUtils.getFormatSize(10)}, mCivSearchBg);
        mCivSearchIcon = findViewById(R.id.civ_search_icon);
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(13), LaputaCellUtils.getFormatSize(13), mCivSearchIcon);
        LaputaCellUtils.setMarginLeft(LaputaCellUtils.getFormatSize(15), mCivSearchIcon);
        mTvSearchText = findViewById(R.id.tv_search_text);
        LaputaCellUtils.setMarginLeft(LaputaCellUtils.getFormatSize(4), mTvSearchText);
        mTvSearchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(13));
        mCivSearchScan = findViewById(R.id.civ_search_scan);
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(20), LaputaCellUtils.getFormatSize(20), mCivSearchScan);
        LaputaCellUtils.setMarginRight(LaputaCellUtils.getFormatSize(15), mCivSearchScan);
        mTvIcon = findViewById(R.id.tv_icon);
        LaputaCellUtils.setMarginRight(LaputaCellUtils.getFormatSize(15), mTvIcon);
        mCivMore.setOnClickListener(this);
        mCivFunction.setOnClickListener(this);
        mCivBack.setOnClickListener(this);

        mCivSearchBg.setOnClickListener(this);

        mTvIcon.setOnClickListener(this);
        mCivSearchScan.setOnClickListener(this);
        LaputaCellUtils.setDarkRootView(this, this);

        searchHolder = findViewById(R.id.searchHolder);
        // The formatted 70 is used until the holder's real width is known after layout.
        if (searchHolder != null) {
            searchHolder.post(new Runnable() {
                @Override
                public void run() {
                    searchHolderWidth = searchHolder.getWidth();
                }
            });
        }
        popLayout = findViewById(R.id.popLayout);
        // The handler exists before the pop check. Location is requested only when the layout has
        // a pop.
        mHandler = new MyHandler(this);
        if (popLayout != null) {
            mTvPopCity = popLayout.findViewById(R.id.tv_pop_city);
            LaputaCellUtils.setTextSizeFormat(mTvPopCity, 13);
            LaputaCellUtils.setMarginTopLeftFormat(16, 15, mTvPopCity);

            mTvChangeCity = popLayout.findViewById(R.id.tv_change_city);
            mTvChangeCity.setOnClickListener(this);
            LaputaCellUtils.setTextSizeFormat(mTvChangeCity, 13);
            LaputaCellUtils.setMarginLeftRightFormat(4, 15, mTvChangeCity);

            mCivPopBg = popLayout.findViewById(R.id.civ_pop_bg);
            LaputaCellUtils.setSizeFormat(345, 44, mCivPopBg);

            mCivCityChange = popLayout.findViewById(R.id.civ_city_change);
            mCivCityChange.setOnClickListener(this);
            LaputaCellUtils.setSizeFormat(11, 11, mCivCityChange);

            mCivCityClose = popLayout.findViewById(R.id.civ_city_change_close);
            mCivCityClose.setOnClickListener(this);
            LaputaCellUtils.setSizeFormat(6, 6, mCivCityClose);
            LaputaCellUtils.setMarginRightFormat(15, mCivCityClose);

            getLocationCity();
        }
    }

    /**
     * Names longer than 4 characters show their first 4 plus "...", so a 6-character name becomes
     * 4 characters and "...". Null or empty gives "".
     */
    private String subStringCityName(String cityName) {
        if (TextUtils.isEmpty(cityName)) return "";
        return cityName.length() > 4 ? cityName.substring(0, 4) + "..." : cityName;
    }

    /**
     * Holds the view weakly so the delayed hide message, up to 10 s, does not keep it alive. A
     * message arriving after the view is gone does nothing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<JdhFixHeadNavView> mView;

        public MyHandler(JdhFixHeadNavView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            JdhFixHeadNavView jdhFixHeadNavView = mView.get();
            if (jdhFixHeadNavView != null) {
                if (msg.what == MSG_HIDE_POP) {
                    jdhFixHeadNavView.closeChangeCityPop();
                }
            }
        }
    }

    /**
     * "%@" in mTipText or mSwitchText is replaced by the city name. The quoted default is used
     * when a template lacks it or the name is empty. The target city is kept in mLocationCityData
     * for the switch button. The 10 000 ms hide timer starts only when the pop goes from GONE to
     * visible, so showing it again while visible does not extend the timer.
     */
    private void showChangeCityPop(String cityId, String cityName) {
        if (mTvPopCity != null) {
            String content = "定位显示你在“" + cityName + "”";
            if (!TextUtils.isEmpty(mTipText) && mTipText.contains("%@") && !TextUtils.isEmpty(cityName)) {
                content = mTipText.replace("%@", cityName);
            }
            mTvPopCity.setText(LaputaTextUtils.getTextNotNull(content));
        }
        if (mTvChangeCity != null) {
            String text = "切换到" + cityName;
            if (!TextUtils.isEmpty(mSwitchText) && mSwitchText.contains("%@") && !TextUtils.isEmpty(cityName)) {
                text = mSwitchText.replace("%@", cityName);
            }
            mTvChangeCity.setText(LaputaTextUtils.getTextNotNull(text));
        }
        mLocationCityData = new LocationCityData.DataBean();
        mLocationCityData.setCode(cityId);
        mLocationCityData.setCityName(cityName);
        if (popLayout != null && popLayout.getVisibility() == GONE && mHandler != null) {
            popLayout.setVisibility(VISIBLE);
            mHandler.removeMessages(MSG_HIDE_POP);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_POP, 10 * 1000);
        }
    }

    private void closeChangeCityPop() {
        if (popLayout != null) {
            popLayout.setVisibility(GONE);
        }
    }

    /**
     * Floor colours feed the dark status bar decision in setStatusColor.
     */
    public void setFloorBgColor(int floorBgImgColor, int floorBgColor) {
        mFloorBgColor = floorBgColor;
        mFloorBgImgColor = floorBgImgColor;
    }

    /**
     * Seeds the last known darkness. setStatusColor compares against it before posting.
     */
    public void setTitleDark(boolean isDark) {
        mIsDark = isDark;
    }

    /**
     * Entry point for new nav data. mHeadNavData must be assigned before changeBgBright and
     * setHeadNavColor, because both read the field. On every path except an unchanged background
     * image, the listener gets [image colour, nav colour], both 0 while isAlpha() holds.
     */
    public void initData(HeadNavData data, int fixTopHeight, INavBgColorListener navBgColorListener) {
        mMsgCount = Laputa.getInstance().getMsgProvider().getMsgCount();
        mHeadNavData = data;
        changeBgBright();
        setHeadNavColor(data);
        if (data != null) {
            if (data.style != null) {
                LaputaCellUtils.setMargin(data.style.margin, this);
                LaputaCellUtils.setPadding(data.style.padding, this);
                if (!LaputaTextUtils.isTextEmpty(data.style.bgImgUrl)) {
                    mCivBg.setVisibility(View.VISIBLE);
                    mCivBgBackup.setVisibility(View.VISIBLE);
                    int cellHeight = 0;
                    if (data != null && data.cell != null) {
                        cellHeight = data.cell.style != null ? data.cell.style.height : 0;
                    }
                    //如果没有背景变化就直接用tag缓存
                    String navStyle = data.style.bgImgUrl + data.style.darkBgImgUrl + cellHeight + fixTopHeight;
                    // The cache key joins both image urls, the cell height and fixTopHeight. The
                    // same urls with cell height 88 instead of 100 therefore reload. The tag is
                    // set only after a usable bitmap arrives and is cleared on failure, so a
                    // failed load is retried on the next call.
                    if (mCivBg.getTag() == null || !(mCivBg.getTag() instanceof String) || !((String) mCivBg.getTag()).equals(navStyle)) {
                        mCivBg.setImageDarkData(new ImageDarkData(data.style.bgImgUrl,data.style.darkBgImgUrl,LaputaDeviceUtils.getScreenWidth(),cellHeight,fixTopHeight,JDDisplayImageOptions.createSimple().showImageOnFail(R.drawable.laputa_shape_transparent)
                                .showImageOnLoading(R.drawable.laputa_shape_transparent)),new JDSimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                if (null != data && data.cell != null && data.style != null && !TextUtils.isEmpty(data.style.bgImgUrl)) {
                                    mCivBgBackup.setVisibility(View.VISIBLE);
                                    int bgCellHeight = 0;
                                    bgCellHeight = data.cell.style != null ? data.cell.style.height : bgCellHeight;
                                    // The backup layer loads only after the main image completes.
                                    // In the new main layout, once scrolling has started, it uses
                                    // the current shrunk nav height; otherwise it uses the cell
                                    // height.
                                    int bgHeight = isNewMain&&topNavHeightByMoving!=0?topNavHeightByMoving: bgCellHeight;
                                    mCivBgBackup.setImageDarkData(new ImageDarkData(data.style.bgImgUrl,data.style.darkBgImgUrl,LaputaDeviceUtils.getScreenWidth(),bgHeight,fixTopHeight,JDDisplayImageOptions.createSimple().showImageOnFail(R.drawable.laputa_shape_transparent)
                                            .showImageOnLoading(R.drawable.laputa_shape_transparent)),null);
                                } else {
                                    mCivBgBackup.setVisibility(View.GONE);
                                }
                                if (loadedImage == null ||loadedImage.isRecycled()){
                                    mCivBg.setTag(null);
                                    return;
                                }
                                mCivBg.setTag(navStyle);
                                // Palette samples only a top strip as tall as the status bar, or
                                // the whole bitmap if that is shorter. It takes the vibrant
                                // colour, falls back to muted, and gets 0 when neither exists. A
                                // null palette leaves mNavImgColor as it was.
                                Palette.from(loadedImage).setRegion(0, 0,loadedImage.getWidth(), Math.min(loadedImage.getHeight(), LaputaDeviceUtils.getStatusBarHeight())).generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(@Nullable Palette palette) {
                                        if (palette != null) {
                                            mNavImgColor = palette.getVibrantColor(0);
                                            if (mNavImgColor == 0) {
                                                mNavImgColor = palette.getMutedColor(0);
                                            }
                                        }
                                        if (null != navBgColorListener) {
                                            navBgColorListener.onNavBgColor(new int[]{isAlpha() ? 0 : mNavImgColor, isAlpha() ? 0 : mNavColor});
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                mCivBg.setTag(null);
                                if (null != navBgColorListener) {
                                    navBgColorListener.onNavBgColor(new int[]{isAlpha() ? 0 : mNavImgColor, isAlpha() ? 0 : mNavColor});
                                }
                            }
                        });
                    }
                } else {
                    // Clearing the tag makes the next configured image load even if its key
                    // matches an older one.
                    mCivBg.setTag(null);
                    mCivBg.setVisibility(View.GONE);
                    mCivBgBackup.setVisibility(View.GONE);
                    mNavImgColor = 0;
                    if (null != navBgColorListener) {
                        navBgColorListener.onNavBgColor(new int[]{isAlpha() ? 0 : mNavImgColor, isAlpha() ? 0 : mNavColor});
                    }
                }
            } else {
                mNavImgColor = 0;
                if (null != navBgColorListener) {
                    navBgColorListener.onNavBgColor(new int[]{isAlpha() ? 0 : mNavImgColor, isAlpha() ? 0 : mNavColor});
                }
            }
            cellInited(data.cell);
        } else {
            mNavImgColor = 0;
            mNavColor = 0;
            if (null != navBgColorListener) {
                navBgColorListener.onNavBgColor(new int[]{isAlpha() ? 0 : mNavImgColor, isAlpha() ? 0 : mNavColor});
            }
        }
        // Options are cleared here only when the data has none. Otherwise setOptionView rebuilds
        // them in cellInit.
        if (data == null || data.cell == null || data.cell.optionListData == null || data.cell.optionListData.size() <= 0) {
            if (mOptions != null) {
                mOptions.removeAllViews();
            }
        }
    }

    /**
     * Registers for scroll and refresh callbacks, fills the views, builds the options, and only
     * then attaches the lifecycle. The order matters because polling walks the option holders,
     * which exist only after setOptionView.
     */
    @Override
    public void cellInit(JdhFixHeadNavCell cell) {
        mJdhFixHeadNavCell = cell;
        if (cell != null && cell.serviceManager != null) {
            mHeadNavSupport = cell.serviceManager.getService(HeadNavSupport.class);
            ScrollDistanceSupport scrollDistanceSupport = cell.serviceManager.getService(ScrollDistanceSupport.class);
            if (scrollDistanceSupport != null) {
                scrollDistanceSupport.register(this);
            }
            RefreshScrollSupport refreshScrollSupport = cell.serviceManager.getService(RefreshScrollSupport.class);
            if (refreshScrollSupport != null) {
                refreshScrollSupport.register(this);
            }
        }
        setData(cell);
        setOptionView(cell);
        setLifecycle(true);
    }

    /**
     * A rebind refreshes only setData. The option views and polling set up in cellInit stay as
     * they are.
     */
    @Override
    public void bindView(JdhFixHeadNavCell cell) {
        mJdhFixHeadNavCell = cell;
        setData(cell);
    }

    /**
     * Detaches the lifecycle observer and stops all option polling.
     */
    @Override
    public void unBindView(JdhFixHeadNavCell cell) {
        setLifecycle(false);
    }

    /**
     * Applies the cell to the views. dataLoop is true only for navigation type "1" and gates the
     * scan button. A null cell collapses the whole view to height 0.
     */
    private void setData(JdhFixHeadNavCell cell) {
        mCell = cell;
        setMsgCount();
        initAllData(mHeadNavData);
        FixHeadNavData.ScanData scanData = null;
        boolean dataLoop;
        if (mCell != null) {
            dataLoop = false;
            scanData = mCell.scanData;
            if (mHeadNavSupport != null) {
                // mHeight here is the value initAllData computed just above.
                mHeadNavSupport.onHeadHeight(mHeight);
            }
            LaputaCellUtils.setViewCommonSize(cell, mView);
            //status bar
            LaputaCellUtils.setHeight(cell.mStatusBarHeight, mVStatusBar, false);

            mTvIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCell.fontSize);
            mTvIcon.setVisibility(mCell.mFixHeadNavData == null || !mCell.mFixHeadNavData.isTextButton() ? View.GONE : View.VISIBLE);
            mTvIcon.setTextColor(mCell.initTextColor);

            if (mCell.mFixHeadNavData != null) {
                if (mCell.mFixHeadNavData.location != null) {
                    FixHeadNavData.Location location = mCell.mFixHeadNavData.location;
                    // locationColor must be a string Color.parseColor accepts, since it also tints
                    // the location icon and the arrow.
                    if (!TextUtils.isEmpty(location.locationColor)) {
                        LaputaCellUtils.setTextColor(mTvCity, location.locationColor);
                        LaputaCellUtils.setTextSizeFormat(mTvCity, location.locationFontSize);
                        LaputaCellUtils.setFontWeight(mTvCity, location.locationFontWeight);
                        mCivLocation.setColorFilter(Color.parseColor(location.locationColor));
                        mCivArrow.setColorFilter(Color.parseColor(location.locationColor));
                    }
                }

                mTvIcon.setText(mCell.mFixHeadNavData.getTextIcon() != null ? LaputaTextUtils.getTextNotNull(mCell.mFixHeadNavData.getTextIcon().getText()) : "");
                if (mCell.mFixHeadNavData.getShowFunctionIcon()) {
                    mCivFunction.setVisibility(View.VISIBLE);
                    if (mCell.mFixHeadNavData.getFunctionIcon() != null && mCell.mFixHeadNavData.getFunctionIcon().style != null) {
                        int[] margin = mCell.mFixHeadNavData.getFunctionIcon().style.margin;
                        int rightMargin = LaputaCellUtils.getArrayRight(margin);
                        LaputaViewManager mCifFunctionManager = new LaputaViewManager(mCivFunction);
                        mCifFunctionManager.setSize(mCell.mFixHeadNavData.getFunctionIcon().style.width,
                                mCell.mFixHeadNavData.getFunctionIcon().style.height);
                        // The configured margin is applied only when its right value is positive;
                        // otherwise the margin from init stays.
                        if (rightMargin > 0) {
                            mCifFunctionManager.setViewMargin(mCell.mFixHeadNavData.getFunctionIcon().style.margin);
                        }
                    }
                    JDDisplayImageOptions functionImgOptions = JDDisplayImageOptions.createSimple();
                    functionImgOptions.showImageOnFail(R.drawable.laputa_mine_setting);
                    mCivFunction.setImageDarkData(new ImageDarkData(mCell.mFixHeadNavData.getFunctionIcon() != null ? mCell.mFixHeadNavData.getFunctionIcon().getFunctionImgUrl() : "",
                            mCell.mFixHeadNavData.getFunctionIcon() != null ? mCell.mFixHeadNavData.getFunctionIcon().darkFunctionImgUrl : "",
                            functionImgOptions));
                } else {
                    mCivFunction.setVisibility(View.GONE);
                }

                // messageEnterShow decides when it is set; only when it is null does
                // getShowMoreButton decide.
                if (isShowMessage(mCell)) {
                    mCivMore.setVisibility(View.VISIBLE);
                    if (mCell.mFixHeadNavData.getMessageIcon() != null && mCell.mFixHeadNavData.getMessageIcon().style != null) {
                        int[] margin = mCell.mFixHeadNavData.getMessageIcon().style.margin;
                        int rightMargin = LaputaCellUtils.getArrayRight(margin);
                        LaputaViewManager mCivMoreManager = new LaputaViewManager(mCivMore);
                        mCivMoreManager.setSize(mCell.mFixHeadNavData.getMessageIcon().style.width,
                                mCell.mFixHeadNavData.getMessageIcon().style.height);
                        if (rightMargin > 0) {
                            mCivMoreManager.setViewMargin(mCell.mFixHeadNavData.getMessageIcon().style.margin);
                        }
                    }

                    JDDisplayImageOptions messageImgOptions = JDDisplayImageOptions.createSimple();
                    messageImgOptions.showImageOnFail(R.drawable.laputa_mine_message);
                    mCivMore.setImageDarkData(new ImageDarkData(mCell.mFixHeadNavData.getMessageIcon() != null ? mCell.mFixHeadNavData.getMessageIcon().getMessageImgUrl() : "",
                            mCell.mFixHeadNavData.getMessageIcon() != null ? mCell.mFixHeadNavData.getMessageIcon().darkMessageImgUrl : "", messageImgOptions));
                } else {
                    mCivMore.setVisibility(View.GONE);
                }
                /**
                 * 判断是否显示返回按钮
                 */
                if (((mCell.mFixHeadNavData.showLeftBackButton != null && mCell.mFixHeadNavData.showLeftBackButton)
                        || (mCell.mFixHeadNavData.showLeftBackButton == null && mCell.mFixHeadNavData.getShowBackButton())) && !TextUtils.isEmpty(mCell.mFixHeadNavData.getBackBtnImgUrl()) && !(getContext() instanceof LaputaBaseTabActivity)) {
                    // Reached when showLeftBackButton is true, or is null with getShowBackButton()
                    // true. A back image url is also required, and the context must not be a
                    // LaputaBaseTabActivity.
                    mCivBack.setVisibility(View.VISIBLE);

                    if (mCell.mFixHeadNavData.getBackInfo() != null && mCell.mFixHeadNavData.getBackInfo().style != null) {
                        FixHeadNavData.ViewStyle style = mCell.mFixHeadNavData.getBackInfo().style;
                        int mWidth = LaputaCellUtils.getFormatSize(style.width);
                        int mHeight = LaputaCellUtils.getFormatSize(style.height);
                        // Size and margin from backInfo apply only when both formatted dimensions
                        // are positive.
                        if (mWidth > 0 && mHeight > 0) {
                            LaputaCellUtils.setSize(mWidth, mHeight, mCivBack);
                            LaputaCellUtils.setMarginFormat(style.margin, mCivBack);
                        }
                    }

                    JDDisplayImageOptions options = JDDisplayImageOptions.createSimple();
                    options.showImageOnFail(R.drawable.laputa_mine_back);
                    mCivBack.setImageUrl(mCell.mFixHeadNavData.getBackBtnImgUrl(), mCell.mFixHeadNavData.darkBackBtnImgUrl, options);
                } else {
                    mCivBack.setVisibility(View.GONE);
                }

                if (LaputaTextUtils.isTextEmpty(mCell.mFixHeadNavData.getTitleImgUrl())) {
                    mCivTitle.setVisibility(View.GONE);
                    // The title text stays hidden while a tab view from addTabView occupies the
                    // title area.
                    mTvTitle.setVisibility(isHaveTabView?View.GONE:View.VISIBLE);
                    mTvTitle.setText(LaputaTextUtils.isTextEmpty(mCell.mFixHeadNavData.getPageName()) ? "" :
                            mCell.mFixHeadNavData.getPageName());
                } else {
                    mTvTitle.setVisibility(View.GONE);
                    mCivTitle.setVisibility(View.VISIBLE);
                    JDDisplayImageOptions simpleOptions = JDDisplayImageOptions.createSimple();
                    simpleOptions.showImageOnFail(R.drawable.laputa_shape_transparent);
                    simpleOptions.showImageOnLoading(R.drawable.laputa_shape_transparent);
                    LaputaImageUtils.displayImage(mCell.mFixHeadNavData.getTitleImgUrl(), mCivTitle, simpleOptions);
                    if (mCell.mFixHeadNavData.getStyle() != null) {
                        LaputaCellUtils.setWidthFormat(mCell.mFixHeadNavData.getStyle().titleImgWidth, mCivTitle);
                    }
                }
                // Navigation type "0" hides the search and location group. Type "1" shows search,
                // and shows the location group and title image only in the new main layout. Other
                // values leave visibility untouched.
                if ("0".equals(mCell.mFixHeadNavData.getNavigationType())) {
                    mCivSearchIcon.setVisibility(View.GONE);
                    mTvSearchText.setVisibility(View.GONE);
                    mTvCity.setVisibility(View.GONE);
                    mCivSearchBg.setVisibility(View.GONE);
                    mCivArrow.setVisibility(View.GONE);
                    mCivLocation.setVisibility(View.GONE);
                } else if ("1".equals(mCell.mFixHeadNavData.getNavigationType())) {
                    mCivSearchIcon.setVisibility(View.VISIBLE);
                    mTvSearchText.setVisibility(View.VISIBLE);
                    mCivSearchBg.setVisibility(View.VISIBLE);
                    mTvCity.setVisibility(isNewMain ? View.VISIBLE : View.GONE);
                    mCivArrow.setVisibility(isNewMain ? View.VISIBLE : View.GONE);
                    mCivLocation.setVisibility(isNewMain ? View.VISIBLE : View.GONE);
                    mTvTitle.setVisibility(View.GONE);
                    mCivTitle.setVisibility(isNewMain ? View.VISIBLE : View.GONE);

                    if (mCell.mFixHeadNavData.getSearchInfo() != null) {
                        if (mCell.mFixHeadNavData.getSearchInfo().style != null) {

                            FixHeadNavData.SearchInfoBean.SearchStyle searchStyle = mCell.mFixHeadNavData.getSearchInfo().style;
                            int leftMargin = LaputaCellUtils.getArrayLeft(searchStyle.margin);
                            int rightMargin = LaputaCellUtils.getArrayRight(searchStyle.margin);

                            LaputaViewManager mCivSearchBgManager = new LaputaViewManager(mCivSearchBg);
                            mCivSearchBgManager.setHeight(searchStyle.height).setViewPadding(searchStyle.padding);
                            mCivSearchBg.setDarkBgColorData(new DarkBgColorData(searchStyle.bgColor, searchStyle.cornerRadius));
                            // The search margin applies only when both its left and right values
                            // are positive.
                            if (leftMargin > 0 && rightMargin > 0) {
                                mCivSearchBgManager.setViewMargin(searchStyle.margin);
                            }

                            if (searchStyle.icon != null) {
                                int iconLeftMargin = LaputaCellUtils.getArrayLeft(searchStyle.icon.margin);
                                LaputaViewManager mCivSearchIconManager = new LaputaViewManager(mCivSearchIcon);
                                mCivSearchIconManager.setSize(searchStyle.icon.width, searchStyle.icon.height);
                                if (iconLeftMargin > 0) {
                                    mCivSearchIconManager.setViewMargin(searchStyle.icon.margin);
                                }
                            }
                            if (searchStyle.text != null) {
                                new LaputaTextViewManager(mTvSearchText)
                                        .setTextFont(searchStyle.text.fontWeight, searchStyle.text.fontFamily)
                                        .setTextSize(searchStyle.text.fontSize)
                                        .setTextColor(searchStyle.text.fontColor)
                                        .setTextMargin(searchStyle.text.margin);
                            }
                        }
                        mTvSearchText.setText(LaputaTextUtils.getTextNotNull(mCell.mFixHeadNavData.getSearchInfo().getSearchText()));
                        JDDisplayImageOptions searchImgOptions = JDDisplayImageOptions.createSimple();
                        searchImgOptions.showImageOnFail(R.drawable.laputa_floor_search);
                        mCivSearchIcon.setImageDarkData(new ImageDarkData(mCell.mFixHeadNavData.getSearchInfo().getSearchImgUrl(),
                                mCell.mFixHeadNavData.getSearchInfo().darkSearchImgUrl,
                                searchImgOptions));
                        // With a marquee present, the static search text is blanked and its
                        // listener removed. The marquee shows the words delivered by
                        // bus_search_poll_data.
                        if (marqueeView!=null){
                            mTvSearchText.setText("");
                            mTvSearchText.setOnClickListener(null);
                        }
                    }
                    dataLoop = true;
                } else {
                    dataLoop = false;
                }
            } else {
                dataLoop = false;
            }

            //color
            mTvTitle.setTextColor(mCell.mTitleColor);
            //fontsize
            LaputaCellUtils.setTextSize(mTvTitle, mCell.mTitleFontSize);
            LaputaCellUtils.setFontWeight(mTvTitle, mCell.mTitleFontWeight);

            //subtitle
            if (mCell.mFixHeadNavData != null && mCell.mFixHeadNavData.isShowSubTitle() && mCell.subTitleData != null) {
                // A missing image url makes the image INVISIBLE, so it still holds its space,
                // while missing text is GONE.
                mCivSubTitle.setVisibility(LaputaTextUtils.isTextEmpty(mCell.subTitleData.bgImgUrl) ? View.INVISIBLE : View.VISIBLE);
                mTvSubTitle.setVisibility(LaputaTextUtils.isTextEmpty(mCell.subTitleData.text) ? View.GONE : View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCivSubTitle.getLayoutParams();
                // "right" places the subtitle image right of the title, using bgImgMargin index 3
                // as its left margin. Any other value places it left, using index 1 as its right
                // margin. The opposite constraint is unset so both never apply at once.
                if ("right".equals(mCell.subTitleData.align)) {
                    layoutParams.leftToRight = mTvTitle.getId();
                    layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.leftMargin = LaputaCellUtils.getArrayData(mCell.subTitleData.bgImgMargin, 3);
                } else {
                    layoutParams.rightToLeft = mTvTitle.getId();
                    layoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.rightMargin = LaputaCellUtils.getArrayData(mCell.subTitleData.bgImgMargin, 1);
                }

                LaputaCellUtils.setSize(mCell.subTitleData.bgImgWidth, mCell.subTitleData.bgImgHeight, mCivSubTitle);
                LaputaCellUtils.setMarginLeftRight(mCell.subTitleData.bgImgPadding, mTvSubTitle);

                if (!LaputaTextUtils.isTextEmpty(mCell.subTitleData.bgImgUrl)) {
                    JDDisplayImageOptions simpleOptions = JDDisplayImageOptions.createSimple();
                    simpleOptions.showImageOnFail(R.drawable.laputa_shape_transparent);
                    simpleOptions.showImageOnLoading(R.drawable.laputa_shape_transparent);
                    LaputaImageUtils.displayImage(mCell.subTitleData.bgImgUrl, mCivSubTitle, simpleOptions);
                }

                LaputaCellUtils.setTextSize(mTvSubTitle, mCell.subTitleData.textFontSize);
                mTvSubTitle.setTextColor(mCell.subTitleData.textFontColor);
                mTvSubTitle.setText(LaputaTextUtils.getTextNotEmpty(mCell.subTitleData.text));
                LaputaCellUtils.setFontWeight(mTvSubTitle, mCell.subTitleData.textFontWeight);
            } else {
                mTvSubTitle.setVisibility(View.GONE);
                mCivSubTitle.setVisibility(View.GONE);
            }
        } else {
            dataLoop = false;
            LaputaCellUtils.setHeight(0, this);
        }

        // The scan button needs navigation type "1", a scan image url and the switch provider
        // allowing it.
        if (dataLoop && scanData != null && !LaputaTextUtils.isTextEmpty(scanData.scanImgUrl) && Laputa.getInstance().getSwitchProvider().showScan()) {
            mCivSearchScan.setVisibility(View.VISIBLE);
            LaputaCellUtils.setSize(scanData.scanIconWidth, scanData.scanIconHeight, mCivSearchScan);
            JDDisplayImageOptions scanImgOptions = JDDisplayImageOptions.createSimple();
            scanImgOptions.showImageOnFail(R.drawable.laputa_shape_transparent);
            scanImgOptions.showImageOnLoading(R.drawable.laputa_shape_transparent);
            LaputaImageUtils.displayImage(scanData.scanImgUrl, mCivSearchScan,scanImgOptions);
        }else {
            mCivSearchScan.setVisibility(View.GONE);
        }
    }

    /**
     * Colours come from the mHeadNavData field, while height comes from the argument. White is
     * used when there is no data. Height falls back to the measured height without a cell style,
     * and is 0 without a cell. A height of 0 makes isAlpha() true and sends the animations to
     * mDefaultHeight.
     */
    private void initAllData(HeadNavData data) {
        mBgColor = mHeadNavData != null && mHeadNavData.style != null ? mHeadNavData.style.bgColor : Color.WHITE;
        mInitBgColor = mHeadNavData != null ? mHeadNavData.initBgColor : Color.WHITE;
        if (data != null && data.cell != null) {
            mHeight = data.cell.style != null ? data.cell.style.height : getHeight();
        } else {
            mHeight = 0;
        }
    }


    private boolean isShowMessage(JdhFixHeadNavCell cell) {
        return cell != null && cell.mFixHeadNavData != null && ((cell.mFixHeadNavData.getMessageEnterShow() != null && cell.mFixHeadNavData.getMessageEnterShow()) || (cell.mFixHeadNavData.getMessageEnterShow() == null && cell.mFixHeadNavData.getShowMoreButton()));
    }

    /**
     * Scroll listener. Any positive distance closes the change-city pop. In the old layout,
     * progress is distance / height clamped to [0,1]; with height 0 the formatted 60 is used, and
     * 30 of 60 gives 0.5. Type "1" blends colours, type "2" fades the view.
     */
    @Override
    public void onMoveDistance(int distance) {
        if (distance > 0) {
            closeChangeCityPop();
        }
        if (isNewMain) {
            dealNewMainHeader(distance);
        } else {
            if (mJdhFixHeadNavCell != null && mJdhFixHeadNavCell.mFixHeadNavData != null && "1".equals(mJdhFixHeadNavCell.mFixHeadNavData.getAnimateType())) {
                int mHeight = this.mHeight == 0 ? mDefaultHeight : this.mHeight;
                mDistanceHeight = mHeight;
                mPercent = mDistanceHeight == 0 ? 0 : Math.min(distance * 1.0f / mDistanceHeight, 1.0f);
                mPercent = mPercent < 0 ? 0 : mPercent;
                LaputaLogger.d("sea----onMoveDistance2:" + mPercent);
                setAnimateType1(mPercent, true);
            } else if (mJdhFixHeadNavCell != null && mJdhFixHeadNavCell.mFixHeadNavData != null && "2".equals(mJdhFixHeadNavCell.mFixHeadNavData.getAnimateType())) {
                int mHeight = this.mHeight == 0 ? mDefaultHeight : this.mHeight;
                mDistanceHeight = mHeight;
                mPercent = mDistanceHeight == 0 ? 0 : Math.min(distance * 1.0f / mDistanceHeight, 1.0f);
                mPercent = mPercent < 0 ? 0 : mPercent;
                LaputaLogger.d("sea----onMoveDistance3:" + mPercent + "   " + distance + "  " + mDistanceHeight);
                setAnimateType2(mPercent);
            } else {
                // mPercent is kept so setHeadNavColor can replay the last progress when data
                // changes.
                mPercent = 1;
            }
        }
    }

    /**
     * Last scroll offset, replayed after a configuration change.
     */
    private int tempY = 0;

    /**
     * Shrinking header used when isNewMain is set. The scroll offset y drives three progress
     * values over different distances of the header height H (mHeight, or mDefaultHeight when that
     * is 0). Top margin and nav height progress over H, the search bar height over 2.5H, and the
     * right margin plus the fade of the city group over H/2. With H = 120 and y = 60: percent 0.5,
     * search 0.2, right anchor 1.0, so the city group is already fully faded.
     */
    private void dealNewMainHeader(int y) {
        if (tempY != y) {
            tempY = y;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mCivSearchBg.getLayoutParams();
        // The Bp fields hold the search bar's resting margins and height. 0 means not captured
        // yet, so they are read once from the current layout params. After that, the values this
        // method writes are not taken as the baseline. A resting value that really is 0 is read
        // again on each call.
        if (mSearchMarginTopBp == 0) {
            mSearchMarginTopBp = marginLayoutParams.topMargin;
        }
        if (mSearchMarginLeftBp == 0) {
            mSearchMarginLeftBp = marginLayoutParams.leftMargin;
        }
        if (mSearchMarginRightBp == 0) {
            mSearchMarginRightBp = marginLayoutParams.rightMargin;
        }
        if (mSearchHeightBp == 0) {
            mSearchHeightBp = marginLayoutParams.height;
        }
        /*计算最大移动值*/
        mSearchMarginRightMax = LaputaDeviceUtils.getScreenWidth() - mSearchMarginLeftBp - searchHolderWidth;
        // At mSearchMarginRightMax the bar is searchHolderWidth wide when the header spans the
        // screen. Example: screen 1080, left 52, holder 210 gives a right margin of 818, and 1080
        // - 52 - 818 = 210.
        float mHeight = this.mHeight == 0 ? mDefaultHeight : this.mHeight;
        float percent = mHeight == 0 ? 0 : Math.min(y * 1.0f / mHeight, 1.0f);
        float percentOfSearch = mHeight == 0 ? 0 : Math.min(y * 1.0f / (mHeight * 2.5f), 1.0f);
        float percentOfRightAnchor = mHeight == 0 ? 0 : Math.min(y * 1.0f / (mHeight / 2.0f), 1.0f);
        int marginTopPoint;
        int marginRightPoint;
        // At exactly y == 0 the resting margins come back as captured, without the floor and
        // truncation used below.
        if (tempY == 0) {
            marginTopPoint = mSearchMarginTopBp;
            marginRightPoint = mSearchMarginRightBp;
        } else {
            // Top margin shrinks linearly to a floor of formatted 10. Right margin grows toward
            // the max and never drops below the resting right margin. Negative progress counts as
            // 0.
            marginTopPoint = Math.max((int) (mSearchMarginTopBp * (1 - Math.max(0, percent))), LaputaCellUtils.getFormatSize(10));
            marginRightPoint = Math.max((int) (mSearchMarginRightMax * Math.max(0, percentOfRightAnchor)), mSearchMarginRightBp);
        }
        System.out.println(">>>>>onMoveDistance: " + y + ", mHeight: " + this.mHeight + ", up: " + ", percent: " + percent +
                ", mSearchMarginRightMax: " + mSearchMarginRightMax + ", mSearchMarginLeftBp: " + mSearchMarginLeftBp + ", searchHolderWidth: " + searchHolderWidth+", percentOfSearch: "+percentOfSearch);
        LaputaCellUtils.setMarginTopRight(marginTopPoint, marginRightPoint, mCivSearchBg);
        // Nav height loses the top margin as the bar moves up and never goes below formatted 60.
        // The result is also reported to HeadNavSupport and reused as the backup background height
        // in initData.
        topNavHeightByMoving = this.mHeight - (int) (mSearchMarginTopBp * Math.max(0, percent));
        topNavHeightByMoving = Math.max(topNavHeightByMoving, LaputaCellUtils.getFormatSize(60));
        LaputaCellUtils.setHeight(topNavHeightByMoving, mView);
        if (mHeadNavSupport != null) {
            mHeadNavSupport.onHeadHeight(topNavHeightByMoving);
        }
        // The search bar height shrinks over 2.5H and stops at formatted 30.
        LaputaCellUtils.setHeight(Math.max((int) (mSearchHeightBp * (1 - Math.max(0, percentOfSearch))), LaputaCellUtils.getFormatSize(30)), mCivSearchBg);

        // Goes from 1 to 0 over the first H/2 of scroll and is held at 0 past that.
        float percentOfRightAlpha = 1 - percentOfRightAnchor;
        mTvCity.setAlpha(Math.max(0, percentOfRightAlpha));
        mCivLocation.setAlpha(Math.max(0, percentOfRightAlpha));
        mCivArrow.setAlpha(Math.max(0, percentOfRightAlpha));
        mCivTitle.setAlpha(Math.max(0, percentOfRightAlpha));
    }

    /**
     * initAllData must run first, because setBgColor and both animations read mBgColor,
     * mInitBgColor and mHeight from it. Type "1" resets the fade to opaque and resumes the colour
     * blend at the last mPercent. Type "2" pins the colours to their end values and resumes the
     * fade. Any other type shows both end states.
     */
    private void setHeadNavColor(HeadNavData data) {
        initAllData(data);
        setBgColor(data);
        if (data != null) {
            JdhFixHeadNavCell cell = data.cell;
            LaputaLogger.d("sea", "sea------setHeadNavColor:");
            if (cell != null && cell.mFixHeadNavData != null && "1".equals(cell.mFixHeadNavData.getAnimateType())) {
                setAnimateType2(1.0f);
                setAnimateType1(mPercent, true);
            } else if (cell != null && cell.mFixHeadNavData != null && "2".equals(cell.mFixHeadNavData.getAnimateType())) {
                setAnimateType1(1.0f, false);
                setAnimateType2(mPercent);
            } else {
                setAnimateType1(1.0f, false);
                setAnimateType2(1.0f);
            }
        } else {
            mHeight = 0;
            setAnimateType1(1.0f, false);
            setAnimateType2(1.0f);
        }
        // Reapplies the last pull-refresh fade, because new data would otherwise leave the content
        // at whatever alpha it had.
        if (isNewMain) {
            dealHeaderViewAlpha(onRefreshMovingY);
        }
    }

    /**
     * Type "1" paints initBgColor because its colour blend starts there. mNavColor records the
     * painted colour for the listener and the status bar check. With no style, mBgColor is painted
     * and the nav colour counts as 0.
     */
    private void setBgColor(HeadNavData data) {
        if (data != null && data.style != null) {
            if (data.cell != null && data.cell.mFixHeadNavData != null && "1".equals(data.cell.mFixHeadNavData.getAnimateType())) {
                mNavColor = data.initBgColor;
                LaputaCellUtils.setViewBgColor(this, data.style.cornerRadius, data.initBgColor);
            } else {
                mNavColor = data.style.bgColor;
                LaputaCellUtils.setViewBgColor(this, data.style.cornerRadius, data.style.bgColor);
            }
        } else {
            mNavColor = 0;
            setBackgroundColor(mBgColor);
        }
    }

    /**
     * Colour animation. The background blends from mInitBgColor to mBgColor, and the title and
     * text icon blend between their start and animated colours. Option views follow the same
     * percent. When isInUp is false, the background jumps straight to mBgColor. Title alpha is
     * reset to 1 because onRefreshMoving may have faded it.
     */
    private void setAnimateType1(float percent, boolean isInUp) {
        setTitleAnimateType1(1.0f);
        int inColor = 0;
        if (isInUp) {
            inColor = getTextIconColor(mInitBgColor, mBgColor, percent);
        } else {
            inColor = mBgColor;
        }
        setBackgroundColor(inColor);
        if (mJdhFixHeadNavCell != null && mTvTitle != null && mTvTitle.getVisibility() == View.VISIBLE) {
            mTvTitle.setTextColor(getTextIconColor(mJdhFixHeadNavCell.mTitleColor, mJdhFixHeadNavCell.mAnimTitleColor, percent));
        }
        //text icon
        if (mJdhFixHeadNavCell != null && mJdhFixHeadNavCell.mFixHeadNavData != null && mJdhFixHeadNavCell.mFixHeadNavData.isTextButton()) {
            mTvIcon.setTextColor(getTextIconColor(mJdhFixHeadNavCell.initTextColor, mJdhFixHeadNavCell.textColor, percent));
        }
        setStatusColor(inColor);

        setOptionAnim(percent);
    }

    /**
     * Text options blend from titleFontColor to animatedEndTitleFontColor. Image options
     * cross-fade, with the start image at 1 - percent and the end image at percent.
     */
    private void setOptionAnim(float percent) {
        if (mOptions != null && mOptions.getChildCount() > 0) {
            for (int i = 0; i < mOptions.getChildCount(); i++) {
                View childAt = mOptions.getChildAt(i);
                if (childAt instanceof TextView && childAt.getTag() instanceof ViewHolder) {
                    FixHeadNavData.OptionListData optionListData = ((ViewHolder) childAt.getTag()).mOptionListData;
                    if (optionListData != null && optionListData.style != null) {
                        ((TextView) childAt).setTextColor(getTextIconColor(optionListData.style.titleFontColor, optionListData.style.animatedEndTitleFontColor, percent));
                    }
                } else if (childAt != null && childAt.getTag() instanceof ImageViewHolder) {
                    LaputaCommonImageView civImg = ((ImageViewHolder) childAt.getTag()).mCivImg;
                    LaputaCommonImageView civImgEnd = ((ImageViewHolder) childAt.getTag()).mCivImgEnd;
                    if (civImg != null) {
                        civImg.setAlpha(1 - percent);
                    }
                    if (civImgEnd != null) {
                        civImgEnd.setAlpha(percent);
                    }
                }
            }
        }
    }

    /**
     * Fade animation: the whole view's alpha follows percent. At 0.3 or below, the header buttons
     * stop taking clicks, so a barely visible bar does not react to taps. Option and location
     * views are not affected.
     */
    private void setAnimateType2(float percent) {
        setAlpha(percent);
        setEnableClick(percent > 0.3f);
        setStatusColor(mBgColor);
    }

    /**
     * One listener serves every header view and dispatches by id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.civ_more) {
            if (mJdhFixHeadNavCell != null && mJdhFixHeadNavCell.mFixHeadNavData != null && mJdhFixHeadNavCell.mFixHeadNavData.getMessageIcon() != null) {
                // The login requirement is stored on the cell before the jump is built.
                mJdhFixHeadNavCell.mNeedLogin = mJdhFixHeadNavCell.mFixHeadNavData.getMessageIcon().isNeedLogin();
                if (mJdhFixHeadNavCell.mFixHeadNavData.getMessageIcon().getJumpLinkInfo() != null) {
                    JumpLinkInfo jumpLinkInfo = mJdhFixHeadNavCell.mFixHeadNavData.getMessageIcon().getJumpLinkInfo();
                    JumpData jumpData = LaputaJumpUtils.getJumpData(mJdhFixHeadNavCell, jumpLinkInfo);
                    jumpData.floorBuryPoint = mJdhFixHeadNavCell.mFixHeadNavData.getMessageIcon().getFloorBuryPoint();
                    LaputaJumpUtils.setClick(v.getContext(), mJdhFixHeadNavCell, jumpData, null);
                }
            }
        } else if (v.getId() == R.id.civ_function) {
            if (mJdhFixHeadNavCell != null && mJdhFixHeadNavCell.mFixHeadNavData != null && mJdhFixHeadNavCell.mFixHeadNavData.getFunctionIcon() != null) {
                mJdhFixHeadNavCell.mNeedLogin = mJdhFixHeadNavCell.mFixHeadNavData.getFunctionIcon().isNeedLogin();
                if (mJdhFixHeadNavCell.mFixHeadNavData.getFunctionIcon().getJumpLinkInfo() != null) {
                    JumpLinkInfo jumpLinkInfo = mJdhFixHeadNavCell.mFixHeadNavData.getFunctionIcon().getJumpLinkInfo();
                    JumpData jumpData = LaputaJumpUtils.getJumpData(mJdhFixHeadNavCell, jumpLinkInfo);
                    jumpData.floorBuryPoint = mJdhFixHeadNavCell.mFixHeadNavData.getFunctionIcon().getFloorBuryPoint();
                    LaputaJumpUtils.setClick(v.getContext(), mJdhFixHeadNavCell, jumpData, null);
                }
            }
        } else if (v.getId() == R.id.civ_back) {
            if (null != getDecorateSupport()) {
                // The back action does not finish the activity itself. It asks the fragment bus to
                // close, with the intercept flag set.
                ArrayMap<String, String> busArgs = new ArrayMap<>();
                busArgs.put("bus_producer_close_activity_need_intercept",
                        "bus_producer_close_activity_need_intercept");
                getDecorateSupport().sendBusEvent("bus_type_floor_fragment", "bus_producer_close_activity", busArgs);
            }
        } else if (v.getId() == R.id.civ_search_bg) {
            if (mJdhFixHeadNavCell != null
                    && mJdhFixHeadNavCell.mFixHeadNavData != null
                    && mJdhFixHeadNavCell.mFixHeadNavData.getSearchInfo() != null
                    && mJdhFixHeadNavCell.mFixHeadNavData.getSearchInfo().getJumpLinkInfo() != null) {
                JumpLinkInfo jumpLinkInfo = mJdhFixHeadNavCell.mFixHeadNavData.getSearchInfo().getJumpLinkInfo();
                JumpData jumpData = LaputaJumpUtils.getJumpData(mJdhFixHeadNavCell, jumpLinkInfo);
                jumpData.floorBuryPoint = mJdhFixHeadNavCell.mFixHeadNavData.getSearchInfo().getFloorBuryPoint();
                // With a marquee word showing, "$darkWordShow" and "$darkWordReal" in routerUrl
                // become the Base64 of its text and keyword. The replacement goes into
                // jumpLinkInfo2; jumpLinkInfo.routerUrl is not reassigned.
                if (marqueeView!=null&&marqueeView.getCurrentView()!=null&&marqueeView.getCurrentView().getTag() instanceof SearchMarqueeMsg){
                    SearchMarqueeMsg searchMarqueeMsg= (SearchMarqueeMsg) marqueeView.getCurrentView().getTag();
                    if (jumpLinkInfo!=null){
                        JumpLinkInfo jumpLinkInfo2 = new JumpLinkInfo(jumpLinkInfo);
                        if (jumpLinkInfo.routerUrl!=null){
                            jumpLinkInfo2.routerUrl = jumpLinkInfo2.routerUrl
                                    .replace("$darkWordShow",encodeBase64(searchMarqueeMsg.getText()))
                                    .replace("$darkWordReal", encodeBase64(searchMarqueeMsg.getKeyword()));
                        }
                        LaputaJumpUtils.setClick(getContext(), mJdhFixHeadNavCell, jumpLinkInfo2, null);
                    }
                }else {
                // With no marquee word, both placeholders are removed from the url.
                if (jumpLinkInfo!=null){
                    JumpLinkInfo jumpLinkInfo2 = new JumpLinkInfo(jumpLinkInfo);
                    if (jumpLinkInfo.routerUrl!=null){
                        jumpLinkInfo2.routerUrl = jumpLinkInfo2.routerUrl
                                .replace("$darkWordShow","")
                                .replace("$darkWordReal", "");
                    }
                    LaputaJumpUtils.setClick(getContext(), mJdhFixHeadNavCell, jumpLinkInfo2, null);
                }
                }
            }
        } else if (v.getId() == R.id.tv_icon) {
            if (mJdhFixHeadNavCell != null && mJdhFixHeadNavCell.mFixHeadNavData != null && mJdhFixHeadNavCell.mFixHeadNavData.getTextIcon() != null && mJdhFixHeadNavCell.mFixHeadNavData.getTextIcon().getJumpLinkInfo() != null) {
                JumpLinkInfo jumpLinkInfo = mJdhFixHeadNavCell.mFixHeadNavData.getTextIcon().getJumpLinkInfo();
                LaputaJumpUtils.setClick(v.getContext(), mJdhFixHeadNavCell, jumpLinkInfo, null);
            }
        } else if (v.getId() == R.id.civ_search_scan) {
            if (mJdhFixHeadNavCell != null && mJdhFixHeadNavCell.scanData != null) {
                LaputaJumpUtils.setClick(v.getContext(), mJdhFixHeadNavCell, mJdhFixHeadNavCell.scanData.jumpLinkInfo, null);
            }
        } else if (v.getId() == R.id.civ_location || v.getId() == R.id.tv_city || v.getId() == R.id.civ_arrow) {
            skipSelectCity();
        } else if (v.getId() == R.id.civ_city_change_close) {
            closeChangeCityPop();
        } else if (v.getId() == R.id.civ_city_change || v.getId() == R.id.tv_change_city) {
            // The switch button saves and shows the located city, then closes the pop either way.
            if (mLocationCityData != null) {
                changeCity(mLocationCityData, false);
            }
            closeChangeCityPop();
        }
    }

    /**
     * The dot shows only when the message icon is shown, the count is positive and the user is
     * logged in. Above 99 it reads "99+" with 2-unit side padding. Padding is reset otherwise so
     * short counts stay round.
     */
    private void setMsgCount() {
        mTvDot.setVisibility(isShowMessage(mCell) && mMsgCount > 0 && Laputa.getInstance().hasLogin() ? View.VISIBLE : View.GONE);
        if (mMsgCount > 99) {
            mTvDot.setPadding(LaputaCellUtils.getFormatSize(2), 0, LaputaCellUtils.getFormatSize(2), 0);
            mTvDot.setText("99+");
        } else {
            mTvDot.setPadding(0, 0, 0, 0);
            mTvDot.setText(String.valueOf(mMsgCount));
        }
    }

    //根据startColor和endColor的Argb进行渐变
    private int getTextIconColor(int startColor, int endColor, float fractionsscal) {
        //获得起始颜色和结束颜色的argb比率
        float fa = ((startColor >> 24) & 0xff) / 255.0f;
        float fr = ((startColor >> 16) & 0xff) / 255.0f;
        float fg = ((startColor >> 8) & 0xff) / 255.0f;
        float fb = (startColor & 0xff) / 255.0f;

        float ea = ((endColor >> 24) & 0xff) / 255.0f;
        float er = ((endColor >> 16) & 0xff) / 255.0f;
        float eg = ((endColor >> 8) & 0xff) / 255.0f;
        float eb = (endColor & 0xff) / 255.0f;
        //伽玛校正
        fr = (float) Math.pow(fr, 2.2);
        fg = (float) Math.pow(fg, 2.2);
        fb = (float) Math.pow(fb, 2.2);

        er = (float) Math.pow(er, 2.2);
        eg = (float) Math.pow(eg, 2.2);
        eb = (float) Math.pow(eb, 2.2);


        // RGB channels are mixed in linear light: each 0..1 channel is raised to 2.2, blended,
        // then raised to 1/2.2. Alpha is blended straight. White to black at 0.5 gives 0.5^(1/2.2)
        // × 255 ≈ 186, so 0xFFBABABA rather than 0xFF808080.
        float ra, rr, rg, rb;
        ra = fa + (ea - fa) * fractionsscal;
        rr = fr + (er - fr) * fractionsscal;
        rg = fg + (eg - fg) * fractionsscal;
        rb = fb + (eb - fb) * fractionsscal;
        //伽玛校正
        rr = (float) Math.pow(rr, 1 / 2.2) * 255.0f;
        rg = (float) Math.pow(rg, 1 / 2.2) * 255.0f;
        rb = (float) Math.pow(rb, 1 / 2.2) * 255.0f;
        // Each channel goes back into its ARGB byte. Every caller passes a fraction clamped to
        // [0,1], which keeps each rounded channel within 0..255.
        int r = (((int) Math.round(ra * 255.0f)) << 24) | (((int) Math.round(rr)) << 16) | (((int) Math.round(rg)) << 8) | ((int) Math.round(rb));

        return r;
    }

    /**
     * Decides dark status bar text from the nav image colour, the given colour and the floor
     * colours. The bus event is sent only when the result flips, so repeated scroll frames do not
     * repeat it.
     */
    private void setStatusColor(int color) {
        boolean isDark = LaputaCellUtils.isTittleColorDark(isAlpha() ? 0 : mNavImgColor, isAlpha() ? 0 : color, mFloorBgImgColor, mFloorBgColor);
        if (mIsDark != isDark) {
            mIsDark = isDark;
            if (null != getDecorateSupport()) {
                ArrayMap<String, String> busArgs = new ArrayMap<>();
                busArgs.put("status_bg_color", String.valueOf(isDark));
                getDecorateSupport().sendBusEvent(
                        "bus_type_floor_fragment", "bus_producer_set_status_text_color", busArgs);
            }
        }
    }

    private void setEnableClick(boolean enable) {
        mCivMore.setClickable(enable);
        mCivFunction.setClickable(enable);
        mCivBack.setClickable(enable);
        mCivSearchBg.setClickable(enable);
        mTvIcon.setClickable(enable);
        mCivSearchScan.setClickable(enable);
    }

    /**
     * Rebuilds the options from the cell. A null cell leaves the current options untouched.
     */
    private void setOptionView(JdhFixHeadNavCell cell) {
        if (cell != null && cell.optionListData != null && cell.optionListData.size() > 0 && mOptions != null) {
            mOptions.removeAllViews();
            for (FixHeadNavData.OptionListData optionListData : cell.optionListData) {
                if (optionListData != null) {
                    addOptionView(optionListData);
                }
            }
        } else {
            if (cell != null && mOptions != null) {
                mOptions.removeAllViews();
            }
        }
    }

    /**
     * y is saved so setHeadNavColor can reapply the fade later. Any pull closes the pop. In the
     * old layout, type "1" fades the title group over the header height.
     */
    @Override
    public void onRefreshMoving(int x, int y) {
        onRefreshMovingY = y;
        if (y > 0) {
            closeChangeCityPop();
        }
        if (isNewMain) {
            dealHeaderViewAlpha(y);
        } else {
            if (mJdhFixHeadNavCell != null && mJdhFixHeadNavCell.mFixHeadNavData != null && "1".equals(mJdhFixHeadNavCell.mFixHeadNavData.getAnimateType())) {
                float mHeight = this.mHeight == 0 ? mDefaultHeight : this.mHeight;
                float percent = mHeight == 0 ? 0 : Math.min(y * 1.0f / mHeight, 1.0f);
                float alpha = 1 - Math.max(0, percent);
                setTitleAnimateType1(alpha);
            }
        }
    }

    /**
     * Content fades to 0 at a third of the header height; with H 60 and y 10, alpha is 0.5. Only
     * mView fades, so the background layers stay.
     */
    private void dealHeaderViewAlpha(int y) {
        LaputaLogger.d(">>>>>" + this.getClass().getSimpleName() + "onRefreshMoving, x: " + ", y: " + y);
        float mHeight = this.mHeight == 0 ? mDefaultHeight : this.mHeight;
        float percent = mHeight == 0 ? 0 : Math.min(y * 1.0f / mHeight, 1.0f);
        float alpha = 1 - Math.max(0, percent * 3);
        /*整体透明度*/
        mView.setAlpha(alpha);
    }

    private void setTitleAnimateType1(float alpha) {
        if (mTvTitle != null) {
            mTvTitle.setAlpha(alpha);
        }
        if (mCivTitle != null) {
            mCivTitle.setAlpha(alpha);
        }
        if (mCivSubTitle != null) {
            mCivSubTitle.setAlpha(alpha);
        }
        if (mTvSubTitle != null) {
            mTvSubTitle.setAlpha(alpha);
        }
    }

    private class ViewHolder {
        public FixHeadNavData.OptionListData mOptionListData;

        public ViewHolder(FixHeadNavData.OptionListData optionListData) {
            mOptionListData = optionListData;
        }
    }

    private class ImageViewHolder extends ViewHolder {
        public View mView;
        public LaputaCommonImageView mCivImgEnd;
        public Space mSpace;
        public LaputaCommonImageView mCivImg;
        public TextView mTvDotWithoutNum;
        public TextView mTvDot;
        public boolean needLogin;
        public String tag;
        public boolean showRedDotWithoutNum;
        public String mId;
        public FloorPollingManager.IPollingCallback pollingCallback;

        public ImageViewHolder(View view, FixHeadNavData.OptionListData optionListData) {
            super(optionListData);
            mView = view;
            mCivImgEnd = (LaputaCommonImageView) view.findViewById(R.id.civ_image_end);
            mSpace = (Space) view.findViewById(R.id.space);
            mCivImg = (LaputaCommonImageView) view.findViewById(R.id.civ_image);
            mTvDot = view.findViewById(R.id.tv_dot);
            mTvDotWithoutNum = view.findViewById(R.id.tvDotWithoutNum);
            mOptionListData = optionListData;
            mId = mOptionListData != null ? getLoopTag(optionListData.dataLoop) : "";
        }
    }

    /**
     * Only an "image" entry with a picture, or a "text" entry with a title, produces a view; other
     * entries are skipped. The holder is stored as the view tag, which is where setOptionAnim,
     * setMsgCountByTag and polling find it.
     */
    private void addOptionView(final FixHeadNavData.OptionListData optionListData) {
        if (optionListData != null && mOptions != null) {
            if ("image".equals(optionListData.type) && !LaputaTextUtils.isTextEmpty(optionListData.picture)) {
                View imgView = LaputaInflaterUtils.inflate(getContext(), R.layout.laputa_view_item_head_nav_image, null);
                final ImageViewHolder imgViewHolder = new ImageViewHolder(imgView, optionListData);
                imgViewHolder.showRedDotWithoutNum = optionListData.showRedDotWithoutNum;
                imgViewHolder.tag = optionListData.tag;
                imgViewHolder.needLogin = optionListData.needLogin;
                imgView.setTag(imgViewHolder);
                mOptions.addView(imgView);
                LaputaCellUtils.setDarkRootView(JdhFixHeadNavView.this, imgView);
                imgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mJdhFixHeadNavCell != null && optionListData != null) {
                            if (optionListData.style != null && optionListData.style.popupWindow != null && optionListData.style.popupWindow.size() > 0) {
                                JDPopupWindow popupWindow = new JDPopupWindow(getContext());
                                List<ListPopupWindowMoudle> menuList = new ArrayList<>();
                                for (FixHeadNavData.OptionListStyleData.PopupWindowData data : optionListData.style.popupWindow) {
                                    menuList.add(new ListPopupWindowMoudle(data.icon, data.iconTxt, false, 0));
                                }
                                popupWindow.addContent(menuList, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View mView, int position, long id) {
                                        // The position is checked against the list size before
                                        // jumping.
                                        if (position < optionListData.style.popupWindow.size()) {
                                            LaputaJumpUtils.setClick(getContext(), mJdhFixHeadNavCell, optionListData.style.popupWindow.get(position).jumpLinkInfo, null);
                                        }
                                        popupWindow.dismiss();
                                    }
                                });
                                popupWindow.showOrClose(v, -50, 0);
                                optionViewStat(optionListData);
                            } else {
                                optionViewStat(optionListData);
                                JumpData jumpData = LaputaJumpUtils.getJumpData(mJdhFixHeadNavCell, optionListData.jumpLinkInfo);
                                jumpData.needLogin = optionListData.needLogin;
                                LaputaJumpUtils.setClick(getContext(), mJdhFixHeadNavCell, jumpData, null, false);
                            }
                        }
                    }
                });

                if (optionListData.style != null) {
                    if (optionListData.style.picture != null) {
                        LaputaCellUtils.setSize(optionListData.style.picture.width, optionListData.style.picture.height, imgViewHolder.mCivImg);
                    }
                    LaputaCellUtils.setMargin(optionListData.style.margin, imgView);

                    if (optionListData.style.badge != null) {
                        new LaputaTextViewManager(imgViewHolder.mTvDot)
                                .setTextPadding(optionListData.style.badge.padding)
                                .setTextSize(optionListData.style.badge.messageFontSize)
                                .setTextWeight(optionListData.style.badge.messageFontWeight)
                                .setTextColor(optionListData.style.badge.messageFontColor);
                        // Badge height is top plus bottom padding (indices 0 and 2), plus two
                        // borders, plus the font size. Padding {2,4,2,4}, border 1 and font 10
                        // give 16, used as both width and height for the background.
                        int height = LaputaCellUtils.getArrayData(optionListData.style.badge.padding, 0) + LaputaCellUtils.getArrayData(optionListData.style.badge.padding, 2) + 2 * optionListData.style.badge.borderWidth + optionListData.style.badge.messageFontSize;
                        LaputaCellUtils.setHeight(height, imgViewHolder.mTvDot);

                        // A positive bulge moves the spacer by that margin; otherwise the badge
                        // itself gets the magnitude as margin. Top works the same way below.
                        if (optionListData.style.badge.dotBulgeRight > 0) {
                            LaputaCellUtils.setMarginLeft(0, imgViewHolder.mTvDot);
                            LaputaCellUtils.setMarginRight(optionListData.style.badge.dotBulgeRight, imgViewHolder.mSpace);
                        } else {
                            LaputaCellUtils.setMarginLeft(-optionListData.style.badge.dotBulgeRight, imgViewHolder.mTvDot);
                            LaputaCellUtils.setMarginRight(0, imgViewHolder.mSpace);
                        }

                        if (optionListData.style.badge.dotBulgeTop > 0) {
                            LaputaCellUtils.setMarginBottom(0, imgViewHolder.mTvDot);
                            LaputaCellUtils.setMarginTop(optionListData.style.badge.dotBulgeTop, imgViewHolder.mSpace);
                        } else {
                            LaputaCellUtils.setMarginBottom(-optionListData.style.badge.dotBulgeTop, imgViewHolder.mTvDot);
                            LaputaCellUtils.setMarginTop(0, imgViewHolder.mSpace);
                        }

                        LaputaCellUtils.setViewBgColor(imgViewHolder.mTvDot,
                                optionListData.style.badge.cornerRadius,
                                optionListData.style.badge.bgColor,
                                optionListData.style.badge.borderWidth,
                                optionListData.style.badge.borderColor, height, height);
                    }
                }
                imgViewHolder.mCivImg.setImageDarkData(new ImageDarkData(optionListData.picture,optionListData.darkPicture));
                if (!LaputaTextUtils.isTextEmpty(optionListData.animatedEndPictureUrl)) {
                    imgViewHolder.mCivImgEnd.setVisibility(View.VISIBLE);
                    imgViewHolder.mCivImgEnd.setImageDarkData(new ImageDarkData(optionListData.animatedEndPictureUrl,optionListData.darkAnimatedEndPictureUrl));
                } else {
                    imgViewHolder.mCivImgEnd.setVisibility(View.GONE);
                }

                // The initial badge count comes from messageNum until a poll reports.
                setMsgCount(imgViewHolder, optionListData.messageNum);

                // A polling callback exists only when switchX is on and a functionId is set.
                if (optionListData.dataLoop != null && optionListData.dataLoop.isSwitchX() && !LaputaTextUtils.isTextEmpty(optionListData.dataLoop.getFunctionId())) {
                    imgViewHolder.pollingCallback = new FloorPollingManager.IPollingCallback() {
                        @Override
                        public void onResult(JSONObject json) {
                            // The unread count from a poll is applied only when the response
                            // parses and reports success.
                            if (json != null) {
                                HeadNavMsgData msgData = LaputaJsonUtils.parseObject(json.toString(), HeadNavMsgData.class);
                                if (msgData != null && msgData.isSuccess() && msgData.getData() != null) {
                                    if (imgViewHolder.mTvDot == null) return;
                                    setMsgCount(imgViewHolder, msgData.getData().getUnReaderNum());
                                }
                            }
                        }
                    };
                }
            } else if ("text".equals(optionListData.type) && !LaputaTextUtils.isTextEmpty(optionListData.title)) {
                SkinTextView textView = new SkinTextView(getContext(), true);
                textView.setTag(new ViewHolder(optionListData));
                mOptions.addView(textView);
                LaputaCellUtils.setDarkRootViewOne(JdhFixHeadNavView.this, textView);
                if (optionListData.style != null) {
                    LaputaCellUtils.setMargin(optionListData.style.margin, textView);
                    new LaputaTextViewManager(textView)
                            .setTextColor(optionListData.style.titleFontColor)
                            .setTextWeight(optionListData.style.titleFontWeight)
                            .setTextSize(optionListData.style.titleFontSize);
                }
                textView.setText(LaputaTextUtils.getTextNotNull(optionListData.title));

                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mJdhFixHeadNavCell != null && optionListData != null) {
                            optionViewStat(optionListData);
                            JumpData jumpData = LaputaJumpUtils.getJumpData(mJdhFixHeadNavCell, optionListData.jumpLinkInfo);
                            jumpData.needLogin = optionListData.needLogin;
                            LaputaJumpUtils.setClick(getContext(), mJdhFixHeadNavCell, jumpData, null, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * mtaEventId is preferred; floorBuryPoint is sent only when there is no event id.
     */
    private void optionViewStat(FixHeadNavData.OptionListData optionListData) {
        if (optionListData.jumpLinkInfo != null && !TextUtils.isEmpty(optionListData.jumpLinkInfo.mtaEventId)) {
            LaputaStatUtils.sendClickParam(getContext(), optionListData.jumpLinkInfo, mJdhFixHeadNavCell);
        } else if (!LaputaTextUtils.isTextEmpty(optionListData.floorBuryPoint)) {
            LaputaStatUtils.sendClickEventId(getContext(), optionListData.floorBuryPoint, mJdhFixHeadNavCell);
        }
    }

    /**
     * Updates every image option whose tag matches; TextUtils.equals also matches two nulls. The
     * loop stops at the first null child.
     */
    public void setMsgCountByTag(String tag, int msgCount) {
        if (mOptions == null) {
            return;
        }
        for (int i = 0; i < mOptions.getChildCount(); i++) {
            View childAt = mOptions.getChildAt(i);
            if (childAt == null) {
                break;
            }
            Object tag1 = childAt.getTag();
            if (tag1 instanceof ImageViewHolder) {
                ImageViewHolder holder = (ImageViewHolder) tag1;
                if (TextUtils.equals(tag, holder.tag)) {
                    setMsgCount(holder, msgCount);
                }
            }
        }
    }

    /**
     * Option badges cap at "9+", unlike the header dot. With showRedDotWithoutNum a plain dot is
     * shown instead of the number. needLogin hides either form while logged out.
     */
    public void setMsgCount(ImageViewHolder holder, int msgCount) {
        if (holder == null || holder.mTvDot == null) {
            return;
        }
        if (holder.showRedDotWithoutNum) {
            if (msgCount > 0 && (!holder.needLogin || Laputa.getInstance().hasLogin())) {
                // Style is applied only on the INVISIBLE to VISIBLE change, so the plain dot gets
                // it the first time it appears.
                if (holder.mTvDotWithoutNum.getVisibility() == INVISIBLE) {
                    setTvDotWithoutNumStyle(holder.mTvDotWithoutNum);
                    holder.mTvDotWithoutNum.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mTvDotWithoutNum.setVisibility(INVISIBLE);
            }
        } else {
            holder.mTvDotWithoutNum.setVisibility(INVISIBLE);
            holder.mTvDot.setVisibility(msgCount > 0 && !(holder.needLogin && !Laputa.getInstance().hasLogin()) ? View.VISIBLE : View.GONE);
            if (msgCount > 9) {
                holder.mTvDot.setText("9+");
            } else {
                holder.mTvDot.setText(String.valueOf(msgCount));
            }
        }
    }

    private void setTvDotWithoutNumStyle(TextView tvDotWithoutNum) {
        if (tvDotWithoutNum == null) return;
        LaputaCellUtils.setHeightFormat(7, tvDotWithoutNum);
        LaputaCellUtils.setWidthFormat(7, tvDotWithoutNum);
        LaputaCellUtils.setMarginLeftFormat(17, tvDotWithoutNum);
        LaputaCellUtils.setMarginBottomFormat(16, tvDotWithoutNum);
    }

    /**
     * Polling key: the functionId followed by dataIds.toString(). Without a functionId the key is
     * "" and no polling is registered.
     */
    private String getLoopTag(DataLoopBean switchXInfo) {
        return switchXInfo != null && !LaputaTextUtils.isTextEmpty(switchXInfo.getFunctionId()) ? "" + switchXInfo.getFunctionId() + (switchXInfo.getDataIds() != null ? switchXInfo.getDataIds().toString() : "") : "";
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume(@NonNull LifecycleOwner owner) {
        addPolling();
        if (marqueeView!=null){
            marqueeView.reStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause(@NonNull LifecycleOwner owner) {
        removePolling();
        if (marqueeView!=null){
            marqueeView.pause();
        }
    }

    /**
     * With a FragmentActivity behind the engine, polling follows ON_RESUME and ON_PAUSE. An
     * observer added to an already resumed lifecycle receives ON_RESUME at once. Without such an
     * activity, polling starts directly. Removing always stops polling.
     */
    private void setLifecycle(boolean add) {
        boolean lifecycleAdd = false;
        if (mJdhFixHeadNavCell != null && mJdhFixHeadNavCell.serviceManager instanceof LaputaEngine) {
            LaputaEngine engine = (LaputaEngine) mJdhFixHeadNavCell.serviceManager;
            if (engine.getContext() instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) engine.getContext();
                if (add) {
                    activity.getLifecycle().addObserver(this);
                    lifecycleAdd = true;
                } else {
                    activity.getLifecycle().removeObserver(this);
                }
            }
        }
        if (add && !lifecycleAdd) {
            addPolling();
        } else if (!add) {
            removePolling();
        }
    }

    /**
     * Registers only holders that have a callback, a key, switchX on and non-null dataIds.
     */
    private void addPolling() {
        if (mOptions != null && mOptions.getChildCount() > 0) {
            for (int i = 0; i < this.mOptions.getChildCount(); i++) {
                View childAt = mOptions.getChildAt(i);
                if (childAt.getTag() instanceof ImageViewHolder) {
                    ImageViewHolder tag = (ImageViewHolder) childAt.getTag();
                    if (tag.pollingCallback != null && !LaputaTextUtils.isTextEmpty(tag.mId) && tag.mOptionListData != null && tag.mOptionListData.dataLoop != null && tag.mOptionListData.dataLoop.isSwitchX() && tag.mOptionListData.dataLoop.getDataIds() != null) {
                        FloorPollingManager.getInstance().addPollingTask(tag.mId, tag.mOptionListData.dataLoop.getFunctionId(), tag.mOptionListData.dataLoop.getDataIds(), tag.mOptionListData.dataLoop.getTimes(), tag.pollingCallback);
                    }
                }
            }
        }
    }

    /**
     * Needs only the callback and key, so it also covers every task addPolling could have
     * registered.
     */
    private void removePolling() {
        if (mOptions != null && mOptions.getChildCount() > 0) {
            for (int i = 0; i < this.mOptions.getChildCount(); i++) {
                View childAt = mOptions.getChildAt(i);
                if (childAt.getTag() instanceof ImageViewHolder) {
                    ImageViewHolder tag = (ImageViewHolder) childAt.getTag();
                    if (tag.pollingCallback != null && !LaputaTextUtils.isTextEmpty(tag.mId)) {
                        FloorPollingManager.getInstance().removePollingTask(tag.mId, tag.pollingCallback);
                    }
                }
            }
        }
    }


    /**
     * The nav counts as transparent when it has no height or is under 20% opaque. Colours sent to
     * the listener and to the status bar check are then 0.
     */
    private boolean isAlpha() {
        return mHeight == 0 || getAlpha() < 0.2F;
    }

    @Override
    public boolean isSupportBrightDark() {
        return true;
    }

    public void setDarkEnable(boolean isDarkEnabled) {
        this.isDarkEnabled = isDarkEnabled;
    }

    @Override
    public void changeSkin(boolean isDarkEnabled) {
        super.changeSkin(isDarkEnabled);
        changeBgBright();
    }

    /**
     * The dark brightness 1.25 applies only when a dark background url is configured.
     */
    private void changeBgBright() {
        if (mCivBg != null) {
            mCivBg.setChangeBright(1f, mHeadNavData != null && mHeadNavData.style != null && !TextUtils.isEmpty(mHeadNavData.style.darkBgImgUrl) ? 1.25f : 1f);
        }
        if (mCivBgBackup != null) {
            mCivBgBackup.setChangeBright(1f, mHeadNavData != null && mHeadNavData.style != null && !TextUtils.isEmpty(mHeadNavData.style.darkBgImgUrl) ? 1.25f : 1f);
        }
    }

    /**
     * Bus events without args are ignored.
     */
    @Override
    protected DecorateSupport<JdhFixHeadNavCell> initDecorateSupport() {
        return new DecorateSupportBuilder<JdhFixHeadNavCell>().setUseReceiveBus(true).setBusReceiveListener(new IBusReceiveListener() {
            @Override
            public void onReceive(Event event) {
                if (event == null || event.args == null) {
                    return;
                }
                if ("bus_producer_set_msg_count".equals(event.sourceId)) {
                    String msgCount = event.args.get("msgCount");
                    if (!LaputaTextUtils.isTextEmpty(msgCount)) {
                        // A non-numeric count is treated as 0.
                        try {
                            mMsgCount = Integer.parseInt(msgCount);
                        } catch (Exception e) {
                            mMsgCount = 0;
                            LaputaLogger.w(e);
                        }
                    } else {
                        mMsgCount = 0;
                    }
                    setMsgCount();
                } else if ("bus_producer_set_current_city".equals(event.sourceId)) {
                    if (mTvCity == null) return;
                    String cityJson = event.args.get("set_current_city");
                    if (!TextUtils.isEmpty(cityJson)) {
                        LocationCityData.DataBean cityBean = LaputaJsonUtils.parseObject(cityJson, LocationCityData.DataBean.class);
                        if (cityBean != null && !TextUtils.isEmpty(cityBean.getCityName())) {
                            mTvCity.setText(subStringCityName(cityBean.getCityName()));
                        }
                    }
                } else if ("bus_producer_change_city".equals(event.sourceId)) {
                    getLocationCity();
                } else if ("bus_search_poll_data".equals(event.sourceId)) {
                    if (marqueeView==null || mJdhFixHeadNavCell == null) return;
                    List<SearchMarqueeMsg> list = LaputaJsonUtils.parseArray(event.args.get("data"), SearchMarqueeMsg.class);
                    if (list==null){
                        list= new ArrayList<>();
                    }
                    // Reading style here expects mFixHeadNavData and its search info to be set.
                    if (mJdhFixHeadNavCell.mFixHeadNavData.getSearchInfo().style!=null){
                        try {
                            // Messages are replaced and flipping restarts only when the list
                            // differs, so identical polls do not reset the marquee.
                            boolean compare = MarqueeUtils.compare(marqueeView.getMessages(), list);
                            marqueeView.setTextViewData(mJdhFixHeadNavCell.mFixHeadNavData.getSearchInfo().style.text);
                            if (!compare){
                                marqueeView.setMessages(list);
                                marqueeView.startFlipping();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).build();
    }

    private void skipSelectCity() {
        if (mTvCity != null) {
            ArrayMap<String, String> busArgs = new ArrayMap<>();
            String currentCity = mTvCity.getText() != null ? mTvCity.getText().toString() : "";
            busArgs.put("current_city", TextUtils.isEmpty(currentCity) ? "" : currentCity);
            if (null != getDecorateSupport()) {
                getDecorateSupport().sendBusEvent("bus_type_floor_fragment", "bus_producer_select_city", busArgs);
            }
        }
    }

    /**
     * mIsLocating blocks a second request until the callback arrives, and every callback branch
     * clears it. A different city name shows the pop at most once per 24 h (86 400 000 ms), with
     * the time saved before showing. The same name with a different code saves the code silently
     * and leaves the label unchanged.
     */
    private void getLocationCity() {
        if (!mIsLocating) {
            mIsLocating = true;
            ILocationProvider locationProvider = Laputa.getInstance().getLocationProvider();
            locationProvider.requestLocation(new ILocationProvider.ILocationListener() {
                @Override
                public void onLocated(ILocationProvider.CityBean cityBean) {
                    if (cityBean != null) {
                        final String curCityName = cityBean.cityName;
                        final String curCityId = cityBean.cityId;
                        if (!TextUtils.isEmpty(curCityName)) {
                            LocationCityData.DataBean currentCityData = LaputaCellUtils.getCurrentCityData();
                            // With no stored city, the comparison uses "北京", the same default the
                            // label gets in init.
                            String currentCityName = (currentCityData != null && !TextUtils.isEmpty(currentCityData.getCityName())) ? currentCityData.getCityName() : "北京";
                            String currentCityCode = (currentCityData != null && !TextUtils.isEmpty(currentCityData.getCode())) ? currentCityData.getCode() : "";

                            if (!curCityName.equals(currentCityName) && System.currentTimeMillis() - LaputaSharedPreferences.getInstance().getLong(LaputaSharedPreferences.KeyConstant.CITY_CHANGE_TIME, 0) > 24 * 60 * 60 * 1000) {
                                LaputaSharedPreferences.getInstance().putLong(LaputaSharedPreferences.KeyConstant.CITY_CHANGE_TIME, System.currentTimeMillis());
                                showChangeCityPop(curCityId, curCityName);
                                mIsLocating = false;
                            } else if (!TextUtils.isEmpty(curCityId) && curCityName.equals(currentCityName) && !curCityId.equals(currentCityCode)) {
                                LocationCityData.DataBean cityBean1 = new LocationCityData.DataBean();
                                cityBean1.setCode(curCityId);
                                cityBean1.setCityName(curCityName);
                                changeCity(cityBean1, true);
                                mIsLocating = false;
                            } else {
                                mIsLocating = false;
                            }
                        } else {
                            mIsLocating = false;
                        }
                    } else {
                        mIsLocating = false;
                    }
                }
            });
        }
    }

    /**
     * Saves the city as CURRENT_CITY_INFO JSON. Silent mode skips the label update. Entries
     * without a name are ignored.
     */
    private void changeCity(LocationCityData.DataBean locationCityData, boolean isSilent) {
        if (locationCityData != null && !TextUtils.isEmpty(locationCityData.getCityName())) {
            String cityJson = JDJSON.toJSONString(locationCityData);
            LaputaSharedPreferences.getInstance().putString(LaputaSharedPreferences.KeyConstant.CURRENT_CITY_INFO, cityJson);
            if (isSilent) return;
            if (mTvCity != null && !TextUtils.isEmpty(locationCityData.getCityName())) {
                mTvCity.setText(subStringCityName(locationCityData.getCityName()));
            }
        }
    }

    private boolean isHaveTabView;

    /**
     * The tab view replaces the title. A null container or view restores the title. isHaveTabView
     * keeps setData from showing the title again.
     */
    public void addTabView(View tabView) {
        if (civTabContainer==null||tabView==null){
            isHaveTabView = false;
            if (mTvTitle!=null){
                mTvTitle.setVisibility(View.VISIBLE);
            }
            return;
        }
        mTvTitle.setVisibility(View.GONE);
        civTabContainer.setVisibility(View.VISIBLE);
        civTabContainer.removeAllViews();
        civTabContainer.addView(tabView);
        isHaveTabView = true;
    }

    /**
     * colors[0] is the nav image colour and colors[1] the nav colour; both are 0 while the nav
     * counts as transparent.
     */
    public interface INavBgColorListener {
        void onNavBgColor(int[] colors);
    }

    /**
     * Reapplies the init sizes at the new scale; before() must be called first so after() can
     * rescale the baseline search margins. The holder is then measured again and the last scroll
     * offset replayed through onMoveDistance.
     */
    public void updateConfigurationChanged() {
        mDefaultHeight = LaputaCellUtils.getFormatSize(60);
        searchHolderWidth = LaputaCellUtils.getFormatSize(70);
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(20), LaputaCellUtils.getFormatSize(20), mCivMore);
        LaputaCellUtils.setMarginRight(LaputaCellUtils.getFormatSize(15), mCivMore);
        mTvDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(9));
        int formatSize = LaputaCellUtils.getFormatSize(13);
        LaputaCellUtils.setViewRedDotBgColor(mTvDot, Color.parseColor("#FFFF552E"), 0, Color.parseColor("#FFFF552E"), formatSize);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvDot.getLayoutParams();
        layoutParams.circleRadius = formatSize;
        layoutParams.height = formatSize;
        mTvDot.requestLayout();
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(20), LaputaCellUtils.getFormatSize(20), mCivFunction);
        LaputaCellUtils.setMarginRight(LaputaCellUtils.getFormatSize(15), mCivFunction);
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(20), LaputaCellUtils.getFormatSize(20), mCivBack);
        LaputaCellUtils.setMarginLeft(LaputaCellUtils.getFormatSize(15), mCivBack);
        LaputaCellUtils.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, LaputaCellUtils.getFormatSize(20), mCivTitle);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(18));
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(18), LaputaCellUtils.getFormatSize(18), mCivLocation);
        LaputaCellUtils.setMarginLeft(LaputaCellUtils.getFormatSize(12), mCivLocation);
        mTvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(14));
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(7), LaputaCellUtils.getFormatSize(3), mCivArrow);
        LaputaCellUtils.setMarginLeft(LaputaCellUtils.getFormatSize(4), mCivArrow);
        LaputaCellUtils.setSize(isNewMain ? -1 : 0, LaputaCellUtils.getFormatSize(28), mCivSearchBg);
        LaputaCellUtils.setMargin(new int[]{LaputaCellUtils.getFormatSize(isNewMain ? 52 : 0),
                LaputaCellUtils.getFormatSize(10), 0, LaputaCellUtils.getFormatSize(10)}, mCivSearchBg);
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(13), LaputaCellUtils.getFormatSize(13), mCivSearchIcon);
        LaputaCellUtils.setMarginLeft(LaputaCellUtils.getFormatSize(15), mCivSearchIcon);
        LaputaCellUtils.setMarginLeft(LaputaCellUtils.getFormatSize(4), mTvSearchText);
        mTvSearchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(13));
        LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(20), LaputaCellUtils.getFormatSize(20), mCivSearchScan);
        LaputaCellUtils.setMarginRight(LaputaCellUtils.getFormatSize(15), mCivSearchScan);
        LaputaCellUtils.setMarginRight(LaputaCellUtils.getFormatSize(15), mTvIcon);

        if (popLayout != null) {
            LaputaCellUtils.setTextSizeFormat(mTvPopCity, 13);
            LaputaCellUtils.setMarginTopLeftFormat(16, 15, mTvPopCity);

            LaputaCellUtils.setTextSizeFormat(mTvChangeCity, 13);
            LaputaCellUtils.setMarginLeftRightFormat(4, 15, mTvChangeCity);

            LaputaCellUtils.setSizeFormat(345, 44, mCivPopBg);

            LaputaCellUtils.setSizeFormat(11, 11, mCivCityChange);

            LaputaCellUtils.setSizeFormat(6, 6, mCivCityClose);
            LaputaCellUtils.setMarginRightFormat(15, mCivCityClose);
        }

        if (searchHolder != null) {
            searchHolder.post(new Runnable() {
                @Override
                public void run() {
                    searchHolderWidth = searchHolder.getWidth();
                    onMoveDistance(tempY);
                    System.out.println(">>>>>searchHolderWidth: " + searchHolderWidth);
                }
            });
        }
        after();
    }

    /**
     * Rescales only when all four saved values exist; otherwise the old baselines stay.
     */
    private void after() {
        if (!TextUtils.isEmpty(mSearchMarginTopBefore) && !TextUtils.isEmpty(mSearchMarginLeftBefore) &&
                !TextUtils.isEmpty(mSearchMarginRightBefore) && !TextUtils.isEmpty(mSearchHeightBefore)) {
            mSearchMarginTopBp = LaputaCellUtils.getFormatSize(mSearchMarginTopBefore);
            mSearchMarginLeftBp = LaputaCellUtils.getFormatSize(mSearchMarginLeftBefore);
            mSearchMarginRightBp = LaputaCellUtils.getFormatSize(mSearchMarginRightBefore);
            mSearchHeightBp = LaputaCellUtils.getFormatSize(mSearchHeightBefore);
        }
    }

    private int mSearchMarginLeftBp;
    private int mSearchMarginRightBp;
    private int mSearchMarginTopBp;
    private int mSearchHeightBp;
    private int mSearchMarginRightMax;
    private String mSearchMarginLeftBefore;
    private String mSearchMarginRightBefore;
    private String mSearchMarginTopBefore;
    private String mSearchHeightBefore;

    /**
     * Saves the baseline search margins and height through restoreFormatSize, so after() can pass
     * them back through getFormatSize at the new scale.
     */
    public void before() {
        mSearchMarginTopBefore = LaputaCellUtils.restoreFormatSize(mSearchMarginTopBp);
        mSearchMarginLeftBefore = LaputaCellUtils.restoreFormatSize(mSearchMarginLeftBp);
        mSearchMarginRightBefore = LaputaCellUtils.restoreFormatSize(mSearchMarginRightBp);
        mSearchHeightBefore = LaputaCellUtils.restoreFormatSize(mSearchHeightBp);
    }

    /**
     * Null gives "". Base64.DEFAULT wraps long output and ends it with a newline, and that text
     * goes into the url as is. The bytes use the platform default charset.
     */
    public static String encodeBase64(String str) {
        if (str==null){
            return "";
        }
        String encodeStr;
        try {
            encodeStr = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
            if (encodeStr==null){
                encodeStr = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            encodeStr = "";
        }
        return encodeStr;
    }
}
