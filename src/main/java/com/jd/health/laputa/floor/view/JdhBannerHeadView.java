/*
 * Builds the overlay drawn on top of a banner carousel. It has a top bar with a city label, a
 * title image and shop and message icons with an unread badge. It also has a search strip pinned
 * to the bottom of the pager and a dismissible pop-up that offers to switch to the located city.
 * init creates the three groups once, cellInit picks up the bus and location-permission services
 * and registers dealEvent, and bindView restyles everything from the cell's BannerOtherData and
 * may start a location check. The chosen city is shared through LaputaSharedPreferences as JSON
 * under CURRENT_CITY_INFO, and CITY_CHANGE_TIME limits the switch prompt to once per 24 hours.
 */
package com.jd.health.laputa.floor.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.jd.framework.json.JDJSON;
import com.jd.health.laputa.eventbus.BusSupport;
import com.jd.health.laputa.eventbus.Event;
import com.jd.health.laputa.eventbus.EventHandlerWrapper;
import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.floor.bean.BannerOtherData;
import com.jd.health.laputa.floor.cell.JdhBannerHeadCell;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.api.provider.ILocationProvider;
import com.jd.health.laputa.platform.bean.ImageDarkData;
import com.jd.health.laputa.platform.bean.JumpData;
import com.jd.health.laputa.platform.bean.LocationCityData;
import com.jd.health.laputa.platform.bean.RefreshEvent;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.floor.support.LocationPermissionSupport;
import com.jd.health.laputa.platform.log.LaputaLogger;
import com.jd.health.laputa.platform.preferences.LaputaSharedPreferences;
import com.jd.health.laputa.platform.skin.widget.SkinDraweeImageView;
import com.jd.health.laputa.platform.skin.widget.SkinFrameLayout;
import com.jd.health.laputa.platform.skin.widget.SkinLinearLayout;
import com.jd.health.laputa.platform.skin.widget.SkinTextView;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaDeviceUtils;
import com.jd.health.laputa.platform.utils.LaputaImageUtils;
import com.jd.health.laputa.platform.utils.LaputaInflaterUtils;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.jd.health.laputa.structure.BaseCell;
import com.weltetia.app.util.image.JDDisplayImageOptions;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class JdhBannerHeadView extends LaputaBannerView {
    /**
     * What mHandler receives to hide the pop-up; showPop posts it with a 10 000 ms delay.
     */
    private static final int MSG_HIDE_POP = 1;
    /**
     * Fallback prompt prefix used by showPop when the configured tip template is empty, lacks the
     * %@ placeholder, or the city name is empty; the city is then appended inside curly quotes.
     */
    private static final String TIP_TEXT = "定位显示你在";
    /**
     * Fallback prefix for the switch button text, followed directly by the city name, used under
     * the same conditions as the tip fallback.
     */
    private static final String SWITCH_TEXT = "切换到";
    private ConstraintLayout mClHead;
    private ConstraintLayout mClPop;
    private FrameLayout mFlSearch;
    private LinearLayout mLlSearch;
    private LaputaCommonImageView mCivLocation;
    private TextView mTvLocation;
    private TextView mTvCity;
    private TextView mTvChangeCity;
    private LaputaCommonImageView mCivArrow;
    private TextView mTvDot;
    private LaputaCommonImageView mCivScan;
    private LaputaCommonImageView mCivSearch;
    private LaputaCommonImageView mCivShadow;
    private LaputaCommonImageView mCivBuy;
    private LaputaCommonImageView mCivMsg;
    private LaputaCommonImageView mCivTitle;
    private LaputaCommonImageView mCivPopBg;
    private LaputaCommonImageView mCivCityChange;
    private LaputaCommonImageView mCivCityClose;
    private TextView mTvSearch;
    private BaseCell mBaseCell;
    private int mHeight;
    /**
     * Unread count for the badge, seeded from the message provider in init and replaced by
     * bus_producer_set_msg_count events; payloads that are empty or fail to parse reset it to 0.
     */
    private int mMsgCount;
    /**
     * Prevents overlapping location requests: it is set before requestLocation and cleared only at
     * the end of onLocated.
     */
    private boolean mIsLocating;
    /**
     * Set the first time bindView starts a location check, so later bindings of this view never
     * start another one; bus_producer_change_city events call getLocationCity directly and ignore
     * this flag.
     */
    private boolean mIsLocationChecked;
    private BannerOtherData mBannerOtherData;
    private LocationPermissionSupport mLocationPermissionSupport;
    private BusSupport mBusSupport;
    /**
     * Templates for the pop-up texts, where %@ marks the city name; filled from the cell's
     * bannerLocationTipData in cellInit and again in initBannerOtherData.
     */
    private String mTipText;
    private String mSwitchText;
    /**
     * City offered by the visible pop-up (located id plus name), built in showPop and applied by
     * the switch icon and switch text.
     */
    private LocationCityData.DataBean mLocationCityData;

    /**
     * Design sizes converted once, when the class loads. A top-bar icon view is ICON_SIZE plus
     * ICON_PADDING on three sides and ICON_INSTANCE on the side facing its neighbour, so a 22-unit
     * icon sits in a 49 × 58 touch area, and the shop and message icons end up 9 + 9 = 18 units
     * apart.
     */
    private static final int ICON_SIZE = LaputaCellUtils.getFormatSize(22);
    private static final int ICON_INSTANCE = LaputaCellUtils.getFormatSize(9);
    private static final int ICON_PADDING = LaputaCellUtils.getFormatSize(18);
    /**
     * HEAD_HEIGHT is the visible bar height; the head group is measured and laid out ICON_PADDING
     * taller on both sides (30 + 2 × 18 = 66 units) so the padded icon views fit vertically.
     */
    private static final int HEAD_HEIGHT = LaputaCellUtils.getFormatSize(30);
    private static final int SEARCH_HEIGHT = LaputaCellUtils.getFormatSize(60);
    private static final int POP_HEIGHT = LaputaCellUtils.getFormatSize(44);
    private static final int POP_MARGIN_TOP = LaputaCellUtils.getFormatSize(25);

    /**
     * Routes floor-view bus events to dealEvent, which is found by its method name; cellInit
     * registers it with the bus.
     */
    private EventHandlerWrapper eventHandlerWrapper = BusSupport.wrapEventHandler("bus_type_floor_view", null, this, "dealEvent");

    public JdhBannerHeadView(Context context) {
        super(context);
    }

    public JdhBannerHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JdhBannerHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Only seeds the count; the badge stays hidden until initBannerOtherData calls
        // setMsgCount.
        mMsgCount = Laputa.getInstance().getMsgProvider().getMsgCount();
        // Children are added in the order head, search strip, pop-up, so with the default drawing
        // order the pop-up draws over the other two. Each child view is built with the application
        // context.
        initHead(getContext().getApplicationContext());
        initSearch(getContext().getApplicationContext());
        initPop(getContext().getApplicationContext());
    }

    @Override
    public void cellInit(LaputaCell cell) {
        super.cellInit(cell);

        // Kept for the click handlers, isShowLocation and changeCity, which all read the cell
        // through this field.
        mBaseCell = cell;
        if (cell.serviceManager != null) {
            // Services are looked up only while the fields are still null, so the first cell that
            // has a service manager supplies them for the life of this view.
            if (mLocationPermissionSupport == null) {
                mLocationPermissionSupport = cell.serviceManager.getService(LocationPermissionSupport.class);
            }
            if (mBusSupport == null) {
                mBusSupport = cell.serviceManager.getService(BusSupport.class);
            }
        }
        if (mBusSupport != null) {
            // Registration runs on every cellInit with the same wrapper. Without mBusSupport no
            // events arrive here and skipSelectCity does nothing.
            mBusSupport.register(eventHandlerWrapper);
        }

        if (cell instanceof JdhBannerHeadCell) {
            JdhBannerHeadCell jdhBannerHeadCell = (JdhBannerHeadCell) cell;
            // Picks up the pop-up templates before binding, so a location result that arrives
            // early still formats with the configured text.
            if (jdhBannerHeadCell.mBannerOtherData != null && jdhBannerHeadCell.mBannerOtherData.bannerLocationTipData != null) {
                mTipText = jdhBannerHeadCell.mBannerOtherData.bannerLocationTipData.tipText;
                mSwitchText = jdhBannerHeadCell.mBannerOtherData.bannerLocationTipData.switchText;
            }
        }
    }

    @Override
    public void bindView(LaputaCell cell) {
        super.bindView(cell);

        // Must be assigned before the check below, because isShowLocation reads the cell from this
        // field.
        mBaseCell = cell;

        if (cell instanceof JdhBannerHeadCell) {
            JdhBannerHeadCell jdhBannerHeadCell = (JdhBannerHeadCell) cell;
            initBannerOtherData(jdhBannerHeadCell);
        }

        // Starts at most one location check per view. It runs only when permission is granted,
        // location display is configured, and more than 24 hours have passed since
        // CITY_CHANGE_TIME; with no stored time the default 0 makes the first check pass. The
        // timestamp is written only in getLocationCity, when the prompt is actually shown.
        if (!mIsLocationChecked) {
            //默认24小时检测一次，如果和当前界面不一致，出提示去切换
            if (mLocationPermissionSupport != null && mLocationPermissionSupport.mOnLocationPermissionListener != null && mLocationPermissionSupport.mOnLocationPermissionListener.hasLocationPermission() && isShowLocation()) {
                long cityChangeTime = System.currentTimeMillis();
                long lastTime = LaputaSharedPreferences
                        .getInstance()
                        .getLong(LaputaSharedPreferences.KeyConstant.CITY_CHANGE_TIME, 0);
                // The limit is 1000 × 60 × 60 × 24 = 86 400 000 ms, which fits in an int. For
                // example, 25 h (90 000 000 ms) after the last prompt a check starts, while 23 h
                // (82 800 000 ms) after it nothing happens.
                if (cityChangeTime - lastTime > 1000 * 60 * 60 * 24) {
                    mIsLocationChecked = true;
                    getLocationCity();
                }
            }
        }

    }

    /**
     * Applies the cell's BannerOtherData in four independent passes: head bar, search strip, shop,
     * message and title icons, then pop-up styling. The first three passes hide their views when
     * their part of the config is missing, so rebinding with less data clears what an earlier
     * binding showed.
     */
    private void initBannerOtherData(JdhBannerHeadCell jdhBannerHeadCell) {
        if (jdhBannerHeadCell.height != mHeight && mBusSupport != null) {
            mHeight = jdhBannerHeadCell.height;
        }
        mBannerOtherData = jdhBannerHeadCell.mBannerOtherData;
        // Badge visibility depends on the message icon config just assigned, so it is refreshed
        // here as well as on count events.
        setMsgCount();

        if (mBannerOtherData != null && mBannerOtherData.getBannerNav() != null) {
            mClHead.setVisibility(VISIBLE);
            String locationBgImgUrl = "";
            String arrowImgUrl = "";

            // Position style is optional. Without it both image URLs stay empty, so the pin icon
            // and the arrow are hidden below even when location is shown.
            if (mBannerOtherData.getBannerNav().positionData != null) {
                BannerOtherData.BannerNavBean.PositionData positionData = mBannerOtherData.getBannerNav().positionData;
                mTvLocation.setTextColor(positionData.locationColor);
                locationBgImgUrl = positionData.positionUrl;
                String floorBuryPoint = positionData.floorBuryPoint;
                arrowImgUrl = positionData.arrowImgurl;
                LaputaCellUtils.setFontWeight(mTvLocation, positionData.locationFontWeight);
                mTvLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, positionData.locationFontSize);
                LaputaCellUtils.setSize(positionData.arrowImgWidth, positionData.arrowImgHeight, mCivArrow);
                LaputaCellUtils.setSize(positionData.positionIconWidth, positionData.positionIconHeight, mCivLocation);
            }

            if (mBannerOtherData.getBannerNav().isLocationShow()) {
                // An empty URL hides the view instead of showing a blank; a failed download falls
                // back to the bundled location drawable.
                if (TextUtils.isEmpty(locationBgImgUrl)) {
                    mCivLocation.setVisibility(GONE);
                } else {
                    mCivLocation.setVisibility(VISIBLE);
                    LaputaImageUtils.displayImage(
                            locationBgImgUrl,
                            mCivLocation,
                            JDDisplayImageOptions.createSimple()
                                    .showImageOnFail(R.drawable.laputafloor_location)
                    );
                }

                if (TextUtils.isEmpty(arrowImgUrl)) {
                    mCivArrow.setVisibility(GONE);
                } else {
                    mCivArrow.setVisibility(VISIBLE);
                    LaputaImageUtils.displayImage(
                            arrowImgUrl,
                            mCivArrow,
                            JDDisplayImageOptions.createSimple()
                                    .showImageOnFail(R.drawable.laputafloor_floor_arrow)
                    );
                }


                mTvLocation.setVisibility(VISIBLE);
                // The label comes from the stored city JSON. It falls back to the built-in default
                // city name when nothing is stored, when the JSON does not parse, or when the name
                // is empty, which matches what initHead does at creation.
                String currentCityInfo = LaputaSharedPreferences
                        .getInstance()
                        .getString(LaputaSharedPreferences.KeyConstant.CURRENT_CITY_INFO, "");
                String city = null;
                if (!TextUtils.isEmpty(currentCityInfo)) {
                    LocationCityData.DataBean currentCityData = LaputaJsonUtils.parseObject(currentCityInfo, LocationCityData.DataBean.class);
                    if (currentCityData != null) {
                        city = currentCityData.getCityName();
                    }
                }
                mTvLocation.setText(TextUtils.isEmpty(city) ? "北京" : city);
            } else {
                mCivLocation.setVisibility(GONE);
                mCivArrow.setVisibility(GONE);
                mTvLocation.setVisibility(GONE);
            }
        } else {
            // With no nav config the whole head bar is hidden; the label's own visibility is left
            // as it was.
            mCivLocation.setVisibility(GONE);
            mCivArrow.setVisibility(GONE);
            mClHead.setVisibility(GONE);
        }


        if (mBannerOtherData != null && mBannerOtherData.getBannerSearch() != null) {
            // Style data is optional; without it the strip keeps the sizes from initSearch or from
            // an earlier binding.
            if (mBannerOtherData.getBannerSearch().styleData != null) {
                BannerOtherData.BannerSearchBean.StyleData styleData = mBannerOtherData.getBannerSearch().styleData;

                LaputaCellUtils.setHeight(styleData.shadowImgHeight, mFlSearch);
                LaputaCellUtils.setMargin(styleData.margin, mLlSearch);
                LaputaCellUtils.setHeight(styleData.searchHeight, mLlSearch);
                LaputaCellUtils.setViewBgColor(mLlSearch, styleData.cornerRadius, styleData.bgColor, styleData.borderWidth, styleData.borderColor, Color.WHITE, styleData.searchHeight);
                LaputaCellUtils.setSize(styleData.searchIconWidth, styleData.searchIconHeight, mCivSearch);
                LaputaCellUtils.setSize(styleData.scanIconWidth, styleData.scanIconHeight, mCivScan);
                LaputaCellUtils.setHeight(styleData.shadowImgHeight, mCivShadow);
                mTvSearch.setTextColor(styleData.textColor);
                mTvSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleData.textFontSize);

                // The shadow falls back to a transparent shape on failure, so a bad URL leaves no
                // visible shadow.
                if (styleData.showShadowBox) {
                    mCivShadow.setVisibility(VISIBLE);
                    LaputaImageUtils.displayImage(
                            styleData.shadowImgUrl,
                            mCivShadow,
                            JDDisplayImageOptions.createSimple()
                                    .showImageOnFail(R.drawable.laputafloor_shape_transparent)
                    );
                } else {
                    mCivShadow.setVisibility(GONE);
                }
            }

            mFlSearch.setVisibility(VISIBLE);
            // The search icon is replaced only when a URL is configured; otherwise the view keeps
            // the image it already had.
            if (!LaputaTextUtils.isTextEmpty(mBannerOtherData.getBannerSearch().getSearchImgUrl())) {
                mCivSearch.setImageDarkData(new ImageDarkData(mBannerOtherData.getBannerSearch().getSearchImgUrl(), mBannerOtherData.getBannerSearch().darkSearchImgUrl));
            }


            mTvSearch.setText(LaputaTextUtils.getTextNotNull(mBannerOtherData.getBannerSearch().getSearchText()));
            // The scan icon needs the config flag, a scan entry with an image URL, and the global
            // switch provider to agree; if any one is missing, the icon is hidden.
            if (mBannerOtherData.getBannerSearch().isShowScan()
                    && mBannerOtherData.getBannerSearch().getScan() != null
                    && !TextUtils.isEmpty(mBannerOtherData.getBannerSearch().getScan().getScanImgUrl())
                    && Laputa.getInstance().getSwitchProvider().showScan()) {
                mCivScan.setVisibility(VISIBLE);
                JDDisplayImageOptions jdDisplayImageOptions = JDDisplayImageOptions.createSimple();
                jdDisplayImageOptions.showImageOnFail(R.drawable.laputafloor_scan).showImageOnLoading(R.drawable.laputafloor_shape_transparent);
                mCivScan.setImageDarkData(new ImageDarkData(mBannerOtherData.getBannerSearch().getScan().getScanImgUrl(), mBannerOtherData.getBannerSearch().getScan().darkScanImgUrl, jdDisplayImageOptions));
            } else {
                mCivScan.setVisibility(GONE);
            }
        } else {
            mFlSearch.setVisibility(GONE);
        }


        // Shop and message icons follow the same rule and are shown only with a picture URL. When
        // shown, the enlarged touch padding from initHead is removed and size and margins come
        // from config; when hidden, margins are zeroed so values from an earlier binding do not
        // remain.
        if (mBannerOtherData != null && mBannerOtherData.getBannerNav() != null
                && mBannerOtherData.getBannerNav().getShopInfo() != null
                && !TextUtils.isEmpty(mBannerOtherData.getBannerNav().getShopInfo().getPictureUrl())) {
            mCivBuy.setVisibility(VISIBLE);
            LaputaCellUtils.setSize(
                    mBannerOtherData.getBannerNav().getShopInfo().width,
                    mBannerOtherData.getBannerNav().getShopInfo().height,
                    mCivBuy);
            mCivBuy.setPadding(0, 0, 0, 0);
            LaputaCellUtils.setMargin(mBannerOtherData.getBannerNav().getShopInfo().margin, mCivBuy);
            LaputaImageUtils.displayImage(mBannerOtherData.getBannerNav().getShopInfo().getPictureUrl(), mCivBuy);
        } else {
            LaputaCellUtils.setMargin(new int[]{0, 0, 0, 0}, mCivBuy);
            mCivBuy.setVisibility(GONE);
        }
        if (mBannerOtherData != null && mBannerOtherData.getBannerNav() != null
                && mBannerOtherData.getBannerNav().getMessageInfo() != null
                && !TextUtils.isEmpty(mBannerOtherData.getBannerNav().getMessageInfo().getPictureUrl())) {
            mCivMsg.setVisibility(VISIBLE);
            LaputaCellUtils.setSize(
                    mBannerOtherData.getBannerNav().getMessageInfo().width,
                    mBannerOtherData.getBannerNav().getMessageInfo().height,
                    mCivMsg);
            mCivMsg.setPadding(0, 0, 0, 0);
            LaputaCellUtils.setMargin(mBannerOtherData.getBannerNav().getMessageInfo().margin, mCivMsg);
            LaputaImageUtils.displayImage(mBannerOtherData.getBannerNav().getMessageInfo().getPictureUrl(), mCivMsg);
        } else {
            LaputaCellUtils.setMargin(new int[]{0, 0, 0, 0}, mCivMsg);
            mCivMsg.setVisibility(GONE);
        }
        if (mBannerOtherData != null && mBannerOtherData.getBannerNav() != null
                && !TextUtils.isEmpty(mBannerOtherData.getBannerNav().getTitleImgUrl())
                ) {
            mCivTitle.setVisibility(VISIBLE);
            // Without titleImgStyle the title falls back to the 105 × 21 design size that initHead
            // also uses.
            if (mBannerOtherData.getBannerNav().titleImgStyle != null) {
                LaputaCellUtils.setSize(mBannerOtherData.getBannerNav().titleImgStyle.width, mBannerOtherData.getBannerNav().titleImgStyle.height, mCivTitle);
            } else {
                LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(105), LaputaCellUtils.getFormatSize(21), mCivTitle);
            }
            LaputaImageUtils.displayImage(mBannerOtherData.getBannerNav().getTitleImgUrl(), mCivTitle);
        } else {
            mCivTitle.setVisibility(GONE);
        }
        // Styles the pop-up only; its visibility is managed by showPop, closePop and the delayed
        // hide message.
        if (mBannerOtherData != null && mBannerOtherData.bannerLocationTipData != null) {
            BannerOtherData.BannerLocationTipData tipData = mBannerOtherData.bannerLocationTipData;
            LaputaCellUtils.setSize(tipData.bgImgWidth, tipData.bgImgHeight, mClPop);
            LaputaCellUtils.setSize(tipData.bgImgWidth, tipData.bgImgHeight, mCivPopBg);
            LaputaImageUtils.displayImage(tipData.bgImg, mCivPopBg, JDDisplayImageOptions.createSimple().showImageOnFail(R.drawable.laputafloor_location_pop_bg));

            LaputaCellUtils.setFontWeight(mTvCity, tipData.tipTextFontWeight);
            LaputaCellUtils.setTextSize(mTvCity, tipData.tipTextFontSize);
            // Three padding indices are used: index 0 for the city text's top margin, scaled to
            // 85% (20 becomes 17 after the int cast), index 3 for its left margin, and index 1 for
            // the close icon's right margin.
            LaputaCellUtils.setMarginTopLeft((int) (0.85f * LaputaCellUtils.getArrayData(tipData.padding, 0)), LaputaCellUtils.getArrayData(tipData.padding, 3), mTvCity);
            mTvCity.setTextColor(tipData.tipTextFontColor);

            LaputaCellUtils.setFontWeight(mTvChangeCity, tipData.switchTextFontWeight);
            LaputaCellUtils.setTextSize(mTvChangeCity, tipData.switchTextFontSize);
            LaputaCellUtils.setMargin(tipData.switchTextMargin, mTvChangeCity);
            mTvChangeCity.setTextColor(tipData.switchTextFontColor);

            LaputaCellUtils.setSize(tipData.iconWidth, tipData.iconHeight, mCivCityChange);
            LaputaImageUtils.displayImage(tipData.iconImgUrl, mCivCityChange, JDDisplayImageOptions.createSimple().showImageOnFail(R.drawable.laputafloor_location_pop_change));

            LaputaCellUtils.setSize(tipData.closeImgWidth, tipData.closeImgHeight, mCivCityClose);
            LaputaCellUtils.setMarginRight(LaputaCellUtils.getArrayData(tipData.padding, 1), mCivCityClose);
            LaputaImageUtils.displayImage(tipData.closeImgUrl, mCivCityClose, JDDisplayImageOptions.createSimple().showImageOnFail(R.drawable.laputafloor_location_pop_close));

            // Templates are overwritten with this cell's values even when those are empty, in
            // which case showPop uses the built-in fallbacks.
            mTipText = tipData.tipText;
            mSwitchText = tipData.switchText;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each group is measured with an exact height from the design constants, independent of
        // its layout params, and with this view's full width spec.
        mClHead.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(HEAD_HEIGHT + ICON_PADDING * 2, MeasureSpec.EXACTLY));
        mFlSearch.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(SEARCH_HEIGHT, MeasureSpec.EXACTLY));
        mClPop.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(POP_HEIGHT, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Placement is relative to the pager's measured size, not this view's; every group's right
        // edge is the pager width rather than a value based on right padding.
        int vWidth = getUltraViewPager().getMeasuredWidth();
        int vHeight = getUltraViewPager().getMeasuredHeight();

        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        // From KitKat on, the head and pop-up are pushed below the status bar; earlier versions
        // use 0.
        int statusHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? LaputaDeviceUtils.getStatusBarHeight() : 0;

        if (mClHead != null) {
            // The head starts ICON_PADDING above the status bar line, so the 30-unit bar itself
            // begins right under it. With paddingTop 0, a 60 px status bar and sizes of 18 and 30
            // px, the head spans 42 to 108 px, which is the 66 px height it was measured with.
            mClHead.layout(
                    paddingLeft,
                    paddingTop + statusHeight - ICON_PADDING,
                    vWidth,
                    paddingTop + statusHeight + HEAD_HEIGHT + ICON_PADDING);
        }

        if (mFlSearch != null) {
            LayoutParams layoutParams = null;
            if (mFlSearch.getLayoutParams() instanceof LayoutParams) {
                layoutParams = (LayoutParams) mFlSearch.getLayoutParams();
            }

            // The search strip is pinned to the pager's bottom. Its top uses the layout-params
            // height (SEARCH_HEIGHT when the params are of another type) and its sides use the
            // params margins, so a 60 px strip on a 400 px pager spans 340 to 400.
            mFlSearch.layout(
                    paddingLeft + (layoutParams != null ? layoutParams.leftMargin : 0),
                    vHeight - (layoutParams != null ? layoutParams.height : SEARCH_HEIGHT),
                    vWidth - (layoutParams != null ? layoutParams.rightMargin : 0),
                    vHeight
            );
        }


        if (mClPop != null) {
            LayoutParams layoutParams = null;
            if (mClPop.getLayoutParams() instanceof LayoutParams) {
                layoutParams = (LayoutParams) mClPop.getLayoutParams();
            }
            // The pop-up sits POP_MARGIN_TOP below the status bar, overlapping the head bar; its
            // height comes from its params, or POP_HEIGHT when the params are of another type.
            mClPop.layout(
                    paddingLeft,
                    paddingTop + statusHeight + POP_MARGIN_TOP,
                    vWidth,
                    paddingTop + statusHeight + POP_MARGIN_TOP + (layoutParams != null ? layoutParams.height : POP_HEIGHT));
        }
    }

    /**
     * Builds the top bar in code. The pin icon, city label and arrow are chained from the left;
     * the title is centred with 90-unit side margins; the message icon is at the right edge with
     * the shop icon to its left; and a badge is placed around the message icon. Constraints refer
     * to views by id, so each setId must run before that id is used in a constraint. The bar
     * starts hidden until nav config arrives.
     */
    private void initHead(Context context) {
        mClHead = new ConstraintLayout(context);
        mClHead.setId(R.id.laputafloor_cl_head);

        mCivLocation = new LaputaCommonImageView(context);
        mCivLocation.setId(R.id.laputafloor_civ_location);
        ConstraintLayout.LayoutParams locationLayoutParams = new ConstraintLayout.LayoutParams(LaputaCellUtils.getFormatSize(13), LaputaCellUtils.getFormatSize(18));
        locationLayoutParams.leftMargin = LaputaCellUtils.getFormatSize(12);
        locationLayoutParams.leftToLeft = mClHead.getId();
        locationLayoutParams.topToTop = mClHead.getId();
        locationLayoutParams.bottomToBottom = mClHead.getId();
        mClHead.addView(mCivLocation, locationLayoutParams);

        mTvLocation = new TextView(context);
        mTvLocation.setSingleLine();
        mTvLocation.setEllipsize(TextUtils.TruncateAt.END);
        // Long city names are cut to one line of at most 72 design units, ending in an ellipsis.
        mTvLocation.setMaxWidth(LaputaCellUtils.getFormatSize(72));
        mTvLocation.setId(R.id.laputafloor_tv_location);
        mTvLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(14));
        mTvLocation.setTextColor(Color.parseColor("#FFFFFFFF"));
        // Shows the stored city at creation, before any cell is bound.
        String currentCityInfo = LaputaSharedPreferences
                .getInstance()
                .getString(LaputaSharedPreferences.KeyConstant.CURRENT_CITY_INFO, "");
        String city = null;
        if (!TextUtils.isEmpty(currentCityInfo)) {
            LocationCityData.DataBean currentCityData = LaputaJsonUtils.parseObject(currentCityInfo, LocationCityData.DataBean.class);
            if (currentCityData != null) {
                city = currentCityData.getCityName();
            }
        }
        mTvLocation.setText(TextUtils.isEmpty(city) ? "北京" : city);

        ConstraintLayout.LayoutParams tvLocationLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLocationLayoutParams.leftToRight = mCivLocation.getId();
        tvLocationLayoutParams.topToTop = mClHead.getId();
        tvLocationLayoutParams.bottomToBottom = mClHead.getId();
        tvLocationLayoutParams.leftMargin = LaputaCellUtils.getFormatSize(4);
        mClHead.addView(mTvLocation, tvLocationLayoutParams);

        mCivArrow = new LaputaCommonImageView(context);
        mCivArrow.setId(R.id.laputafloor_civ_arrow);
        ConstraintLayout.LayoutParams arrowLayoutParams = new ConstraintLayout.LayoutParams(LaputaCellUtils.getFormatSize(7), LaputaCellUtils.getFormatSize(7));
        arrowLayoutParams.leftMargin = LaputaCellUtils.getFormatSize(4);
        arrowLayoutParams.leftToRight = mTvLocation.getId();
        arrowLayoutParams.topToTop = mClHead.getId();
        arrowLayoutParams.bottomToBottom = mClHead.getId();
        mClHead.addView(mCivArrow, arrowLayoutParams);

        mCivTitle = new LaputaCommonImageView(context);
        mCivTitle.setId(R.id.laputafloor_civ_title);
        ConstraintLayout.LayoutParams titleLayoutParams = new ConstraintLayout.LayoutParams(LaputaCellUtils.getFormatSize(105), LaputaCellUtils.getFormatSize(21));
        titleLayoutParams.topToTop = mClHead.getId();
        titleLayoutParams.bottomToBottom = mClHead.getId();
        titleLayoutParams.leftToLeft = mClHead.getId();
        titleLayoutParams.rightToRight = mClHead.getId();
        titleLayoutParams.rightMargin = LaputaCellUtils.getFormatSize(90);
        titleLayoutParams.leftMargin = LaputaCellUtils.getFormatSize(90);
        mClHead.addView(mCivTitle, titleLayoutParams);

        mCivMsg = new LaputaCommonImageView(context);
        mCivMsg.setId(R.id.laputafloor_civ_msg);
        // This size and padding give the enlarged touch area described at ICON_SIZE;
        // initBannerOtherData replaces them when config provides an image.
        ConstraintLayout.LayoutParams msgLayoutParams = new ConstraintLayout.LayoutParams(ICON_SIZE + ICON_PADDING + ICON_INSTANCE, ICON_SIZE + ICON_PADDING * 2);
        msgLayoutParams.rightToRight = mClHead.getId();
        msgLayoutParams.topToTop = mClHead.getId();
        msgLayoutParams.bottomToBottom = mClHead.getId();
        mCivMsg.setPadding(ICON_INSTANCE, ICON_PADDING, ICON_PADDING, ICON_PADDING);
        mClHead.addView(mCivMsg, msgLayoutParams);

        mCivBuy = new LaputaCommonImageView(context);
        mCivBuy.setId(R.id.laputafloor_civ_buy);
        ConstraintLayout.LayoutParams buyLayoutParams = new ConstraintLayout.LayoutParams(ICON_SIZE + ICON_PADDING + ICON_INSTANCE, ICON_SIZE + ICON_PADDING * 2);
        buyLayoutParams.rightToLeft = mCivMsg.getId();
        buyLayoutParams.topToTop = mClHead.getId();
        buyLayoutParams.bottomToBottom = mClHead.getId();
        mCivBuy.setPadding(ICON_PADDING, ICON_PADDING, ICON_INSTANCE, ICON_PADDING);
        mClHead.addView(mCivBuy, buyLayoutParams);

        mTvDot = new TextView(context);
        mTvDot.setId(R.id.laputafloor_tv_dot);
        mTvDot.setVisibility(GONE);
        mTvDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(9));
        mTvDot.setGravity(Gravity.CENTER);
        int dotHeight = LaputaCellUtils.getFormatSize(13);
        LaputaCellUtils.setViewRedDotBgColor(mTvDot, Color.parseColor("#FFFF552E"), 0, Color.parseColor("#FFFF552E"), dotHeight);
        mTvDot.setTextColor(LaputaCellUtils.getFormatColor(R.color.laputafloor_white));

        ConstraintLayout.LayoutParams dotLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dotHeight);
        // Circular positioning puts the badge centre 10 units from the message icon's centre at
        // 45°. ConstraintLayout measures that angle clockwise from the top, so the badge lands up
        // and to the right.
        dotLayoutParams.circleConstraint = mCivMsg.getId();
        dotLayoutParams.circleAngle = 45;
        dotLayoutParams.circleRadius = LaputaCellUtils.getFormatSize(10);
        dotLayoutParams.endToEnd = mClHead.getId();
        dotLayoutParams.topToTop = mClHead.getId();

        mClHead.addView(mTvDot, dotLayoutParams);
        LayoutParams headLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, HEAD_HEIGHT + ICON_PADDING * 2);
        addView(mClHead, headLayoutParams);
        mClHead.setVisibility(GONE);

        // The icon clicks build JumpData from the cell and the configured link, copy
        // floorBuryPoint onto it and hand it to LaputaJumpUtils.setClick. They do nothing until a
        // cell with that config is bound.
        mCivBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseCell != null
                        && mBannerOtherData != null
                        && mBannerOtherData.getBannerNav() != null
                        && mBannerOtherData.getBannerNav().getShopInfo() != null
                        && mBannerOtherData.getBannerNav().getShopInfo().getJumpLinkInfo() != null) {
                    JumpData data = LaputaJumpUtils.getJumpData(mBaseCell, mBannerOtherData.getBannerNav().getShopInfo().getJumpLinkInfo());
                    data.floorBuryPoint = mBannerOtherData.getBannerNav().getShopInfo().getFloorBuryPoint();
                    LaputaJumpUtils.setClick(getContext(), mBaseCell, data, null);
                }
            }
        });
        mCivMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseCell != null
                        && mBannerOtherData != null
                        && mBannerOtherData.getBannerNav() != null
                        && mBannerOtherData.getBannerNav().getMessageInfo() != null
                        && mBannerOtherData.getBannerNav().getMessageInfo().getJumpLinkInfo() != null) {
                    JumpData data = LaputaJumpUtils.getJumpData(mBaseCell, mBannerOtherData.getBannerNav().getMessageInfo().getJumpLinkInfo());
                    data.floorBuryPoint = mBannerOtherData.getBannerNav().getMessageInfo().getFloorBuryPoint();
                    LaputaJumpUtils.setClick(getContext(), mBaseCell, data, null);
                }
            }
        });
        mCivTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The arrow, the pin icon and the label all open city selection through skipSelectCity.
        mCivArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipSelectCity();
            }
        });

        mCivLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipSelectCity();
            }
        });

        mTvLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipSelectCity();
            }
        });
    }

    /**
     * Asks the page fragment, over the bus, to open city selection, passing the label text as
     * current_city (an empty string when the label is empty). It does nothing until cellInit has
     * found the bus service.
     */
    private void skipSelectCity() {
        if (mBusSupport != null && mTvLocation != null) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("current_city", TextUtils.isEmpty(mTvLocation.getText() == null ? "" : mTvLocation.getText().toString()) ? "" : mTvLocation.getText().toString());
            mBusSupport.post(BusSupport.obtainEvent("bus_type_floor_fragment", "bus_producer_select_city", map, null));
        }
    }

    /**
     * Builds the search strip: a full-width shadow image behind a 45-unit bar with 12-unit side
     * margins that holds the search icon, the text and the scan icon. The strip starts hidden;
     * initBannerOtherData shows and restyles it.
     */
    private void initSearch(Context context) {
        mFlSearch = new SkinFrameLayout(context, true);

        mCivShadow = new SkinDraweeImageView(context, true);
        mCivShadow.setScaleType(ImageView.ScaleType.FIT_XY);
        mCivShadow.setImageResource(R.drawable.laputafloor_search_shadow);
        mCivShadow.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, SEARCH_HEIGHT);
        mFlSearch.addView(mCivShadow, layoutParams);

        mLlSearch = new SkinLinearLayout(context, true);
        mLlSearch.setGravity(Gravity.CENTER_VERTICAL);
        mLlSearch.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams searchLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, SEARCH_HEIGHT);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LaputaCellUtils.getFormatSize(45));
        layoutParams1.leftMargin = LaputaCellUtils.getFormatSize(12);
        layoutParams1.rightMargin = LaputaCellUtils.getFormatSize(12);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;

        mLlSearch.setBackgroundResource(R.drawable.laputafloor_shape_rect_ffe7e0e0_25);

        mCivSearch = new SkinDraweeImageView(context, true);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LaputaCellUtils.getFormatSize(15), LaputaCellUtils.getFormatSize(15));
        layoutParams2.leftMargin = LaputaCellUtils.getFormatSize(20);
        mLlSearch.addView(mCivSearch, layoutParams2);

        mTvSearch = new SkinTextView(context, true);
        mTvSearch.setTextColor(Color.parseColor("#ffa0a0a0"));
        mTvSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(15));
        // Zero width with weight 1 lets the text take whatever space is left between the two
        // icons.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams3.leftMargin = LaputaCellUtils.getFormatSize(7);
        layoutParams3.rightMargin = LaputaCellUtils.getFormatSize(20);
        layoutParams3.weight = 1;
        mLlSearch.addView(mTvSearch, layoutParams3);

        mCivScan = new SkinDraweeImageView(context, true);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LaputaCellUtils.getFormatSize(20), LaputaCellUtils.getFormatSize(20));
        layoutParams4.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams4.rightMargin = LaputaCellUtils.getFormatSize(20);
        mLlSearch.addView(mCivScan, layoutParams4);

        mFlSearch.addView(mLlSearch, layoutParams1);
        addView(mFlSearch, searchLayoutParams);
        mFlSearch.setVisibility(GONE);

        // The whole bar is the search tap target, while the scan icon has its own handler; both
        // need a bound cell with jump config.
        mLlSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseCell != null
                        && mBannerOtherData != null
                        && mBannerOtherData.getBannerSearch() != null
                        && mBannerOtherData.getBannerSearch().getJumpLinkInfo() != null) {
                    JumpData data = LaputaJumpUtils.getJumpData(mBaseCell, mBannerOtherData.getBannerSearch().getJumpLinkInfo());
                    data.floorBuryPoint = mBannerOtherData.getBannerSearch().getFloorBuryPoint();
                    LaputaJumpUtils.setClick(getContext(), mBaseCell, data, null);
                }
            }
        });
        mCivScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseCell != null
                        && mBannerOtherData != null
                        && mBannerOtherData.getBannerSearch() != null
                        && mBannerOtherData.getBannerSearch().getScan() != null
                        && mBannerOtherData.getBannerSearch().getScan().getJumpLinkInfo() != null) {
                    JumpData data = LaputaJumpUtils.getJumpData(mBaseCell, mBannerOtherData.getBannerSearch().getScan().getJumpLinkInfo());
                    data.floorBuryPoint = mBannerOtherData.getBannerSearch().getScan().getFloorBuryPoint();
                    LaputaJumpUtils.setClick(getContext(), mBaseCell, data, null);
                }
            }
        });

        LaputaCellUtils.setDarkRootView(this, mFlSearch);
    }

    /**
     * Inflates the pop-up layout, gives its parts default design sizes (replaced by
     * initBannerOtherData when tip config exists) and wires its buttons. It starts hidden, and
     * only showPop makes it visible.
     */
    private void initPop(Context context) {
        mClPop = (ConstraintLayout) LaputaInflaterUtils.inflate(context, R.layout.laputafloor_layout_location_pop, null);
        mClPop.setVisibility(GONE);
        addView(mClPop, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, POP_HEIGHT));

        mTvCity = mClPop.findViewById(R.id.tv_city);
        LaputaCellUtils.setTextSizeFormat(mTvCity, 13);
        LaputaCellUtils.setMarginTopLeftFormat(16, 15, mTvCity);

        mTvChangeCity = mClPop.findViewById(R.id.tv_change_city);
        LaputaCellUtils.setTextSizeFormat(mTvChangeCity, 13);
        LaputaCellUtils.setMarginLeftRightFormat(4, 15, mTvChangeCity);

        mCivPopBg = mClPop.findViewById(R.id.civ_pop_bg);
        LaputaCellUtils.setSizeFormat(345, 44, mCivPopBg);

        mCivCityChange = mClPop.findViewById(R.id.civ_city_change);
        LaputaCellUtils.setSizeFormat(11, 11, mCivCityChange);

        mCivCityClose = mClPop.findViewById(R.id.civ_city_change_close);
        LaputaCellUtils.setSizeFormat(6, 6, mCivCityClose);
        LaputaCellUtils.setMarginRightFormat(15, mCivCityClose);

        mCivCityClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePop();
            }
        });
        // The switch icon and the switch text both apply the offered city as a manual change,
        // which updates the label and posts a refresh, and then close the pop-up. With no offered
        // city they only close it.
        mCivCityChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocationCityData != null) {
                    changeCity(mLocationCityData, false);
                }
                closePop();
            }
        });
        mTvChangeCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocationCityData != null) {
                    changeCity(mLocationCityData, false);

                }
                closePop();
            }
        });
    }

    @Keep
    public void dealEvent(Event event) {
        if (event != null && event.args != null) {
            if ("bus_producer_set_msg_count".equals(event.sourceId)) {
                String msgCount = event.args.get("msgCount");
                // For example, "12" sets 12, "abc" fails to parse and sets 0 with a warning, and
                // an empty value sets 0; the badge is then refreshed.
                if (!LaputaTextUtils.isTextEmpty(msgCount)) {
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
                // Only the label changes here and nothing is stored; payloads that fail to parse
                // or have no city name are ignored.
                if (mTvLocation != null) {
                    String location = event.args.get("set_current_city");
                    LaputaLogger.d("sea", "sea------setLocation:" + location);
                    if (!TextUtils.isEmpty(location)) {
                        LocationCityData.DataBean currentCityData = LaputaJsonUtils.parseObject(location, LocationCityData.DataBean.class);
                        if (currentCityData != null && !TextUtils.isEmpty(currentCityData.getCityName())) {
                            mTvLocation.setText(currentCityData.getCityName());
                        }
                    }
                }
            } else if ("bus_producer_change_city".equals(event.sourceId)) {
                // Runs a location check regardless of mIsLocationChecked; the 24-hour rule inside
                // getLocationCity still applies to the prompt.
                getLocationCity();//切换城市的解析
            }
        }
    }

    /**
     * Shows the badge only for a positive count, a configured message icon image and a logged-in
     * user. Counts above 99 show as 99+ with 2-unit side padding, so 150 gives "99+" and 7 gives
     * "7"; at 0 the text is still set but the badge stays hidden.
     */
    private void setMsgCount() {
        mTvDot.setVisibility(mMsgCount > 0 && mBannerOtherData != null
                && mBannerOtherData.getBannerNav() != null
                && mBannerOtherData.getBannerNav().getMessageInfo() != null
                && !TextUtils.isEmpty(mBannerOtherData.getBannerNav().getMessageInfo().getPictureUrl())
                && Laputa.getInstance().hasLogin()
                ? VISIBLE : GONE);
        if (mMsgCount > 99) {
            mTvDot.setPadding(LaputaCellUtils.getFormatSize(2), 0, LaputaCellUtils.getFormatSize(2), 0);
            mTvDot.setText("99+");
        } else {
            mTvDot.setPadding(0, 0, 0, 0);
            mTvDot.setText(String.valueOf(mMsgCount));
        }
    }

    /**
     * Fills both pop-up texts with the city name passed as the second argument, remembers that
     * name and the id as the city to offer, and shows the pop-up. Each %@ in a template is
     * replaced, so "Switch to %@" with name X gives "Switch to X".
     */
    private void showPop(String cityId, String currentCityNameRep, String currentCityNameRealRep) {
        if (mTvCity != null) {
            String tip;
            if (!TextUtils.isEmpty(mTipText) && mTipText.contains("%@") && !TextUtils.isEmpty(currentCityNameRep)) {
                tip = mTipText.replace("%@", currentCityNameRep);
            } else {
                tip = TIP_TEXT + "“" + currentCityNameRep + "”";
            }
            mTvCity.setText(LaputaTextUtils.getTextNotNull(tip));
        }
        if (mTvChangeCity != null) {
            String switchText;
            if (!TextUtils.isEmpty(mSwitchText) && mSwitchText.contains("%@") && !TextUtils.isEmpty(currentCityNameRep)) {
                switchText = mSwitchText.replace("%@", currentCityNameRep);
            } else {
                switchText = SWITCH_TEXT + currentCityNameRep;
            }
            mTvChangeCity.setText(LaputaTextUtils.getTextNotNull(switchText));
        }
        mLocationCityData = new LocationCityData.DataBean();
        mLocationCityData.setCode(cityId);
        mLocationCityData.setCityName(currentCityNameRep);
        // The 10-second auto-hide is scheduled only when the pop-up goes from hidden to visible. A
        // call while it is already showing updates the texts and the offered city but keeps the
        // existing timer.
        if (mClPop != null && mClPop.getVisibility() == GONE) {
            mClPop.setVisibility(VISIBLE);
            mHandler.removeMessages(MSG_HIDE_POP);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_POP, 10000);
        }
    }

    /**
     * Requests one location fix unless one is already pending. The result is compared with the
     * stored city, or with the built-in default name and an empty code when nothing is stored.
     */
    private void getLocationCity() {
        if (!mIsLocating) {
            mIsLocating = true;
            Laputa.getInstance().getLocationProvider().requestLocation(
                    new ILocationProvider.ILocationListener() {
                        @Override
                        public void onLocated(ILocationProvider.CityBean bean) {
                            if (bean != null) {
                                String currentCityNameReal = bean.cityName;
                                String currentCityId = bean.cityId;
                                if (!TextUtils.isEmpty(currentCityNameReal)) {
                                    LocationCityData.DataBean currentCityData = LaputaCellUtils.getCurrentCityData();
                                    String currentCityNameRep = "北京";
                                    if (currentCityData != null && !TextUtils.isEmpty(currentCityData.getCityName())) {
                                        currentCityNameRep = currentCityData.getCityName();
                                    }
                                    String currentCode = "";
                                    if (currentCityData != null && !TextUtils.isEmpty(currentCityData.getCode())) {
                                        currentCode = currentCityData.getCode();
                                    }
                                    // If the name differs and the last prompt was more than 24 h
                                    // ago, CITY_CHANGE_TIME is stamped now and the located id and
                                    // name are offered. Example: stored X with code 1; a fix of Y
                                    // prompts if one is due, a fix of X with id 2 is stored
                                    // silently, and a fix of X with id 1 changes nothing.
                                    if (!currentCityNameReal.equals(currentCityNameRep) && System.currentTimeMillis() - LaputaSharedPreferences
                                            .getInstance()
                                            .getLong(LaputaSharedPreferences.KeyConstant.CITY_CHANGE_TIME, 0) > 24 * 60 * 60 * 1000) {
                                        LaputaSharedPreferences
                                                .getInstance()
                                                .putLong(LaputaSharedPreferences.KeyConstant.CITY_CHANGE_TIME, System.currentTimeMillis());
                                        showPop(currentCityId, currentCityNameReal, currentCityNameRep);
                                    } else if (!TextUtils.isEmpty(currentCityId) && currentCityNameReal.equals(currentCityNameRep)
                                            && !currentCityId.equals(currentCode)) {
                                        // same city name but a different code: update silently
                                        LocationCityData.DataBean cityData = new LocationCityData.DataBean();
                                        cityData.setCode(currentCityId);
                                        cityData.setCityName(currentCityNameReal);
                                        changeCity(cityData, true);
                                    }
                                }
                            }
                            // Cleared for every callback, including a null bean or an empty name,
                            // so the next request can start.
                            mIsLocating = false;
                        }
                    }
            );

        }
    }

    /**
     * Stores the city as JSON under CURRENT_CITY_INFO, which initHead and initBannerOtherData read
     * back. Only a manual change (isAutoChangeCity false) also updates the label and posts a
     * RefreshEvent on the default EventBus with the parent page id, or an empty id when the cell
     * or its parent is missing. A city without a name is ignored.
     */
    private void changeCity(LocationCityData.DataBean cityData, boolean isAutoChangeCity) {
        if (cityData != null && !TextUtils.isEmpty(cityData.getCityName())) {
            String json = JDJSON.toJSONString(cityData);
            LaputaSharedPreferences
                    .getInstance()
                    .putString(LaputaSharedPreferences.KeyConstant.CURRENT_CITY_INFO, json);
            if (!isAutoChangeCity) {
                if (mTvLocation != null && !TextUtils.isEmpty(cityData.getCityName())) {
                    mTvLocation.setText(cityData.getCityName());
                }
                EventBus.getDefault().post(new RefreshEvent(mBaseCell != null && mBaseCell.parent != null ? mBaseCell.parent.mPageId : ""));
            }
        }
    }

    /**
     * True only when the current cell is a JdhBannerHeadCell whose nav config shows location; it
     * reads mBaseCell, so it reflects the last cellInit or bindView.
     */
    private boolean isShowLocation() {
        if (mBaseCell instanceof JdhBannerHeadCell) {
            JdhBannerHeadCell jdhBannerHeadCell = (JdhBannerHeadCell) mBaseCell;
            return jdhBannerHeadCell.mBannerOtherData != null
                    && jdhBannerHeadCell.mBannerOtherData.getBannerNav() != null && jdhBannerHeadCell.mBannerOtherData.getBannerNav().isLocationShow();
        }
        return false;
    }

    /**
     * Hides the pop-up; it is reached from the close icon, both switch controls and the delayed
     * MSG_HIDE_POP message.
     */
    private void closePop() {
        if (mClPop != null) {
            mClPop.setVisibility(GONE);
        }
    }


    @Override
    public boolean isSupportBrightDark() {
        return false;
    }

    @Override
    public boolean isSupportViewDark() {
        return true;
    }

    /**
     * One handler per view, bound to the looper of the thread that constructs the view; showPop
     * posts the delayed hide message on it.
     */
    protected final Handler mHandler = new MyHandler(this);

    /**
     * Static and holding the view only weakly, so a pending 10-second hide message does not keep a
     * detached view reachable; if the view has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<JdhBannerHeadView> mView;

        public MyHandler(JdhBannerHeadView view) {
            this.mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            JdhBannerHeadView jdhFloorBannerView = mView.get();
            if (jdhFloorBannerView != null) {
                if (msg.what == MSG_HIDE_POP) {
                    jdhFloorBannerView.closePop();
                }
            }
        }
    }
}
