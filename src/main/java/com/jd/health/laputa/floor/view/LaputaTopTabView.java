/*
 * Renders a floor that shows a row of tab titles above a ViewPager whose pages are child
 * LaputaFragment instances built from the cell's tab items. bindView drives the setup: it finds
 * the parent fragment and its child FragmentManager, and it stretches this view to the engine
 * RecyclerView's height. It rebuilds the adapter and navigator only when the cell JSON changes;
 * otherwise it flags pages for refresh. It then chooses the tab either by matching a rightId
 * against the parent's dataIds or by the item's selected flag. Page changes reach
 * setCurrentFragment, which refreshes the settled page, syncs the pages' hidden states and the
 * child page id, applies that page's head-nav background through setHeadNav, and reports a page
 * PV. The adapter and those methods share mFragments, keyed by pager position; in dark skin,
 * changeSkin dims the strip and both backgrounds with a color matrix.
 */
package com.jd.health.laputa.floor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;
import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.eventbus.Event;
import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.floor.bean.LaputaTopTabData;
import com.jd.health.laputa.floor.bean.LaputaTopTabItemData;
import com.jd.health.laputa.floor.cell.LaputaTopTabCell;
import com.jd.health.laputa.platform.bean.HeadNavData;
import com.jd.health.laputa.platform.bean.ImageDarkData;
import com.jd.health.laputa.platform.bean.TextViewData;
import com.jd.health.laputa.platform.bean.ViewData;
import com.jd.health.laputa.platform.core.view.LaputaFrameLayout;
import com.jd.health.laputa.platform.floor.builder.DecorateSupportBuilder;
import com.jd.health.laputa.platform.floor.cell.JdhFixHeadNavCell;
import com.jd.health.laputa.platform.floor.inter.IBusReceiveListener;
import com.jd.health.laputa.platform.floor.support.DecorateSupport;
import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.skin.helper.LaputaSkinColorHelper;
import com.jd.health.laputa.platform.skin.inter.ISkinSupportChanged;
import com.jd.health.laputa.platform.skin.widget.SkinDraweeImageView;
import com.jd.health.laputa.platform.ui.fragment.LaputaFragment;
import com.jd.health.laputa.platform.ui.view.magicindicator.MagicIndicator;
import com.jd.health.laputa.platform.ui.view.magicindicator.ViewPagerHelper;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.jd.health.laputa.platform.ui.view.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaDeviceUtils;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;
import com.jd.health.laputa.platform.utils.LaputaStatUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDSimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 顶部tab楼层渲染类
 */
public class LaputaTopTabView extends LaputaFrameLayout<LaputaTopTabCell> {
    /**
     * 控件宽度
     */
    public int mSumLength;

    /**
     * Left and right margin value handed to LaputaCellUtils.setMarginLeftRightFormat for the
     * indicator strip in init.
     */
    private final static int DIMEN_12 = 12;

    private ViewPager mVpViewPager;
    /**
     * Child pages keyed by pager position, filled lazily by TabPagerAdapter.getItem. destroyItem
     * stores null under the key instead of removing it, so every reader must null-check values,
     * and size() also counts destroyed slots. The map is cleared only when bindView sees new JSON.
     */
    private HashMap<Integer, LaputaFragment> mFragments = new HashMap<>();
    /**
     * Set together with mLaputaFragment in getParentFragment; it is the parent fragment's child
     * manager that hosts the pager pages.
     */
    private FragmentManager mFragmentManager;
    /**
     * Parent page fragment taken from the cell's service manager. setHeadNav, setChildPageId and
     * the tab-restoring logic in bindView skip their work while it is null.
     */
    private LaputaFragment mLaputaFragment;
    /**
     * Non-null entries of the cell's contentInfo, in their original order; positions in this list
     * are the pager and navigator positions.
     */
    private List<LaputaTopTabItemData> mLaputaTopTabItemData = new ArrayList<>();
    /**
     * Position last reported by onPageSelected; bindView resets it to 0 whenever new JSON is
     * bound.
     */
    private int mSelectPosition;
    /**
     * Position that setCurrentFragment last handled. A value of -1 means no position has been
     * handled since the last JSON change, which lets bindView report the first PV for tab 0.
     */
    private int mOldSelectIndex = -1;
    /**
     * JSON of the last bound cell; binding the same JSON again keeps the existing adapter and
     * fragments.
     */
    private String mOldJson;
    /**
     * 辅助指示器
     */
    private MagicIndicator mMagicIndicator;
    /**
     * RecyclerView height captured by the layout listener. bindView reapplies it first, so a
     * reused view has full height before the next layout pass.
     */
    private int mRealHeight;
    /**
     * Kept so that setTabText can reach the title views through its title container.
     */
    private CommonNavigator commonNavigator;
    /**
     * Last bound cell, read by the inner classes, setHeadNav and the stat methods.
     */
    private LaputaTopTabCell mLaputaTopTabCell;
    /**
     * 在设置顶部背景的时候，此方法需要存储起来，解决cell回收复用后，白天和夜间模式的切换
     */
    private HeadNavData mHeadNavData;
    /**
     * 是否数量变频
     */
    private boolean mIsTabDark;
    /**
     * 当前系数
     */
    private float mDarkBright;
    /**
     * 当前画笔
     */
    private Paint greyscalePaint;
    /**
     * 顶部背景及其备份背景
     */
    private SkinDraweeImageView mSdiTabBg;
    /**
     * Sits alongside mSdiTabBg. setHeadNav fills it with initBgColor and loads the same image into
     * it only after the load into mSdiTabBg has succeeded.
     */
    private SkinDraweeImageView mSdiTabBgBackup;

    /**
     * Set once the global layout listener is added, so rebinding does not register another
     * listener on the same RecyclerView.
     */
    private boolean isAddTreeObserver;
    /**
     * Makes the default head-nav data from getHeadHavData apply only on the first bind.
     */
    private boolean mIsInit;
    /**
     * 左右滑动状态
     */
    private int mScrollState;
    /**
     * 是否需要刷新
     */
    private boolean mIsNeedRefresh;

    public LaputaTopTabView(@NonNull Context context) {
        super(context);
    }

    public LaputaTopTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LaputaTopTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.laputafloor_item_top_tab;
    }

    /**
     * 初始化view
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        // Views come from the layout returned by getLayoutId. Each background image view gets skin
        // support and FIT_XY both on the view and in the Fresco hierarchy, so the image stretches
        // to the size of the tab strip.
        mVpViewPager = findViewById(R.id.vp_view_pager);
        mMagicIndicator = findViewById(R.id.mi_indicator);
        LaputaCellUtils.setMarginLeftRightFormat(DIMEN_12, DIMEN_12, mMagicIndicator);
        mSdiTabBg = findViewById(R.id.sdi_tab_bg);
        SkinManager.getInstance().addSkinSupport(context, mSdiTabBg);
        mSdiTabBg.setScaleType(ImageView.ScaleType.FIT_XY);
        mSdiTabBg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        mSdiTabBgBackup = findViewById(R.id.sdi_tab_bg_backup);
        SkinManager.getInstance().addSkinSupport(context, mSdiTabBgBackup);
        mSdiTabBgBackup.setScaleType(ImageView.ScaleType.FIT_XY);
        mSdiTabBgBackup.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    }

    /**
     * 只会被调用一次
     */
    @Override
    protected void cellInitFirst(LaputaTopTabCell cell) {
        super.cellInitFirst(cell);
        // Resolved first because setChildPageId and setHeadNav need mLaputaFragment.
        getParentFragment(cell);
        // A cell not marked as cached carries fresh data. The flag makes the next bindView with
        // unchanged JSON refresh the pages, and it also gates the PV below.
        mIsNeedRefresh = cell != null && !cell.mIsCache;
        // When pages already exist, for example on a reused view, this re-syncs the selected page:
        // hidden states, child page id and its head-nav background.
        if (mFragments != null && mFragments.size() > 0) {
            LaputaFragment fragments = mFragments.get(mSelectPosition);
            if (fragments != null) {
                setChildPageId(fragments);
                if (mLaputaFragment != null && fragments.mHeadNavData != null) {
                    setHeadNav(fragments.mHeadNavData);
                }
            }
        }
        if (mIsNeedRefresh) {
            sendPagePv(mSelectPosition);
        }
    }

    /**
     * 绑定ui数据
     *
     * @param cell 当前cell
     */
    @Override
    public void bindView(LaputaTopTabCell cell) {
        // Stored before the null check, so a null bind also clears the cell that the inner classes
        // read.
        mLaputaTopTabCell = cell;
        if (cell == null) {
            return;
        }
        // Reapplies the last measured list height, so a recycled view does not briefly show at its
        // layout height.
        if (mRealHeight > 0) {
            LaputaCellUtils.setHeight(mRealHeight, this);
        }
        // The configured tab height is applied to the indicator strip and to both background
        // layers, which keeps them the same size.
        if (cell.laputaTopTabData != null
                && cell.laputaTopTabData.style != null
                && cell.laputaTopTabData.style.tab != null) {
            LaputaTopTabData.StyleBean.TabBean tabBean = cell.laputaTopTabData.style.tab;
            LaputaCellUtils.setHeight(tabBean.height, mMagicIndicator);
            LaputaCellUtils.setHeight(tabBean.height, mSdiTabBg);
            LaputaCellUtils.setHeight(tabBean.height, mSdiTabBgBackup);
        }
        mSumLength = cell.mSumLength;
        // Called again here because the service may not have been available when cellInitFirst
        // ran; it only looks things up while either field is still null.
        getParentFragment(cell);
        if (!isAddTreeObserver) {
            LaputaEngine engine = null;
            if (cell != null && cell.serviceManager instanceof LaputaEngine) {
                engine = (LaputaEngine) cell.serviceManager;
            }
            if (engine != null) {
                final RecyclerView recyclerView = engine.getContentView();
                if (recyclerView != null) {
                    isAddTreeObserver = true;
                    // Fires on every global layout of the engine's RecyclerView and copies its
                    // height to the cell and to this view, so the tab floor fills the list's
                    // viewport. requestLayout is called only when the height really differs;
                    // without that check every layout pass would request another one.
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (recyclerView != null) {
                                int height = recyclerView.getHeight();
                                cell.mRealHeight = height;
                                mRealHeight = height;
                                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                                if (layoutParams.height != height) {
                                    layoutParams.height = height;
                                    requestLayout();
                                }
                            }
                        }
                    });
                }
            }
        }
        if (!mIsInit) {
            mIsInit = true;
            // Applies default head-nav data on the first bind so the parent gets a head height
            // before any child page reports its own data.
            setHeadNav(getHeadHavData());
        }
        // Unchanged JSON: the pager is kept. If fresh data arrived, the selected page refreshes
        // now and the other pages are flagged, so setCurrentFragment refreshes each one when it is
        // swiped to.
        if (!TextUtils.isEmpty(mOldJson) && mOldJson.equals(cell.mJson)) {
            if (mIsNeedRefresh) {
                mIsNeedRefresh = false;
                if (mFragments != null && mFragments.size() > 0) {
                    Iterator<Map.Entry<Integer, LaputaFragment>> iterator = mFragments.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, LaputaFragment> entry = iterator.next();
                        LaputaFragment fragments = entry.getValue();
                        if (fragments != null) {
                            Integer index = entry.getKey();
                            // Integer key compared to an int, so the comparison unboxes and
                            // matches by value.
                            if (index != null && index == mSelectPosition) {
                                fragments.refresh();
                            } else {
                                fragments.mIsNeedRefresh = true;
                            }
                        }

                    }

                }
            }
        } else {
            //viewpager选择条目
            mSelectPosition = 0;
            // Resetting to -1 lets the block near the end of bindView mark tab 0 as handled and
            // report its PV.
            mOldSelectIndex = -1;
            // Recorded before the emptiness check, so binding the same empty JSON again takes the
            // unchanged-JSON path.
            mOldJson = cell.mJson;
            if (cell.laputaTopTabData == null
                    || cell.laputaTopTabData.contentInfo == null
                    || cell.laputaTopTabData.contentInfo.isEmpty()) {
                return;
            }
            // Both caches are emptied before the new adapter is set, so getItem builds fresh
            // fragments from the new item data.
            mFragments.clear();
            mLaputaTopTabItemData.clear();
            for (int i = 0; i < cell.laputaTopTabData.contentInfo.size(); i++) {
                LaputaTopTabItemData bean = cell.laputaTopTabData.contentInfo.get(i);
                if (bean != null) {
                    mLaputaTopTabItemData.add(bean);
                }
            }
            // With zero or one tab, the strip and both backgrounds are hidden and only the pager
            // shows.
            mMagicIndicator.setVisibility(mLaputaTopTabItemData.size() <= 1 ? GONE : VISIBLE);
            mSdiTabBg.setVisibility(mLaputaTopTabItemData.size() <= 1 ? GONE : VISIBLE);
            mSdiTabBgBackup.setVisibility(mLaputaTopTabItemData.size() > 1 ? VISIBLE : GONE);
            mVpViewPager.setAdapter(new TabPagerAdapter(mFragmentManager));
            // ViewPager keeps this many pages on each side of the current one: 3 tabs give 3, and
            // 10 tabs give 6.
            mVpViewPager.setOffscreenPageLimit(Math.min(6, mLaputaTopTabItemData.size()));
            initMagicIndicator(mLaputaTopTabItemData, cell.laputaTopTabData.style != null ? cell.laputaTopTabData.style.tab : null);
            // Both selection and the idle scroll state call setCurrentFragment, which acts only
            // when the pager is idle on a new position, so one swipe is handled once after it
            // settles.
            mVpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mSelectPosition = position;
                    if (mLaputaFragment != null
                            && mLaputaTopTabItemData != null
                            && mLaputaTopTabItemData.size() > 0
                            && position >= 0
                            && position < mLaputaTopTabItemData.size()
                    ) {
                        LaputaTopTabItemData data = mLaputaTopTabItemData.get(position);
                        if (data != null) {
                            // The parent's dataIds follow the selected tab; the matching loop
                            // below reads them on the next bind to restore the same tab.
                            mLaputaFragment.dataIds = data.dataIds;
                        }
                    }
                    setCurrentFragment();

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Stored before the call so that setCurrentFragment can see SCROLL_STATE_IDLE.
                    mScrollState = state;
                    setCurrentFragment();
                }
            });
        }
        // Index the pager is moved to below; it stays 0 when nothing moves the pager.
        int oldTabIndex = 0;
        if (mVpViewPager != null
                && mVpViewPager.getAdapter() != null
                && mLaputaFragment != null
                && mLaputaTopTabItemData != null
                && mLaputaTopTabItemData.size() > 0
                && cell.laputaTopTabData != null
                && cell.laputaTopTabData.contentInfo != null) {
            // First choice is an item whose dataIds JSON parses to a rightId that the parent's
            // dataIds contain, using a substring test. The loop breaks only when it also moves the
            // pager. The fallback is the last item flagged selected. Example: item 0 is selected
            // and the rightId of item 2 is in the parent's dataIds, so the pager moves to 2 and
            // the selected flag is ignored.
            boolean isMatch = false;
            int selectIndex = -1;
            for (int i = 0; i < cell.laputaTopTabData.contentInfo.size(); i++) {
                LaputaTopTabItemData bean = cell.laputaTopTabData.contentInfo.get(i);
                if (bean != null) {
                    if (bean.selected) {
                        selectIndex = i;
                    }
                    if (!TextUtils.isEmpty(bean.dataIds)
                            && !TextUtils.isEmpty(mLaputaFragment.dataIds)) {
                        LaputaTopTabItemData.DataIdsBean dataIdsBean = LaputaJsonUtils.parseObject(bean.dataIds, LaputaTopTabItemData.DataIdsBean.class);
                        if (dataIdsBean != null
                                && !TextUtils.isEmpty(dataIdsBean.rightId)
                                && mLaputaFragment.dataIds.contains(dataIdsBean.rightId)) {
                            isMatch = true;
                            if (i >= 0
                                    && i < mVpViewPager.getAdapter().getCount()
                                    && mVpViewPager.getCurrentItem() != i) {
                                oldTabIndex = i;
                                mVpViewPager.setCurrentItem(i);
                                break;
                            }
                        }
                    }
                }
            }
            // The selected-flag fallback runs only when no rightId matched, even a match on the
            // page already shown.
            if (!isMatch
                    && selectIndex >= 0
                    && selectIndex < mVpViewPager.getAdapter().getCount()
                    && mVpViewPager.getCurrentItem() != selectIndex) {
                oldTabIndex = selectIndex;
                mVpViewPager.setCurrentItem(selectIndex);
            }
        }
        // Runs only when no position has been handled since the JSON change and the pager was not
        // moved. It marks tab 0 as handled, syncs its page if that page exists and reports its PV;
        // a moved pager leaves this to the page-change listener.
        if (mOldSelectIndex == -1 && oldTabIndex == 0) {
            mOldSelectIndex = 0;
            if (mFragments != null && mFragments.size() > 0) {
                setChildPageId(mFragments.get(0));
            }
            sendPagePv(oldTabIndex);
        }
        // Runs on every bind so dimming follows the current skin and mHeadNavData.
        changeSkin();
    }

    @Override
    public boolean isSupportBrightDark() {
        // Returns false; the dark-mode dimming for this floor comes from changeSkin.
        return false;
    }

    /**
     * @param beans    顶部tab集合数据
     * @param tabSToyl tab 样式数据
     */
    private void initMagicIndicator(final List<LaputaTopTabItemData> beans, LaputaTopTabData.StyleBean.TabBean tabSToyl) {
        // The larger of the selected and unselected font sizes is used for measuring, so titles
        // are measured at their widest style.
        TextViewData select = null;
        TextViewData unSelect = null;
        ViewData indicator = null;
        int textSize = 0;
        if (tabSToyl != null) {
            indicator = tabSToyl.indicator;
            if (tabSToyl.select != null) {
                select = tabSToyl.select.text;
                if (select != null) {
                    textSize = Math.max(textSize, select.fontSize);
                }
            }
            if (tabSToyl.unSelect != null) {
                unSelect = tabSToyl.unSelect.text;
                if (unSelect != null) {
                    textSize = Math.max(textSize, unSelect.fontSize);
                }
            }
        }
        // Copies for the anonymous adapter below, which can only capture effectively final locals.
        TextViewData finalSelect = select;
        TextViewData finalUnSelect = unSelect;
        ViewData finalIndicator = indicator;
        commonNavigator = new CommonNavigator(getContext());
        TextPaint textPaint = new TextPaint();
        // Uses the formatted size 17 when no style gives a positive size; fake bold makes the
        // measurement match bold text.
        textPaint.setTextSize(textSize <= 0 ? LaputaCellUtils.getFormatSize(17) : textSize);
        textPaint.setFakeBoldText(true);
        // Padding added to each title: the style's left plus right margin, or a formatted 16 when
        // there is no tab style.
        int tabMargin = tabSToyl != null
                ? (LaputaCellUtils.getArrayLeft(tabSToyl.margin) + LaputaCellUtils.getArrayRight(tabSToyl.margin))
                : LaputaCellUtils.getFormatSize(16);
        // Adjust mode is turned on only if each title fits an equal share of mSumLength and all
        // titles together fit. Example: mSumLength 1000 with 4 tabs, widest 200 and sum 700 gives
        // 200 < 250 and 700 < 1000, so adjust mode is on; one title 260 wide turns it off. With
        // mSumLength 0 it is never on.
        if (beans != null && beans.size() > 0) {
            float maxWidth = 0;
            float sumWidth = 0;
            for (LaputaTopTabItemData data : beans) {
                float width = textPaint.measureText(LaputaTextUtils.getTextNotNull(data.title)) + tabMargin;
                if (width > maxWidth) {
                    maxWidth = width;
                }
                sumWidth += width;
            }
            if (maxWidth < mSumLength * 1.0f / beans.size() && sumWidth < mSumLength) {
                commonNavigator.setAdjustMode(true);
            }
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the field, which bindView filled with the same list passed in as beans.
                return mLaputaTopTabItemData.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // When the style is missing, the fixed default colors are used.
                TabIndicator simplePagerTitleView = new TabIndicator(context, finalSelect, finalUnSelect);
                simplePagerTitleView.setNormalColor(finalUnSelect != null ? finalUnSelect.fontColor : Color.parseColor("#8C8C8C"));
                simplePagerTitleView.setSelectedColor(finalSelect != null ? finalSelect.fontColor : Color.parseColor("#262626"));
                LaputaTopTabItemData data = index >= 0 && beans != null && index < beans.size() ? beans.get(index) : null;
                simplePagerTitleView.setText(data != null ? LaputaTextUtils.getTextNotNull(data.title) : "");
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click stat is sent before switching, so it reports the tab that was
                        // tapped.
                        sendTabClickStat(index);
                        mVpViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Exact-width line; without indicator style it is a formatted 20 wide and 3 high
                // with radius 3, and with style the radius is the top entry of cornerRadius.
                TabLineIndicator indicator = new TabLineIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(finalIndicator != null ? finalIndicator.width : LaputaCellUtils.getFormatSize(20));
                indicator.setLineHeight(finalIndicator != null ? finalIndicator.height : LaputaCellUtils.getFormatSize(3));
                indicator.setColors(finalIndicator != null ? finalIndicator.bgColor : Color.parseColor("#2DCCB1"));
                indicator.setRoundRadius(finalIndicator != null ? LaputaCellUtils.getArrayTop(finalIndicator.cornerRadius) : LaputaCellUtils.getFormatSize(3));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Links the pager to the indicator so scrolling and selection drive the titles and the
        // line.
        ViewPagerHelper.bind(mMagicIndicator, mVpViewPager);
    }

    /**
     * scene 发生变化，需要对 tab 进行刷新
     */
    private void setTabText(int index) {
        // Called from TabIndicator.onSelected. When the selected tab's pageScene has an extended
        // style, it recolors all titles: the selected index gets the scene's selected color, and
        // the others get its normal color, which is applied to the text at once.
        if (mLaputaTopTabCell != null
                && mLaputaTopTabCell.laputaTopTabData != null
                && mLaputaTopTabCell.laputaTopTabData.style != null
                && mLaputaTopTabCell.laputaTopTabData.style.extendStyle != null
                && !mLaputaTopTabCell.laputaTopTabData.style.extendStyle.isEmpty()
                && commonNavigator != null
                && commonNavigator.getTitleContainer() != null
                && commonNavigator.getTitleContainer().getChildCount() > 0
                && mLaputaTopTabItemData != null
                && index >= 0
                && index < mLaputaTopTabItemData.size()) {
            LaputaTopTabItemData data = mLaputaTopTabItemData.get(index);
            if (data != null && !TextUtils.isEmpty(data.pageScene)) {
                TextViewData select = null;
                TextViewData unSelect = null;
                LaputaTopTabData.StyleBean.ExtendStyle style = mLaputaTopTabCell.laputaTopTabData.style.extendStyle.get(data.pageScene);
                if (style != null && style.tab != null) {
                    if (style.tab.select != null) {
                        select = style.tab.select.text;
                    }
                    if (style.tab.unSelect != null) {
                        unSelect = style.tab.unSelect.text;
                    }
                    for (int i = 0; i < commonNavigator.getTitleContainer().getChildCount(); i++) {
                        View view = commonNavigator.getTitleContainer().getChildAt(i);
                        if (view instanceof TabIndicator) {
                            // If the index matches but the scene has no selected text style, the
                            // else branch gives that title the unselected color.
                            if (index == i && select != null) {
                                ((TabIndicator) view).setSelectedColor(select.fontColor);
                            } else if (unSelect != null) {
                                ((TabIndicator) view).setNormalColor(unSelect.fontColor);
                                ((TabIndicator) view).setTextColor(((TabIndicator) view).getNormalColor());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * ViewPager 适配器
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a cached page, or creates one from the item's pageId and dataIds and marks it
            // as child number position. When the item is missing it returns null and caches
            // nothing.
            LaputaFragment fragment = mFragments.get(position);
            if (fragment == null) {
                LaputaTopTabItemData laputaTopTabItemData = mLaputaTopTabItemData.size() > position ? mLaputaTopTabItemData.get(position) : null;
                if (laputaTopTabItemData != null) {
                    fragment = LaputaFragment.newInstance(laputaTopTabItemData.pageId, "", laputaTopTabItemData.dataIds);
                    fragment.setChild(true, position, new LaputaFragment.OnHeadNavListener() {
                        @Override
                        public void onHeadNavData(int selectIndex, HeadNavData headNavData, LaputaFragment childLaputaFragment) {
                            // Only the page at the current position may apply its head-nav data,
                            // so offscreen pages finishing their load cannot replace the visible
                            // background.
                            if (mSelectPosition == selectIndex) {
                                setChildPageId(childLaputaFragment);
                                if (mLaputaFragment != null && headNavData != null) {
                                    setHeadNav(headNavData);
                                }
                            }
                        }
                    });

                    mFragments.put(position, fragment);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mLaputaTopTabItemData.size();
        }

        /**
         * 销毁时清除缓存的 fragment
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Keeps the key with a null value, so the next getItem for this position builds a new
            // fragment.
            mFragments.put(position, null);
            super.destroyItem(container, position, object);
        }
    }

    /**
     * tab 下方指示条
     */
    private class TabLineIndicator extends LinePagerIndicator {

        public TabLineIndicator(Context context) {
            super(context);
        }

        @Override
        public void onPageSelected(int position) {
            // Recolors the line from the extended indicator style of the selected tab's pageScene;
            // otherwise the current color stays as it is.
            super.onPageSelected(position);
            if (mLaputaTopTabCell != null
                    && mLaputaTopTabCell.laputaTopTabData != null
                    && mLaputaTopTabCell.laputaTopTabData.style != null
                    && mLaputaTopTabCell.laputaTopTabData.style.extendStyle != null
                    && !mLaputaTopTabCell.laputaTopTabData.style.extendStyle.isEmpty()
                    && position >= 0
                    && mLaputaTopTabItemData != null
                    && mLaputaTopTabItemData.size() > position) {
                LaputaTopTabItemData data = mLaputaTopTabItemData.get(position);
                if (data != null
                        && !TextUtils.isEmpty(data.pageScene)) {
                    LaputaTopTabData.StyleBean.ExtendStyle extendStyle = mLaputaTopTabCell.laputaTopTabData.style.extendStyle.get(data.pageScene);
                    if (extendStyle != null
                            && extendStyle.tab != null
                            && extendStyle.tab.indicator != null) {
                        setColors(extendStyle.tab.indicator.bgColor);
                    }
                }
            }
        }
    }

    /**
     * 暗黑模式数量变频 顶部tab
     */
    public void changeSkin() {
        // 深色模式：默认系数
        float brightness = 0.8f;
        // The factor 0.8 scales RGB to 80% in dark skin; when a dark background image URL is
        // configured, the factor stays 1.0 so that image is not dimmed.
        if (mHeadNavData != null
                && mHeadNavData.style != null
                && !TextUtils.isEmpty(mHeadNavData.style.darkBgImgUrl)) {
            // 深色模式 存在背景图，取消变频
            brightness = 1.0f;
        }
        // Returns early when the same factor is already applied, when there is no strip, or when
        // dark skin or this view's dark mode is off.
        if ((mIsTabDark && mDarkBright == brightness)
                || mMagicIndicator == null
                || !SkinManager.getInstance().isDarkSkin() || !(isDarkModeEnabled())) {
            // Leaving dark mode resets the existing paint to an identity scale and reapplies it to
            // all three views.
            if (mIsTabDark && mMagicIndicator != null && (!SkinManager.getInstance().isDarkSkin() || !(isDarkModeEnabled())) && greyscalePaint != null) {
                // 退出深色模式，恢复原始亮度
                mIsTabDark = false;
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setScale(1, 1, 1, 1);
                greyscalePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                mMagicIndicator.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
                mSdiTabBg.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
                mSdiTabBgBackup.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
            }
            return;
        }
        // The flag and factor recorded here let later calls skip until the factor changes, for
        // example when setHeadNav brings a dark image URL.
        mIsTabDark = true;
        mDarkBright = brightness;
        ColorMatrix colorMatrix = new ColorMatrix();
        // Scales R, G and B by the factor and keeps alpha; a channel value of 200 becomes 160 at
        // 0.8.
        colorMatrix.setScale(brightness, brightness, brightness, 1);
        greyscalePaint = new Paint();
        greyscalePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // A hardware layer composited with the paint applies its color filter to everything the
        // view draws, children included.
        mMagicIndicator.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
        mSdiTabBg.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
        mSdiTabBgBackup.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
    }

    @Override
    public void applySkin() {
        // A skin change reruns the dimming after the base skin update.
        super.applySkin();
        changeSkin();
    }

    /**
     * Nothing is released on unbind; a rebind with the same JSON reuses the existing pager and
     * fragments.
     */
    @Override
    public void unBindView(LaputaTopTabCell cell) {

    }

    /**
     * 设置吸顶顶部背景
     */
    private void setHeadNav(final HeadNavData headNavData) {
        // Does nothing without a parent fragment. The data is kept in mHeadNavData so changeSkin
        // can check its dark image URL after the view is reused.
        if (mLaputaFragment != null
                && headNavData != null) {
            mHeadNavData = headNavData;
            if (mSdiTabBgBackup != null) {
                // The backup layer shows the plain initial color, while the main layer starts
                // transparent.
                mSdiTabBgBackup.setBackgroundColor(headNavData.initBgColor);
            }
            int backRealHeight = 0;
            if (mSdiTabBg != null) {
                mSdiTabBg.setBackgroundColor(Color.TRANSPARENT);
                // Backgrounds are set up only while the strip is visible and both the head-nav
                // style and the tab style exist; otherwise both layers are cleared.
                if (mMagicIndicator != null
                        && mMagicIndicator.getVisibility() == View.VISIBLE
                        && headNavData.style != null
                        && mLaputaTopTabCell != null
                        && mLaputaTopTabCell.laputaTopTabData != null
                        && mLaputaTopTabCell.laputaTopTabData.style != null
                        && mLaputaTopTabCell.laputaTopTabData.style.tab != null
                ) {
                    final LaputaTopTabData.StyleBean.TabBean tabBean = mLaputaTopTabCell.laputaTopTabData.style.tab;
                    LaputaCellUtils.setHeight(tabBean.height, mMagicIndicator);
                    LaputaCellUtils.setHeight(tabBean.height, mSdiTabBg);
                    if (mSdiTabBgBackup != null) {
                        LaputaCellUtils.setHeight(tabBean.height, mSdiTabBgBackup);
                    }
                    if (!TextUtils.isEmpty(headNavData.style.bgImgUrl)) {
                        // The parent receives the tab height only when a background image is used,
                        // and 0 otherwise.
                        backRealHeight = tabBean.height;
                        // The tag holds bgImgUrl + darkBgImgUrl from the last successful load,
                        // such as "a.png" and "b.png" giving "a.pngb.png". An equal tag skips the
                        // reload, so repeated calls with the same data do not flicker.
                        if (mSdiTabBg.getTag() == null
                                || !(mSdiTabBg.getTag() instanceof String)
                                || !((String) mSdiTabBg.getTag()).equals(headNavData.style.bgImgUrl + headNavData.style.darkBgImgUrl)) {
                            mSdiTabBg.setImageDarkData(new ImageDarkData(
                                            headNavData.style.bgImgUrl
                                            , headNavData.style.darkBgImgUrl
                                            , LaputaDeviceUtils.getScreenWidth()
                                            , tabBean.height
                                            , JDDisplayImageOptions.createSimple()
                                            .showImageOnFail(R.drawable.laputafloor_shape_transparent)
                                            .showImageOnLoading(R.drawable.laputafloor_shape_transparent))
                                    , new JDSimpleImageLoadingListener() {
                                        // After the main layer loads, the same image pair is
                                        // loaded into the backup layer and the tag is set, so the
                                        // backup layer changes only once the new image exists.
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                            if (mSdiTabBgBackup != null
                                                    && headNavData != null
                                                    && headNavData.style != null
                                                    && !TextUtils.isEmpty(headNavData.style.bgImgUrl)
                                                    && tabBean != null) {
                                                mSdiTabBgBackup.setImageDarkData(new ImageDarkData(
                                                                headNavData.style.bgImgUrl
                                                                , headNavData.style.darkBgImgUrl
                                                                , LaputaDeviceUtils.getScreenWidth()
                                                                , tabBean.height
                                                                , JDDisplayImageOptions.createSimple()
                                                                .showImageOnFail(R.drawable.laputafloor_shape_transparent)
                                                                .showImageOnLoading(R.drawable.laputafloor_shape_transparent))
                                                        , null);
                                            } else if (mSdiTabBgBackup != null) {
                                                mSdiTabBgBackup.setImageDarkData(new ImageDarkData(
                                                                new Uri.Builder()
                                                                        .scheme("res")
                                                                        .path(String.valueOf(R.drawable.laputafloor_shape_transparent))
                                                                        .toString()
                                                                , ""
                                                                , JDDisplayImageOptions.createSimple()
                                                                .showImageOnFail(R.drawable.laputafloor_shape_transparent)
                                                                .showImageOnLoading(R.drawable.laputafloor_shape_transparent))
                                                );
                                            }
                                            if (mSdiTabBg != null) {
                                                mSdiTabBg.setTag(headNavData != null && headNavData.style != null ? (headNavData.style.bgImgUrl + headNavData.style.darkBgImgUrl) : "");
                                            }
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
                                            // An empty tag makes the next call with the same URLs
                                            // try the load again.
                                            super.onLoadingFailed(imageUri, view, failReason);
                                            if (mSdiTabBg != null) {
                                                mSdiTabBg.setTag("");
                                            }
                                        }
                                    });
                        }
                    } else {
                        // No image configured: the tag is cleared and both layers load the
                        // transparent drawable through a res-scheme URI whose path is the resource
                        // id.
                        mSdiTabBg.setTag("");
                        mSdiTabBg.setImageDarkData(new ImageDarkData(
                                        new Uri.Builder()
                                                .scheme("res")
                                                .path(String.valueOf(R.drawable.laputafloor_shape_transparent))
                                                .toString()
                                        , ""
                                        , JDDisplayImageOptions.createSimple()
                                        .showImageOnFail(R.drawable.laputafloor_shape_transparent)
                                        .showImageOnLoading(R.drawable.laputafloor_shape_transparent))
                        );
                        mSdiTabBgBackup.setImageDarkData(new ImageDarkData(
                                        new Uri.Builder()
                                                .scheme("res")
                                                .path(String.valueOf(R.drawable.laputafloor_shape_transparent))
                                                .toString()
                                        , ""
                                        , JDDisplayImageOptions.createSimple()
                                        .showImageOnFail(R.drawable.laputafloor_shape_transparent)
                                        .showImageOnLoading(R.drawable.laputafloor_shape_transparent))
                        );
                    }
                } else {
                    mSdiTabBg.setTag("");
                    mSdiTabBg.setImageDarkData(new ImageDarkData(
                                    new Uri.Builder()
                                            .scheme("res")
                                            .path(String.valueOf(R.drawable.laputafloor_shape_transparent))
                                            .toString()
                                    , ""
                                    , JDDisplayImageOptions.createSimple()
                                    .showImageOnFail(R.drawable.laputafloor_shape_transparent)
                                    .showImageOnLoading(R.drawable.laputafloor_shape_transparent))
                    );
                    mSdiTabBgBackup.setImageDarkData(new ImageDarkData(
                                    new Uri.Builder()
                                            .scheme("res")
                                            .path(String.valueOf(R.drawable.laputafloor_shape_transparent))
                                            .toString()
                                    , ""
                                    , JDDisplayImageOptions.createSimple()
                                    .showImageOnFail(R.drawable.laputafloor_shape_transparent)
                                    .showImageOnLoading(R.drawable.laputafloor_shape_transparent))
                    );
                }
            }
            // The parent gets the data together with the background height, 0 when no image is
            // used.
            mLaputaFragment.setHeadNavData(headNavData, backRealHeight);
            // Reruns the dimming because the dark image URL decides whether it applies.
            changeSkin();
        }

    }

    /**
     * 埋点 PV Id
     *
     * @param index 当前的下标
     */
    private void sendPagePv(int index) {
        // Uses the tab's pageMTAJsonParams. An out-of-range index keeps the empty map, which is
        // sent as "{}"; a found item without params sends null.
        if (mLaputaTopTabCell != null) {
            HashMap<String, String> mta = new HashMap<>();
            if (mLaputaTopTabItemData != null
                    && index >= 0
                    && index < mLaputaTopTabItemData.size()) {
                LaputaTopTabItemData itemData = mLaputaTopTabItemData.get(index);
                if (itemData != null) {
                    mta = itemData.pageMTAJsonParams;
                }
            }
            String mtaJson = mta != null ? JSON.toJSONString(mta) : null;
            LaputaStatUtils.sendPagePv(getContext(), LaputaStatUtils.getPageId(mLaputaTopTabCell), mtaJson, mta);
        }
    }

    /**
     * 设置当前 childPageId，并同步各子 fragment 的显隐状态
     */
    private void setChildPageId(LaputaFragment childLaputaFragment) {
        //以下为关键的pageId重设以及dialog的清理动作
        if (mLaputaFragment != null
                && childLaputaFragment != null
                && childLaputaFragment.isHidden() != mLaputaFragment.isHidden()) {
            // Brings the child in line with the parent's hidden state.
            childLaputaFragment.onHiddenChanged(mLaputaFragment.isHidden());
        }
        // Every other visible page is told it is hidden, so only one child acts as shown.
        if (mFragments != null && !mFragments.isEmpty()) {
            for (Map.Entry<Integer, LaputaFragment> entry : mFragments.entrySet()) {
                LaputaFragment fragment = entry.getValue();
                if (fragment != null
                        && fragment != childLaputaFragment
                        && !fragment.isLaputaHidden()
                        && !fragment.isHidden()) {
                    fragment.onHiddenChanged(true);
                }
            }
        }
        // Only when the parent is the globally current page does the child page id change and the
        // parent's dialog get dismissed.
        if (childLaputaFragment != null
                && mLaputaFragment != null
                && !TextUtils.isEmpty(mLaputaFragment.mPageId)
                && mLaputaFragment.mPageId.equals(LaputaCellUtils.mCurrentPageId)) {
            LaputaCellUtils.mCurrentChildPageId = childLaputaFragment.mPageId;
            if (mLaputaFragment != null) {
                mLaputaFragment.dismissDialog();
            }
        }
    }

    @Override
    protected DecorateSupport<LaputaTopTabCell> initDecorateSupport() {
        // Listens on the bus for fragment hidden-state changes and forwards them to the child
        // pages.
        return new DecorateSupportBuilder<LaputaTopTabCell>()
                .setUseReceiveBus(true)
                .setBusReceiveListener(new IBusReceiveListener() {
                    @Override
                    public void onReceive(Event event) {
                        if (event == null
                                || !("bus_producer_fragment_hidden_changed".equals(event.sourceId))
                                || event.args == null
                                || mFragments == null
                                || mFragments.size() <= 0
                        ) {
                            return;
                        }
                        String fragmentHiddenChanged = event.args.get("fragment_hidden_changed");
                        if (TextUtils.isEmpty(fragmentHiddenChanged)) {
                            return;
                        }
                        try {
                            // parseBoolean gives true only for "true" in any letter case; any
                            // other text counts as shown.
                            boolean isHidden = Boolean.parseBoolean(fragmentHiddenChanged);
                            if (!mFragments.isEmpty()) {
                                for (Map.Entry entry : mFragments.entrySet()) {
                                    LaputaFragment fragment = (LaputaFragment) entry.getValue();
                                    Integer index = (Integer) entry.getKey();
                                    if (fragment != null) {
                                        // The selected page follows the flag, and every other page
                                        // is forced to hidden.
                                        if (index != null && mSelectPosition == index) {
                                            if (fragment.isHidden() != isHidden) {
                                                fragment.onHiddenChanged(isHidden);
                                            }
                                        } else if (!fragment.isHidden()) {
                                            fragment.onHiddenChanged(true);
                                        }

                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Errors are printed and the event is dropped.
                            e.printStackTrace();
                        }

                    }
                })
                .build();
    }

    /**
     * 功能作用：对当前阅读的fragment 进行左右切换的时候，触发当前阅读的fragment的刷新机制
     */
    private void setCurrentFragment() {
        // Acts only when the pager is idle on a position not yet handled. Example: swiping from 0
        // to 1, onPageSelected(1) arrives while the pager is settling and does nothing; the idle
        // state runs this once and sets mOldSelectIndex to 1, so later calls skip.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE
                && mOldSelectIndex != mSelectPosition) {
            LaputaFragment fragment = null;
            if (mFragments != null
                    && mSelectPosition >= 0) {
                fragment = mFragments.get(mSelectPosition);
                if (fragment != null) {
                    if (fragment.mIsNeedRefresh) {
                        fragment.mIsNeedRefresh = false;
                        // The flag is cleared first, so the page refreshes once for each batch of
                        // fresh data.
                        fragment.refresh();
                    }
                    setChildPageId(fragment);
                    if (mLaputaFragment != null && fragment.mHeadNavData != null) {
                        setHeadNav(fragment.mHeadNavData);
                    }
                }
            }
            // Recorded even when the page is not cached yet, so the PV is sent once per settled
            // position.
            mOldSelectIndex = mSelectPosition;
            sendPagePv(mOldSelectIndex);
        }
    }

    /**
     * 功能作用：获取父 fragment 及其子 FragmentManager
     */
    private void getParentFragment(LaputaTopTabCell cell) {
        // Looks things up only while either field is missing; once found, the pull action of the
        // parent fragment is disabled.
        if (mFragmentManager == null || mLaputaFragment == null) {
            if (cell != null && cell.serviceManager != null) {
                mLaputaFragment = cell.serviceManager.getService(LaputaFragment.class);
                if (mLaputaFragment != null) {
                    mFragmentManager = mLaputaFragment.getChildFragmentManager();
                    mLaputaFragment.setPullDisabled();
                }
            }
        }
    }


    /**
     * 功能作用：默认吸顶高度
     */
    private HeadNavData getHeadHavData() {
        HeadNavData headNavData = new HeadNavData();
        JdhFixHeadNavCell cell = new JdhFixHeadNavCell();
        cell.style = new Style();
        // The default head height is a formatted 44 plus the status bar height.
        cell.style.height = LaputaCellUtils.getFormatSize(44) + LaputaDeviceUtils.getStatusBarHeight();
        headNavData.cell = cell;
        return headNavData;
    }

    /**
     * MTA上报
     */
    private void sendTabClickStat(int selectIndex) {
        // Parameters come from the tab scene's jumpLinkInfo first, then from the floor-level
        // jumpLinkInfo, and otherwise from a new empty map.
        String pageId = LaputaStatUtils.getPageId(mLaputaTopTabCell);
        HashMap<String, String> mtaParams = null;
        boolean isSetParam = false;
        String mtaEventId = null;
        LaputaTopTabItemData itemData = null;
        if (mLaputaTopTabItemData != null && selectIndex >= 0 && selectIndex < mLaputaTopTabItemData.size()) {
            itemData = mLaputaTopTabItemData.get(selectIndex);
            if (itemData != null && mLaputaTopTabCell != null) {
                LaputaTopTabData.StyleBean.ExtendStyle extendStyle = mLaputaTopTabCell.getExtendStyle(itemData.pageScene);
                if (extendStyle != null
                        && extendStyle.tab != null
                        && extendStyle.tab.jumpLinkInfo != null) {
                    isSetParam = true;
                    mtaParams = extendStyle.tab.jumpLinkInfo.mtaJsonParam;
                    mtaEventId = extendStyle.tab.jumpLinkInfo.mtaEventId;
                }
            }
        }
        //tab 未配置时使用公共上报参数
        if (!isSetParam
                && mLaputaTopTabCell != null
                && mLaputaTopTabCell.laputaTopTabData != null
                && mLaputaTopTabCell.laputaTopTabData.style != null
                && mLaputaTopTabCell.laputaTopTabData.style.jumpLinkInfo != null
        ) {
            isSetParam = true;
            mtaParams = mLaputaTopTabCell.laputaTopTabData.style.jumpLinkInfo.mtaJsonParam;
            mtaEventId = mLaputaTopTabCell.laputaTopTabData.style.jumpLinkInfo.mtaEventId;
        }
        if (mtaParams == null) {
            mtaParams = new HashMap<>();
        }
        if (itemData != null
                && itemData.dataIdsBean != null
                && !TextUtils.isEmpty(itemData.dataIdsBean.rightId)) {
            // Adds the tab's rightId as ServicePackID when the item has one.
            mtaParams.put("ServicePackID", itemData.dataIdsBean.rightId);
        }
        // When no event id is configured, the cell's default event id is used.
        LaputaStatUtils.sendClickParam(getContext(), TextUtils.isEmpty(mtaEventId) ? LaputaStatUtils.getEventId(mLaputaTopTabCell) : mtaEventId, "", pageId, mtaParams);
    }

    /**
     * tab 标题，支持换肤
     */
    private class TabIndicator extends ColorTransitionPagerTitleView implements ISkinSupportChanged {
        /**
         * The unmapped colors are kept so that applySkin can map them again for the new skin.
         */
        private int realNormalColor;
        private int realSelectedColor;
        private LaputaSkinColorHelper laputaSkinColorHelper;

        TextViewData select;
        TextViewData unSelect;

        public TabIndicator(Context context, TextViewData select, TextViewData unSelect) {
            super(context);
            this.select = select;
            this.unSelect = unSelect;
            laputaSkinColorHelper = new LaputaSkinColorHelper(this);
            // Registers with this floor's dark root view and with SkinManager, so the title takes
            // part in skin changes.
            LaputaCellUtils.setDarkRootViewOne(LaputaTopTabView.this, this);
            SkinManager.getInstance().addSkinSupport(context, this);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            // setTabText runs first to apply the scene colors, then the selected size is set, with
            // a formatted 17 as the default.
            setTabText(index);
            LaputaCellUtils.setTextSize(this, select != null ? select.fontSize : LaputaCellUtils.getFormatSize(17));
            if (select != null) {
                LaputaCellUtils.setFontType(this, select.fontFamily, select.fontWeight);
            }
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            // Unselected titles use the style size, with a formatted 15 as the default.
            LaputaCellUtils.setTextSize(this, unSelect != null ? unSelect.fontSize : LaputaCellUtils.getFormatSize(15));
            if (unSelect != null) {
                LaputaCellUtils.setFontType(this, unSelect.fontFamily, unSelect.fontWeight);
            }
        }

        @Override
        public void setNormalColor(int normalColor) {
            realNormalColor = normalColor;
            // The parent class receives the skin-mapped color, while the raw value is kept.
            super.setNormalColor(laputaSkinColorHelper != null ? laputaSkinColorHelper.getTargetColor(normalColor) : normalColor);
        }

        @Override
        public void setSelectedColor(int selectedColor) {
            realSelectedColor = selectedColor;
            super.setSelectedColor(laputaSkinColorHelper != null ? laputaSkinColorHelper.getTargetColor(selectedColor) : selectedColor);
        }


        @Override
        public void applySkin() {
            // Maps the stored raw colors again through the helper for the current skin.
            setNormalColor(realNormalColor);
            setSelectedColor(realSelectedColor);
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
