/*
 * Renders a fixed bottom bar with a left and a right slot. Each slot shows either the purchase
 * button or the activation button, chosen by its style's type. A purchase click goes through the
 * jump utilities. An activation click either jumps or calls a configured network function; when
 * login is needed it sends a bus event first and resumes from the bus listener once the user is
 * logged in. Response codes route to a tips dialog, a success dialog plus page refreshes, or a
 * toast, and then to an exposure stat. The bound cell in mCell and the mIsActiveClicked flag are
 * shared by all of these paths.
 */
package com.jd.health.laputa.floor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.hdhealth.hdnetwork.HdJsonCommonResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.health.laputa.eventbus.Event;
import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.floor.bean.FamilyDoctorTryActiveData;
import com.jd.health.laputa.floor.bean.FixedBottomBtnData;
import com.jd.health.laputa.floor.cell.LaputaFixedBottomBtnCell;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.bean.JumpData;
import com.jd.health.laputa.platform.bean.LaputaTextViewBean;
import com.jd.health.laputa.platform.bean.LaputaViewBean;
import com.jd.health.laputa.platform.core.view.LaputaConstraintLayout;
import com.jd.health.laputa.platform.dialog.JdhStoreyDialog;
import com.jd.health.laputa.platform.floor.builder.DecorateSupportBuilder;
import com.jd.health.laputa.platform.floor.inter.IBusReceiveListener;
import com.jd.health.laputa.platform.floor.support.DecorateSupport;
import com.jd.health.laputa.platform.floor.support.PageLoadingSupport;
import com.jd.health.laputa.platform.net.LaputaBaseHttpManager;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaCustomTypefaceSpan;
import com.jd.health.laputa.platform.utils.LaputaDeviceUtils;
import com.jd.health.laputa.platform.utils.LaputaImageUtils;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;
import com.jd.health.laputa.platform.utils.LaputaStatUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.jd.health.laputa.platform.utils.LaputaTextViewManager;
import com.jd.health.laputa.platform.utils.LaputaToastUtils;
import com.jd.health.laputa.platform.utils.LaputaViewUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * All button, style, dialog and stat configuration is read from mCell.fixedBottomBtnData at click
 * and response time, not cached. A later bind with a different cell therefore changes what
 * earlier-built click handlers do.
 */
public class LaputaFixedBottomBtnView extends LaputaConstraintLayout<LaputaFixedBottomBtnCell> implements View.OnClickListener {
    private LaputaFixedBottomBtnCell mCell;
    /**
     * Fetched once, from the first bound cell that has a service manager. While it is null,
     * requests run without a loading indicator.
     */
    private PageLoadingSupport mPageLoadingSupport;
    /**
     * Toast text used when the function id is empty, the request fails, no data arrives, the
     * response has no code, or a fallback response has an empty message.
     */
    private static final String DEFAULT_MSG = "活动太火爆了，请稍后再试";
    /**
     * Compared with the slot style's type to pick which button bean a slot renders and which
     * action a click on that slot runs.
     */
    private static final String TYPE_ACTIVE = "activeButton";
    private static final String TYPE_PURCHASE = "purchaseButton";

    /**
     * Response codes kept as strings and matched with equals against data.code in dealData, the
     * tips dialog and sendExposureStat.
     */
    private static final String CODE_20002 = "20002";
    private static final String CODE_20003 = "20003";
    private static final String CODE_20004 = "20004";
    private static final String CODE_20007 = "20007";
    private static final String CODE_20008 = "20008";
    private static final String CODE_2000201 = "2000201";
    private static final String CODE_2000801 = "2000801";
    private static final String CODE_20009 = "20009";
    private static final String CODE_20010 = "20010";
    private static final String CODE_20011 = "20011";

    /**
     * mClBuy is the left slot and mClActive the right slot. Either slot can host either button
     * type, depending on its style's type.
     */
    private ConstraintLayout mClContent, mClBuy, mClActive;
    private LaputaCommonImageView mImgBuy, mCivBuyLabel, mImgActive, mCivActiveLabel;
    private TextView mTvBuy, mTvActive;
    private Space mSpBuy, mSpActive;
    /**
     * Set true when an activation slot is clicked or a 20003 tips dialog is confirmed. The bus
     * handlers and the 20010 retry only call activeService while it is true. The bus handlers
     * reset it to false before calling, so one login or verification event triggers at most one
     * activation.
     */
    private boolean mIsActiveClicked;

    @Override
    protected boolean isUseBg() {
        return true;
    }

    public LaputaFixedBottomBtnView(Context context) {
        super(context);
    }

    public LaputaFixedBottomBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaputaFixedBottomBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.laputafloor_item_fixed_bottom_btn;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Each lookup matches an id in the layout returned by getLayoutId.
        mClContent = findViewById(R.id.cl_content);
        mClBuy = findViewById(R.id.cl_buy);
        mImgBuy = findViewById(R.id.img_buy);
        mTvBuy = findViewById(R.id.tv_buy);

        mClActive = findViewById(R.id.cl_active);
        mImgActive = findViewById(R.id.img_active);
        mTvActive = findViewById(R.id.tv_active);

        mCivBuyLabel = findViewById(R.id.civ_buy_label);
        mCivActiveLabel = findViewById(R.id.civ_active_label);
        mSpBuy = findViewById(R.id.space_buy);
        mSpActive = findViewById(R.id.space_active);

        // Both slot containers share this view as their listener; onClick tells them apart by view
        // id.
        mClBuy.setOnClickListener(this);
        mClActive.setOnClickListener(this);
    }

    @Override
    protected DecorateSupport<LaputaFixedBottomBtnCell> initDecorateSupport() {
        // Listens on the floor-view bus for two source ids, login and verification. Both branches
        // check the cell, the activation bean and its function id before checking login and the
        // click flag.
        return new DecorateSupportBuilder<LaputaFixedBottomBtnCell>().setUseReceiveBus(true).
                setBusReceiveType("bus_type_floor_view").setBusReceiveListener(new IBusReceiveListener() {
                    @Override
                    public void onReceive(Event event) {
                        // The login branch also needs an args value equal to the tag that skip()
                        // sends. An event without that tag, for example one started by another
                        // floor, does not trigger activation here.
                        if (event != null && event.args != null && "bus_producer_skip_login".equals(event.sourceId)) {//登录成功去激活
                            if (mCell == null) {
                                return;
                            }
                            if (mCell.fixedBottomBtnData == null || mCell.fixedBottomBtnData.activeButton == null) {
                                return;
                            }
                            if (TextUtils.isEmpty(mCell.fixedBottomBtnData.activeButton.functionId)) {
                                return;
                            }

                            // A login event that arrives without a prior activation click does
                            // nothing. The flag is cleared before the call, so a second event does
                            // not activate again.
                            if (Laputa.getInstance().hasLogin() && mIsActiveClicked) {//已登录状态，且激活按钮处于点击过的状态
                                mIsActiveClicked = false;
                                String args = event.args.get("bus_producer_skip_login");
                                FixedBottomBtnData.ButtonBean activeButton = mCell.fixedBottomBtnData.activeButton;
                                if ("LOGIN_Fixed_bottom_btn_Active".equals(args) && !TextUtils.isEmpty(activeButton.functionId)) {
                                    activeService(activeButton.functionId, activeButton.dataIds);
                                }
                            }
                        } else if (event != null && event.args != null && "bus_producer_verified_pass".equals(event.sourceId)) {//验证通过
                            if (mCell == null) {
                                return;
                            }
                            if (mCell.fixedBottomBtnData == null || mCell.fixedBottomBtnData.activeButton == null) {
                                return;
                            }
                            if (TextUtils.isEmpty(mCell.fixedBottomBtnData.activeButton.functionId)) {
                                return;
                            }

                            if (Laputa.getInstance().hasLogin() && mIsActiveClicked) {//已登录状态，且激活按钮处于点击过的状态
                                mIsActiveClicked = false;
                                FixedBottomBtnData.ButtonBean activeButton = mCell.fixedBottomBtnData.activeButton;
                                if (!TextUtils.isEmpty(activeButton.functionId)) {
                                    activeService(activeButton.functionId, activeButton.dataIds);
                                }
                            }
                        }
                    }
                }).build();
    }

    @Override
    public void onClick(View v) {
        // The left container always uses leftStyle and the right container rightStyle. skip() then
        // decides purchase or activation from that style's type, not from which container was
        // clicked.
        if (v.getId() == R.id.cl_buy) {
            if (mCell != null && mCell.fixedBottomBtnData != null && mCell.fixedBottomBtnData.style != null) {
                skip(v.getContext(), mCell.fixedBottomBtnData.style.leftStyle);
            }
        } else if (v.getId() == R.id.cl_active) {
            if (mCell != null && mCell.fixedBottomBtnData != null && mCell.fixedBottomBtnData.style != null) {
                skip(v.getContext(), mCell.fixedBottomBtnData.style.rightStyle);
            }
        }
    }

    @Override
    public void intOrBindData(LaputaFixedBottomBtnCell cell) {
        super.intOrBindData(cell);
        // Only the first service manager found is used. Later binds keep the PageLoadingSupport
        // obtained then.
        if (mPageLoadingSupport == null && cell != null && cell.serviceManager != null) {
            mPageLoadingSupport = cell.serviceManager.getService(PageLoadingSupport.class);
        }
        this.mCell = cell;
        // Full screen width with zero padding and margin is applied on every bind, whatever the
        // cell configures.
        LaputaCellUtils.setWidth(LaputaDeviceUtils.getScreenWidth(), this);
        //整体距离上下左右的间隔--写死
        LaputaCellUtils.setPadding(new int[]{0, 0, 0, 0}, this);
        LaputaCellUtils.setMargin(new int[]{0, 0, 0, 0}, this);

        FixedBottomBtnData.ButtonBean activeButton = null;
        FixedBottomBtnData.ButtonBean purchaseButton = null;
        FixedBottomBtnData.StyleBean.ButtonStyleBean leftStyle = null;
        FixedBottomBtnData.StyleBean.ButtonStyleBean rightStyle = null;
        if (cell != null) {
            if (cell.fixedBottomBtnData != null) {
                activeButton = cell.fixedBottomBtnData.activeButton;
                purchaseButton = cell.fixedBottomBtnData.purchaseButton;
                if (cell.fixedBottomBtnData.style != null) {
                    leftStyle = cell.fixedBottomBtnData.style.leftStyle;
                    rightStyle = cell.fixedBottomBtnData.style.rightStyle;
                }
            }

            // Height and inner spacing come from the cell and are applied only when a cell is
            // bound.
            LaputaCellUtils.setHeight(cell, this);
            LaputaCellUtils.setViewSpaceSize(cell, mClContent);
        }

        // Activation is checked before purchase. A slot is hidden (container and label GONE) when
        // its style is missing, its type is neither value, or the matching bean is null. Example:
        // leftStyle.type "purchaseButton" with purchaseButton null hides the left slot.
        if (leftStyle != null && TYPE_ACTIVE.equals(leftStyle.type) && activeButton != null) {
            mTvBuy.setVisibility(VISIBLE);
            setButtonStyle(mTvBuy, activeButton, leftStyle);
            // true here and false for the right slot, so only the left slot takes its width from
            // style.width.
            setClContentStyle(mClBuy, mImgBuy, leftStyle, true);
            setLabelStyle(mSpBuy, mCivBuyLabel, activeButton, leftStyle);
        } else if (leftStyle != null && TYPE_PURCHASE.equals(leftStyle.type) && purchaseButton != null) {
            mTvBuy.setVisibility(VISIBLE);
            setButtonStyle(mTvBuy, purchaseButton, leftStyle);
            setClContentStyle(mClBuy, mImgBuy, leftStyle, true);
            setLabelStyle(mSpBuy, mCivBuyLabel, purchaseButton, leftStyle);
        } else {
            mClBuy.setVisibility(GONE);
            mCivBuyLabel.setVisibility(GONE);
        }

        // Same selection as the left slot, applied to the right container, image, text and label.
        if (rightStyle != null && TYPE_ACTIVE.equals(rightStyle.type) && activeButton != null) {
            mTvActive.setVisibility(VISIBLE);
            setButtonStyle(mTvActive, activeButton, rightStyle);
            setClContentStyle(mClActive, mImgActive, rightStyle, false);
            setLabelStyle(mSpActive, mCivActiveLabel, activeButton, rightStyle);
        } else if (rightStyle != null && TYPE_PURCHASE.equals(rightStyle.type) && purchaseButton != null) {
            mTvActive.setVisibility(VISIBLE);
            setButtonStyle(mTvActive, purchaseButton, rightStyle);
            setClContentStyle(mClActive, mImgActive, rightStyle, false);
            setLabelStyle(mSpActive, mCivActiveLabel, purchaseButton, rightStyle);
        } else {
            mClActive.setVisibility(GONE);
            mCivActiveLabel.setVisibility(GONE);
        }
    }

    /**
     * Handles a click for the slot whose style is given; a null style or an unknown type does
     * nothing.
     */
    private void skip(Context context, FixedBottomBtnData.StyleBean.ButtonStyleBean style) {
        if (style != null && TYPE_PURCHASE.equals(style.type)) {//购买按钮跳转
            if (mCell != null && mCell.fixedBottomBtnData != null && mCell.fixedBottomBtnData.purchaseButton != null) {
                if (mCell.fixedBottomBtnData.purchaseButton.jumpLinkInfo != null) {
                    // needLogin is copied from the bean onto the jump data so that
                    // LaputaJumpUtils.setClick receives it with the link.
                    JumpData jumpData = LaputaJumpUtils.getJumpData(mCell, mCell.fixedBottomBtnData.purchaseButton.jumpLinkInfo);
                    jumpData.needLogin = mCell.fixedBottomBtnData.purchaseButton.needLogin;
                    LaputaJumpUtils.setClick(context, mCell, jumpData, null);
                }
            }
        } else if (style != null && TYPE_ACTIVE.equals(style.type)) {//激活
            if (mCell != null && mCell.fixedBottomBtnData != null && mCell.fixedBottomBtnData.activeButton != null) {
                // The flag is set before any branch. It stays set even when the no-function-id
                // jump branch runs.
                mIsActiveClicked = true;
                if (!TextUtils.isEmpty(mCell.fixedBottomBtnData.activeButton.functionId)) {//有激活接口
                    if (mCell.fixedBottomBtnData.activeButton.jumpLinkInfo != null) {
                        // The click stat is sent only when jump info is present; the function call
                        // below does not depend on it.
                        LaputaStatUtils.sendClickParam(context, mCell.fixedBottomBtnData.activeButton.jumpLinkInfo, mCell);//点击激活按钮打点
                    }
                    // When login is required and missing, no request is made now. A bus event
                    // tagged with "LOGIN_Fixed_bottom_btn_Active" is sent to the fragment, and the
                    // listener above looks for that tag on an incoming "bus_producer_skip_login"
                    // event. Without decorate support, login opens directly and no tag is sent.
                    if (mCell.fixedBottomBtnData.activeButton.needLogin && !Laputa.getInstance().hasLogin()) {//激活前需要登录
                        if (getDecorateSupport() != null) {
                            ArrayMap<String, String> arrayMap = new ArrayMap<>();
                            arrayMap.put("bus_producer_skip_login", "LOGIN_Fixed_bottom_btn_Active");
                            getDecorateSupport().sendBusEvent("bus_type_floor_fragment", "bus_producer_skip_login", arrayMap);
                        } else {
                            Laputa.getInstance().getLoginProvider().jumpLogin(getContext());
                        }
                    } else {
                        activeService(mCell.fixedBottomBtnData.activeButton.functionId, mCell.fixedBottomBtnData.activeButton.dataIds);
                    }
                } else if (mCell.fixedBottomBtnData.activeButton.jumpLinkInfo != null) {//没有激活接口有跳转信息
                    JumpData jumpData = LaputaJumpUtils.getJumpData(mCell, mCell.fixedBottomBtnData.activeButton.jumpLinkInfo);
                    jumpData.needLogin = mCell.fixedBottomBtnData.activeButton.needLogin;
                    LaputaJumpUtils.setClick(context, mCell, jumpData, null);
                }
            }
        }
    }

    /**
     * Callers pass a non-null buttonBean, since labelShow is read before any null check. The label
     * is shown only when labelShow is true and a label style exists. Positive offsets become label
     * margins, and other offsets move the neighbouring Space instead.
     */
    private void setLabelStyle(Space space, LaputaCommonImageView civLabel, FixedBottomBtnData.ButtonBean buttonBean, FixedBottomBtnData.StyleBean.ButtonStyleBean style) {
        if (buttonBean.labelShow && style != null && style.labelStyle != null) {
            FixedBottomBtnData.StyleBean.ButtonStyleBean.LabelStyleBean labelStyle = style.labelStyle;
            civLabel.setVisibility(VISIBLE);
            LaputaCellUtils.setSizeFormat(labelStyle.width, labelStyle.height, civLabel);
            LaputaImageUtils.displayImage(labelStyle.bgImgUrl, civLabel);
            int x = LaputaCellUtils.getFormatSize(labelStyle.x);
            int y = LaputaCellUtils.getFormatSize(labelStyle.y);

            // Example: formatted x = -6 sets the space's right margin to 6 and the label's left
            // margin to 0. Formatted x = 6 sets the label's left margin to 6 and the space's right
            // margin to 0.
            if (x > 0) {
                LaputaCellUtils.setMarginRight(0, space);
                LaputaCellUtils.setMarginLeft(x, civLabel);
            } else {
                LaputaCellUtils.setMarginRight(-x, space);
                LaputaCellUtils.setMarginLeft(0, civLabel);
            }
            // Same rule vertically: a positive y becomes the label's top margin, and zero or below
            // becomes the space's bottom margin of -y.
            if (y > 0) {
                LaputaCellUtils.setMarginTop(y, civLabel);
                LaputaCellUtils.setMarginBottom(0, space);
            } else {
                LaputaCellUtils.setMarginTop(0, civLabel);
                LaputaCellUtils.setMarginBottom(-y, space);
            }
        } else {
            civLabel.setVisibility(GONE);
        }

    }

    private void setButtonStyle(TextView tvBuy, FixedBottomBtnData.ButtonBean buttonBean, FixedBottomBtnData.StyleBean.ButtonStyleBean style) {
        // Size, colour and weight are set through the fluent manager. A null text is replaced by
        // getTextNotNull before setText.
        if (style != null) {
            new LaputaTextViewManager(tvBuy).setTextSize(style.fontSize).
                    setTextColor(style.color).setTextWeight(style.fontWeight);
        }
        if (buttonBean != null) {
            tvBuy.setText(LaputaTextUtils.getTextNotNull(buttonBean.text));
        }
    }

    /**
     * Applies the slot container's height, margin and a left-to-right gradient background with the
     * configured corner radius, plus the icon's size, margin and image. isKeepWidth controls
     * whether the container's width comes from style.
     */
    private void setClContentStyle(View view, LaputaCommonImageView img, FixedBottomBtnData.StyleBean.ButtonStyleBean style, boolean isKeepWidth) {
        if (style != null) {
            if (isKeepWidth) {
                LaputaCellUtils.setWidthFormat(style.width, view);
            }
            LaputaCellUtils.setHeightFormat(style.height, view);
            LaputaCellUtils.setMarginFormat(style.margin, view);
            LaputaCellUtils.setViewBgColorFormat(view, style.cornerRadius, GradientDrawable.Orientation.LEFT_RIGHT, style.bgColors);

            if (style.iconStyle != null) {
                // The icon margin is applied only when the list has at least four entries; shorter
                // or null lists leave the existing margins.
                if (style.iconStyle.margin != null && style.iconStyle.margin.size() >= 4) {
                    LaputaCellUtils.setMarginFormat(style.iconStyle.margin, img);
                }
                LaputaCellUtils.setHeightFormat(style.iconStyle.height, img);
                LaputaCellUtils.setWidthFormat(style.iconStyle.width, img);
                // The icon image is requested only for a non-empty URL.
                if (!TextUtils.isEmpty(style.iconStyle.imgUrl)) {
                    LaputaImageUtils.displayImage(style.iconStyle.imgUrl, img);
                }
            }
        }
    }

    /**
     * 激活弹窗
     *
     * @param familyDoctorTryData 激活返回数据
     */
    private void showTipsDialog(final FamilyDoctorTryActiveData familyDoctorTryData, String code) {
        // Shows nothing when no cell or activity is bound, or when the activity is finishing.
        // isDestroyed exists only from API 17, so below that level only the finishing check
        // applies.
        if (mCell == null) {
            return;
        }
        Activity activity = mCell.getActivity();
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            if (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) {
                final JdhStoreyDialog dialog = new JdhStoreyDialog(activity);
                dialog.setContentView(R.layout.laputafloor_dialog_family_doctor_active);//设置布局
                final TextView tvTitle = dialog.findViewById(R.id.tv_title);
                final TextView tvOk = dialog.findViewById(R.id.tv_ok);
                final TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

                if (familyDoctorTryData != null) {
                    // The title and confirm text keep their layout defaults when the response
                    // fields are empty.
                    if (!TextUtils.isEmpty(familyDoctorTryData.message)) {
                        tvTitle.setText(familyDoctorTryData.message);
                    }
                    if (!TextUtils.isEmpty(familyDoctorTryData.ensureName)) {
                        tvOk.setText(familyDoctorTryData.ensureName);
                    }
                }

                // 20004 always gets a single confirm button. Any other code shows cancel only when
                // cancelName is non-empty.
                if (CODE_20004.equals(code)) {//如果是20004只显示一个按钮
                    tvCancel.setVisibility(GONE);
                } else {
                    if (familyDoctorTryData != null && !TextUtils.isEmpty(familyDoctorTryData.cancelName)) {
                        tvCancel.setVisibility(VISIBLE);
                        tvCancel.setText(familyDoctorTryData.cancelName);
                    } else {
                        tvCancel.setVisibility(GONE);
                    }
                }
                // Confirm dismisses first, then sends the click stat. For 20003 it sets the click
                // flag so a later login or verification event activates. Because the retry branch
                // matches only 20010, a 20003 response with a buttonUrl also opens that URL.
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (familyDoctorTryData != null) {
                            sendButtonClickStat(familyDoctorTryData.buttonCode);
                        }
                        if (familyDoctorTryData != null && CODE_20003.equals(familyDoctorTryData.code)) {//标记激活按钮为已点击状态
                            mIsActiveClicked = true;
                        }
                        if (familyDoctorTryData != null && CODE_20010.equals(familyDoctorTryData.code)) {//重新调用激活接口
                            // The 20010 retry repeats the bus listener's checks: bound activation
                            // bean, non-empty function id, logged in, and flag still set.
                            if (mCell == null || mCell.fixedBottomBtnData == null || mCell.fixedBottomBtnData.activeButton == null) {
                                return;
                            }
                            if (TextUtils.isEmpty(mCell.fixedBottomBtnData.activeButton.functionId)) {
                                return;
                            }

                            if (!Laputa.getInstance().hasLogin() || !mIsActiveClicked) {//未登录，或激活按钮没有点击过
                                return;
                            }
                            FixedBottomBtnData.ButtonBean activeButton = mCell.fixedBottomBtnData.activeButton;
                            if (!TextUtils.isEmpty(activeButton.functionId)) {
                                activeService(activeButton.functionId, activeButton.dataIds);
                            }
                        } else if (familyDoctorTryData != null && !TextUtils.isEmpty(familyDoctorTryData.buttonUrl)) {//有跳转链接 跳转去
                            // buttonUrl is decoded with the one-argument URLDecoder.decode, which
                            // uses the platform default charset, before it is opened as a web
                            // page.
                            Laputa.getInstance().getJumpProvider().openWeb(getContext(), URLDecoder.decode(familyDoctorTryData.buttonUrl));
                        }
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Displayed at 80 percent width through the dialog's own helper.
                dialog.showWidthPercent(0.8f);
            }
        }
    }

    /**
     * 激活成功弹窗
     *
     * @param familyDoctorTryData 激活返回数据
     */
    private void showSuccessDialog(final FamilyDoctorTryActiveData familyDoctorTryData) {
        if (mCell == null) {
            return;
        }
        Activity activity = mCell.getActivity();
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            if (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) {
                final JdhStoreyDialog successDialog = new JdhStoreyDialog(activity);
                // Touching outside does not close the success dialog; only the button or the close
                // icon does.
                successDialog.setCanceledOnTouchOutside(false);
                successDialog.setContentView(R.layout.laputafloor_dialog_family_doctor_active_success);//设置布局
                final LaputaCommonImageView civBg = successDialog.findViewById(R.id.civ_bg);
                final LaputaCommonImageView civHead = successDialog.findViewById(R.id.civ_head);
                final TextView tvName = successDialog.findViewById(R.id.tv_name);
                final TextView tvTitle = successDialog.findViewById(R.id.tv_title);
                final TextView tvSubTitle = successDialog.findViewById(R.id.tv_subTitle);
                final TextView tvDay = successDialog.findViewById(R.id.tv_day);
                final TextView tvBtn = successDialog.findViewById(R.id.tv_btn);
                final LaputaCommonImageView civClose = successDialog.findViewById(R.id.civ_close);

                //===================可配置的逻辑写这下面=====================
                String userName = "";
                LaputaViewBean avatar = null;
                if (mCell != null && mCell.fixedBottomBtnData != null && mCell.fixedBottomBtnData.style != null && mCell.fixedBottomBtnData.style.modal != null) {
                    FixedBottomBtnData.ModalData modal = mCell.fixedBottomBtnData.style.modal;

                    // Everything in this block is styled from style.modal. Without a modal config
                    // the dialog keeps its layout defaults except for the texts set from the
                    // response below.
                    LaputaCellUtils.setSizeFormat(modal.bgImgWidth, modal.bgImgHeight, civBg);
                    LaputaImageUtils.displayImage(modal.bgImgUrl, civBg);
                    avatar = modal.avatar;
                    if (avatar != null) {
                        LaputaCellUtils.setSizeFormat(avatar.width, avatar.height, civHead);
                    }
                    if (modal.avatar != null) {
                        // Each side's padding is increased by the border width so the image sits
                        // inside the border. Example: formatted top padding 4 with formatted
                        // border 2 gives 6.
                        int top = LaputaCellUtils.getArrayTopFormat(modal.avatar.padding);
                        int right = LaputaCellUtils.getArrayRightFormat(modal.avatar.padding);
                        int bottom = LaputaCellUtils.getArrayBottomFormat(modal.avatar.padding);
                        int left = LaputaCellUtils.getArrayLeftFormat(modal.avatar.padding);
                        int borderWidth = LaputaCellUtils.getFormatSize(modal.avatar.borderWidth);

                        top += borderWidth;
                        right += borderWidth;
                        bottom += borderWidth;
                        left += borderWidth;

                        LaputaCellUtils.setPadding(new int[]{top, right, bottom, left}, civHead);
                    }
                    if (modal.textStyle != null) {
                        if (modal.textStyle.userName != null) {
                            userName = LaputaTextUtils.getTextNotNull(modal.textStyle.userName.text);
                        }
                        LaputaViewUtils.setTextViewStyleFormat(tvName, modal.textStyle.userName);
                        // These top margins (10, 30, 8, 26) and the button's bottom margin of 20
                        // are fixed values passed through the format helpers, not configured ones.
                        LaputaCellUtils.setMarginTopFormat(10, tvName);
                        LaputaViewUtils.setTextViewStyleFormat(tvTitle, modal.textStyle.congratulations);
                        LaputaCellUtils.setMarginTopFormat(30, tvTitle);
                        LaputaViewUtils.setTextViewStyleFormat(tvSubTitle, modal.textStyle.equityName);
                        LaputaCellUtils.setMarginTopFormat(8, tvSubTitle);
                        LaputaViewUtils.setTextViewStyleFormat(tvDay, modal.textStyle.day);
                        LaputaCellUtils.setMarginTopFormat(26, tvDay);
                    }
                    LaputaViewUtils.setTextViewStyleFormat(tvBtn, modal.button);
                    LaputaCellUtils.setMarginBottomFormat(20, tvBtn);
                    LaputaViewUtils.setImageViewStyleFormat(civClose, modal.close);
                }
                if (familyDoctorTryData != null) {
                    String headUrl = "";
                    if (familyDoctorTryData.patientInfo != null) {
                        headUrl = LaputaTextUtils.getTextNotNull(familyDoctorTryData.patientInfo.headUrl);
                        userName += LaputaTextUtils.getTextNotNull(familyDoctorTryData.patientInfo.nickName);
                    }

                    tvName.setText(userName);
                    // With avatar config the head uses its corner radius and border; otherwise it
                    // is drawn as a circle. Both show the default head drawable when loading
                    // fails.
                    if (avatar != null) {
                        LaputaCellUtils.setCornerImage(civHead, headUrl, avatar.cornerRadius, avatar.borderWidth, avatar.borderColor,
                                JDDisplayImageOptions.createSimple().showImageOnFail(R.drawable.laputafloor_mine_default_head_new));
                    } else {
                        LaputaCellUtils.setCircleImage(civHead, headUrl, JDDisplayImageOptions.createSimple().showImageOnFail(R.drawable.laputafloor_mine_default_head_new));
                    }
                    tvSubTitle.setText(LaputaTextUtils.getTextNotNull(familyDoctorTryData.message));
                    tvBtn.setText(LaputaTextUtils.getTextNotEmpty(familyDoctorTryData.buttonName));
                    String days = LaputaTextUtils.getTextNotNull(familyDoctorTryData.days);
                    String unit = LaputaTextUtils.getTextNotNull(familyDoctorTryData.unit);
                    // Spans cover only [0, days.length), so the unit keeps tvDay's own style.
                    // Example: days "7" and unit "d" style only index 0.
                    Spannable spannableString = new SpannableString(days + unit);

                    if (mCell != null && mCell.fixedBottomBtnData != null && mCell.fixedBottomBtnData.style != null && mCell.fixedBottomBtnData.style.modal != null) {
                        if (mCell.fixedBottomBtnData.style.modal.textStyle != null && mCell.fixedBottomBtnData.style.modal.textStyle.number != null) {//天数模块的文本
                            LaputaTextViewBean number = mCell.fixedBottomBtnData.style.modal.textStyle.number;
                            // The single-argument AbsoluteSizeSpan takes pixels, so the configured
                            // size goes through getFormatSize first.
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(LaputaCellUtils.getFormatSize(number.fontSize));//大小
                            spannableString.setSpan(sizeSpan, 0, days.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(LaputaCellUtils.getFormatColor(number.fontColor));//颜色
                            spannableString.setSpan(colorSpan, 0, days.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // The typeface span is added only when the helper returns a typeface;
                            // otherwise the days keep the view's font.
                            Typeface typeFace = LaputaCellUtils.getTypeFace(getContext(), number.fontFamily, number.fontWeight);//字体
                            if (typeFace != null) {
                                LaputaCustomTypefaceSpan typefaceSpan = new LaputaCustomTypefaceSpan(typeFace);
                                spannableString.setSpan(typefaceSpan, 0, days.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                    // tvDay, tvName and the head image are set only when response data exists.
                    tvDay.setText(spannableString);
                }
                //===================可配置的逻辑写这上面=====================

                tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        successDialog.dismiss();
                        if (familyDoctorTryData != null) {
                            sendButtonClickStat(familyDoctorTryData.buttonCode);
                        }
                        if (familyDoctorTryData != null && !TextUtils.isEmpty(familyDoctorTryData.buttonUrl)) {//有跳转链接 跳转去
                            Laputa.getInstance().getJumpProvider().openWeb(getContext(), URLDecoder.decode(familyDoctorTryData.buttonUrl));
                        }
                    }
                });
                civClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        successDialog.dismiss();
                    }
                });

                successDialog.show();
            }
        }
    }

    /**
     * 接口调用
     */
    private void activeService(String functionId, Object dataIds) {
        // An empty function id shows the default toast and makes no request.
        if (TextUtils.isEmpty(functionId)) {
            LaputaToastUtils.showToast(DEFAULT_MSG);
            return;
        }
        // The loading indicator shown here is hidden in each of the three result callbacks before
        // any dialog or toast.
        if (mPageLoadingSupport != null) {
            mPageLoadingSupport.showLoading();
        }

        LaputaBaseHttpManager httpManager = new LaputaBaseHttpManager();
        httpManager.setFunctionId(functionId);
        // dataIds is passed unchanged as the JSON body parameter.
        httpManager.putJsonParam(dataIds);
        // The request's read timeout is set to 5 on its HTTP setting.
        httpManager.getHttpSetting().setReadTimeout(5);
        httpManager.request(new HdJsonCommonResponseListener<FamilyDoctorTryActiveData>() {
            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }

            @Override
            protected void onSuccessData(FamilyDoctorTryActiveData data) {
                if (mPageLoadingSupport != null) {
                    mPageLoadingSupport.hideLoading();
                }
                dealData(data);
            }

            @Override
            public void onFailed(NetErrorException exception) {
                if (mPageLoadingSupport != null) {
                    mPageLoadingSupport.hideLoading();
                }
                LaputaToastUtils.showToast(DEFAULT_MSG);
            }

            @Override
            public void onNoData() {
                if (mPageLoadingSupport != null) {
                    mPageLoadingSupport.hideLoading();
                }
                LaputaToastUtils.showToast(DEFAULT_MSG);
            }
        });
    }

    /**
     * 处理激活接口返回的数据
     *
     * @param data 接口返回的数据
     */
    private void dealData(FamilyDoctorTryActiveData data) {
        // A missing response or an empty code shows the default toast and returns before the
        // exposure stat is sent.
        if (data == null || TextUtils.isEmpty(data.code)) {
            LaputaToastUtils.showToast(DEFAULT_MSG);
            return;
        }

        String code = data.code;

        // These codes lead to the tips dialog. 20004 also refreshes pages before the dialog, and
        // the dialog then shows only its confirm button.
        if (CODE_20003.equals(code)
                || CODE_20010.equals(code)
                || CODE_20008.equals(code)
                || CODE_2000801.equals(code)
                || CODE_20004.equals(code)
        ) {
            if (CODE_20004.equals(code)) {//刷新当前页和首页
                if (getDecorateSupport() != null) {
                    getDecorateSupport().sendBusEvent("bus_type_floor_fragment", "bus_producer_refresh_current_page", new ArrayMap<String, String>());
                }
                // Opens a deep link that asks the app to refresh its home page, the same link used
                // after a success.
                Laputa.getInstance().getJumpProvider().openApp(getContext(), "openApp.jdHealth://virtual?params={\"des\":\"laputa\",\"action\":\"refresh\",\"pageType\":\"home\"}");
            }

            showTipsDialog(data, code);
        } else if (CODE_20007.equals(code) || CODE_20011.equals(code)) {//激活成功，展示成功弹窗
            showSuccessDialog(data);

            if (getDecorateSupport() != null) {//刷新当前页
                ArrayMap<String, String> arrayMap = new ArrayMap<>();
                getDecorateSupport().sendBusEvent("bus_type_floor_fragment", "bus_producer_refresh_current_page", arrayMap);
            }

            Laputa.getInstance().getJumpProvider().openApp(getContext(), "openApp.jdHealth://virtual?params={\"des\":\"laputa\",\"action\":\"refresh\",\"pageType\":\"home\"}");
        } else {//其他code
            // Any other code shows the server message, or the default message when it is empty.
            LaputaToastUtils.showToast(TextUtils.isEmpty(data.message) ? DEFAULT_MSG : data.message);
        }

        // Runs for every non-empty code, including the toast branch. sendExposureStat itself
        // decides which codes produce a stat.
        sendExposureStat(code);
    }

    @Override
    public boolean isSupportViewDark() {
        return false;
    }

    @Override
    public boolean isSupportBrightDark() {
        return true;
    }

    /**
     * The lifecycle hooks are empty; all binding work happens in intOrBindData.
     */
    @Override
    public void cellInit(LaputaFixedBottomBtnCell cell) {

    }

    @Override
    public void bindView(LaputaFixedBottomBtnCell cell) {

    }

    @Override
    public void unBindView(LaputaFixedBottomBtnCell cell) {

    }

    /**
     * 点击埋点
     *
     * @param buttonCode 按钮代码
     */
    private void sendButtonClickStat(String buttonCode) {
        // Looks up the event id for the dialog button's code in trialClickEventId and sends it
        // with the floor's page id. Each missing piece of configuration returns silently.
        if (TextUtils.isEmpty(buttonCode)) {
            return;
        }

        if (mCell == null || mCell.fixedBottomBtnData == null) {
            return;
        }

        if (mCell.fixedBottomBtnData.floorBuryPoint == null) {
            return;
        }

        if (mCell.fixedBottomBtnData.floorBuryPoint.trialClickEventId == null) {
            return;
        }

        FixedBottomBtnData.FloorBuryPoint floorBuryPoint = mCell.fixedBottomBtnData.floorBuryPoint;
        HashMap<String, String> map = floorBuryPoint.trialClickEventId;
        // The lookup result is passed on unchanged, including null when the map has no entry for
        // this code.
        String eventId = map.get(buttonCode);

        LaputaStatUtils.sendClickParam(getContext(), eventId, null, floorBuryPoint.pageId);
    }

    /**
     * 曝光埋点
     *
     * @param code 接口返回码
     */
    private void sendExposureStat(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        // Maps codes to the signedDoc value: 20007 and 20011 give 0, 20003 gives 2, 20008 and
        // 2000801 give 3, and 20010 gives 4. Every other code, including 20004, stays -1 and sends
        // nothing.
        int trialSignedDoc = -1;
        if (CODE_20007.equals(code) || CODE_20011.equals(code)) {
            trialSignedDoc = 0;
        } else if (CODE_20003.equals(code)) {
            trialSignedDoc = 2;
        } else if (CODE_20008.equals(code) || CODE_2000801.equals(code)) {
            trialSignedDoc = 3;
        } else if (CODE_20010.equals(code)) {
            trialSignedDoc = 4;
        }

        if (trialSignedDoc >= 0) {
            if (mCell == null || mCell.fixedBottomBtnData == null) {
                return;
            }

            if (mCell.fixedBottomBtnData.floorBuryPoint == null) {
                return;
            }

            // The exposure is sent only when an exposure event id is configured, with signedDoc as
            // its single extra parameter, for example signedDoc "3" for 2000801.
            if (!TextUtils.isEmpty(mCell.fixedBottomBtnData.floorBuryPoint.trialReceiveSuccessExposureEventId)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("signedDoc", String.valueOf(trialSignedDoc));
                LaputaStatUtils.sendExposureParam(getContext(), mCell.fixedBottomBtnData.floorBuryPoint.trialReceiveSuccessExposureEventId,
                        null, mCell.fixedBottomBtnData.floorBuryPoint.pageId, map);
            }
        }
    }
}
