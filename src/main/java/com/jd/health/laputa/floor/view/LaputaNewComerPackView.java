/*
 * Renders a home-page floor for a newcomer gift pack in one of two states, chosen by the bound
 * LaputaNewComerPackCell: a received banner, or an unreceived card with a title bar, an optional
 * popup tip and a horizontal gift list. init looks up the child views once and wires the clicks
 * and the scroll masks. intOrBindData then fills those views from the cell's style and data on
 * every bind, and keeps the cell in a field that the click handlers, the timer handler and the bus
 * listener all read. Tapping the receive button either sends the bind-gift request, when the user
 * is logged in and the pack is not yet received, or passes the login step on through a bus event;
 * a successful request flips the cell to received and refreshes the floor. The popup tip hides
 * itself after five seconds through a weakly referencing handler, or when tapped, and closing it
 * records the date and a count in shared preferences.
 */
package com.jd.health.laputa.floor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.framework.json.JDJSON;
import com.jd.hdhealth.hdnetwork.HdJsonBeanResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.hdhealth.hdnetwork.bean.CommonResponse;
import com.jd.health.laputa.eventbus.Event;
import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.floor.adapter.NewComerPackAdapter;
import com.jd.health.laputa.floor.bean.NewComerPackStyle;
import com.jd.health.laputa.floor.cell.JdhNewGiftBagCell;
import com.jd.health.laputa.floor.cell.LaputaNewComerPackCell;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.bean.JumpData;
import com.jd.health.laputa.platform.bean.TextViewData;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.core.view.LaputaFrameLayout;
import com.jd.health.laputa.platform.floor.builder.DecorateSupportBuilder;
import com.jd.health.laputa.platform.floor.inter.IBusReceiveListener;
import com.jd.health.laputa.platform.floor.support.DecorateSupport;
import com.jd.health.laputa.platform.floor.support.LaputaExposureSupport;
import com.jd.health.laputa.platform.net.LaputaHttpManager;
import com.jd.health.laputa.platform.preferences.LaputaSharedPreferences;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaCustomTypefaceSpan;
import com.jd.health.laputa.platform.utils.LaputaDateFormatUtil;
import com.jd.health.laputa.platform.utils.LaputaImageUtils;
import com.jd.health.laputa.platform.utils.LaputaImageViewManager;
import com.jd.health.laputa.platform.utils.LaputaInflaterUtils;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;
import com.jd.health.laputa.platform.utils.LaputaStatUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.jd.health.laputa.platform.utils.LaputaTextViewManager;
import com.jd.health.laputa.platform.utils.LaputaToastUtils;
import com.jd.health.laputa.platform.utils.LaputaViewManager;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Implements OnClickListener itself, so a single onClick switch on the view id serves the footer,
 * the receive button, the popup close, the received banner and the banner's close icon.
 */
public class LaputaNewComerPackView extends LaputaFrameLayout<LaputaNewComerPackCell>
        implements View.OnClickListener {
    /**
     * View references found once in init. The received group (mFlReceived and its children) and
     * the unreceived group (mClUnreceived with the card, popup and list) are switched as wholes in
     * intOrBindData, so only one group is visible at a time.
     */
    private LaputaCommonImageView mCivBg;
    private ConstraintLayout mClUnreceived;
    private LaputaCommonImageView mCivReceivedBg;
    private ConstraintLayout mClReceivedContent;
    private TextView mTvReceivedTitle;
    private LaputaCommonImageView mCivReceivedArrow;
    private LaputaCommonImageView mCivReceivedClose;
    private ConstraintLayout mClContent;
    private TextView mTvTitle;
    private LaputaCommonImageView mCivReceive;
    private TextView mTvReceive;
    private LaputaCommonImageView mCivReceiveArrow;
    private RecyclerView mRvContent;
    private FrameLayout mFlReceived;
    private TextView mTvSubTitle;
    private LaputaCommonImageView mCivReceiveBgShadow;
    private ConstraintLayout mClPop;
    private ConstraintLayout mClPopContent;
    private LaputaCommonImageView mCivPopBg;
    private TextView mTvPopText;
    private LaputaCommonImageView mCivPopClose;

    /**
     * What value for the delayed message that closes the popup tip; removeMessages uses the same
     * value so that a new schedule or a manual close cancels any pending one.
     */
    private static final int MSG_HIDE_POP = 1;

    /**
     * Footer for the gift list, inflated in init without a parent. It is added to the adapter only
     * while more than seven gifts exist, and its background image is the view-all tap target.
     */
    private View mFooter;
    private LaputaCommonImageView mCivAllGiftBg;
    private TextView mTvAllGiftTitle;
    private LaputaCommonImageView mCivAllGiftArrow;
    /**
     * Edge masks over the horizontal list; the scroll listener sets their visibility, and their
     * size and images come from content.mask.
     */
    private LaputaCommonImageView mCivLeftMask;
    private LaputaCommonImageView mCivRightMask;

    /**
     * Last cell passed to intOrBindData. onClick, closePop, skipService and the bus listener all
     * read it, and the network callback mutates it; each of these null-checks it before use.
     */
    private LaputaNewComerPackCell mJdhNewGiftBagCell;
    /**
     * Created with no data in init and refilled through setNewData on every unreceived bind.
     */
    private NewComerPackAdapter mNewGiftBagAdapter;
    /**
     * Delivers the delayed MSG_HIDE_POP; MyHandler holds this view only weakly.
     */
    protected final Handler mHandler = new MyHandler(this);

    /**
     * None of the three constructors adds setup of its own; view lookup lives in the init
     * override.
     */
    public LaputaNewComerPackView(@NonNull Context context) {
        super(context);
    }

    public LaputaNewComerPackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LaputaNewComerPackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Layout id handed to the base class; every id looked up in init must exist in it, or the
        // field stays null and fails on first use.
        return R.layout.laputafloor_item_new_comer_pack;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mFlReceived = (FrameLayout) findViewById(R.id.fl_received);
        mCivReceivedBg = (LaputaCommonImageView) findViewById(R.id.civ_received_bg);
        mClReceivedContent = (ConstraintLayout) findViewById(R.id.cl_received_content);
        mTvReceivedTitle = (TextView) findViewById(R.id.tv_received_title);
        mCivReceivedArrow = (LaputaCommonImageView) findViewById(R.id.civ_received_arrow);
        // The Format helpers take plain numbers such as 4 here; getFormatSize, whose result goes
        // straight into setPadding below, shows that these numbers are converted to a pixel size.
        LaputaCellUtils.setMarginLeftFormat(4,mCivReceivedArrow);
        mCivReceivedClose = (LaputaCommonImageView) findViewById(R.id.civ_received_close);


        // Root of the unreceived card and its background image, whose height is set on each bind
        // from cell.bgHeight.
        mClUnreceived = (ConstraintLayout) findViewById(R.id.cl_item);
        mCivBg = (LaputaCommonImageView) findViewById(R.id.civ_bg);

        // Popup tip views; the close icon is sized 7 by 7 through setSizeFormat once, not on every
        // bind.
        mClPop = (ConstraintLayout) findViewById(R.id.cl_pop);
        mClPopContent = (ConstraintLayout) findViewById(R.id.cl_pop_content);
        mCivPopBg = (LaputaCommonImageView) findViewById(R.id.civ_pop_bg);
        mTvPopText = (TextView) findViewById(R.id.tv_pop_text);
        mCivPopClose = (LaputaCommonImageView) findViewById(R.id.civ_pop_close);
        LaputaCellUtils.setSizeFormat(7, 7,mCivPopClose);

        // Title bar and gift list views. Their fixed margins and sizes are applied once here,
        // while texts and images come later from the cell.
        mClContent = (ConstraintLayout) findViewById(R.id.cl_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        LaputaCellUtils.setMarginTopLeftFormat(15, 12, mTvTitle);
        mTvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        LaputaCellUtils.setMarginBottomLeftFormat(5, 4, mTvSubTitle);
        mCivReceiveBgShadow = (LaputaCommonImageView) findViewById(R.id.civ_receive_bg_shadow);
        mCivReceive = (LaputaCommonImageView) findViewById(R.id.civ_receive);
        LaputaCellUtils.setMarginTopRightFormat(16, 14, mCivReceive);
        mTvReceive = (TextView) findViewById(R.id.tv_receive);
        mCivReceiveArrow = (LaputaCommonImageView) findViewById(R.id.civ_receive_arrow);
        LaputaCellUtils.setMarginLeftFormat(2,mCivReceiveArrow);
        LaputaCellUtils.setSizeFormat(5, 9, mCivReceiveArrow);
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        LaputaCellUtils.setMarginTopFormat(12, mRvContent);
        // The adapter starts with null data and is filled only in the unreceived branch of
        // intOrBindData; the horizontal LinearLayoutManager makes the gift row scroll sideways.
        mNewGiftBagAdapter = new NewComerPackAdapter(null);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvContent.setAdapter(mNewGiftBagAdapter);
        mCivLeftMask = (LaputaCommonImageView) findViewById(R.id.civ_left_mask);
        LaputaCellUtils.setMarginBottomFormat(3, mCivLeftMask);
        mCivRightMask = (LaputaCommonImageView) findViewById(R.id.civ_right_mask);
        LaputaCellUtils.setMarginBottomFormat(3, mCivRightMask);

        // Inflated with the application context and no parent, so the footer is detached until
        // addFooterView attaches it on a later bind; the right padding of 7 spaces it from the end
        // of the list.
        mFooter = LaputaInflaterUtils.inflate(context.getApplicationContext(), R.layout.laputafloor_story_gift_footer, null);
        mFooter.setPadding(0, 0, LaputaCellUtils.getFormatSize(7), 0);
        mTvAllGiftTitle = (TextView) mFooter.findViewById(R.id.tv_title);
        mCivAllGiftArrow = (LaputaCommonImageView) mFooter.findViewById(R.id.civ_arrow);
        LaputaCellUtils.setMarginTopFormat(5, mCivAllGiftArrow);
        LaputaCellUtils.setSizeFormat(16, 16, mCivAllGiftArrow);
        mCivAllGiftBg = (LaputaCommonImageView) mFooter.findViewById(R.id.civ_footer_bg);
        // All five click targets share this view's onClick, which branches on the view id.
        mCivAllGiftBg.setOnClickListener(this);
        mCivReceive.setOnClickListener(this);
        mCivPopClose.setOnClickListener(this);
        mCivReceivedClose.setOnClickListener(this);
        mClReceivedContent.setOnClickListener(this);
        // Shows a mask on each side that still has content to scroll to. At the start only the
        // right mask is visible, at the end only the left, and in the middle both. When nothing
        // can scroll, the second block runs after the first and overrides it, leaving only the
        // right mask visible.
        mRvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRvContent.canScrollHorizontally(1)) {
                    mCivRightMask.setVisibility(VISIBLE);
                } else {
                    mCivRightMask.setVisibility(GONE);
                    mCivLeftMask.setVisibility(VISIBLE);
                }
                // 查看左边是否存在可滑动的控件(水平方向，移动)
                if (mRvContent.canScrollHorizontally(-1)) {
                    mCivLeftMask.setVisibility(VISIBLE);
                } else {
                    mCivLeftMask.setVisibility(GONE);
                    mCivRightMask.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Empty: the binding work lives in intOrBindData.
     */
    @Override
    public void bindView(LaputaNewComerPackCell cell) {

    }

    /**
     * Fills either the received banner or the unreceived card from the cell's style and data,
     * choosing by cell.isReceived. With a null cell only the stored field changes, and every view
     * keeps its last state.
     */
    @Override
    public void intOrBindData(LaputaNewComerPackCell cell) {
        super.intOrBindData(cell);
        // Stored for onClick, closePop, skipService and the bus listener, which act on whatever
        // cell was bound last.
        this.mJdhNewGiftBagCell = cell;
        if (cell != null) {
            // Height follows the cell and padding is reset to zero on every bind, so values from
            // an earlier cell never linger.
            LaputaCellUtils.setHeight(cell, this);

            LaputaCellUtils.setPadding(new int[]{0,0,0,0},this);
            // Color 0 is fully transparent, so only the child images paint the floor.
            setBackgroundColor(0);
            // Received state: the popup and the unreceived card are hidden, so only the banner
            // frame shows.
            if (cell.isReceived) {
                mClPop.setVisibility(GONE);
                mClUnreceived.setVisibility(GONE);
                mFlReceived.setVisibility(VISIBLE);

                if (cell.newComerPackStyle != null && cell.newComerPackStyle.receivedFloor != null) {
                    NewComerPackStyle.ReceivedFloorBean receivedFloor = cell.newComerPackStyle.receivedFloor;
                    new LaputaViewManager(mClReceivedContent)
                            .setViewPadding(new int[]{0, LaputaCellUtils.getArrayRight(receivedFloor.padding), 0,
                                    LaputaCellUtils.getArrayLeft(receivedFloor.padding)});
                    new LaputaImageViewManager(mCivReceivedBg).setImageViewData(receivedFloor.bgImg, null);
                    if (receivedFloor.content != null) {
                        NewComerPackStyle.ReceivedFloorBean.ContentBean content = receivedFloor.content;
                        // Applies the tip text's style first; whenever a tip prefix exists, the
                        // text itself is replaced below by the spanned string.
                        new LaputaTextViewManager(mTvReceivedTitle).setTextViewData(content.tipText,null);
                        String prifix = "";
                        if (content.tipText != null) {
                            prifix = LaputaTextUtils.getTextNotNull(content.tipText.text);
                        }
                        String price = "";
                        if (cell.newComerPackData != null && cell.newComerPackData.floorData != null) {
                            price = LaputaTextUtils.getTextNotNull(cell.newComerPackData.floorData.price);
                        }
                        // The position of the first "%.0f" is taken before the replace, and every
                        // "%.0f" becomes the price, or "0" when no price was sent. With tip "Saved
                        // %.0f " and price "30", indexStart is 6, the prefix becomes "Saved 30 "
                        // and indexEnd is 6 + 2 = 8, so exactly "30" is styled. With no price, "0"
                        // is inserted and indexEnd is indexStart + 1.
                        int indexStart = -1;
                        if (!LaputaTextUtils.isTextNull(prifix)) {
                            indexStart = prifix.indexOf("%.0f");
                            prifix = prifix.replace("%.0f", (TextUtils.isEmpty(price)) ? "0" : price);
                            if (!TextUtils.isEmpty(prifix)) {
                                String suffix = "";
                                if (content.link != null) {
                                    suffix = LaputaTextUtils.getTextNotNull(content.link.text);
                                }
                                // The link text is appended after the filled prefix, so both share
                                // one TextView and are styled as separate ranges.
                                String allText = prifix + suffix;
                                Spannable spanStr = new SpannableString(allText);
                                int indexEnd = indexStart + ((!TextUtils.isEmpty(price)) ? price.length() : 1);
                                // Without a placeholder indexStart stays -1 and no price styling
                                // is applied; the range checks also keep setSpan from being called
                                // with indexes outside the prefix.
                                if(indexStart >= 0 && indexStart < prifix.length() && indexEnd > indexStart && indexEnd <= prifix.length()) {
                                    // The three spans give the price its own size, color and
                                    // typeface from tipText.price; the rest of the prefix keeps
                                    // the TextView's own style.
                                    if (content.tipText != null && content.tipText.price != null) {
                                        spanStr.setSpan(
                                                new AbsoluteSizeSpan(content.tipText.price.fontSize),
                                               indexStart,
                                               indexEnd,
                                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        );
                                        spanStr.setSpan(
                                                new ForegroundColorSpan(content.tipText.price.fontColor),
                                                indexStart,
                                                indexEnd,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        );
                                        spanStr.setSpan(new LaputaCustomTypefaceSpan(LaputaCellUtils.getTypeFace(
                                                getContext(),content.tipText.price.fontFamily,content.tipText.price.fontWeight)),
                                                indexStart,
                                                indexEnd,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        );
                                    }
                                }

                                // The link range runs from the end of the prefix to the end of the
                                // combined string; for example, a prefix of length 9 plus the link
                                // "View" gives the range 9 to 13.
                                if (!LaputaTextUtils.isTextNull(suffix) && suffix.length() > 0) {
                                    if (content.link != null) {
                                        spanStr.setSpan(
                                                new AbsoluteSizeSpan(content.link.fontSize),
                                                prifix.length(),
                                                allText.length(),
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        );
                                        spanStr.setSpan(
                                                new ForegroundColorSpan(content.link.fontColor),
                                                prifix.length(),
                                                allText.length(),
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        );
                                        spanStr.setSpan(new LaputaCustomTypefaceSpan(LaputaCellUtils.getTypeFace(
                                                getContext(),content.link.fontFamily,content.link.fontWeight)),
                                                prifix.length(),
                                                allText.length(),
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        );
                                    }
                                }
                                mTvReceivedTitle.setText(spanStr);
                            }
                        } else {
                            // No tip prefix: the title shows only the link text, styled with the
                            // link's own text data.
                            String link = "";
                            if (content.link != null) {
                                link = LaputaTextUtils.getTextNotNull(content.link.text);
                            }
                            new LaputaTextViewManager(mTvReceivedTitle).setTextViewData(content.link,null)
                                .setTextNotNull(link);
                        }

                        // The arrow image belongs to the link and is set only when link data
                        // exists; the close icon is set whenever content exists.
                        if (content.link != null) {
                            new LaputaImageViewManager(mCivReceivedArrow).setImageViewData(content.link.arrow,null);
                        }
                        new LaputaImageViewManager(mCivReceivedClose).setImageViewData(content.close,null);
                    }
                }
            } else {
                // Unreceived state: the card is shown and the banner frame hidden.
                mClUnreceived.setVisibility(VISIBLE);
                mFlReceived.setVisibility(GONE);
                LaputaCellUtils.setHeight(cell.bgHeight, mCivBg);
                // style.padding is indexed directly at 1 and 3, so when a style is present it must
                // hold at least four values. The popup gets only those two slots, with zeros
                // elsewhere.
                if (cell.style != null) {
                    LaputaCellUtils.setPadding(cell.style.padding, mClContent);
                    LaputaCellUtils.setPadding(new int[]{0, cell.style.padding[1], 0, cell.style.padding[3]}, mClPop);
                }

                // These stay null when any level of newComerPackStyle or unreceivedFloor is
                // missing, and each section below then skips itself or, for the popup, hides.
                NewComerPackStyle.UnreceivedFloorBean unreceivedFloor = null;
                NewComerPackStyle.UnreceivedFloorBean.PoptipBean poptip = null;
                NewComerPackStyle.ContentBean content = null;
                NewComerPackStyle.UnreceivedFloorBean.TitleBarBean titleBar = null;
                if (cell.newComerPackStyle != null) {
                    // 新人礼包样式
                    unreceivedFloor = cell.newComerPackStyle.unreceivedFloor;
                    // 领取前
                    if (unreceivedFloor != null) {
                        poptip = unreceivedFloor.poptip;
                        content = unreceivedFloor.content;
                        titleBar = unreceivedFloor.titleBar;
                    }
                }
                // 背景
                if (unreceivedFloor != null) {
                    new LaputaImageViewManager(mCivBg).setImageViewData(unreceivedFloor.bgImg, null);
                }
                // 弹窗
                if (poptip != null && !cell.isReceived && cell.isShowPop) {
                    mClPop.setVisibility(VISIBLE);

                    new LaputaTextViewManager(mTvPopText).setTextViewData(poptip.tipText,null)
                                .setTextNotNull((poptip.tipText != null) ? poptip.tipText.text : "");
                    new LaputaImageViewManager(mCivPopBg).setImageViewData(poptip.bgImg,null);
                    new LaputaImageViewManager(mCivPopClose).setImageViewData(poptip.close,null);
                    LaputaCellUtils.setPaddingWithVRatio(poptip.padding, mClPopContent,0.8f);
                    // isSendHidePop lives on the cell, so the five-second auto-hide is scheduled
                    // once per cell even though this method runs on every rebind. Removing pending
                    // messages first keeps at most one timer queued.
                    if (!cell.isSendHidePop) {
                        cell.isSendHidePop = true;
                        mHandler.removeMessages(MSG_HIDE_POP);
                        // 5秒。隐藏提示
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_POP, 5000);
                    }
                } else {
                    mClPop.setVisibility(GONE);
                }
                // 遮罩
                if (content != null && content.mask != null) {
                    LaputaCellUtils.setSize(content.mask.width,content.mask.height,mCivLeftMask);
                    LaputaCellUtils.setSize(content.mask.width,content.mask.height,mCivRightMask);
                    LaputaImageUtils.displayImage(content.mask.leftImgUrl, mCivLeftMask);
                    LaputaImageUtils.displayImage(content.mask.rightImgUrl, mCivRightMask);
                }
                // 全部礼包
                if (content != null && content.viewAll != null) {
                    new LaputaImageViewManager(mCivAllGiftBg).setImageViewData(content.viewAll,null);
                }
                // 标题栏
                if (titleBar != null) {
                    // setTextNotNull falls back to an empty title when the title data is missing.
                    new LaputaTextViewManager(mTvTitle).setTextViewData(titleBar.title, null)
                            .setTextNotNull((titleBar.title != null) ? titleBar.title.text : "");
                    if (titleBar.subTitle != null) {
                        HashSet<String> set = new HashSet<>();
                        set.add("padding");
                        // The subtitle's top and bottom padding are scaled to 70% and truncated,
                        // while right and left are kept as they are: a top of 10 becomes 7, and a
                        // bottom of 5 becomes 3 (3.5 truncated).
                        new LaputaTextViewManager(mTvSubTitle).setTextViewData(titleBar.subTitle, set,true,false)
                                .setTextPadding(new int[]{
                                        (int) (LaputaCellUtils.getArrayTop(titleBar.subTitle.padding) * 0.7f),
                                        LaputaCellUtils.getArrayRight(titleBar.subTitle.padding),
                                        (int) (LaputaCellUtils.getArrayBottom(titleBar.subTitle.padding) * 0.7f),
                                        LaputaCellUtils.getArrayLeft(titleBar.subTitle.padding)
                                });
                    }
                    // 标题、副标题间距
                    if (titleBar.title != null) {
                        // The gap under the subtitle is 22% of the title font size, truncated; a
                        // font size of 18 gives 3 (from 3.96).
                        LaputaCellUtils.setMarginBottom((int) (titleBar.title.fontSize * 0.22),mTvSubTitle);
                    }
                    // The receive button's background, shadow, text and arrow all come from
                    // titleBar.btn; without it they keep whatever an earlier bind set.
                    if (titleBar.btn != null) {
                        new LaputaImageViewManager(mCivReceive).setImageViewData(titleBar.btn.bgImg,null);
                        new LaputaImageViewManager(mCivReceiveBgShadow).setImageViewData(titleBar.btn.shadow,null);
                        HashSet<String> set = new HashSet<>();
                        set.add("padding");
                        new LaputaTextViewManager(mTvReceive).setTextViewData(titleBar.btn,set)
                                .setTextNotNull((titleBar.btn != null) ? titleBar.btn.text : "");
                        new LaputaImageViewManager(mCivReceiveArrow).setImageViewData(titleBar.btn.arrow, null);
                    }
                    // The price is padded with a space on each side and defaults to " 0 ", so it
                    // is never empty here. Price "30" becomes " 30 ", four characters long, so
                    // indexEnd is indexStart + 4 and the span covers the padded price.
                    String price = " 0 ";
                    if (cell.newComerPackData != null && cell.newComerPackData.floorData != null &&
                            !TextUtils.isEmpty(cell.newComerPackData.floorData.price)) {
                        price = " " + cell.newComerPackData.floorData.price + " ";
                    }
                    int indexStart = -1;
                    String subText = null;
                    if (titleBar.subTitle != null && !TextUtils.isEmpty(titleBar.subTitle.text)) {
                        indexStart = titleBar.subTitle.text.indexOf("%.0f");
                        subText = titleBar.subTitle.text.replace("%.0f", (TextUtils.isEmpty(price)) ? "0" : price);
                    }
                    // The subtitle is hidden when it has no text. Otherwise the first
                    // placeholder's range gets the price size, color and typeface, with the same
                    // bounds check as the banner, so a missing placeholder leaves the text
                    // unstyled. When titleBar itself is missing, this whole block is skipped and
                    // the subtitle keeps its previous state.
                    if (!TextUtils.isEmpty(subText)) {
                        mTvSubTitle.setVisibility(VISIBLE);
                        Spannable spanStr = new SpannableString(subText);
                        int indexEnd = indexStart + ((!TextUtils.isEmpty(price)) ? price.length() : 1);
                        if(indexStart >= 0 && indexStart < subText.length() && indexEnd > indexStart && indexEnd <= subText.length()) {
                            if (titleBar.subTitle != null && titleBar.subTitle.price != null) {
                                TextViewData data = titleBar.subTitle.price;
                                spanStr.setSpan(
                                        new AbsoluteSizeSpan(data.fontSize),
                                        indexStart,
                                        indexEnd,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                spanStr.setSpan(
                                        new ForegroundColorSpan(data.fontColor),
                                        indexStart,
                                        indexEnd,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                spanStr.setSpan(new LaputaCustomTypefaceSpan(LaputaCellUtils.getTypeFace(
                                        getContext(),data.fontFamily,data.fontWeight)),
                                        indexStart,
                                        indexEnd,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                            }
                        }
                        mTvSubTitle.setText(spanStr);
                    } else {
                        mTvSubTitle.setVisibility(GONE);
                    }
                }

                // With more than seven gifts, the first six are shown plus the footer; with seven
                // or fewer, all are shown without it. So 10 gifts give 6 items and the footer,
                // while 7 gifts give all 7 and no footer. An empty or missing list leaves show
                // null.
                List list = null;
                if (cell.newComerPackData != null && cell.newComerPackData.floorData != null) {
                    list = cell.newComerPackData.floorData.giftFloorItems;
                }
                List show = null;
                if (list != null && list.size() > 0) {
                    show = new ArrayList<>();
                    // item个数大于7，只显示6个item+一个footer
                    int shows = (list.size() > 7) ? 6 : list.size();
                    for (int i = 0; i < shows; i++) {
                        show.add(list.get(i));
                    }
                }

                if (list != null && list.size() > 7) {
                    // The footer count check stops the same footer view from being added twice
                    // across rebinds; with seven or fewer gifts, every footer is removed.
                    if (mNewGiftBagAdapter.getFooterLayoutCount() <= 0) {
                        mNewGiftBagAdapter.addFooterView(mFooter, -1, LinearLayoutManager.HORIZONTAL);
                    }
                } else {
                    mNewGiftBagAdapter.removeAllFooterView();
                }
                // The receive button's jump target is resolved here and handed to the adapter
                // together with the unreceived content style.
                JumpData jumpData = null;
                if (cell != null && cell.newComerPackStyle != null && cell.newComerPackStyle.unreceivedFloor != null
                        && cell.newComerPackStyle.unreceivedFloor.titleBar != null && cell.newComerPackStyle.unreceivedFloor.titleBar.btn != null ) {
                    jumpData = LaputaJumpUtils.getJumpData(cell, cell.newComerPackStyle.unreceivedFloor.titleBar.btn.jumpLinkInfo);
                }

                mNewGiftBagAdapter.setNewData(show,
                        (cell != null && cell.newComerPackStyle != null && cell.newComerPackStyle.unreceivedFloor != null)
                                ? cell.newComerPackStyle.unreceivedFloor.content : null,
                        false,
                        jumpData);
            }
        }
    }

    /**
     * Empty: no teardown runs on unbind.
     */
    @Override
    public void unBindView(LaputaNewComerPackCell cell) {

    }

    /**
     * Empty: no per-cell setup runs beyond intOrBindData.
     */
    @Override
    public void cellInit(LaputaNewComerPackCell cell) {

    }

    /**
     * Dispatches on the clicked view id. The footer, receive and popup-close branches log a click
     * statistic on their main paths before acting. The banner follows its link, and the banner
     * close asks the cell to hide itself.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.civ_footer_bg) {
            if (mJdhNewGiftBagCell != null) {
                LaputaStatUtils.sendClickEventId(v.getContext(),
                        (mJdhNewGiftBagCell.isReceived) ?
                                "JDHealth_Home_JDHealth_Home_NewgiftbagCollectedCard7" :
                                "JDHealth_Home_JDHealth_Home_NewgiftbagCard7", mJdhNewGiftBagCell);
            }

            // Without login, the view-all tap opens the login provider instead of the jump target.
            if (Laputa.getInstance().hasLogin()) {
                skipService();
            } else {
                Laputa.getInstance().getLoginProvider().jumpLogin(getContext());
            }
        } else if (v.getId() == R.id.civ_receive) {
            // Logged in: a pack that is already received just follows the button's jump.
            // Otherwise, if pack data is present, the bind request runs; if neither holds, the tap
            // does nothing.
            if (Laputa.getInstance().hasLogin()) {
                if (mJdhNewGiftBagCell != null && mJdhNewGiftBagCell.isReceived) {
                    LaputaStatUtils.sendClickEventId(v.getContext(), "JDHealth_Home_JDHealth_Home_NewgiftbagCollected", mJdhNewGiftBagCell);
                    skipService();
                } else if (mJdhNewGiftBagCell != null && mJdhNewGiftBagCell.newComerPackData != null) {
                    LaputaStatUtils.sendClickEventId(v.getContext(), "JDHealth_Home_JDHealth_Home_NewgiftbagUncollected", mJdhNewGiftBagCell);
                    // Binds the gift using the pack's appKey and activityId. In onSuccess any
                    // message is toasted first. Code 0 marks the cell received, rebuilds its
                    // style, notifies its parent and refreshes the floor before jumping. Code 7
                    // refreshes the floor and jumps without marking the cell, and any other code
                    // only shows the toast.
                    LaputaHttpManager.bindBigGiftBag(mJdhNewGiftBagCell.newComerPackData.appKey, mJdhNewGiftBagCell.newComerPackData.activityId)
                            .request(new HdJsonBeanResponseListener<CommonResponse>() {
                                @Override
                                public void onSuccess(CommonResponse commonResponse) {
                                    if (!LaputaTextUtils.isTextEmpty(commonResponse.getMessage())) {
                                        LaputaToastUtils.showToast(commonResponse.getMessage());
                                    }
                                    if (commonResponse.getCode() == 0) {
                                        if (mJdhNewGiftBagCell != null) {
                                            // isReceived is flipped before setStyle and the
                                            // refresh, so the next bind takes the received branch.
                                            mJdhNewGiftBagCell.isReceived = true;
                                            mJdhNewGiftBagCell.setStyle();
                                            mJdhNewGiftBagCell.parent.notifyDataChange();
                                            LaputaCellUtils.updateFloor(mJdhNewGiftBagCell);
                                        }
                                        skipService();
                                    } else if (commonResponse.getCode() == 7) {
                                        if (mJdhNewGiftBagCell != null) {
                                            LaputaCellUtils.updateFloor(mJdhNewGiftBagCell);
                                        }
                                        skipService();
                                    }
                                }

                                @Override
                                public void onFailed(NetErrorException e) {
                                    // The helper shows the error and returns a code; only code 7
                                    // goes further, refreshing the floor and jumping as in the
                                    // success path.
                                    int code = LaputaJumpUtils.showNewGiftErrorMessage(e);
                                    if (code == 7) {
                                        if (mJdhNewGiftBagCell != null) {
                                            LaputaCellUtils.updateFloor(mJdhNewGiftBagCell);
                                        }
                                        skipService();
                                    }
                                }

                                @Override
                                public void onNoData() {
                                    // Empty response: a toast is shown and the cell is left
                                    // unchanged.
                                    LaputaToastUtils.showToast("领取失败，点击重新领取哦~");
                                }

                                @Override
                                public void onReady(HttpGroup.HttpSettingParams params) {
                                }
                            });
                }
            } else {
                // Not logged in: no request is made here. Instead the pack ids and the button's
                // jump info are sent on the "bus_type_floor_fragment" bus, with empty strings for
                // anything missing and the jump info as a JDJSON string. Nothing is sent when
                // there is no decorate support.
                if (mJdhNewGiftBagCell != null) {
                    LaputaStatUtils.sendClickEventId(v.getContext(), "JDHealth_Home_JDHealth_Home_NewgiftbagUncollected", mJdhNewGiftBagCell);
                }
                if (getDecorateSupport() != null) {
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    arrayMap.put("appKey", (mJdhNewGiftBagCell != null
                            && mJdhNewGiftBagCell.newComerPackData != null) ?
                            mJdhNewGiftBagCell.newComerPackData.appKey : "");
                    arrayMap.put("activityId", (mJdhNewGiftBagCell != null && mJdhNewGiftBagCell.newComerPackData != null) ?
                            mJdhNewGiftBagCell.newComerPackData.activityId : "");
                    String jump = "";
                    if (mJdhNewGiftBagCell != null && mJdhNewGiftBagCell.newComerPackStyle != null &&
                            mJdhNewGiftBagCell.newComerPackStyle.unreceivedFloor != null &&
                            mJdhNewGiftBagCell.newComerPackStyle.unreceivedFloor.titleBar != null &&
                            mJdhNewGiftBagCell.newComerPackStyle.unreceivedFloor.titleBar.btn != null &&
                            mJdhNewGiftBagCell.newComerPackStyle.unreceivedFloor.titleBar.btn.jumpLinkInfo != null) {
                        jump = JDJSON.toJSONString(mJdhNewGiftBagCell.newComerPackStyle.unreceivedFloor.titleBar.btn.jumpLinkInfo);
                    }
                    arrayMap.put("jumpLinkInfo", (TextUtils.isEmpty(jump) ? "" : jump));
                    getDecorateSupport().sendBusEvent("bus_type_floor_fragment", "bus_producer_new_gift_skip_login", arrayMap);
                }
            }
        } else if (v.getId() == R.id.civ_pop_close) {
            if (mJdhNewGiftBagCell != null) {
                LaputaStatUtils.sendClickEventId(v.getContext(), "JDHealth_Home_JDHealth_Home_NewgiftbagUncollectedX", mJdhNewGiftBagCell);
            }
            closePop();
        } else if (v.getId() == R.id.cl_received_content) {
            // Opens the banner's link only when the whole chain down to its jumpLinkInfo exists;
            // otherwise the tap does nothing.
            if (mJdhNewGiftBagCell != null && mJdhNewGiftBagCell.newComerPackStyle != null &&
                    mJdhNewGiftBagCell.newComerPackStyle.receivedFloor != null &&
                    mJdhNewGiftBagCell.newComerPackStyle.receivedFloor.content != null &&
                    mJdhNewGiftBagCell.newComerPackStyle.receivedFloor.content.link != null &&
                    mJdhNewGiftBagCell.newComerPackStyle.receivedFloor.content.link.jumpLinkInfo != null) {
                LaputaJumpUtils.setClick(getContext(),
                        mJdhNewGiftBagCell,
                        mJdhNewGiftBagCell.newComerPackStyle.receivedFloor.content.link.jumpLinkInfo
                ,null);
            }
        } else if (v.getId() == R.id.civ_received_close) {
            // The close icon calls the cell's setHide; what hiding means is left to the cell.
            if (mJdhNewGiftBagCell != null) {
                mJdhNewGiftBagCell.setHide();
            }
        }
    }

    /**
     * Static and holding only a WeakReference, so a queued delayed message does not keep a
     * detached view alive; if the view has already been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LaputaNewComerPackView> mView;

        public MyHandler(LaputaNewComerPackView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LaputaNewComerPackView scrollTextView = mView.get();
            if (scrollTextView != null) {
                if (msg.what == MSG_HIDE_POP) {
                    scrollTextView.closePop();
                }
            }
        }
    }

    /**
     * Follows the unreceived style's button jumpLinkInfo for every caller, including the taps in
     * the received state; if any link in that chain is missing, it does nothing.
     */
    private void skipService() {
        if (mJdhNewGiftBagCell != null && mJdhNewGiftBagCell.newComerPackStyle != null &&
                mJdhNewGiftBagCell.newComerPackStyle.unreceivedFloor != null &&
                mJdhNewGiftBagCell.newComerPackStyle.unreceivedFloor.titleBar != null &&
                mJdhNewGiftBagCell.newComerPackStyle.unreceivedFloor.titleBar.btn != null &&
                mJdhNewGiftBagCell.newComerPackStyle.unreceivedFloor.titleBar.btn.jumpLinkInfo != null) {
            LaputaJumpUtils.setClick(getContext(),
                    mJdhNewGiftBagCell,
                    mJdhNewGiftBagCell.newComerPackStyle.unreceivedFloor.titleBar.btn.jumpLinkInfo,
                    null);
        }
    }

    /**
     * Cancels any pending auto-hide first, so a manual close and the timer do not both run. With a
     * cell bound, it stores today's date as yyyy-MM-dd and raises the stored close count by one;
     * the count starts from 0 when absent, so the first close stores 1. It then rebuilds the
     * cell's style and notifies the parent so the floor is rebound.
     */
    private void closePop() {
        mHandler.removeMessages(MSG_HIDE_POP);
        if (mJdhNewGiftBagCell != null) {
            String today = LaputaDateFormatUtil.getDateString("yyyy-MM-dd");
            LaputaSharedPreferences.getInstance().putString(LaputaSharedPreferences.KeyConstant.STOREY_OPENED_NEW_GIFT_BAG_POP_DATE, today);

            int count = LaputaSharedPreferences.getInstance().getInt(LaputaSharedPreferences.KeyConstant.STOREY_OPENED_NEW_GIFT_BAG_POP_COUNT, 0);
            count++;
            LaputaSharedPreferences.getInstance().putInt(LaputaSharedPreferences.KeyConstant.STOREY_OPENED_NEW_GIFT_BAG_POP_COUNT, count);
            mJdhNewGiftBagCell.setStyle();
            mJdhNewGiftBagCell.parent.notifyDataChange();
        }
    }

    /**
     * Builds the decorate support that listens on the "bus_type_floor_view" bus and reports
     * exposure.
     */
    @Override
    protected DecorateSupport<LaputaNewComerPackCell> initDecorateSupport() {
        DecorateSupportBuilder<LaputaNewComerPackCell> builder = new DecorateSupportBuilder<>();
        return builder.setUseReceiveBus(true)
                .setBusReceiveType("bus_type_floor_view")
                .setBusReceiveListener(new IBusReceiveListener() {
                    @Override
                    public void onReceive(Event event) {
                        // Events without args are ignored, even when their source id would match.
                        if (event == null || event.args == null) {
                            return;
                        }
                        // A refresh event from "bus_producer_new_gift_refresh" reloads the floor
                        // of the bound cell, if any.
                        if ("bus_producer_new_gift_refresh".equals(event.sourceId)) {
                            if (mJdhNewGiftBagCell != null) {
                                LaputaCellUtils.updateFloor(mJdhNewGiftBagCell);
                            }
                        }
                    }
                })
                .addOnExposureListener(new LaputaExposureSupport.OnExposureListener() {
                    @Override
                    protected void onExposure(LaputaCell cell) {
                        // Exposure is reported only for JdhNewGiftBagCell instances, labeled
                        // received or unreceived by that cell's isReceived. The local variable
                        // shadows the field of the same name, so the bound-cell field is not
                        // touched here.
                        if (cell instanceof JdhNewGiftBagCell) {
                            JdhNewGiftBagCell mJdhNewGiftBagCell = (JdhNewGiftBagCell) cell;
                            LaputaStatUtils.sendExposureParam(
                                    getContext(),
                                    "JDHealth_Home_NewgiftbagExpo",
                                    (mJdhNewGiftBagCell.isReceived) ?
                                            "JDHealth_Home_NewgiftbagCollected" :
                                            "JDHealth_Home_NewgiftbagUncollected"
                                    ,cell
                            );
                        }
                    }
                })
                .build();
    }

    /**
     * Fixed answers to the base class's dark-mode queries: false for isSupportViewDark and true
     * for isSupportBrightDark, whatever the cell.
     */
    @Override
    public boolean isSupportViewDark() {
        return false;
    }

    @Override
    public boolean isSupportBrightDark() {
        return true;
    }
}
