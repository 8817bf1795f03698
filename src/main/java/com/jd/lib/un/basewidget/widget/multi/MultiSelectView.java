/*
 * A cascading multi-level picker: a horizontal row of tags, one per chosen level, an indicator
 * under the active tag, and a vertical list of the options for the current level. show() resets
 * state and starts a query through the provider wrapper. The receiver's result is handled on the
 * main thread, which either refreshes the current row, appends a new level, reports the finished
 * path, or records the failed call for tryLoadAgain. The current level mLevel and two parallel
 * per-level lists (the chosen item and the option list) are shared by every handler. Touches are
 * blocked while a query is running.
 */
package com.jd.lib.un.basewidget.widget.multi;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.un.basewidget.R;
import com.jd.lib.un.basewidget.widget.multi.cache.MultiDataCache;
import com.jd.lib.un.basewidget.widget.multi.cache.MultiDataList;
import com.jd.lib.un.basewidget.widget.multi.data.IMultiDataProvider;
import com.jd.lib.un.basewidget.widget.multi.data.MultiDataProviderWrapper;
import com.jd.lib.un.basewidget.widget.multi.ui.MultiContentAdapter;
import com.jd.lib.un.basewidget.widget.multi.ui.MultiIndicator;
import com.jd.lib.un.basewidget.widget.multi.ui.MultiTagLayout;
import com.jd.lib.un.basewidget.widget.multi.utils.MultiUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectView extends FrameLayout {
    private View lineView;
    private HorizontalScrollView multiScrollView;
    private MultiContentAdapter multiContentAdapter;

    public MultiSelectView(@NonNull Context context) {
        this(context, null);
    }

    public MultiSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSelectView(@NonNull Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The order matters: initConfig inflates the layout through attachView, initView then
        // finds the inflated children, and bindListener and takeConfig use the views and adapter
        // that initView set.
        initConfig(attrs);
        initView();
        bindListener();
        takeConfig();
    }

    /**
     * Kept here so that a provider set later through setProvider gets the same setting.
     */
    private boolean mIsUseCache = true;  //默认使用内存缓存

    private String mUnSelectedText = "请选择";
    /**
     * These defaults stay in effect when no attributes are given or an attribute is missing,
     * because initConfig passes each current value as the fallback.
     */
    private int mTagTextSize = MultiUtils.sp2px(13);
    private int mItemTextSize = MultiUtils.sp2px(13);
    private int mSelectedColor = 0xffff0000;
    private int mNormalColor = 0xff000000;
    private int mLineColor = 0xff888888;

    private boolean mIsNeedShowDivideLine = true;
    /**
     * Pixel height of the divide line, applied as the height of its layout params in takeConfig.
     */
    private int mDivideLineHeight = 1;
    private int mIndicatorHeight = 3;

    /**
     * Index is the level and the value is the item chosen at that level. Entries after the current
     * level are dropped whenever a new item is picked.
     */
    private MultiDataList<String> mLevelToItemMap = new MultiDataList();  //level 是指 item 在第几行，从0 开始
    /**
     * Index is the level and the value is the option list shown there. Entries can be null when
     * dispatchSelectedSelf pads the list to reach mLevel.
     */
    private MultiDataList<List<String>> mLevelToDatasMap = new MultiDataList();  //level 是指 item 在第几行，从0 开始

    /**
     * Bound to the main looper so that provider results and deferred scrolls always run on the UI
     * thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private void initConfig(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.MultiSelectView);
            // getDimensionPixelSize converts dimension attributes to whole pixels.
            mTagTextSize = typedArray.getDimensionPixelSize(R.styleable.MultiSelectView_select_tag_text_size, mTagTextSize);
            mItemTextSize = typedArray.getDimensionPixelSize(R.styleable.MultiSelectView_select_item_text_size, mItemTextSize);
            mSelectedColor = typedArray.getColor(R.styleable.MultiSelectView_select_selected_color, mSelectedColor);
            mNormalColor = typedArray.getColor(R.styleable.MultiSelectView_select_normal_color, mNormalColor);
            mLineColor = typedArray.getColor(R.styleable.MultiSelectView_select_divide_line_color, mLineColor);
            mDivideLineHeight =
                typedArray.getDimensionPixelSize(R.styleable.MultiSelectView_select_divide_line_height,
                    mDivideLineHeight);
            mIndicatorHeight =
                typedArray.getDimensionPixelSize(R.styleable.MultiSelectView_select_indicator_height,
                    mIndicatorHeight);
            String text = typedArray.getString(R.styleable.MultiSelectView_select_un_selected_text);
            // getString returns null when the attribute is absent, so the default placeholder is
            // kept.
            mUnSelectedText = text == null ? "请选择" : text;
            typedArray.recycle();
        }
        // Runs even when attrs is null, so the layout is always inflated.
        attachView();
    }

    private void takeConfig() {
        multiTagLayout.setTextSize(mTagTextSize);
        multiContentAdapter.setTextSize(mItemTextSize);
        // The selected color is shared by the selected tag text, the indicator and the highlighted
        // list item.
        multiTagLayout.setSelectedTextColor(mSelectedColor);
        multiTagLayout.setNormalTextColor(mNormalColor);
        multiIndicator.setColor(mSelectedColor);
        multiContentAdapter.setNormalColor(mNormalColor);
        multiContentAdapter.setSelectColor(mSelectedColor);
        // The line fills the parent's width and is mDivideLineHeight pixels tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            mDivideLineHeight);
        lineView.setLayoutParams(params);
        lineView.setBackgroundColor(mLineColor);
        multiIndicator.setHeight(mIndicatorHeight);
    }

    private void attachView() {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and
        // findViewById in initView can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.multi_select_layout, this, true);
    }

    private void initView() {
        multiTagLayout = findViewById(R.id.multi_tag_layout);
        multiIndicator = findViewById(R.id.multi_indicator_layout);
        multiIndicator.setNeedChangeWidth(true);
        multiContentLayout = findViewById(R.id.multi_recycle_view);
        multiContentLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // Lets the RecyclerView skip re-measuring itself when notifyDataSetChanged swaps the list
        // contents.
        multiContentLayout.setHasFixedSize(true);
        multiContentAdapter = new MultiContentAdapter();
        multiContentLayout.setAdapter(multiContentAdapter);
        lineView = findViewById(R.id.multi_divide_line_view);
        multiScrollView = findViewById(R.id.multi_hor_scroll_view);
    }

    private void bindListener() {
        multiContentAdapter.setOnItemClickListener(new MultiContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                // Null items and any item already chosen at any level are ignored. The following
                // steps run in order: highlight and cache the choice, drop later tags, drop deeper
                // cache entries, then query the next level.
                if (data == null) {
                    return;
                }
                // contains checks every level, so an item whose text equals a choice at another
                // level is also ignored.
                if (mLevelToItemMap.contains(data)) {  //如果以前选过了，什么也不做
                    return;
                }
                //更新ui
                dispatchItemSelected(data);
                //更新tag状态，包括数量、名称状态
                updateTagState(data);
                //清除当前 level 后面的所有缓存
                updateCacheData();
                // isRefreshSelf is false, so a non-empty result goes to dispatchSelectedNext,
                // which adds a tag and moves mLevel down one level.
                loadData(data, false);
            }
        });

        multiTagLayout.setTagClickListener(new MultiTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(int level, View tagView) {
                // Tag clicks only switch which level is shown. They never change the chosen path.
                dispatchLevelChange(level);
            }
        });
    }

    //用于提供 行列 数据
    private MultiDataProviderWrapper mProvideWrapper;
    //选择效果的指示线，记录当前所处的状态 索引，从零开始
    private MultiIndicator multiIndicator;
    //标签的容器，里面会显示多个悬浮状态 标签
    private MultiTagLayout multiTagLayout;
    //存放 数据的容器，可滑动，按行排列
    private RecyclerView multiContentLayout;

    //清除当前 level 后面的所有缓存
    private void updateCacheData() {
        // Example: with mLevel 1 and 4 entries, indices 2 to 3 are removed. With exactly mLevel +
        // 1 entries, end is below start and nothing is removed.
        removeData(mLevelToItemMap, mLevel + 1, mLevelToItemMap.size() - 1);
        removeData(mLevelToDatasMap, mLevel + 1, mLevelToDatasMap.size() - 1);
    }

    //闭区间
    private <T> void removeData(MultiDataList<T> multiDataList, int start, int end) {
        if (multiDataList == null || multiDataList.isEmpty()) {
            return;
        }
        if (end < start || start < 0 || end > multiDataList.size() - 1) {
            return;
        }
        multiDataList.removeRanges(start, end);
    }

    //更新tag状态，并移动右滑视图
    private void updateTagState(String data) {
        // Example: with 4 tags and mLevel 1, tags 2 to 3 are removed, and tag 1 then shows the
        // picked data instead of the placeholder.
        int currentTagIndex = mLevel;
        int lastTagViewIndex = multiTagLayout.getTagSize() - 1;
        if (lastTagViewIndex > currentTagIndex) {//如果当前 tag 后面还有其他 tag， 则清空
            multiTagLayout.removeTag(currentTagIndex + 1, lastTagViewIndex);
        }
        multiTagLayout.updateTag(mLevel, data);
        updateIndicatorState(-1, mLevel);
    }

    //布局完成后更新指示线，并滑动到指定位置
    private void updateIndicatorState(int oldLevel, int newLevel) {
        // The listener waits for the next layout pass so that the tag views have their final sizes
        // before the indicator measures them.
        multiTagLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so each registration runs only once.
                multiTagLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                multiIndicator.onTabSelected(multiTagLayout.getTagView(oldLevel),
                    multiTagLayout.getTagView(newLevel));
                //滑动标签栏以显示最后的标签
                moveToLeft();
            }
        });
    }

    //当前显示数据所处的 level
    private int mLevel = 0;

    //由于tag 属于临时效果，所以直接尝试取缓存展示即可
    private void dispatchLevelChange(int level) {
        // Clicking the tag that is already active does nothing. temp keeps the old level for the
        // indicator move.
        if (level == mLevel) {
            return;
        }
        int temp = mLevel;
        mLevel = level;
        List<String> datas = safeGetData(mLevelToDatasMap, mLevel);
        String data = safeGetData(mLevelToItemMap, mLevel);
        // There are three cases. If a cached list exists, it is shown. If an item was chosen but
        // its list is missing, the list is reloaded in refresh-self mode. If both are null, the
        // list is cleared through refreshUi with null.
        if (datas == null && data != null) { //当前level 有值但没有缓存的列表，需要发起网络请求
            loadData(data, true);
        } else {
            //更新ui
            refreshUi(datas, data);
            //尝试移到指定位置, 必须是 更新ui 后 操作才有效
            moveToUp(datas, data);
        }
        //更新下标选中位置
        updateIndicator(temp, level);
    }

    /**
     * Returns null for an empty list, a level out of range, or a stored null, so callers treat all
     * three as "no data".
     */
    private <T> T safeGetData(MultiDataList<T> multiDataList, int level) {
        if (multiDataList == null || multiDataList.isEmpty()) {
            return null;
        }
        int size = multiDataList.size();
        if (level < 0 || level > size - 1) {
            return null;
        }
        return multiDataList.get(level);
    }

    /**
     * A null value is ignored. An index past the end appends instead of placing the value at the
     * level. Example: with size 2 and level 5, the value lands at index 2.
     */
    private <T> void safeSetData(MultiDataList<T> multiDataList, int level, T data) {
        if (multiDataList == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (level < 0 || level > multiDataList.size() - 1) {
            multiDataList.add(data);
            return;
        }
        multiDataList.set(level, data);
    }

    //更新下标选中位置
    private void updateIndicator(int oldLevel, int newLevel) {
        // The indicator moves only when both levels index existing tags.
        if (oldLevel == newLevel) {
            return;
        }
        int lastIndex = multiTagLayout.getTagSize() - 1;
        if (lastIndex >= oldLevel && lastIndex >= newLevel && oldLevel >= 0
            && newLevel >= 0) {
            View oldTagView = multiTagLayout.getTagView(oldLevel);
            View newTagView = multiTagLayout.getTagView(newLevel);
            multiIndicator.onTabSelected(oldTagView, newTagView);
        }
    }

    //弹出 对话框，在 弹窗弹出之前调用
    public void show() {
        // Starts a fresh picker with no preset path, querying the root level.
        show(null, -1);
    }

    //弹出 对话框，在 弹窗弹出之前调用
    public void show(List<String> lists, int level) {
        //清空数据
        clearCache();
        String result = "";
        int selectedLevel = 0;
        if (lists == null || lists.isEmpty()) {
            // An empty preset gives one placeholder tag at level 0, and result null asks for the
            // root list.
            addTag(); //添加一个 ： 请选择 tag
            selectedLevel = 0;
            result = null;
        } else {
            int size = lists.size();
            if (level < 0 || level > size - 1) {
                selectedLevel = size - 1;
            } else {
                selectedLevel = level;
            }
            result = lists.get(selectedLevel);
            addTags(lists);
            // Preset items fill the chosen-item list. Their option lists stay empty until a tag
            // click or refresh loads them.
            mLevelToItemMap.addAll(lists);
            //更新下标选中位置
            updateIndicatorState(-1, selectedLevel);
        }
        mLevel = selectedLevel;
        changeTagState(mLevel);
        loadData(result, true);
    }

    //清空所有tag
    private void clearTag() {
        multiTagLayout.removeAllViews();
    }

    //改变 tag 状态
    private void changeTagState(int level) {
        multiTagLayout.changeTagState(level);
    }

    private boolean mLockUi = false;

    //加载数据并通知UI
    private void loadData(String data, boolean isRefreshSelf) {
        // The lock lasts until the receiver callback runs one of its branches.
        lockUi();  //加锁UI， 不响应事件
        String nextData = null;
        // At level 0 in refresh mode the query key is always null, whatever data holds, so the
        // root list is requested.
        if (mLevel == 0 && isRefreshSelf) {  //如果是初始化，则走初次初始化接口
            nextData = null; //第一次初始化
        } else {
            nextData = data;
        }
        notifySelectedLoadingStart();
        queryDataAndUpdateUi(nextData, new IMultiDataProvider.MultiDataReceiver() {
            @Override
            public void onFinish(List<String> datas) {
                // The provider may answer on any thread. runOnUiThread runs the callback inline on
                // the main thread and posts it otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list means there is no deeper level, so the full chosen path is
                        // reported. Null means failure, and the call is saved for a retry. A
                        // non-empty list refreshes the row or adds a level. Every branch unlocks
                        // the UI.
                        if (datas != null && datas.isEmpty()) {
                            //通知 到达终点 的状态
                            dispatchSelectedFinish();
                            unlockUi();
                        } else if (datas == null) {
                            //网络请求发生异常, 记下现场供 tryLoadAgain 重试
                            mErrLevel = mLevel;
                            mErrData = data;
                            mErrIsSelf = isRefreshSelf;
                            dispatchSelectedFail();
                            unlockUi();
                        } else {
                            if (isRefreshSelf) {
                                //刷新自身行
                                dispatchSelectedSelf(datas, data);
                            } else {
                                //创建新的 行
                                dispatchSelectedNext(datas);
                            }
                            unlockUi();
                        }
                    }
                });
            }
        });
    }

    //刷新自身行
    private void dispatchSelectedSelf(List<String> datas, String data) {
        //更新ui
        refreshUi(datas, data);
        //尝试移到指定位置, 必须是 更新ui 后 操作才有效
        moveToUp(datas, data);
        //缓存数据
        while (mLevelToDatasMap.size() < mLevel) {
            // Pads with nulls so that safeSetData writes at index mLevel instead of appending
            // lower. Example: with size 0 and mLevel 2, two nulls are added and the list is then
            // appended at index 2.
            mLevelToDatasMap.add(null);
        }
        safeSetData(mLevelToDatasMap, mLevel, datas);
        //缓存数据
        safeSetData(mLevelToItemMap, mLevel, data);
    }

    //触发加载
    private void dispatchSelectedNext(List<String> datas) {
        // The tag is added before mLevel is incremented, so the new tag's index equals the new
        // level. Because updateCacheData trimmed the option lists to mLevel + 1 entries, the
        // append lands at the new level.
        addTag();
        mLevel = mLevel + 1;
        //缓存数据
        safeSetData(mLevelToDatasMap, mLevel, datas);
        //缓存数据
        safeSetData(mLevelToItemMap, mLevel, null);
        changeTagState(mLevel);
        //更新ui
        refreshUi(datas, null);
    }

    /**
     * The most recently added placeholder tag. Its index is the starting point of the indicator
     * move in addTag.
     */
    private View mLastView;

    //通过 数据 " 请选择 "，拼接成 tag 标签
    private void addTag() {
        // Adds a placeholder tag and, after layout, moves the indicator from the previous
        // placeholder to the new one.
        multiTagLayout.addTag(mUnSelectedText);
        int lastIndex = multiTagLayout.findTagViewIndex(mLastView);
        int currentIndex = multiTagLayout.getTagSize() - 1;
        updateIndicatorState(lastIndex, currentIndex);
        mLastView = multiTagLayout.getTagView(currentIndex);
    }

    //通过 数据列表，拼接成 tag 标签
    private void addTags(List<String> datas) {
        // Preset tags are added with their item text. No placeholder tag is added here.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            multiTagLayout.addTag(datas.get(i));
        }
    }

    //改变 item 选中状态、及缓存数据
    private void dispatchItemSelected(String data) {
        // The highlight is set and the adapter rebinds before the choice is cached at mLevel.
        multiContentAdapter.setSelectedMultiData(data);
        multiContentAdapter.notifyDataSetChanged();
        //缓存当前已经选中 数据
        safeSetData(mLevelToItemMap, mLevel, data);
    }

    //请求数据
    private void queryDataAndUpdateUi(String data,
                                      IMultiDataProvider.MultiDataReceiver multiDataReceiver) {
        // Without a provider the load fails at once: listeners get onMultiFail and the UI unlocks.
        // The receiver never runs, so no retry state is recorded.
        if (mProvideWrapper == null) {
            dispatchSelectedFail();
            unlockUi();
            return;
        }
        // The query uses mLevel as it is when loadData runs. The receiver reads mLevel again
        // later, when it handles the result.
        mProvideWrapper.queryData(mLevel, data, multiDataReceiver);
    }

    //拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While loading, returning true makes this view take every touch away from the tags and
        // the list, so clicks are ignored until unlockUi.
        return mLockUi;
    }

    //刷新Ui
    private void refreshUi(List<String> datas, String data) {
        // The selection is set before the list, so the highlight applies when notifyDataSetChanged
        // rebinds the rows.
        multiContentAdapter.setSelectedMultiData(data);
        multiContentAdapter.setMultiDataList(datas);
        multiContentAdapter.notifyDataSetChanged();
    }

    //加载失败
    private void dispatchSelectedFail() {
        notifySelectedFail();
    }

    //加载完毕
    private void dispatchSelectedFinish() {
        notifySelectedFinish();
    }

    private IMultiStateListener stateListener;

    //通知 完成通知
    private void notifySelectedFinish() {
        if (stateListener != null) {
            // The listener receives a separate ArrayList holding the chosen items, so later edits
            // to the internal list do not change it.
            List<String> real = new ArrayList<>();
            real.addAll(mLevelToItemMap);
            stateListener.onMultiFinish(real);
        }
    }

    //通知 失败通知
    private void notifySelectedFail() {
        if (stateListener != null) {
            stateListener.onMultiFail();
        }
    }

    //通知 开始加载
    private void notifySelectedLoadingStart() {
        if (stateListener != null) {
            stateListener.onMultiLoadingStart();
        }
    }

    //加锁UI， 不响应事件
    private void lockUi() {
        mLockUi = true;
    }

    //解锁UI， 可以响应事件
    private void unlockUi() {
        mLockUi = false;
    }

    private void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Runs inline when already on the main thread, so handlers called there take effect before
        // the caller continues.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    //设置是否使用缓存
    public void setUseCache(boolean isUseCache) {
        this.mIsUseCache = isUseCache;
        // Applies to the current wrapper now, and to any later wrapper through setProvider.
        if (mProvideWrapper != null) {
            mProvideWrapper.setUseCache(mIsUseCache);
        }
    }

    //设置数据提供者
    public void setProvider(IMultiDataProvider provider) {
        // A null provider is ignored and the previous wrapper stays in place.
        if (provider == null) {
            return;
        }
        mProvideWrapper =
            new MultiDataProviderWrapper(provider);
        mProvideWrapper.setUseCache(mIsUseCache);
    }

    //清空 content 所有缓存
    public void clearCache() {
        // Resets the level, both per-level lists, the tags, the cache returned by
        // MultiDataCache.getInstance() and the retry state. show() calls it first.
        mLevel = 0;
        mLevelToItemMap.clear();
        mLevelToDatasMap.clear();
        multiTagLayout.release();
        multiTagLayout.removeAllViews();
        MultiDataCache.getInstance().release();
        mErrLevel = -1;
        mErrData = null;
        mErrIsSelf = false;
    }

    //加载失败时，尝试重新加载
    private int mErrLevel = -1;
    private String mErrData = null;
    private boolean mErrIsSelf = false;

    public void tryLoadAgain() {
        // Restores the failed level and repeats the same query in the same mode. mErrLevel is then
        // reset, so a second call does nothing until the next failure.
        if (mErrLevel < 0) {
            return;
        }
        mLevel = mErrLevel;
        loadData(mErrData, mErrIsSelf);
        //重置现场
        mErrLevel = -1;
        mErrIsSelf = false;
    }

    //选完地址之后 就行一个定位的操作,移到对应位置
    public void moveToUp(List<String> datas, String data) {
        // Nothing happens when the item is missing or not in the list.
        if (data == null || datas == null || datas.isEmpty()) {
            return;
        }
        int index = datas.indexOf(data);
        if (index == -1) {
            return;
        }
        LinearLayoutManager linearLayoutManager =
            (LinearLayoutManager) multiContentLayout.getLayoutManager();
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        // For positions at or before the first visible row, or past the last one, scrollToPosition
        // brings the row into view. For a visible row, scrollBy its top offset moves it to the
        // top. Example: with rows 3 to 10 visible and index 6, child 3 is used, and a top of 240
        // scrolls by 240 pixels.
        if (index <= firstItem) {// 如果跳转位置在第一个可见位置之前，就scrollToPosition直接跳转
            multiContentLayout.scrollToPosition(index);
        } else if (index <= lastItem) { // 跳转位置在第一个可见项之后，最后一个可见项之前
            // scrollBy来滑动到指定位置
            int top = multiContentLayout.getChildAt(index - firstItem).getTop();
            multiContentLayout.scrollBy(0, top);
        } else { // 如果要跳转的位置在最后可见项之后，则调用scrollToPosition将要跳转的位置滚动到可见位置
            multiContentLayout.scrollToPosition(index);
        }
    }

    // 滑动标签栏以显示最后的标签
    public void moveToLeft() {
        // Called from the layout callback in updateIndicatorState after tags change.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The target x is the content width, and smoothScrollTo clamps it to the furthest
                // scroll, so the last tag comes into view; posting lets pending tag layout finish
                // first.
                multiScrollView.smoothScrollTo(multiScrollView.getChildAt(0).getWidth(), 0);
            }
        });
    }

    public void setStateListener(IMultiStateListener listener) {
        // May be null. Each notify method checks for null before calling.
        this.stateListener = listener;
    }

    /**
     * onMultiLoadingStart comes before each query. onMultiFinish receives the chosen path when the
     * provider returns an empty list. onMultiFail comes on a null result or when no provider is
     * set.
     */
    public interface IMultiStateListener {
        //开始网络请求
        void onMultiLoadingStart();

        //所有数据都被加载完毕
        void onMultiFinish(List<String> targetData);

        //网络请求失败
        void onMultiFail();
    }
}
