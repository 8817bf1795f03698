/*
 * Hosts a swipeable set of child LaputaFragment pages under a tab strip that is handed to the
 * parent fragment's head navigation bar, all driven by a LaputaTopTabCell. bindView reads the
 * cell's tab list, rebuilds the pager adapter and MagicIndicator navigator whenever the cell JSON
 * changes, picks the starting tab and sizes the view to the host RecyclerView. Page switches end
 * in setCurrentFragment once scrolling is idle, which refreshes stale pages, syncs hidden state
 * through setChildPageId, swaps the head nav via setHeadNav and sends a page view. Child pages are
 * cached by position in mFragments, shared by the pager adapter, the event bus handler and the
 * stats code, while changeSkin dims the tab strip under a dark skin.
 */
package com.jd.health.laputa.floor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.eventbus.Event;
import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.floor.bean.LaputaTopTabData;
import com.jd.health.laputa.floor.bean.LaputaTopTabItemData;
import com.jd.health.laputa.floor.cell.LaputaTopTabCell;
import com.jd.health.laputa.platform.bean.HeadNavData;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaputaTopTabNewView extends LaputaFrameLayout<LaputaTopTabCell>{
    private MagicIndicator mMagicIndicator;
    private ViewPager mVpViewPager;

    /**
     * Child pages keyed by tab position; the adapter fills entries lazily and destroyItem stores
     * null instead of removing the key, so every loop over this map skips null values.
     */
    private HashMap<Integer,LaputaFragment> mFragments = new HashMap<>();
    /**
     * Non-null tab entries copied from the cell's contentInfo; its size is the page and title
     * count, so a position here can differ from the contentInfo index when that list holds nulls.
     */
    private List<LaputaTopTabItemData> mLaputaTopTabItemData = new ArrayList<>();

    /**
     * Position last reported by onPageSelected; reset to 0 whenever new tab data is bound.
     */
    private int mSelectPosition;
    /**
     * Latest pager scroll state; setCurrentFragment does its work only while this is
     * SCROLL_STATE_IDLE.
     */
    private int mScrollState;
    public int mSumLength;
    /**
     * Child fragment manager of the parent page; it owns the tab pages and stays null until
     * getParentFragment finds the parent fragment.
     */
    private FragmentManager mFragmentManager;
    /**
     * Parent page fragment obtained from the cell's service manager; head nav, dataIds, hidden
     * state and dialogs are all routed through it.
     */
    private LaputaFragment mLaputaFragment;
    private LaputaTopTabCell mLaputaTopTabCell;
    /**
     * Position for which the switch work (head nav, page view) last ran; -1 means none yet, which
     * lets bindView send the first page view exactly once per data set.
     */
    private int mOldSelectIndex = -1;

    /**
     * Guards the global layout listener so it is added to the RecyclerView only once per view
     * instance.
     */
    private boolean isAddTreeObserver;//判断是否添加监听
    /**
     * Height measured from the host RecyclerView, reapplied on each bind so a rebound view keeps
     * its full height before the next layout pass.
     */
    private int mRealHeight;
    /**
     * Cell JSON the current adapter was built from; a different string triggers a full rebuild of
     * tabs and pages.
     */
    private String mOldJson;
    /**
     * Set once the default head nav from getHeadHavData has been pushed, so it is not pushed again
     * on later binds.
     */
    private boolean mIsInit;
    /**
     * Head nav most recently passed to setHeadNav; changeSkin reads its dark background image to
     * choose the dimming level.
     */
    private HeadNavData mHeadNavData;
    /**
     * True when the bound cell did not come from cache; bindView consumes it to refresh pages when
     * the JSON is unchanged.
     */
    private boolean mIsNeedRefresh;
    /**
     * Navigator kept so setTabText can reach the title views in its title container.
     */
    private CommonNavigator commonNavigator;
    public LaputaTopTabNewView(@NonNull Context context) {
        super(context);
    }

    public LaputaTopTabNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LaputaTopTabNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.laputafloor_item_top_tab_new;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The pager comes from the inflated layout, but the indicator is created in code and is
        // not added here; headNavTabView hands it to the parent fragment's head nav.
        mVpViewPager = findViewById(R.id.vp_view_pager);
        mMagicIndicator = new MagicIndicator(getContext());
    }

    @Override
    protected void cellInitFirst(LaputaTopTabCell cell) {
        // If pages already exist, the selected page's hidden state and head nav are re-synced to
        // the parent; a page view is then sent only for non-cached data.
        super.cellInitFirst(cell);
        getParentFragment(cell);//初始化父亲fragment
        // Cached cells (mIsCache) neither trigger a page view here nor a page refresh in bindView.
        mIsNeedRefresh = cell != null && !cell.mIsCache;
        if(mFragments != null && mFragments.size() > 0){
            LaputaFragment laputaFragment = mFragments.get(mSelectPosition);
            if(laputaFragment != null){
                setChildPageId(laputaFragment);
                if(mLaputaFragment != null && laputaFragment.mHeadNavData != null){
                    setHeadNav(laputaFragment.mHeadNavData);
                }
            }
        }
        if(mIsNeedRefresh){
            sendPagePv(mSelectPosition);
        }
    }

    @Override
    public void unBindView(LaputaTopTabCell cell) {

    }

    @Override
    public void bindView(LaputaTopTabCell cell) {
        // Stored before the null check, so later callbacks such as sendPagePv see whatever cell
        // was bound last.
        mLaputaTopTabCell = cell;
        if(cell == null){
            return;
        }
        // Restores the last measured height at once, avoiding a pass at the layout height until
        // the listener fires again.
        if(mRealHeight > 0){
            LaputaCellUtils.setHeight(mRealHeight,this);
        }
        if(cell.laputaTopTabData != null
                && cell.laputaTopTabData.style != null
                && cell.laputaTopTabData.style.tab != null){
            LaputaCellUtils.setHeight(cell.laputaTopTabData.style.tab.height, mMagicIndicator);
        }
        mSumLength  = cell.mSumLength;
        getParentFragment(cell);//初始化父亲fragment
        // Keeps this view as tall as the engine's RecyclerView; for example a list 1800 px high
        // makes this view 1800 px high so the pager fills the visible area.
        if(!isAddTreeObserver && cell != null && cell.serviceManager instanceof LaputaEngine){
            LaputaEngine laputaEngine = (LaputaEngine) cell.serviceManager;
            RecyclerView recyclerView = laputaEngine.getContentView();
            if(recyclerView != null){
                isAddTreeObserver = true;
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(recyclerView != null){
                            int height = recyclerView.getHeight();
                            // The height is written to both the cell and this view, and
                            // requestLayout runs only when it differs, since requesting layout on
                            // every global layout would trigger another global layout each time.
                            cell.mRealHeight = height;
                            mRealHeight = height;
                            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            if(layoutParams.height != height){
                                layoutParams.height = height;
                                requestLayout();
                            }
                        }
                    }
                });
            }
        }

        //头部配置
        if(!mIsInit){
            // Pushes a default head nav once so the bar has a height before any child page
            // supplies its own head data.
            mIsInit = true;
            HeadNavData headData = getHeadHavData();
            setHeadNav(headData);
        }


        // Full rebuild when no JSON was seen yet or it changed: selection resets to 0 and
        // mOldSelectIndex to -1 so the first-page-view branch below runs again. With empty
        // contentInfo the method returns before clearing, keeping the old pages while the new JSON
        // is already recorded.
        if(TextUtils.isEmpty(mOldJson) || !mOldJson.equals(cell.mJson)){
            mSelectPosition = 0;
            mOldSelectIndex = -1;
            mOldJson = cell.mJson;
            if(cell.laputaTopTabData == null || cell.laputaTopTabData.contentInfo == null
                    || cell.laputaTopTabData.contentInfo.isEmpty()){
                return;
            }
            // Both caches must be emptied before the new adapter is set, because the adapter reads
            // them for page count and page creation.
            mFragments.clear();
            mLaputaTopTabItemData.clear();
            for (int i = 0; i < cell.laputaTopTabData.contentInfo.size(); i++) {
                LaputaTopTabItemData bean = cell.laputaTopTabData.contentInfo.get(i);
                if(bean != null){
                    mLaputaTopTabItemData.add(bean);
                }
            }
            // A new adapter instance makes the pager destroy the old pages and ask getItem for new
            // ones built from the refilled list.
            mVpViewPager.setAdapter(new TabPagerAdapter(mFragmentManager));
            // Keeps at most six pages alive on each side of the current one; for example 3 tabs
            // give a limit of 3 and 10 tabs give 6.
            mVpViewPager.setOffscreenPageLimit(Math.min(6,mLaputaTopTabItemData.size()));
            // The tab style may be null; initMagicIndicator then uses its default colours, sizes
            // and fonts.
            initMagicIndicator(
                    mLaputaTopTabItemData,
                    cell.laputaTopTabData.style != null ? cell.laputaTopTabData.style.tab : null);
            mVpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The chosen tab's dataIds are copied onto the parent fragment; the matching
                    // loop further down compares against this value on later binds.
                    mSelectPosition = position;
                    if(mLaputaFragment != null
                            && mLaputaTopTabItemData != null
                            && mLaputaTopTabItemData.size() > 0
                            && position >= 0
                            && position < mLaputaTopTabItemData.size()){
                        LaputaTopTabItemData bean = mLaputaTopTabItemData.get(position);
                        if(bean != null){
                            mLaputaFragment.dataIds = bean.dataIds;
                        }
                    }
                    // Called from both callbacks; it acts only when the state is idle and the
                    // position changed, so a tap and a swipe each finish the switch once.
                    setCurrentFragment();

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    mScrollState = state;
                    setCurrentFragment();
                }
            });
        } else if(mIsNeedRefresh){
            //数据未变时刷新当前页，其余页标记待刷新
            mIsNeedRefresh = false;
            if(mFragments != null && mFragments.size() > 0){
                for (Map.Entry<Integer, LaputaFragment> entry : mFragments.entrySet()) {
                    LaputaFragment fragment = entry.getValue();
                    if(fragment != null){
                        Integer key = entry.getKey();
                        if(key != null && key == mSelectPosition){
                            fragment.refresh();
                        }else {
                            fragment.mIsNeedRefresh = true;
                        }
                    }
                }
            }
        }

        // Chooses the starting tab: first a tab whose parsed rightId occurs in the parent's
        // dataIds, otherwise the last tab flagged selected. For example, if tab 2's rightId is
        // found and the current item is 0, index becomes 2 and the pager moves there. The loop
        // uses contentInfo indices.
        int index = 0;
        if(mVpViewPager != null && mVpViewPager.getAdapter() != null && mLaputaFragment != null &&
                mLaputaTopTabItemData != null && mLaputaTopTabItemData.size() > 0 &&
                cell.laputaTopTabData != null && cell.laputaTopTabData.contentInfo != null){
            int selectIndex = -1;
            boolean isTonal = false;
            for (int i = 0; i < cell.laputaTopTabData.contentInfo.size(); i++) {
                LaputaTopTabItemData addBean = cell.laputaTopTabData.contentInfo.get(i);
                if(addBean != null){
                    if(addBean.selected){
                        selectIndex = i;
                    }
                    // Tabs without dataIds, or a parent without dataIds, can still supply the
                    // selected flag but take no part in matching.
                    if(TextUtils.isEmpty(addBean.dataIds) || TextUtils.isEmpty(mLaputaFragment.dataIds)){
                        continue;
                    }

                    LaputaTopTabItemData.DataIdsBean dataIdsBean = LaputaJsonUtils.parseObject(addBean.dataIds, LaputaTopTabItemData.DataIdsBean.class);
                    if(dataIdsBean != null && !TextUtils.isEmpty(dataIdsBean.rightId)){
                        // A plain substring test on the parent's dataIds string.
                        if(mLaputaFragment.dataIds.contains(dataIdsBean.rightId)){
                            isTonal = true;
                            // Moves only when this tab is not already current; if it is, isTonal
                            // stays true so the selected flag is ignored and the loop continues.
                            if(i >= 0
                                    && i < mVpViewPager.getAdapter().getCount()
                                    && mVpViewPager.getCurrentItem() != i){
                                index = i;
                                mVpViewPager.setCurrentItem(index);
                                break;
                            }
                        }
                    }
                }
            }

            if(!isTonal && selectIndex >= 0
                    && selectIndex < mVpViewPager.getAdapter().getCount()
                    && mVpViewPager.getCurrentItem() != selectIndex){
                mVpViewPager.setCurrentItem(selectIndex);
                index = selectIndex;
            }

        }
        // Starting on position 0 fires no onPageSelected, so the first child sync and page view
        // are done here; a start on another index is left to the page change listener.
        if(mOldSelectIndex == -1 && index == 0){
            mOldSelectIndex = 0;
            if(mFragments != null && mFragments.size() > 0){
                setChildPageId(mFragments.get(0));
            }
            //首次选中时发pv
            sendPagePv(index);
        }

        // Reapplies dark dimming after any rebuild, as the indicator may have received new title
        // views.
        changeSkin();

    }


    /**
     * Builds the tab strip: titles take select and unSelect text colours with grey defaults, the
     * line indicator takes size, colour and radius from the indicator style with formatted
     * defaults, then the strip is bound to the pager and handed to the head nav.
     */
    private void initMagicIndicator(List<LaputaTopTabItemData> tabBeanList, LaputaTopTabData.StyleBean.TabBean tab) {
        // Ends as the larger of the selected and unselected font sizes with negatives clamped to
        // 0; 0 means the paint falls back to a formatted 17.
        int fontSize = 0;
        TextViewData select = null;
        TextViewData unSelect = null;
        ViewData indicator = null;
        if(tab != null){
            indicator = tab.indicator;
            if(tab.select != null){
                select = tab.select.text;
                if(select != null){
                    fontSize = Math.max(0,select.fontSize);
                }
            }
            if(tab.unSelect != null){
                unSelect = tab.unSelect.text;
                if(unSelect != null){
                    fontSize = Math.max(fontSize,unSelect.fontSize);
                }
            }
        }
        commonNavigator = new CommonNavigator(getContext());

        //设置加粗
        TextPaint paint=new TextPaint();
        paint.setTextSize(fontSize <= 0 ? LaputaCellUtils.getFormatSize(17) : fontSize);
        paint.setFakeBoldText(true);

        // Final copies let the anonymous adapter capture the chosen styles.
        final TextViewData finalSelect = select;
        final TextViewData finalUnSelect = unSelect;
        final ViewData finalIndicator = indicator;
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Reads the same list as the pager adapter, so title count and page count stay
                // equal.
                return mLaputaTopTabItemData.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A new title view per tab, each holding the shared text styles for its own size
                // and font switching.
                TabIndicator simplePagerTitleView = new TabIndicator(context,finalSelect,finalUnSelect);
                simplePagerTitleView.setNormalColor(finalUnSelect != null ? finalUnSelect.fontColor : Color.parseColor("#8C8C8C"));
                simplePagerTitleView.setSelectedColor(finalSelect != null ? finalSelect.fontColor : Color.parseColor("#262626"));

                LaputaTopTabItemData bean = null;
                if(index >= 0 && tabBeanList != null && index < tabBeanList.size()){
                    bean = tabBeanList.get(index);
                }
                // A missing or null tab entry gives an empty title rather than failing.
                simplePagerTitleView.setText(bean != null ? LaputaTextUtils.getTextNotNull(bean.title):"");
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click statistic is sent before switching; setCurrentItem then drives
                        // the page change listener.
                        sendTabClickStat(index);
                        mVpViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // With a single tab no underline is drawn.
                if(mLaputaTopTabItemData.size() == 1){
                    return null;
                }
                TabLineIndicator indicator = new TabLineIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(finalIndicator != null ? finalIndicator.width : LaputaCellUtils.getFormatSize(20));
                indicator.setLineHeight(finalIndicator != null ? finalIndicator.height : LaputaCellUtils.getFormatSize(3));
                indicator.setColors(finalIndicator != null ? finalIndicator.bgColor : Color.parseColor("#2DCCB1"));
                indicator.setRoundRadius(finalIndicator != null ? (float) LaputaCellUtils.getArrayTop(finalIndicator.cornerRadius) : LaputaCellUtils.getFormatSize(3));
                return indicator;
            }
        });

        // Binding to the pager makes the strip follow swipes and selection changes.
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mVpViewPager);
        headNavTabView();

    }




    /**
     * Places the indicator in the parent's head nav; margins come from tabLayout.margin when
     * isTabStyleInvalid returns true, otherwise fixed formatted margins of 12 left and 100 right.
     * Requires mLaputaTopTabCell to be set, which bindView does first.
     */
    private void headNavTabView() {
        //设置actionBar为TabView
        if (mLaputaFragment != null) {
            mLaputaFragment.headNavTabView(mMagicIndicator);
            if(mLaputaTopTabCell.isTabStyleInvalid()){
                LaputaCellUtils.setMargin(mLaputaTopTabCell.laputaTopTabData.style.tabLayout.margin,mMagicIndicator);
            }else {
                LaputaCellUtils.setMarginLeftRightFormat(12, 100, mMagicIndicator);
            }
        }
    }

    /**
     * tab的标题处理业务场景处理
     * @param position
     */
    private void setTabText(int position){
        // Recolours titles for the selected tab's pageScene entry in extendStyle; it stops when
        // there is no extendStyle map, no title views, or the tab has no pageScene or matching
        // entry.
        if(mLaputaTopTabCell == null ||
                mLaputaTopTabCell.laputaTopTabData == null ||
                mLaputaTopTabCell.laputaTopTabData.style == null ||
                mLaputaTopTabCell.laputaTopTabData.style.extendStyle == null ||
                mLaputaTopTabCell.laputaTopTabData.style.extendStyle.isEmpty()){
            return;
        }

        if(commonNavigator == null ||
                commonNavigator.getTitleContainer() == null ||
                commonNavigator.getTitleContainer().getChildCount() <= 0){
            return;
        }

        // The selected title gets the scene's select colour and every other title gets the scene's
        // unselect colour, painted at once; if the scene has no select text, the selected title
        // also falls into the unselect branch.
        if(mLaputaTopTabItemData != null && position >= 0 && position < mLaputaTopTabItemData.size()){
            LaputaTopTabItemData bean = mLaputaTopTabItemData.get(position);
            if(bean != null && !TextUtils.isEmpty(bean.pageScene)){
                LaputaTopTabData.StyleBean.ExtendStyle extendStyle = mLaputaTopTabCell.laputaTopTabData.style.extendStyle.get(bean.pageScene);
                if(extendStyle != null && extendStyle.tab != null){
                    TextViewData select = null;
                    if(extendStyle.tab.select != null){
                        select = extendStyle.tab.select.text;
                    }
                    TextViewData unselect = null;
                    if(extendStyle.tab.unSelect != null){
                        unselect = extendStyle.tab.unSelect.text;
                    }
                    for (int i = 0; i < commonNavigator.getTitleContainer().getChildCount(); i++) {
                        View view = commonNavigator.getTitleContainer().getChildAt(i);
                        if(view instanceof TabIndicator){
                            if(position == i && select != null){
                                ((TabIndicator)view).setSelectedColor(select.fontColor);
                            }else if (unselect != null){
                                ((TabIndicator)view).setNormalColor(unselect.fontColor);
                                ((TabIndicator)view).setTextColor(((TabIndicator)view).getNormalColor());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isSupportBrightDark() {
        return false;
    }


    /**
     * A skin change also re-evaluates the dark dimming of the tab strip.
     */
    @Override
    public void applySkin() {
        super.applySkin();
        changeSkin();
    }
    private boolean mIsTabDark;
    private float mDarkBright;
    private Paint greyscalePaint;
    /**
     * Dims the indicator under a dark skin by scaling RGB: 0.8 normally, 1 when the head nav has a
     * dark background image. For example a channel value of 200 becomes 160 at 0.8. The first
     * branch skips when already dark at the same level; the second restores full brightness by
     * reusing greyscalePaint.
     */
    public void changeSkin(){
        float bright = 0.8f;
        if(mHeadNavData != null
                && mHeadNavData.style != null
                && !TextUtils.isEmpty(mHeadNavData.style.darkBgImgUrl)){
            bright = 1f;
        }

        if(!(mIsTabDark && mDarkBright == bright) && mMagicIndicator != null && SkinManager.getInstance().isDarkSkin() && isDarkModeEnabled()){
            mIsTabDark = true;
            mDarkBright = bright;
            //降低亮度
            ColorMatrix cm = new ColorMatrix();
            cm.setScale(bright, bright, bright, 1f);
            greyscalePaint = new Paint();
            greyscalePaint.setColorFilter(new ColorMatrixColorFilter(cm));
            // A hardware layer drawn with this paint applies the colour filter to the whole
            // indicator when the layer is composited.
            mMagicIndicator.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
        }else if(mIsTabDark && mMagicIndicator != null && (!SkinManager.getInstance().isDarkSkin() || !isDarkModeEnabled()) && greyscalePaint != null){
            mIsTabDark = false;
            //恢复原亮度
            ColorMatrix cm = new ColorMatrix();
            cm.setScale(1f, 1f, 1f, 1f);
            // The existing paint gets a neutral filter and the layer type is set again so the view
            // picks up the changed paint.
            greyscalePaint.setColorFilter(new ColorMatrixColorFilter(cm));
            mMagicIndicator.setLayerType(View.LAYER_TYPE_HARDWARE, greyscalePaint);
        }
    }


    /**
     * Pager adapter over mLaputaTopTabItemData that creates pages lazily and records each one in
     * mFragments.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(final int position) {
            // A cached page is reused; otherwise a page is created from the tab's pageId and
            // dataIds and marked as a child at this position.
            LaputaFragment fragment = mFragments.get(position);
            if (fragment == null && mLaputaTopTabItemData.size() > position) {
                final LaputaTopTabItemData bean = mLaputaTopTabItemData.get(position);
                if(bean != null){
                    fragment = LaputaFragment.newInstance(bean.pageId,"", bean.dataIds);
                    // Head data from a page is applied only if that page is still the selected
                    // one, so pages loading late in the background do not replace the visible head
                    // nav.
                    fragment.setChild(true, position, new LaputaFragment.OnHeadNavListener() {
                        @Override
                        public void onHeadNavData(int pos, HeadNavData headNavData, LaputaFragment laputaFragment) {
                            if(mSelectPosition == pos){
                                setChildPageId(laputaFragment);
                                if(mLaputaFragment != null && headNavData != null){
                                    setHeadNav(headNavData);
                                }
                            }

                        }
                    });
                    //存入集合中
                    mFragments.put(position, fragment);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {

            return mLaputaTopTabItemData.size();
        }
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Nulling the entry makes the next getItem for this position build a new fragment; the
            // base class may restore that fragment's saved state.
            mFragments.put(position,null);
            super.destroyItem(container, position, object);
        }
    }


   /**
    * Line indicator whose colour switches to the selected tab's pageScene indicator colour; when
    * the new tab has no matching entry the colour stays as last set.
    */
   private class TabLineIndicator extends LinePagerIndicator {
       public TabLineIndicator(Context context) {
           super(context);
       }

       @Override
       public void onPageSelected(int position) {
           super.onPageSelected(position);

           if(mLaputaTopTabCell != null
                   && mLaputaTopTabCell.laputaTopTabData != null
                   && mLaputaTopTabCell.laputaTopTabData.style != null
                   && mLaputaTopTabCell.laputaTopTabData.style.extendStyle != null
                   && !mLaputaTopTabCell.laputaTopTabData.style.extendStyle.isEmpty()){
               if(position >= 0 && mLaputaTopTabItemData != null && mLaputaTopTabItemData.size() > position){
                   LaputaTopTabItemData bean = mLaputaTopTabItemData.get(position);
                   if(bean != null && !TextUtils.isEmpty(bean.pageScene)){
                       LaputaTopTabData.StyleBean.ExtendStyle extendStyle = mLaputaTopTabCell.laputaTopTabData.style.extendStyle.get(bean.pageScene);
                       if(extendStyle != null && extendStyle.tab != null && extendStyle.tab.indicator != null){
                           setColors(extendStyle.tab.indicator.bgColor);
                       }
                   }
               }
           }
       }
   }

    /**
     * 滑动停止的时候的fragment选中
     */
    private void setCurrentFragment() {
        // Runs only when idle and when the position differs from mOldSelectIndex; it refreshes a
        // page flagged earlier, syncs hidden state, applies the page's head nav and sends one page
        // view.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            if(mOldSelectIndex != mSelectPosition){
                if (mFragments != null && mSelectPosition >= 0) {
                    LaputaFragment laputaFragment = mFragments.get(mSelectPosition);
                    if (laputaFragment != null) {
                        if(laputaFragment.mIsNeedRefresh){
                            laputaFragment.mIsNeedRefresh = false;
                            laputaFragment.refresh();
                        }
                        setChildPageId(laputaFragment);
                        if(mLaputaFragment != null
                                && laputaFragment.mHeadNavData != null){
                            setHeadNav(laputaFragment.mHeadNavData);
                        }
                    }
                }
                // Updated before sending, so repeated idle callbacks for the same position do
                // nothing.
                mOldSelectIndex = mSelectPosition;
                //切换后发pv
                sendPagePv(mOldSelectIndex);
            }
        }
    }


    /**
     * Ignored until the parent fragment is known or when no head data is given; otherwise the data
     * is remembered for changeSkin, passed to the parent and dimming is re-evaluated.
     */
    private void setHeadNav(HeadNavData headData) {
        //设置头部导航数据
        if (mLaputaFragment != null && headData != null) {
            mHeadNavData = headData;
            mLaputaFragment.setHeadNavData(headData,0);
            changeSkin();
        }
    }

    /**
     * Sends a page view with the tab's pageMTAJsonParams serialised to JSON; the page id is the
     * mPageBuryPoint of the engine of the page at mSelectPosition, falling back to the cell's page
     * id when that is empty.
     */
    private void sendPagePv(int pos) {
        if(mLaputaTopTabCell == null){
            return;
        }
        // Stays an empty map, sent as "{}", when pos is out of range; a tab whose map is null
        // yields null params.
        HashMap<String, String> pageMTAJsonParams = new HashMap<>();
        if(mLaputaTopTabItemData != null && pos  >= 0 && pos < mLaputaTopTabItemData.size()){
            LaputaTopTabItemData bean = mLaputaTopTabItemData.get(pos);
            if(bean != null){
                pageMTAJsonParams = bean.pageMTAJsonParams;
            }
        }
        //tab切换重新发pv
        String pageId = null;
        LaputaFragment laputaFragment = mFragments.get(mSelectPosition);
        if(laputaFragment != null && laputaFragment.getEngine() != null){
            pageId = laputaFragment.getEngine().mPageBuryPoint;
        }

        String params = pageMTAJsonParams != null ? JSON.toJSONString(pageMTAJsonParams) : null;
        LaputaStatUtils.sendPagePv(getContext(),
                TextUtils.isEmpty(pageId) ? LaputaStatUtils.getPageId(mLaputaTopTabCell) : pageId,
                params,
                pageMTAJsonParams);
    }


    /**
     * 同步子页面的隐藏状态，并记录当前子页面id
     * @param laputaFragment
     */
    private void setChildPageId(LaputaFragment laputaFragment) {
        if (mLaputaFragment != null) {
            if(laputaFragment != null && laputaFragment.isHidden() != mLaputaFragment.isHidden()){
                laputaFragment.onHiddenChanged(mLaputaFragment.isHidden());
            }
        }
        if (mFragments != null && !mFragments.isEmpty()) {
            for (Map.Entry<Integer, LaputaFragment> entry : mFragments.entrySet()) {
                LaputaFragment addFragment = entry.getValue();
                if (addFragment != null && addFragment != laputaFragment
                        && !addFragment.isLaputaHidden() && !addFragment.isHidden()) {
                    addFragment.onHiddenChanged(true);
                }
            }
        }
        if(laputaFragment != null && mLaputaFragment != null
                && !TextUtils.isEmpty(mLaputaFragment.mPageId)
                && mLaputaFragment.mPageId.equals(LaputaCellUtils.mCurrentPageId)){
            LaputaCellUtils.mCurrentChildPageId = laputaFragment.mPageId;
            if(mLaputaFragment != null){
                mLaputaFragment.dismissDialog();
            }
        }
    }


    /**
     * 获取总页面容器Fragment
     * @param cell
     */
    private void getParentFragment(LaputaTopTabCell cell) {
        if(mFragmentManager == null || mLaputaFragment == null){
            if(cell != null && cell.serviceManager != null){
                mLaputaFragment = cell.serviceManager.getService(LaputaFragment.class);
                if(mLaputaFragment != null){
                    mFragmentManager = mLaputaFragment.getChildFragmentManager();
                    mLaputaFragment.setPullDisabled();
                }
            }
        }
    }


    /**
     * Listens on the bus for hidden changes: the selected page takes the given hidden value and
     * every other visible page is hidden. For example "false" shows the selected page and hides
     * the rest; Boolean.parseBoolean reads any text other than "true" (case ignored) as false.
     */
    @Override
    protected DecorateSupport<LaputaTopTabCell> initDecorateSupport() {
        return new DecorateSupportBuilder<LaputaTopTabCell>()
                .setUseReceiveBus(true)
                .setBusReceiveListener(new IBusReceiveListener() {
                    @Override
                    public void onReceive(Event event) {
                        if (event == null) {
                            return;
                        }
                        if ("bus_producer_fragment_hidden_changed".equals(event.sourceId)) {
                            //通知Fragment点Hidden变更情况
                            if(event.args != null && mFragments != null && mFragments.size() > 0){
                                String isHidden = event.args.get("fragment_hidden_changed");
                                if(TextUtils.isEmpty(isHidden)){
                                    return;
                                }
                                try {
                                    boolean hidden = Boolean.parseBoolean(isHidden);
                                    if (!mFragments.isEmpty()) {
                                        for (Map.Entry<Integer, LaputaFragment> entry : mFragments.entrySet()) {
                                            LaputaFragment fragment = entry.getValue();
                                            Integer key = entry.getKey();
                                            if(fragment != null){
                                                if(key != null && mSelectPosition == key){
                                                    if(fragment.isHidden() != hidden){
                                                        fragment.onHiddenChanged(hidden);
                                                    }
                                                }else if(!fragment.isHidden()){
                                                    fragment.onHiddenChanged(true);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).build();
    }


    /**
     * 初始化一个头部数据
     *
     */
    private HeadNavData getHeadHavData() {
        HeadNavData headNavData = new HeadNavData();
        JdhFixHeadNavCell cell = new JdhFixHeadNavCell();
        cell.style = new Style();
        cell.style.height = LaputaCellUtils.getFormatSize(44) + LaputaDeviceUtils.getStatusBarHeight();
        headNavData.cell = cell;
        return headNavData;
    }



    /**
     * 点击发MTA
     * @param pos
     */
    private void sendTabClickStat(int pos) {
        String mtaEventId = null;
        boolean flag = false;
        HashMap<String, String> mtaJsonParam = null;
        LaputaTopTabItemData addBean = null;
        if(mLaputaTopTabItemData != null && pos  >= 0 && pos < mLaputaTopTabItemData.size()){
            addBean = mLaputaTopTabItemData.get(pos);
            if(addBean != null && mLaputaTopTabCell != null){
                LaputaTopTabData.StyleBean.ExtendStyle extendStyle = mLaputaTopTabCell.getExtendStyle(addBean.pageScene);
                if(extendStyle != null && extendStyle.tab != null && extendStyle.tab.jumpLinkInfo != null){
                    flag = true;
                    mtaJsonParam = extendStyle.tab.jumpLinkInfo.mtaJsonParam;
                    mtaEventId = extendStyle.tab.jumpLinkInfo.mtaEventId;

                }
            }
        }

        if(!flag && mLaputaTopTabCell != null
                && mLaputaTopTabCell.laputaTopTabData != null
                && mLaputaTopTabCell.laputaTopTabData.style != null
                && mLaputaTopTabCell.laputaTopTabData.style.jumpLinkInfo != null){
            mtaJsonParam = mLaputaTopTabCell.laputaTopTabData.style.jumpLinkInfo.mtaJsonParam;
            mtaEventId = mLaputaTopTabCell.laputaTopTabData.style.jumpLinkInfo.mtaEventId;
        }
        // A fresh map is made only when none was configured; otherwise the ServicePackID entry
        // below is written into the same map object the style data holds.
        if(mtaJsonParam == null){
            mtaJsonParam = new HashMap<>();
        }
        if(addBean != null && addBean.dataIdsBean != null
                && !TextUtils.isEmpty(addBean.dataIdsBean.rightId)){
            mtaJsonParam.put("ServicePackID",addBean.dataIdsBean.rightId);
        }
        LaputaStatUtils.sendClickParam(getContext(),
                TextUtils.isEmpty(mtaEventId) ? LaputaStatUtils.getEventId(mLaputaTopTabCell) : mtaEventId,
                "",
                LaputaStatUtils.getPageId(mLaputaTopTabCell),
                mtaJsonParam);
    }


    /**
     * Title view that keeps the configured colours so applySkin can map them through the skin
     * helper again; it registers itself with SkinManager on creation.
     */
    private class TabIndicator extends ColorTransitionPagerTitleView implements ISkinSupportChanged {

        TextViewData select;
        TextViewData unSelect;
        private int realSelectedColor;
        private int realNormalColor;
        private LaputaSkinColorHelper laputaSkinColorHelper;

        public TabIndicator(Context context,TextViewData select,TextViewData unSelect) {
            super(context);
            this.select = select;
            this.unSelect = unSelect;
            laputaSkinColorHelper = new LaputaSkinColorHelper(this);
            LaputaCellUtils.setDarkRootViewOne(LaputaTopTabNewView.this,this);
            SkinManager.getInstance().addSkinSupport(context,this);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            // Scene-specific colours are applied on each selection, then the selected size
            // (default formatted 17) and font.
            setTabText(index);
            LaputaCellUtils.setTextSize(this,select != null ? select.fontSize : LaputaCellUtils.getFormatSize(17));
            if(select != null){
                LaputaCellUtils.setFontType(this,select.fontFamily,select.fontWeight);
            }
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            // Unselected titles use the unSelect size, defaulting to a formatted 15, so the
            // selected title reads larger by default.
            LaputaCellUtils.setTextSize(this,unSelect != null ? unSelect.fontSize : LaputaCellUtils.getFormatSize(15));
            if(unSelect != null){
                LaputaCellUtils.setFontType(this,unSelect.fontFamily,unSelect.fontWeight);
            }
        }
        @Override
        public void setNormalColor(int color) {
            // The raw colour is kept and only the skin-mapped colour reaches the base class, so
            // later skin changes start from the original value.
            realNormalColor = color;
            super.setNormalColor(laputaSkinColorHelper != null ? laputaSkinColorHelper.getTargetColor(color) : color);
        }

        @Override
        public void setSelectedColor(int color) {
            realSelectedColor = color;
            super.setSelectedColor(laputaSkinColorHelper != null ? laputaSkinColorHelper.getTargetColor(color) : color);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void applySkin() {
            // Re-running the setters remaps the stored raw colours for the current skin.
            setNormalColor(realNormalColor);
            setSelectedColor(realSelectedColor);
        }
    }

}
