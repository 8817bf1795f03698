/*
 * Builds a horizontal tab strip from the bound cell's content list and restyles a tab whenever it
 * is selected or unselected. When the user picks a different tab, the view sends a click statistic
 * and asks the cell to load the next card for that entry. When the parent card uses a sticky
 * layout helper, the background swaps between two style colors as the strip sticks or unsticks. An
 * "all" button opens a full-screen dialog that lays out every entry, and choosing an entry there
 * selects the matching tab. The shared state is the last bound cell, the sticky flag, the sticky
 * helper and the cached data key. setData must store the cell before setTitle runs, because tab
 * styling reads the cell's style from that field.
 */
package com.jd.health.laputa.floor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.floor.adapter.IndicatorPopAdapter;
import com.jd.health.laputa.floor.bean.IndicatorData;
import com.jd.health.laputa.floor.cell.JdhIndicatorCell;
import com.jd.health.laputa.platform.bean.ContentData;
import com.jd.health.laputa.platform.bean.ImageDarkData;
import com.jd.health.laputa.platform.core.card.LaputaCard;
import com.jd.health.laputa.platform.core.view.LaputaFrameLayout;
import com.jd.health.laputa.platform.dialog.JdhStoreyDialog;
import com.jd.health.laputa.platform.flexbox.FlexboxItemDecoration;
import com.jd.health.laputa.platform.flexbox.FlexboxLayoutManager;
import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.skin.SkinResourceManager;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.ui.view.skin.LaputaSkinFrameLayout;
import com.jd.health.laputa.platform.ui.view.tab.TabLayout;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaDeviceUtils;
import com.jd.health.laputa.platform.utils.LaputaImageUtils;
import com.jd.health.laputa.platform.utils.LaputaInflaterUtils;
import com.jd.health.laputa.platform.utils.LaputaStatUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.jd.health.laputa.platform.utils.LaputaTextViewManager;
import com.jd.health.laputa.structure.card.StickyCard;
import com.jd.health.laputa.vlayout.LayoutHelper;
import com.jd.health.laputa.vlayout.layout.StickyLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are declared at the end of the class. The tab listener, the sticky listener and the
 * posted runnables all read and write them.
 */
public class JdhIndicatorView extends LaputaFrameLayout<JdhIndicatorCell> {
    /**
     * 布局加载器
     */
    private LayoutInflater mInflater;
    /**
     * tab布局
     */
    private TabLayout mTlIndicator;
    /**
     * tab分类
     */
    private List<ContentData> mContentDatas = new ArrayList<>();
    /**
     * 全部按钮
     */
    private LaputaCommonImageView mCivAll;

    public JdhIndicatorView(@NonNull Context context) {
        super(context);
    }

    public JdhIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JdhIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain civ_all and tl_indicator, because init looks both up and uses
        // them without null checks.
        return R.layout.laputafloor_item_indicator3;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        //布局加载器
        mInflater = LayoutInflater.from(getContext().getApplicationContext());
        //全部按钮
        mCivAll = (LaputaCommonImageView) findViewById(R.id.civ_all);
        //tab布局
        mTlIndicator = (TabLayout) findViewById(R.id.tl_indicator);
        // Selecting a tab restyles it, then asks updateData for a reload. updateData does nothing
        // when the position equals the stored index, so selecting the current index again in code
        // sends no statistic and starts no load.
        mTlIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换选中状态
                setSelectStatus(tab, true, false);
                //更新下级楼层
                updateData(tab.getPosition());
                // The parent card is told its data changed only while the strip is stuck, and only
                // when both the cell and its parent are present.
                if (mJdhIndicatorCell != null && mJdhIndicatorCell.parent != null && mIsStick) {
                    mJdhIndicatorCell.parent.notifyDataChange();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //切换未选中状态
                setSelectStatus(tab, false, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mCivAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is sent first, and then the dialog opens. The event carries the
                // last bound cell, which may still be null before the first bind.
                LaputaStatUtils.sendClickEventId(getContext(), "JDHealth_AllTags", mJdhIndicatorCell);
                showTipsDialog();
            }
        });
    }

    /**
     * tab title
     *
     * @param cell
     */
    public void setTitle(final JdhIndicatorCell cell) {
        //兼容宽高为wrap_content时，第一次设置时，tab宽高为0问题
        boolean isReInflate = false;
        // Only the first tab's custom view is checked. A width of zero means it has not been laid
        // out yet, which forces a full rebuild even when the data is unchanged.
        if (mTlIndicator != null && mTlIndicator.getTabCount() > 0) {
            TabLayout.Tab tabAt = mTlIndicator.getTabAt(0);
            if (tabAt != null) {
                View tagCustomView = tabAt.getCustomView();
                if (tagCustomView != null && tagCustomView.getWidth() == 0) {
                    isReInflate = true;
                }
            }
        }
        // Tabs are rebuilt only when no data is cached, the data string changed, the cell has not
        // been initialised, or the first tab has no width. Otherwise rebinding the same data keeps
        // the existing tabs and selection. A null cell skips everything.
        if (cell != null && (TextUtils.isEmpty(mData) || !mData.equals(cell.mData) || !cell.mIsInited || isReInflate)) {
            // The cell is marked as initialised before the tabs are built, so a later bind with
            // equal data is skipped unless the zero-width check triggers.
            cell.mIsInited = true;
            //数据缓存
            mData = cell.mData;
            //tab分类
            mContentDatas.clear();
            //重置tabLayout
            mTlIndicator.removeAllTabs();
            // A null content list leaves zero tabs after the reset above.
            if (cell.mContentDatas != null) {
                //tab分类
                mContentDatas.addAll(cell.mContentDatas);
            }
            //创建tab
            for (int i = 0; i < mContentDatas.size(); i++) {
                ContentData tabName = mContentDatas.get(i);
                // A null entry creates no tab but still uses up its index i, so later tabs are
                // compared with mSelectedIndex by list index.
                if (tabName != null) {
                    //实例化tab
                    TabLayout.Tab tab = mTlIndicator.newTab();
                    //添加tab的文字ViewHolder
                    ViewHolder viewHolder = new ViewHolder();
                    // Each tab inflates its own item layout. The ViewHolder is set as the tab tag
                    // before setSelectStatus runs, because that method reads the views back from
                    // the tag.
                    View inflate = LaputaInflaterUtils.inflate(getContext().getApplicationContext(), mInflater, R.layout.laputafloor_item_tab, null);
                    viewHolder.mView = inflate;
                    LaputaCellUtils.setDarkRootViewOne(this , viewHolder.mView);
                    viewHolder.mCivBg = (LaputaCommonImageView) inflate.findViewById(R.id.civ_bg);
                    LaputaCellUtils.setDarkRootViewOne(this , viewHolder.mCivBg);
                    viewHolder.mTvTitle = (TextView) inflate.findViewById(R.id.tv_title);
                    LaputaCellUtils.setDarkRootViewOne(this , viewHolder.mTvTitle);
                    tab.setTag(viewHolder);
                    tab.setCustomView(inflate);
                    //tab的名称
                    viewHolder.mTvTitle.setText(LaputaTextUtils.getTextNotNull(tabName.name));
                    int maxWidth;
                    //设置选中状态
                    maxWidth = setSelectStatus(tab, cell.mSelectedIndex == i, true);
                    if (mJdhIndicatorCell != null && mJdhIndicatorCell.styleBean != null) {
                        //设置tab的名称间距
                        LaputaCellUtils.setMargin(mJdhIndicatorCell.styleBean.titleMargin, viewHolder.mTvTitle);
                        // Title margins apply on every side of the text, but only the left and
                        // right values apply to the background image.
                        LaputaCellUtils.setMarginLeftRight(mJdhIndicatorCell.styleBean.titleMargin, viewHolder.mCivBg);
                    }
                    //添加tab
                    mTlIndicator.addTab(tab, i == cell.mSelectedIndex, maxWidth, cell.mItemHeight, null);
                }
            }
            //刷新选中的tab，不刷新，手动刷新一下
            mTlIndicator.post(new Runnable() {
                @Override
                public void run() {
                    // The selected index is bounds-checked again inside the runnable, because the
                    // tab count can differ from the list size when null entries were skipped.
                    if (cell != null && cell.mSelectedIndex >= 0 && cell.mSelectedIndex <
                            mTlIndicator.getTabCount()) {
                        TabLayout.Tab tabAt = mTlIndicator.getTabAt(cell.mSelectedIndex);
                        if (tabAt != null) {
                            // Selecting here fires onTabSelected. updateData then sees the stored
                            // index and returns early, so no extra statistic or load follows.
                            tabAt.select();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void cellInit(JdhIndicatorCell cell) {
        // Sticky handling is wired only when the cell has both a service manager and a parent, and
        // only if the parent's current layout helper is a StickyLayoutHelper.
        if (cell != null && cell.serviceManager != null && cell.parent != null) {
            LayoutHelper existLayoutHelper = cell.parent.getExistLayoutHelper();
            if (existLayoutHelper instanceof StickyLayoutHelper) {
                mStickyLayoutHelper = (StickyLayoutHelper) existLayoutHelper;
                // The offset stays 0 unless the parent style is a StickyStyle, in which case its
                // offset is used.
                int offset = 0;
                if (cell.parent.style instanceof StickyCard.StickyStyle) {
                    StickyCard.StickyStyle mBaseStyle = (StickyCard.StickyStyle) cell.parent.style;
                    offset = mBaseStyle.offset;
                }
                ((StickyLayoutHelper) cell.parent.getExistLayoutHelper()).setOffset(offset);
                ((StickyLayoutHelper) cell.parent.getExistLayoutHelper()).setStickyListener(new StickyLayoutHelper.StickyListener() {
                    @Override
                    public void onSticky(int currentStickyPosition, View view) {
                        // The flag is set even when no finish color is configured, and then the
                        // background is left unchanged.
                        mIsStick = true;
                        if (cell != null && cell.styleBean != null &&
                                cell.styleBean.animationFinishBgColor != null && cell.parent != null && cell.parent.style != null) {
                            LaputaCellUtils.setViewBgColor(JdhIndicatorView.this, cell.parent.style.cornerRadius, cell.styleBean.animationFinishBgColor);
                        }
                    }

                    @Override
                    public void onUnSticky(int currentStickyPosition, View view) {
                        // Unsticking always restores the normal bgColor, as long as the cell, the
                        // style and the parent style exist.
                        mIsStick = false;
                        if (cell != null && cell.styleBean != null &&
                                cell.parent != null && cell.parent.style != null) {
                            LaputaCellUtils.setViewBgColor(JdhIndicatorView.this, cell.parent.style.cornerRadius, cell.styleBean.bgColor);
                        }
                    }
                });
            }
        }
        //上次选中的tab
        if (cell != null && cell.mContentDatas != null && cell.mContentDatas.size() > 0 && !TextUtils.isEmpty(cell.mNextLayoutId)) {
            if (cell.mSelectedIndex >= 0 && cell.mSelectedIndex < cell.mContentDatas.size()) {
                ContentData data = cell.mContentDatas.get(cell.mSelectedIndex);
                cell.updateNextCard(data, false);
            }
        }
        // setData runs after the listener is installed, so its background choice can already see
        // the sticky helper.
        setData(cell);
    }

    @Override
    public void bindView(JdhIndicatorCell cell) {
        // Rebinding goes through setData. setTitle then decides whether the tabs really need
        // rebuilding.
        setData(cell);
    }

    private void setData(final JdhIndicatorCell cell) {
        // The cell is stored first, because setSelectStatus, called through setTitle, reads its
        // style from this field.
        this.mJdhIndicatorCell = cell;
        //设置宽高
        LaputaCellUtils.setViewCommonSize(cell, this);
        // cell.styleBean is read here without a null check, so callers must pass a non-null cell.
        if (cell.styleBean != null && cell.parent != null && cell.parent.style != null) {
            // The finish color is used if the helper reports it is stuck now or the flag says so.
            // Without a finish color, the normal bgColor is used.
            if (mStickyLayoutHelper != null && (mStickyLayoutHelper.isStickyNow() || mIsStick) && cell.styleBean.animationFinishBgColor != null) {
                LaputaCellUtils.setViewBgColor(this, cell.parent.style.cornerRadius, cell.styleBean.animationFinishBgColor);
            } else {
                LaputaCellUtils.setViewBgColor(this, cell.parent.style.cornerRadius, cell.styleBean.bgColor);
            }
        }
        if (cell != null) {
            //设置padding
            LaputaCellUtils.setPadding(cell.mItemPadding, mTlIndicator);
            //设置margin
            LaputaCellUtils.setMargin(cell.mItemMargin, mTlIndicator);
            //判断是否控制全部按钮显隐
            if (cell.mContentDatas != null && cell.mContentDatas.size() >= 6 &&
                    cell.styleBean != null && cell.styleBean.switchButton != null
                    && !TextUtils.isEmpty(cell.styleBean.switchButton.pictureUrl)) {
                mCivAll.setVisibility(VISIBLE);
                //设置宽高
                LaputaCellUtils.setSize(cell.styleBean.switchButton.width, cell.styleBean.switchButton.height, mCivAll);
                //设置加载图片
                mCivAll.setImageDarkData(new ImageDarkData(cell.styleBean.switchButton.pictureUrl, cell.styleBean.switchButton.darkPictureUrl));
            } else {
                mCivAll.setVisibility(GONE);
            }
        }
        //刷新title
        setTitle(cell);
        //布局完成后按悬浮状态刷新背景
        post(new Runnable() {
            @Override
            public void run() {
                // After layout the sticky flag is re-read from the helper alone and overwrites any
                // earlier value. Without a helper it becomes false.
                mIsStick = mStickyLayoutHelper != null && mStickyLayoutHelper.isStickyNow();
                if (cell != null && cell.styleBean != null && cell.parent != null && cell.parent.style != null) {
                    if (mIsStick && cell.styleBean.animationFinishBgColor != null) {
                        LaputaCellUtils.setViewBgColor(JdhIndicatorView.this, cell.parent.style.cornerRadius, cell.styleBean.animationFinishBgColor);
                    } else {
                        LaputaCellUtils.setViewBgColor(JdhIndicatorView.this, cell.parent.style.cornerRadius, cell.styleBean.bgColor);
                    }
                }
            }
        });
    }

    /**
     * Holds one tab's inflated views and is stored as that tab's tag. It is a non-static inner
     * class, so each instance refers to this view.
     */
    public class ViewHolder {
        public View mView;
        public LaputaSkinFrameLayout mLsfTab;
        public LaputaCommonImageView mCivBg;
        public TextView mTvTitle;
    }

    /**
     * 切换选中状态
     *
     * @param tab
     * @param isSelected
     * @param isInit
     */
    private int setSelectStatus(TabLayout.Tab tab, boolean isSelected, boolean isInit) {
        if (tab != null && mJdhIndicatorCell != null) {
            ViewHolder viewHolder = (ViewHolder) tab.getTag();
            if (viewHolder != null && mJdhIndicatorCell.styleBean != null) {
                IndicatorData.StyleBean styleBean = mJdhIndicatorCell.styleBean;
                // The image hierarchy is rebuilt on every state change, with FIT_XY scaling and
                // corner radii taken from titleCornerRadius through the cell utility helpers.
                GenericDraweeHierarchyBuilder builder =
                        viewHolder.mCivBg.getHierarchy().getBuilder();
                builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                RoundingParams roundingParams = new RoundingParams();
                int[] titleCornerRadius = styleBean.titleCornerRadius;
                roundingParams.setCornersRadii(
                        LaputaCellUtils.getArrayTop(titleCornerRadius),
                        LaputaCellUtils.getArrayRight(titleCornerRadius),
                        LaputaCellUtils.getArrayLeft(titleCornerRadius),
                        LaputaCellUtils.getArrayBottom(titleCornerRadius));
                builder.setRoundingParams(roundingParams);
                viewHolder.mCivBg.setHierarchy(builder.build());
                int maxTextWidth = 0;
                if (isSelected) {
                    //文字样式
                    new LaputaTextViewManager(viewHolder.mTvTitle)
                            .setTextSize(styleBean.titleSizeNormal)
                            .setTextWeight(styleBean.titleFontWeight);
                    // The text is measured first in the opposite state's size and weight, and then
                    // restyled for the new state. This way both states produce the same width.
                    int width = (int) viewHolder.mTvTitle.getPaint().measureText(viewHolder.mTvTitle.getText().toString());
                    new LaputaTextViewManager(viewHolder.mTvTitle)
                            .setTextSize(styleBean.titleSizeSelected)
                            //文字颜色
                            .setTextColor(styleBean.titleColorSelected)
                            .setTextWeight(styleBean.titleSelectFontWeight);
                    //背景图
                    viewHolder.mCivBg.setSupportBright(true);
                    LaputaImageUtils.displayImage(styleBean.titleSelectedImgUrl, viewHolder.mCivBg);
                    // For example, text 60 wide when selected and 50 when not, title margins 4 and
                    // 4, and paddings 6 and 6 give max(50, 60) + 8 + 12 = 80.
                    maxTextWidth = Math.max(width, (int) viewHolder.mTvTitle.getPaint().measureText(viewHolder.mTvTitle.getText().toString())) +
                            LaputaCellUtils.getArrayRight(styleBean.titleMargin) + LaputaCellUtils.getArrayLeft(styleBean.titleMargin)
                            + LaputaCellUtils.getArrayRight(styleBean.titlePadding) + LaputaCellUtils.getArrayLeft(styleBean.titlePadding);
                } else {
                    //文字样式
                    new LaputaTextViewManager(viewHolder.mTvTitle)
                            .setTextSize(styleBean.titleSizeSelected)
                            .setTextWeight(styleBean.titleSelectFontWeight);
                    int width = (int) viewHolder.mTvTitle.getPaint().measureText(viewHolder.mTvTitle.getText().toString());
                    new LaputaTextViewManager(viewHolder.mTvTitle)
                            .setTextSize(styleBean.titleSizeNormal)
                            //文字颜色
                            .setTextColor(styleBean.titleColorNormal)
                            .setTextWeight(styleBean.titleFontWeight);
                    //背景图
                    viewHolder.mCivBg.setSupportBright(true);
                    // Unselected tabs show the default image. Selected tabs show
                    // titleSelectedImgUrl.
                    LaputaImageUtils.displayImage(styleBean.titleDefaultImgUrl, viewHolder.mCivBg);
                    maxTextWidth = Math.max(width, (int) viewHolder.mTvTitle.getPaint().measureText(viewHolder.mTvTitle.getText().toString())) +
                            LaputaCellUtils.getArrayRight(styleBean.titleMargin) + LaputaCellUtils.getArrayLeft(styleBean.titleMargin)
                            + LaputaCellUtils.getArrayRight(styleBean.titlePadding) + LaputaCellUtils.getArrayLeft(styleBean.titlePadding);
                }
                //设置item的宽高
                LaputaCellUtils.setSize(maxTextWidth,
                        mJdhIndicatorCell.mItemHeight, viewHolder.mView);
                return maxTextWidth;
            }
        }
        return 0;
    }

    /**
     * 切换tab更新数据
     *
     * @param position
     */
    private void updateData(int position) {
        // Nothing happens without a bound cell or when the position is already the stored index.
        if (mJdhIndicatorCell != null && mJdhIndicatorCell.mSelectedIndex != position) {
            if (mContentDatas != null && position >= 0 && position < mContentDatas.size()) {
                ContentData contentData = mContentDatas.get(position);
                if (contentData != null) {
                    Map<String, String> ubtKV = new HashMap<>();
                    // The sequence number is 1-based. A missing id is sent as the literal text
                    // "null".
                    ubtKV.put("item_seq", String.valueOf((position + 1)));
                    ubtKV.put("FeedTab", TextUtils.isEmpty(contentData.id) ? "null" : contentData.id);
                    StringBuilder actionId = new StringBuilder();
                    // For example, position 2 with id "abc" gives the action id "3_abc".
                    actionId.append(String.valueOf((position + 1)));
                    actionId.append("_");
                    actionId.append(TextUtils.isEmpty(contentData.id) ? "null" : contentData.id);
                    String floorBuryPoint = "";
                    String pageBuryPoint = "";
                    if (mJdhIndicatorCell.parent != null) {
                        floorBuryPoint = mJdhIndicatorCell.parent.mFloorBuryPoint;
                        pageBuryPoint = mJdhIndicatorCell.parent.mPageBuryPoint;
                    }
                    LaputaStatUtils.sendClickParam(getContext(), floorBuryPoint, actionId.toString(),
                            pageBuryPoint, ubtKV);
                    mJdhIndicatorCell.updateNextCard(contentData, true);
                } else {
                    // A null entry or an out-of-range position reports load result 4 with an empty
                    // message to the next card, instead of loading.
                    onLoadComplete(mJdhIndicatorCell, 4, "");
                }
            } else {
                onLoadComplete(mJdhIndicatorCell, 4, "");
            }
            // The stored index is updated in all three branches, after the work is done.
            // Re-selecting the same position then returns early.
            mJdhIndicatorCell.mSelectedIndex = position;
        }
    }

    /**
     * 数据刷新结果
     *
     * @param loadResult
     * @param error
     */
    private void onLoadComplete(JdhIndicatorCell cell, int loadResult, String error) {
        // Only a LaputaEngine service manager can resolve the next card, which is looked up by
        // mNextLayoutId. Any card that is not a LaputaCard is ignored.
        if (cell != null && cell.serviceManager instanceof LaputaEngine) {
            LaputaEngine stack = (LaputaEngine) cell.serviceManager;
            Card card = stack.findCardById(cell.mNextLayoutId);
            if (card instanceof LaputaCard) {
                ((LaputaCard) card).loadComplete(loadResult, error);
            }
        }
    }

    /**
     * 弹窗功能
     */
    private void showTipsDialog() {
        if (mJdhIndicatorCell != null) {
            Activity activity = mJdhIndicatorCell.getActivity();
            // isDestroyed exists only from API 17, so older versions check only isFinishing.
            if (activity != null && !activity.isFinishing()
                    && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
                final JdhStoreyDialog dialog = new JdhStoreyDialog(activity);
                dialog.setContentView(R.layout.laputafloor_view_indicator_all);
                // A dim amount of 0 means the dialog does not darken the content behind it.
                dialog.setDimAmount(0);
                ConstraintLayout clContent = (ConstraintLayout) dialog.findViewById(R.id.cl_content);
                ImageView ivStatus = (ImageView) dialog.findViewById(R.id.iv_status);
                LaputaDeviceUtils.setDialogStatusBarTran(dialog, ivStatus, true);
                TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
                LaputaCellUtils.setMarginTopFormat(12, tvTitle);
                LaputaCommonImageView civClose = (LaputaCommonImageView) dialog.findViewById(R.id.civ_close);
                //弹窗内容
                RecyclerView rvPop = (RecyclerView) dialog.findViewById(R.id.rv_content);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                flexboxLayoutManager.setFlexWrap(1);
                flexboxLayoutManager.setFlexDirection(0);
                FlexboxItemDecoration itemDecoration = new FlexboxItemDecoration(activity);
                // The item decoration gets a transparent zero-size drawable.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.TRANSPARENT);
                drawable.setSize(0, 0);
                itemDecoration.setDrawable(drawable);
                rvPop.addItemDecoration(itemDecoration);
                rvPop.setLayoutManager(flexboxLayoutManager);
                if (mJdhIndicatorCell != null && mJdhIndicatorCell.styleBean != null && mJdhIndicatorCell.styleBean.classifyDetail != null) {
                    IndicatorData.StyleBean.ClassifyDetailBean classifyDetail = mJdhIndicatorCell.styleBean.classifyDetail;
                    // Padding, title and close icon are styled only when classifyDetail is
                    // configured. Otherwise the layout's own values stay.
                    LaputaCellUtils.setPadding(classifyDetail.padding, clContent);
                    if (classifyDetail.title != null) {
                        //title
                        new LaputaTextViewManager(tvTitle)
                                .setTextSize(classifyDetail.title.fontSize)
                                .setTextColor(classifyDetail.title.fontColor)
                                .setTextWeight(classifyDetail.title.fontWeight)
                                .setTextMargin(classifyDetail.title.margin)
                                .setTextNotNull(classifyDetail.title.text);
                    }
                    if (classifyDetail.close != null && !TextUtils.isEmpty(classifyDetail.close.pictureUrl)) {
                        LaputaCellUtils.setSize(classifyDetail.close.width, classifyDetail.close.height, civClose);
                        LaputaImageUtils.displayImage(classifyDetail.close.pictureUrl, civClose);
                    }
                }
                // The white background is passed through the skin resource manager before it is
                // applied.
                clContent.setBackgroundColor(SkinResourceManager.getInstance().getTargetColor(Color.parseColor("#FFFFFF")));
                LaputaCellUtils.setBrightDark(clContent, SkinManager.getInstance().isDarkSkin(), new Paint());
                // In dark skin the title and close icon get fixed grey colors. In light skin the
                // close icon filter is set to transparent.
                if (SkinManager.getInstance().isDarkSkin()) {
                    tvTitle.setTextColor(Color.parseColor("#B8B8B8"));
                    civClose.setColorFilter(Color.parseColor("#858484"));
                } else {
                    civClose.setColorFilter(Color.TRANSPARENT);
                }
                final IndicatorPopAdapter indicatorPopAdapter = new IndicatorPopAdapter(null);
                indicatorPopAdapter.setOnItemClickListener(new IndicatorPopAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The dialog is dismissed before the tab is selected. Selecting the tab
                        // runs onTabSelected, which restyles it and lets updateData load and
                        // report the entry.
                        dialog.dismiss();
                        // Positions are checked against the tab count, not the entry list.
                        if (position >= 0 && position < mTlIndicator.getTabCount()) {
                            TabLayout.Tab tabAt = mTlIndicator.getTabAt(position);
                            if (tabAt != null) {
                                tabAt.select();
                            }
                        }
                    }
                });
                rvPop.setAdapter(indicatorPopAdapter);
                // The adapter gets this view's own list of entries together with the bound cell.
                indicatorPopAdapter.setNewData(mContentDatas, mJdhIndicatorCell);
                //关闭按钮
                civClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Nothing is shown when there is no bound cell or the activity is finishing or
                // destroyed.
                dialog.showFullScreen();
            }
        }
    }

    @Override
    public void unBindView(JdhIndicatorCell cell) {
    }

    @Override
    public void applySkin() {
        super.applySkin();
    }

    @Override
    public boolean isSupportBrightDark() {
        // Returning false opts this view out of bright/dark handling. The dialog above applies its
        // own dark colors.
        return false;
    }

    /**
     * 是否悬浮
     */
    private boolean mIsStick;
    /**
     * 悬浮控制
     */
    private StickyLayoutHelper mStickyLayoutHelper;
    /**
     * 数据缓存
     */
    private String mData;
    /**
     * cell缓存
     */
    private JdhIndicatorCell mJdhIndicatorCell;
}
