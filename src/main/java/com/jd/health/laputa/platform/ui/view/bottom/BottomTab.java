/*
 * A bottom navigation tab that shows an icon, a title, a message badge and an image badge for new
 * entries, all styled from tab data merged with a shared style. The constructors that take tab
 * data run init, which merges the styles, inflates the layout, and converts sizes, margins,
 * colours and badge settings into pixel fields. setSelected and setTabPosition route into
 * setSelectData, which switches the icon source and size, bottom margin, title style and padding,
 * then moves both badges with setDotRadius. Message counts come from the message provider during
 * init and later through setMsgCount. A per-tab preference key records that the new-entry badge
 * has been seen, once the tab is selected.
 */
package com.jd.health.laputa.platform.ui.view.bottom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.api.provider.data.TabMsgData;
import com.jd.health.laputa.platform.bean.LaputaTabBean;
import com.jd.health.laputa.platform.preferences.LaputaSharedPreferences;
import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.ui.view.skin.LaputaSkinConstraintLayout;
import com.jd.health.laputa.platform.ui.view.skin.LaputaSkinDrawImageView;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaImageUtils;
import com.jd.health.laputa.platform.utils.LaputaInflaterUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.jd.health.laputa.platform.utils.LaputaTextViewManager;
import com.weltetia.app.util.image.JDDisplayImageOptions;

import java.util.Arrays;
import java.util.List;

/**
 * Skin-aware constraint layout whose look is driven by its selected state rather than by drawable
 * state lists.
 */
public class BottomTab extends LaputaSkinConstraintLayout {

    //下边距
    public int mContentMarginBottom;
    /**
     * Bottom padding of the whole tab, in pixels, for the unselected and selected states;
     * setPadding applies it on every state change.
     */
    public int mContentMarginBottomSelected;

    /**
     * Defaults in design units; they always pass through LaputaCellUtils.getFormatSize before
     * being used as pixels.
     */
    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_CONTENT_MARGIN_BOTTOM = 5;
    private static final int DEFAULT_IMG_SIZE = 30;

    private TextView mTvTitle;
    private LaputaSkinDrawImageView mLcivIcon;
    private TextView mTvDot;
    private LaputaCommonImageView mCivDot;

    //图片到底部的距离
    private int mImgBottomMargin;
    /**
     * Bottom margin of the icon, taken from index 2 of the matching four-entry margin array when
     * tab data exists.
     */
    private int mImgBottomMarginSelected;
    //图片外边距
    private int[] mImgMargin;
    /**
     * Four-entry margin arrays built by parseArrayInts; only index 2 is read.
     */
    private int[] mImgMarginSelected;

    //tab位置
    private int mTabPosition = -1;

    private Context mContext;

    private LaputaTabBean.TabBean mDataBean;

    private int mImgWidth;  //图片大小
    private int mImgHeight;  //图片大小

    private int mImgWidthSelected;  //图片大小
    private int mImgHeightSelected;  //图片大小

    private int mTextSize; // 文字大小
    private int mTextSizeSelected; // 文字大小

    private int mTextSelectColor; // 选中文字颜色
    private int mTextColor; // 未选中文字颜色

    /**
     * Height of the badge when it shows text; falls back to mDotHeight when no text height is
     * configured.
     */
    private int mTextDotHeight;
    /**
     * Width and height of the badge when it is a plain dot with no text.
     */
    private int mDotHeight;

    //默认图片
    private int mDefaultImgRes = R.drawable.laputa_icon_shop;
    /**
     * Replaced in init by the resources passed to the constructor; used as the icon when no URL is
     * set and as the failure image when one is.
     */
    private int mDefaultSelectRes = R.drawable.laputa_icon_shop_selected;
    /**
     * Cached layout params of the icon and of the two badges; setSelectData and setDotRadius
     * change these objects directly, and they stay null when the child does not use constraint
     * layout params.
     */
    private ConstraintLayout.LayoutParams mLpIconParams;
    private ConstraintLayout.LayoutParams mLpDot;
    private ConstraintLayout.LayoutParams mLpIvDot;
    /**
     * Holds the same tab data as mDataBean, because init assigns both from one argument;
     * updateConfigurationChanged reads this field.
     */
    private LaputaTabBean.TabBean dataBean;
    /**
     * Preference key made of the enum name plus the page identifier, so each page keeps its own
     * seen flag.
     */
    private String mTabKey;
    /**
     * Style after merging the tab's own style over the shared one; it can be null when the shared
     * style is null.
     */
    private LaputaTabBean.StyleBean mergeStyleBean;
    private LaputaTabBean.StyleBean mStyleBean;


    /**
     * The three standard view constructors do not run init, so no child views are looked up and no
     * style is applied.
     */
    public BottomTab(Context context) {
        super(context);
    }

    public BottomTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomTab(Context context,
                     AttributeSet attrs,
                     int defaultImgRes,
                     int defaultSelectImgRes,
                     LaputaTabBean.TabBean dataBean,
                     LaputaTabBean.StyleBean styleBean) {
        // Passes a default style attribute of 0 into the full constructor, which runs init.
        this(context, attrs, 0,defaultImgRes,defaultSelectImgRes,dataBean,styleBean);
    }

    public BottomTab(Context context, AttributeSet attrs, int defStyleAttr,
                     int defaultImgRes, int defaultSelectImgRes,
                     LaputaTabBean.TabBean dataBean, LaputaTabBean.StyleBean styleBean) {
        super(context, attrs, defStyleAttr);
        init(context, defaultImgRes, defaultSelectImgRes, dataBean, styleBean);
    }

    public BottomTab(Context context, @DrawableRes int defaultImgRes,
                     @DrawableRes int defaultSelectImgRes,
                     LaputaTabBean.TabBean dataBean, LaputaTabBean.StyleBean styleBean) {
        // Shortcut for code-created tabs with no XML attributes.
        this(context, null, defaultImgRes, defaultSelectImgRes,dataBean,styleBean);
    }

    /**
     * Builds the whole initial state; each later method relies on the fields and cached views set
     * here.
     */
    private void init(Context context, int defaultImgRes,
                      int defaultSelectImgRes,
                      LaputaTabBean.TabBean dataBean,
                      LaputaTabBean.StyleBean styleBean) {
        // For each field the tab's own value wins when it is non-empty, else the shared value is
        // used; for example, an empty tab selectColor with a shared "#FF0000" gives "#FF0000".
        mergeStyleBean = new LaputaTabBean.StyleBean();
        this.dataBean = dataBean;
        if(dataBean != null && dataBean.style != null && styleBean != null){
            mergeStyleBean.bgColor = TextUtils.isEmpty(dataBean.style.bgColor) ? styleBean.bgColor:dataBean.style.bgColor;
            mergeStyleBean.bgImgUrl = TextUtils.isEmpty(dataBean.style.bgImgUrl) ? styleBean.bgImgUrl:dataBean.style.bgImgUrl;
            mergeStyleBean.column = TextUtils.isEmpty(dataBean.style.column) ? styleBean.column:dataBean.style.column;
            mergeStyleBean.contentAlign = TextUtils.isEmpty(dataBean.style.contentAlign) ? styleBean.contentAlign:dataBean.style.contentAlign;
            mergeStyleBean.navigateHeight = TextUtils.isEmpty(dataBean.style.navigateHeight) ? styleBean.navigateHeight:dataBean.style.navigateHeight;
            mergeStyleBean.selectColor = TextUtils.isEmpty(dataBean.style.selectColor) ? styleBean.selectColor:dataBean.style.selectColor;
            mergeStyleBean.titleColor = TextUtils.isEmpty(dataBean.style.titleColor) ? styleBean.titleColor:dataBean.style.titleColor;
            mergeStyleBean.titleDefaultFontSize = TextUtils.isEmpty(dataBean.style.titleDefaultFontSize) ? styleBean.titleDefaultFontSize:dataBean.style.titleDefaultFontSize;
            mergeStyleBean.titleSelectFontSize = TextUtils.isEmpty(dataBean.style.titleSelectFontSize) ? styleBean.titleSelectFontSize:dataBean.style.titleSelectFontSize;
            mergeStyleBean.titleDefaultShow = TextUtils.isEmpty(dataBean.style.titleDefaultShow) ? styleBean.titleDefaultShow:dataBean.style.titleDefaultShow;
        }else{
            // Without tab data, a tab style or a shared style, the shared style is used as is, and
            // a null result is handled further down.
            mergeStyleBean = styleBean;
        }

        // Registers the tab with the skin manager before the children are inflated.
        SkinManager.getInstance().addSkinSupport(context, this);

        // 营销模式下不支持暗黑模式
        boolean marketModeEnabled = LaputaSharedPreferences.getInstance()
                .getBoolean(LaputaSharedPreferences.KeyConstant.LAPUTA_MARKET_MODE_ENABLED, false);
        // When market mode is on, the tab turns off dark-mode support.
        isSupportViewDark = !marketModeEnabled;
        isDarkModeEnabled = !marketModeEnabled;

        // Children must be inflated before the findViewById calls below; the tags point each child
        // back to this tab as its skin root.
        LaputaInflaterUtils.inflate(context, R.layout.laputa_view_bottom_tab, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setTag(R.id.laputa_skin_root, this);
        mLcivIcon = findViewById(R.id.lciv_icon);
        mLcivIcon.setTag(R.id.laputa_skin_root, this);
        mCivDot = findViewById(R.id.civ_dot);
        mTvDot = findViewById(R.id.tv_dot);
        mDataBean = dataBean;

        mTabKey = LaputaSharedPreferences.KeyConstant.BOTTOM_TAB_DOT_HAS_SHOWED.name() + ((dataBean != null)
                ? dataBean.customPageIdentification : "");

        if (dataBean != null && dataBean.redDot != null) {

            // Badge sizes are converted to pixels. The vertical padding centres the text: a text
            // height of 16 with a font size of 10 gives (16-10)/2 = 3 above and below. A text
            // height of 0 falls back to the dot height, and a negative result is clamped to 0.
            int dotFontSize = LaputaCellUtils.getFormatSize(dataBean.redDot.fontSize);
            mTextDotHeight = LaputaCellUtils.getFormatSize(dataBean.redDot.textDotHeight);
            mDotHeight = LaputaCellUtils.getFormatSize(dataBean.redDot.height);
            mTextDotHeight = (mTextDotHeight > 0)?mTextDotHeight:mDotHeight;
            int pading = (int) ((mTextDotHeight - dotFontSize) / 2f);

            LaputaTextViewManager manager = new LaputaTextViewManager(mTvDot);
            manager.setTextFont(dataBean.redDot.fontWeight,dataBean.redDot.fontFamily)
                    .setTextSize(dotFontSize).setTextColor(dataBean.redDot.color).setTextPadding(new int[]{0, Math.max(pading, 0), 0, Math.max(pading, 0)});
            LaputaCellUtils.setHeight(mTextDotHeight, mTvDot);

            int dotColor = LaputaCellUtils.getFormatColor(dataBean.redDot.bgColor);

            // Paints the text badge background with the configured colour and corner radii, sized
            // to the text height on both axes.
            LaputaCellUtils.setViewBgColor(mTvDot, LaputaCellUtils.parseArrayInts(dataBean.redDot.cornerRadius),
                        dotColor, 0, dotColor,
                mTextDotHeight, mTextDotHeight);
        }

        if (dataBean != null) {
            // Reads whether this tab was selected before; that visit is what hides the new-entry
            // badge for good.
            boolean isShowDot = LaputaSharedPreferences.getInstance().getBoolean(mTabKey, false);

            // The new-entry image shows only if the tab has not been seen, the reminder is enabled
            // and an image URL is present; a transparent shape covers loading and failure.
            if (!isShowDot && dataBean.newEntranceReminder != null && dataBean.newEntranceReminder.show && !LaputaTextUtils.isTextNull(dataBean.newEntranceReminder.imgUrl)) {
                mCivDot.setVisibility(VISIBLE);
                LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(dataBean.newEntranceReminder.width),
                        LaputaCellUtils.getFormatSize(dataBean.newEntranceReminder.height), mCivDot);
                LaputaImageUtils.displayImage(dataBean.newEntranceReminder.imgUrl,
                        mCivDot, JDDisplayImageOptions.createSimple().showImageOnLoading(R.drawable.laputa_shape_transparent)
                                .showImageOnFail(R.drawable.laputa_shape_transparent));
            } else {
                mCivDot.setVisibility(GONE);
            }

            // Missing entries are filled from the last value given, so ["4","6"] becomes the
            // scaled [4,6,6,6] and index 2 gives the scaled 6 as the icon's bottom margin.
            mImgMargin = parseArrayInts(dataBean.imagesMargin);
            mImgMarginSelected = parseArrayInts(dataBean.imagesSelectMargin);
            if(mImgMargin != null && mImgMargin.length > 3){
                mImgBottomMargin = mImgMargin[2];
            }
            if(mImgMarginSelected != null && mImgMarginSelected.length > 3){
                mImgBottomMarginSelected = mImgMarginSelected[2];
            }

            // Any empty size string falls back to the scaled default of 30 for the icon and 5 for
            // the content gap.
            mImgWidth = parseSize(dataBean.imagesDefaultWidth, LaputaCellUtils.getFormatSize(DEFAULT_IMG_SIZE));
            mImgHeight = parseSize(dataBean.imagesDefaultHeight, LaputaCellUtils.getFormatSize(DEFAULT_IMG_SIZE));
            mImgHeightSelected = parseSize(dataBean.imagesSelectHeight, LaputaCellUtils.getFormatSize(DEFAULT_IMG_SIZE));
            mImgWidthSelected = parseSize(dataBean.imagesSelectWidth, LaputaCellUtils.getFormatSize(DEFAULT_IMG_SIZE));
            mContentMarginBottom = parseSize(dataBean.contentDefaultBottomGap, LaputaCellUtils.getFormatSize(DEFAULT_CONTENT_MARGIN_BOTTOM));
            mContentMarginBottomSelected = parseSize(dataBean.contentSelectBottomGap, LaputaCellUtils.getFormatSize(DEFAULT_CONTENT_MARGIN_BOTTOM));

        } else {
            //默认图片位置
            mImgBottomMargin = mImgBottomMarginSelected = LaputaCellUtils.getFormatSize(3);
            //默认图片宽高
            mImgWidth = mImgHeight = mImgWidthSelected = mImgHeightSelected = LaputaCellUtils.getFormatSize(DEFAULT_IMG_SIZE);
            //底部菜单下边距
            mContentMarginBottom = LaputaCellUtils.getFormatSize(DEFAULT_CONTENT_MARGIN_BOTTOM);
            // Without tab data the icon sits a scaled 3 above the title in both states, and every
            // size uses the scaled defaults.
            mContentMarginBottomSelected = LaputaCellUtils.getFormatSize(DEFAULT_CONTENT_MARGIN_BOTTOM);
        }
        if(mergeStyleBean != null){
            // An empty or unparsable colour falls back to #111111, and an empty font size falls
            // back to the scaled 10.
            mTextSelectColor = parseColor(mergeStyleBean.selectColor, Color.parseColor("#111111"));
            mTextColor = parseColor(mergeStyleBean.titleColor, Color.parseColor("#111111"));
            mTextSize = parseSize(mergeStyleBean.titleDefaultFontSize, LaputaCellUtils.getFormatSize(DEFAULT_TEXT_SIZE));
            mTextSizeSelected = parseSize(mergeStyleBean.titleSelectFontSize, LaputaCellUtils.getFormatSize(DEFAULT_TEXT_SIZE));
        }else{
            mTextSelectColor = mTextColor = Color.parseColor("#111111");
            mTextSize = mTextSizeSelected = LaputaCellUtils.getFormatSize(DEFAULT_TEXT_SIZE);
        }
        // Starts in the unselected layout; selection later swaps in the selected padding.
        setPadding(0, 0, 0, mContentMarginBottom);

        mContext = context;
        mDefaultImgRes = defaultImgRes;
        mDefaultSelectRes = defaultSelectImgRes;
        mLcivIcon.setBackgroundColor(LaputaCellUtils.getFormatColor(R.color.laputa_transparent));
        // The icon is sized only when its params are constraint layout params. Otherwise
        // mLpIconParams stays null, and setSelectData skips every size and margin change.
        ViewGroup.LayoutParams lpTemp = mLcivIcon.getLayoutParams();
        if (lpTemp instanceof ConstraintLayout.LayoutParams) {
            mLpIconParams = (ConstraintLayout.LayoutParams) lpTemp;
            mLpIconParams.width = mImgWidth;
            mLpIconParams.height = mImgHeight;
            mLpIconParams.bottomMargin = mImgBottomMargin;
            mLcivIcon.setLayoutParams(mLpIconParams);
        }
        // Places both badges around the unselected icon size.
        setDotRadius(mImgWidth,mImgHeight);
        // Shows the local default icon first; remote images load only once setSelectData runs.
        mLcivIcon.setImageResource(defaultImgRes);
        mTvTitle.setIncludeFontPadding(false);
        mTvTitle.setText(dataBean != null ? LaputaTextUtils.getTextNotNull(dataBean.title) : "");
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTvTitle.setTextColor(mTextColor);
        // Looks up the unread data by page identifier, and only when the tab has one.
        TabMsgData tabMsgData = null;
        if (dataBean != null && !TextUtils.isEmpty(dataBean.customPageIdentification)) {
            tabMsgData = Laputa.getInstance().getMsgProvider().getTabMsgData(dataBean.customPageIdentification);
        }
        if (tabMsgData != null) {
            setMsgCount(tabMsgData.isShowCount, tabMsgData.msgText);
        }
    }

    /**
     * Every change of selection re-applies the whole visual state through setSelectData.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setSelectData(selected);
    }

    /**
     * Position 0 selects itself when the position is set; other positions leave the selected state
     * as it is.
     */
    public void setTabPosition(int position) {
        this.mTabPosition = position;
        if (position == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return this.mTabPosition;
    }

    public LaputaSkinDrawImageView getImageView() {
        return mLcivIcon;
    }

    public TextView getTextView() {
        return mTvTitle;
    }

    /**
     * Re-applies the visuals for the current selected state, for example after sizes are
     * recomputed.
     */
    public void setSelectData() {
        setSelectData(isSelected());
    }

    /**
     * Switches icon source, icon size, bottom margin, title style and visibility, badge placement
     * and padding between the two states, using the fields prepared in init.
     */
    public void setSelectData(boolean isSelected) {
        //选中属性
        JDDisplayImageOptions builder = JDDisplayImageOptions.createSimple();
        if (isSelected) {
            // Selecting stores the seen flag under mTabKey and hides the new-entry badge, so later
            // tabs built for the same page start with it hidden.
            LaputaSharedPreferences.getInstance().putBoolean(mTabKey, true);
            mCivDot.setVisibility(View.GONE);
            if (mLcivIcon != null) {
                // With no selected URL the local selected resource is shown; with one, the dark
                // variant is passed too and the local resource appears if loading fails.
                if (null==mDataBean||TextUtils.isEmpty(mDataBean.selectImages)) {
                    mLcivIcon.setImageResource(mDefaultSelectRes);
                } else {
                    builder.showImageOnFail(mDefaultSelectRes).showImageOnLoading(R.drawable.laputa_shape_transparent);
                    mLcivIcon.setImageUrl(mDataBean.selectImages,mDataBean.darkSelectImages, builder);
                }

                // The params are compared with the current measured size; before the first layout
                // the width and height are 0, so the selected size is written.
                if (mLpIconParams != null && (mLcivIcon.getWidth() != mImgWidthSelected
                        || mLcivIcon.getHeight() != mImgHeightSelected)) {
                    mLpIconParams.width = mImgWidthSelected;
                    mLpIconParams.height = mImgHeightSelected;
                }
            }

            if (mLpIconParams!=null&&mLpIconParams.bottomMargin != mImgBottomMarginSelected) {
                mLpIconParams.bottomMargin = mImgBottomMarginSelected;
            }

            if(mTvTitle != null){
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeSelected);
                mTvTitle.setTextColor(mTextSelectColor);
                // The title stays visible when there is no tab data; otherwise titleSelectShow
                // decides.
                mTvTitle.setVisibility((mDataBean == null || mDataBean.titleSelectShow) ? VISIBLE:GONE);
            }

            // The badges follow the selected icon size, so a larger selected icon moves them
            // outward.
            setDotRadius(mImgWidthSelected,mImgHeightSelected);
            //设置内边距
            setPadding(0, 0, 0, mContentMarginBottomSelected);
        } else {
            if (mLcivIcon != null) {
                if (null==mDataBean||TextUtils.isEmpty(mDataBean.images)) {
                    mLcivIcon.setImageResource(mDefaultImgRes);
                } else {
                    builder.showImageOnFail(mDefaultImgRes).showImageOnLoading(R.drawable.laputa_shape_transparent);
                    mLcivIcon.setImageUrl(mDataBean.images,mDataBean.darkImages, builder);
                }

                if (mLpIconParams != null && (mLcivIcon.getWidth() != mImgWidth
                        || mLcivIcon.getHeight() != mImgHeight)) {
                    mLpIconParams.width = mImgWidth;
                    mLpIconParams.height = mImgHeight;
                }
            }
            if (mLpIconParams!=null&&mLpIconParams.bottomMargin != mImgBottomMargin) {
                mLpIconParams.bottomMargin = mImgBottomMargin;
            }

            if(mTvTitle != null){
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                mTvTitle.setTextColor(mTextColor);
                // In the unselected state titleDefaultShow on the tab data decides whether the
                // title is visible.
                mTvTitle.setVisibility((mDataBean == null || mDataBean.titleDefaultShow) ? VISIBLE:GONE);
            }
            setDotRadius(mImgWidth,mImgHeight);
            setPadding(0, 0, 0, mContentMarginBottom);
        }
    }

    /**
     * 将传入数据转换成数组
     *
     * @param sizeList
     */
    private int[] parseArrayInts(List<String> sizeList) {
        int[] sizes = new int[]{0, 0, 0, 0};
        if (sizeList != null) {
            int lengthLimit = Math.min(sizes.length, sizeList.size());
            for (int i = 0; i < lengthLimit; i++) {
                int size = parseSize(sizeList.get(i), 0);
                sizes[i] = size;
            }
            //根据最后一位补全
            if (lengthLimit > 0) {
                Arrays.fill(sizes, lengthLimit, sizes.length, sizes[lengthLimit - 1]);
            }
        }
        return sizes;
    }

    /**
     * An empty or null string returns the default unchanged; otherwise LaputaCellUtils converts
     * the string to pixels, using the same default.
     */
    private int parseSize(String userSize, int defaultSize) {
        if (TextUtils.isEmpty(userSize)) {
            return defaultSize;
        }
        return LaputaCellUtils.getFormatSize(userSize, defaultSize);
    }

    /**
     * Returns 0 for a null array or an index outside its bounds instead of throwing.
     */
    private int getArrayData(int[] data, int pos) {
        if (data == null || pos < 0 || pos >= data.length) {
            return 0;
        }
        return data[pos];
    }

    /**
     * Color.parseColor throws on unknown formats; that is caught here, so an invalid string gives
     * the default colour.
     */
    private int parseColor(String userColor, int defaultColor) {
        if (TextUtils.isEmpty(userColor)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(userColor);
        } catch (Exception ignored) {
        }
        return defaultColor;
    }

    /**
     * Applies the count only when the identifier matches this tab's page, so one broadcast can be
     * sent to every tab.
     */
    public void setMsgCount(String customPageIdentification, boolean isShowCount, String msgText) {
        if (this.mDataBean != null && !TextUtils.isEmpty(customPageIdentification)
                && customPageIdentification.equals(this.mDataBean.customPageIdentification)) {
            setMsgCount(isShowCount, msgText);
        }
    }

    /**
     * Empty text hides the badge. With isShowCount the text is shown at the text height with
     * wrap-content width; otherwise an empty square dot of mDotHeight is shown.
     */
    public void setMsgCount(boolean isShowCount, String msgText) {
        if (mTvDot != null) {
            if (!TextUtils.isEmpty(msgText)) {
                mTvDot.setVisibility(View.VISIBLE);
                //显示文字
                if (isShowCount) {
                    mTvDot.setText(msgText);
                    LaputaCellUtils.setSize(RelativeLayout.LayoutParams.WRAP_CONTENT, mTextDotHeight, mTvDot);
                } else {
                    mTvDot.setText("");
                    LaputaCellUtils.setSize(mDotHeight, mDotHeight, mTvDot);
                }
            } else {
                mTvDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置消息数位置
     *
     * @param w
     * @param h
     */
    private void setDotRadius(int w, int h) {
        final int r = (int) (Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)) / 2d);
        float a = (float) (90d - Math.atan2(h, w) * 180d / Math.PI);

        if (mTvDot != null) {
            if (mLpDot == null) {
                ViewGroup.LayoutParams lp = mTvDot.getLayoutParams();
                if (lp instanceof ConstraintLayout.LayoutParams) {
                    mLpDot = (ConstraintLayout.LayoutParams) lp;
                }
            }
            //设置消息数位置
            if (mLpDot != null) {
                // Requests layout only when the radius or angle actually changed.
                if (mLpDot.circleRadius != r || mLpDot.circleAngle != a) {
                    mLpDot.circleRadius = r;
                    mLpDot.circleAngle = a;
                    mTvDot.requestLayout();
                }
            }
        }

        // The image badge gets the same radius and angle as the text badge, so both sit at the
        // same corner.
        if (mCivDot != null) {
            if (mLpIvDot == null) {
                ViewGroup.LayoutParams lp = mCivDot.getLayoutParams();
                if (lp instanceof ConstraintLayout.LayoutParams) {
                    mLpIvDot = (ConstraintLayout.LayoutParams) lp;
                }
            }
            //设置消息数位置
            if (mLpIvDot != null) {
                if (mLpIvDot.circleRadius != r || mLpIvDot.circleAngle != a) {
                    mLpIvDot.circleRadius = r;
                    mLpIvDot.circleAngle = a;
                    mCivDot.requestLayout();
                }
            }
        }
    }

    /**
     * Skin changes are handled entirely by the parent layout.
     */
    @Override
    public void applySkin() {
        super.applySkin();
    }

    /**
     * Re-runs init's size and font conversions and re-applies the current state. It reads dataBean
     * and mergeStyleBean without null checks, and it keeps the earlier icon bottom margins.
     */
    public void updateConfigurationChanged() {
        mImgWidth = parseSize(dataBean.imagesDefaultWidth, LaputaCellUtils.getFormatSize(DEFAULT_IMG_SIZE));
        mImgHeight = parseSize(dataBean.imagesDefaultHeight, LaputaCellUtils.getFormatSize(DEFAULT_IMG_SIZE));
        mImgHeightSelected = parseSize(dataBean.imagesSelectHeight, LaputaCellUtils.getFormatSize(DEFAULT_IMG_SIZE));
        mImgWidthSelected = parseSize(dataBean.imagesSelectWidth, LaputaCellUtils.getFormatSize(DEFAULT_IMG_SIZE));
        mContentMarginBottom = parseSize(dataBean.contentDefaultBottomGap, LaputaCellUtils.getFormatSize(DEFAULT_CONTENT_MARGIN_BOTTOM));
        mContentMarginBottomSelected = parseSize(dataBean.contentSelectBottomGap, LaputaCellUtils.getFormatSize(DEFAULT_CONTENT_MARGIN_BOTTOM));

        mTextSize = parseSize(mergeStyleBean.titleDefaultFontSize, LaputaCellUtils.getFormatSize(DEFAULT_TEXT_SIZE));
        mTextSizeSelected = parseSize(mergeStyleBean.titleSelectFontSize, LaputaCellUtils.getFormatSize(DEFAULT_TEXT_SIZE));
        // Writes the unselected icon size back first; the setSelectData call below then switches
        // to the selected values if the tab is selected.
        ViewGroup.LayoutParams lpTemp = mLcivIcon.getLayoutParams();
        if (lpTemp instanceof ConstraintLayout.LayoutParams) {
            mLpIconParams = (ConstraintLayout.LayoutParams) lpTemp;
            mLpIconParams.width = mImgWidth;
            mLpIconParams.height = mImgHeight;
            mLpIconParams.bottomMargin = mImgBottomMargin;
            mLcivIcon.setLayoutParams(mLpIconParams);
        }
        setSelectData();
    }
}
