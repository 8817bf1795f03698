/*
 * Builds four kinds of JdhStoreyDialog from configuration beans: a web-content tips dialog, a
 * full-width guide dialog made of images, a two-button confirm dialog and a full-screen promotion
 * window. Callers get the shared factory through getInstance() and call one builder, each of which
 * inflates a layout, sizes and styles its views from the bean, then wires click handlers. The
 * handlers do no dismissing themselves; they forward to the dialog's mOnOkClickListener or
 * mOnCancelClickListener, so the caller must set those listeners on the returned dialog to react
 * to taps. A builder returns null instead of a dialog when its activity is null, and the tips and
 * window builders also return null for a finishing or destroyed activity or a null bean.
 */
package com.jd.health.laputa.platform.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.eventbus.BusSupport;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.api.provider.data.DrawableResData;
import com.jd.health.laputa.platform.bean.CommonDialogData;
import com.jd.health.laputa.platform.bean.DialogGuideBean;
import com.jd.health.laputa.platform.bean.DialogTipsWebBean;
import com.jd.health.laputa.platform.bean.LaputaWindowBean;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaDeviceUtils;
import com.jd.health.laputa.platform.utils.LaputaImageUtils;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;
import com.jd.health.laputa.platform.utils.LaputaStatUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.jd.health.laputa.platform.utils.LaputaViewManager;
import com.weltetia.app.util.image.JDDisplayImageOptions;

/**
 * 功    能：dialog创建工厂
 */
public class StoreyDialogFactory {

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private StoreyDialogFactory() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first getInstance() call, and class initialization makes that creation happen once even
     * across threads.
     */
    private static class SingletonHolder {
        private static StoreyDialogFactory instance = new StoreyDialogFactory();
    }

    /**
     * Returns the same factory every time; the factory holds no state of its own, so sharing it
     * between callers is harmless.
     */
    public static StoreyDialogFactory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 创建执有相同模板的弹层框
     */
    public JdhStoreyDialog createWebDialog(Activity context, CommonDialogData commonDialogData, DialogTipsWebBean dialogTipsWebBean) {
        // Only a null activity is rejected here; unlike the tips and window builders, a finishing
        // or destroyed activity still gets a dialog.
        if (context == null) {
            return null;
        }

        // Declared final so the close listener below can capture it and destroy the same WebView
        // that is added to flContent.
        final WebView webView;
        final JdhStoreyDialog dialog = new JdhStoreyDialog(context);
        dialog.setContentView(R.layout.laputa_dialog_expire);
        TextView tvBrandTitle = dialog.findViewById(R.id.tv_brand_title);
        ConstraintLayout clContent = dialog.findViewById(R.id.cl_content);
        final FrameLayout flContent = dialog.findViewById(R.id.fl_content);
        LaputaCommonImageView civIcon = dialog.findViewById(R.id.civ_icon);
        LaputaCommonImageView civLeftIcon = dialog.findViewById(R.id.civ_left_icon);
        LaputaCommonImageView civRightIcon = dialog.findViewById(R.id.civ_right_icon);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvSubTitle = dialog.findViewById(R.id.tv_sub_title);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);

        // Tapping OK only forwards to the dialog's OK listener; if none is set the tap does
        // nothing.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.mOnOkClickListener != null) {
                    dialog.mOnOkClickListener.onClick(view);
                }
            }
        });
        // The WebView is created in code rather than taken from the layout, so it has to be
        // attached to flContent and torn down by hand.
        webView = new WebView(context);

        // 设置Web视图
        webView.setWebViewClient(new WebViewClient());
        // SINGLE_COLUMN layout keeps the HTML content narrowed to the width of the fixed-height
        // content frame.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // On close the WebView is first detached from its parent and then destroyed, so it does
        // not stay in the view tree after the dialog goes away; this runs even when the view was
        // never attached because commonDialogData was null.
        dialog.setOnCloseDialogListener(new JdhStoreyDialog.OnCloseDialogListener() {
            @Override
            public void onClose() {
                if (flContent != null && webView != null) {
                    flContent.removeView(webView);
                }
                if (webView != null) {
                    webView.destroy();
                }
            }
        });

        //左右图片间距
        int strideBetweenDp6 = Style.parseSize("6", 0);
        // The left and right decoration icons each get the same margin on the side facing the
        // other, spacing them apart.
        LaputaCellUtils.setMarginLeft(strideBetweenDp6, civRightIcon);
        LaputaCellUtils.setMarginRight(strideBetweenDp6, civLeftIcon);
        //顶部图片与内容间距
        int topPadding = Style.parseSize("50", 0);
        // Pushes the content block down below the top icon.
        LaputaCellUtils.setMarginTop(topPadding, clContent);
        //content的四个间距：左边比上下右边大
        int paddingLeft = Style.parseSize("64", 0);
        int paddingTopNorm = Style.parseSize("20", 0);
        // Padding array is {left, top, right, bottom} going by the preceding comment, so left is
        // 64 while the other three sides are 20.
        LaputaCellUtils.setPadding(new int[]{paddingLeft,
                paddingTopNorm,
                paddingTopNorm,
                paddingTopNorm}, clContent);
        //标题字号
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Style.parseSize("20", 0));
        //副标题字号
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Style.parseSize("20", 0));
        //限定网页内容区域
        LaputaCellUtils.setSize( -1, Style.parseSize("96", 0), flContent);
        // Fixed OK-button size and gap: each Style.parseSize result here is passed straight into
        // pixel setters, as the COMPLEX_UNIT_PX text sizes also show.
        LaputaCellUtils.setMarginTop(Style.parseSize("20", 0), tvOk);
        LaputaCellUtils.setSize(Style.parseSize("132", 0), Style.parseSize("30", 0), tvOk);
        //按钮字号
        tvOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, Style.parseSize("13", 0));
        // Stays null when commonDialogData is null, which sends the styling below into the
        // bean-driven branch.
        String cellType = null;
        if (commonDialogData != null) {
            cellType = commonDialogData.cellType;
            // The dialog data's title goes into the subtitle view; tvTitle gets its text later
            // from the bean or a fixed string.
            tvSubTitle.setText(LaputaTextUtils.getTextNotNull(commonDialogData.title));
            // The content string is rendered as HTML with no base URL; getTextNotNull keeps a null
            // content from being passed to the WebView.
            webView.loadDataWithBaseURL(null, LaputaTextUtils.getTextNotNull(commonDialogData.content), "text/html", "utf-8", null);
            // The WebView is attached only in this branch, so without commonDialogData the content
            // frame stays empty.
            flContent.addView(webView);
        }
        if (dialogTipsWebBean != null) {
            // Loading and failure both show a transparent shape, so a missing or broken image
            // leaves blank space instead of a placeholder.
            final JDDisplayImageOptions options = JDDisplayImageOptions.createSimple();
            options.showImageOnLoading(R.drawable.laputa_shape_transparent);
            options.showImageOnFail(R.drawable.laputa_shape_transparent);
            LaputaImageUtils.displayImage(dialogTipsWebBean.topIconPictureUrlExpire, civIcon, options);
            // The top icon and both decorations are sized from string fields of the bean, with 0
            // as the fallback passed to parseSize.
            LaputaCellUtils.setSize(Style.parseSize(dialogTipsWebBean.topIconPictureWidth, 0), Style.parseSize(dialogTipsWebBean.topIconPictureHeight, 0), civIcon);
            LaputaCellUtils.setSize(Style.parseSize(dialogTipsWebBean.decorateBgImgUrlWidth, 0), Style.parseSize(dialogTipsWebBean.decorateBgImgUrlHeight, 0), civLeftIcon);
            LaputaCellUtils.setSize(Style.parseSize(dialogTipsWebBean.decorateBgImgUrlWidth, 0), Style.parseSize(dialogTipsWebBean.decorateBgImgUrlHeight, 0), civRightIcon);
            // The same decoration image is shown on both sides.
            LaputaImageUtils.displayImage(dialogTipsWebBean.decorateBgImgUrl, civLeftIcon, options);
            LaputaImageUtils.displayImage(dialogTipsWebBean.decorateBgImgUrl, civRightIcon, options);
        }
        // Writing the literal first makes the check false, not a crash, when cellType is null.
        if ("imagesEnreyCube".equals(cellType)) {
            // For this cell type the title is a fixed string, the brand line is hidden and the
            // subtitle uses a fixed dark color, ignoring the bean's text styling.
            tvTitle.setText("幸福亦庄会员服务");
            if (tvBrandTitle != null) {
                tvBrandTitle.setVisibility(View.GONE);
            }
            tvSubTitle.setTextColor(Color.parseColor("#FF262626"));

        } else {
            // Without a bean neither title nor brand styling is applied, leaving the layout's
            // defaults.
            if (dialogTipsWebBean != null) {
                // Subtitle color, size and weight from the bean replace the 20-unit size set
                // earlier in this method.
                tvSubTitle.setTextColor(LaputaCellUtils.parseColor(dialogTipsWebBean.expireWordFontColor));
                //<!--字体大小-->
                tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(dialogTipsWebBean.expireWordFontSize));
                //<!--字体粗细  -->
                LaputaCellUtils.setFontWeight(tvSubTitle, dialogTipsWebBean.expireWordFontWeight);
                // The title comes from the bean here, while the subtitle text came from
                // commonDialogData.
                tvTitle.setText(LaputaTextUtils.getTextNotNull(dialogTipsWebBean.title));

                tvBrandTitle.setTextColor(LaputaCellUtils.parseColor(dialogTipsWebBean.brandTitleFontColor));
                //<!--字体大小-->
                tvBrandTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LaputaCellUtils.getFormatSize(dialogTipsWebBean.brandTitleFontSize));
                //<!--字体粗细  -->
                LaputaCellUtils.setFontWeight(tvBrandTitle, dialogTipsWebBean.brandTitleFontWeight);
                // An empty brand title hides the brand line; otherwise it is shown with the bean's
                // text, so its visibility always follows the data.
                if (TextUtils.isEmpty(dialogTipsWebBean.brandTitle)) {
                    tvBrandTitle.setVisibility(View.GONE);
                } else {
                    tvBrandTitle.setVisibility(View.VISIBLE);
                    tvBrandTitle.setText(dialogTipsWebBean.brandTitle);
                }
            }
        }
        return dialog;
    }

    /**
     * 创建执有相同模板的弹层框
     */
    public JdhStoreyDialog createGuideDialog(Activity context, CommonDialogData commonDialogData, DialogGuideBean dialogGuideBean) {
        // Same null check as createWebDialog; the guide dialog has no close cleanup because it
        // holds no WebView.
        if (context == null) {
            return null;
        }
        final JdhStoreyDialog dialog = new JdhStoreyDialog(context);
        // Spans the full width and dims the background to 75%, so the guide images sit over a
        // darkened page.
        dialog.setWidthPercent(1.0f);
        dialog.setContentView(R.layout.laputa_dialog_first);
        dialog.setDimAmount(0.75f);
        // Outside taps cancel only when data is present and asks for it; a null commonDialogData
        // means outside taps never cancel.
        dialog.setCanceledOnTouchOutside(commonDialogData != null && commonDialogData.isOutCancel);
        RelativeLayout clContent = dialog.findViewById(R.id.cl_content);
        LaputaCommonImageView civTitle = dialog.findViewById(R.id.civ_title);
        LaputaCommonImageView civOk = dialog.findViewById(R.id.civ_ok);
        LaputaCommonImageView civArrow = dialog.findViewById(R.id.civ_arrow);
        LaputaCommonImageView civImg = dialog.findViewById(R.id.civ_img);

        // The whole content area acts as the OK target, so a tap anywhere on the guide forwards to
        // the OK listener.
        clContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.mOnOkClickListener != null) {
                    dialog.mOnOkClickListener.onClick(view);
                }
            }
        });

        // With a null bean, none of the four images is sized, loaded or hidden, and the layout's
        // defaults are shown.
        if (dialogGuideBean != null) {
            JDDisplayImageOptions options = JDDisplayImageOptions.createSimple();
            options.showImageOnLoading(R.drawable.laputa_shape_transparent);
            options.showImageOnFail(R.drawable.laputa_shape_transparent);
            // Each of the four images follows the same pattern: size from the bean, hide when its
            // URL is empty, then take margins from the bean list or fall back to fixed defaults.
            LaputaCellUtils.setSize(Style.parseSize(dialogGuideBean.getWordPictureWidth(), 0), Style.parseSize(dialogGuideBean.getWordPictureHeight(), 0), civTitle);
            if (TextUtils.isEmpty(dialogGuideBean.getWordPictureUrl())) {
                // INVISIBLE rather than GONE keeps the empty image's space, so the other views
                // keep their positions.
                civTitle.setVisibility(View.INVISIBLE);
            } else {
                civTitle.setVisibility(View.VISIBLE);
                LaputaImageUtils.displayImage(dialogGuideBean.getWordPictureUrl(), civTitle, options);
            }
            // A null or empty margin list falls back to the fixed default; any non-empty list is
            // used as given by setMarginFormat.
            if (dialogGuideBean.wordPictureMargin != null && dialogGuideBean.wordPictureMargin.size() > 0) {
                LaputaCellUtils.setMarginFormat(dialogGuideBean.wordPictureMargin, civTitle);
            } else {
                LaputaCellUtils.setMargin(new int[]{0, 0, 0, Style.parseSize("40", 0)}, civTitle);
            }
            LaputaCellUtils.setSize(Style.parseSize(dialogGuideBean.getButtonBgImgUrlWidth(), 0), Style.parseSize(dialogGuideBean.getButtonBgImgUrlHeight(), 0), civOk);
            if (TextUtils.isEmpty(dialogGuideBean.getButtonBgImgUrl())) {
                civOk.setVisibility(View.INVISIBLE);
            } else {
                civOk.setVisibility(View.VISIBLE);
                LaputaImageUtils.displayImage(dialogGuideBean.getButtonBgImgUrl(), civOk, options);
            }
            if (dialogGuideBean.buttonBgImgMargin != null && dialogGuideBean.buttonBgImgMargin.size() > 0) {
                LaputaCellUtils.setMarginFormat(dialogGuideBean.buttonBgImgMargin, civOk);
            } else {
                // Default button margins: 20 in the first slot and 133 in the last, the same
                // first/last slots the other images' defaults fill.
                LaputaCellUtils.setMargin(new int[]{Style.parseSize("20", 0), 0, 0, Style.parseSize("133", 0)}, civOk);
            }
            LaputaCellUtils.setSize(Style.parseSize(dialogGuideBean.getArrowBgImgUrlWidth(), 0), Style.parseSize(dialogGuideBean.getArrowBgImgUrlHeight(), 0), civArrow);
            if (TextUtils.isEmpty(dialogGuideBean.getArrowBgImgUrl())) {
                civArrow.setVisibility(View.INVISIBLE);
            } else {
                civArrow.setVisibility(View.VISIBLE);
                LaputaImageUtils.displayImage(dialogGuideBean.getArrowBgImgUrl(), civArrow, options);
            }
            if (dialogGuideBean.arrowBgImgMargin != null && dialogGuideBean.arrowBgImgMargin.size() > 0) {
                LaputaCellUtils.setMarginFormat(dialogGuideBean.arrowBgImgMargin, civArrow);
            } else {
                // A negative default in the first slot lets the arrow overlap its neighbour by 7
                // units.
                LaputaCellUtils.setMargin(new int[]{Style.parseSize("-7", 0), 0, 0, Style.parseSize("195", 0)}, civArrow);
            }
            LaputaCellUtils.setSize(Style.parseSize(dialogGuideBean.getGuidePictureUrlWidth(), 0), Style.parseSize(dialogGuideBean.getGuidePictureUrlHeight(), 0), civImg);
            if (TextUtils.isEmpty(dialogGuideBean.getGuidePictureUrl())) {
                civImg.setVisibility(View.INVISIBLE);
            } else {
                civImg.setVisibility(View.VISIBLE);
                LaputaImageUtils.displayImage(dialogGuideBean.getGuidePictureUrl(), civImg, options);
            }
            if (dialogGuideBean.guidePictureMargin != null && dialogGuideBean.guidePictureMargin.size() > 0) {
                LaputaCellUtils.setMarginFormat(dialogGuideBean.guidePictureMargin, civImg);
            } else {
                LaputaCellUtils.setMargin(new int[]{Style.parseSize("19", 0), 0, 0, Style.parseSize("12", 0)}, civImg);
            }
        }
        return dialog;
    }

    /**
     * 通用的dialog
     */
    public JdhStoreyDialog getCommonTipsDialog(Activity context, CommonDialogData commonDialogData) {
        // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so the version check comes first
        // and older devices rely on isFinishing() alone.
        if (context == null || context.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed())) {
            return null;
        }
        // No data means no dialog; every field below is read from commonDialogData.
        if (commonDialogData == null) {
            return null;
        }
        final JdhStoreyDialog dialog = new JdhStoreyDialog(context);
        dialog.setContentView(R.layout.laputa_dialog_tips);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        // Each text replaces the layout's default only when non-empty, so null or "" keeps the
        // built-in OK, cancel and title text.
        if (!TextUtils.isEmpty(commonDialogData.mOkText)) {
            tvOk.setText(commonDialogData.mOkText);
        }
        if (!TextUtils.isEmpty(commonDialogData.mCancelText)) {
            tvCancel.setText(commonDialogData.mCancelText);
        }
        if (!TextUtils.isEmpty(commonDialogData.title)) {
            tvTitle.setText(commonDialogData.title);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK first runs the jump in commonDialogData.jumpData and then notifies the
                // caller, so the jump happens even if no OK listener is set.
                LaputaJumpUtils.setClick(view.getContext(), null, commonDialogData.jumpData, null);
                if (dialog.mOnOkClickListener != null) {
                    dialog.mOnOkClickListener.onClick(view);
                }
            }
        });

        // Cancel performs no jump; it only forwards to the cancel listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.mOnCancelClickListener != null) {
                    dialog.mOnCancelClickListener.onClick(view);
                }
            }
        });
        return dialog;
    }

    /**
     * 推广弹窗
     */
    public JdhStoreyDialog getCommonWindowDialog(Activity context, LaputaWindowBean laputaWindowBean, BusSupport busSupport) {
        // Same activity-state guard as getCommonTipsDialog.
        if (context == null || context.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed())) {
            return null;
        }
        if (laputaWindowBean == null) {
            return null;
        }
        final JdhStoreyDialog dialog = new JdhStoreyDialog(context);
        // Full-screen with no dimming: the layout's own content background, set from the style
        // below, provides the backdrop.
        dialog.setFullScreen(true);
        dialog.setContentView(R.layout.laputa_dialog_window);
        dialog.setDimAmount(0f);
        ViewGroup rlContent = dialog.findViewById(R.id.cl_content);
        ImageView ivStatus = dialog.findViewById(R.id.iv_status);
        // Adjusts the status bar for this dialog, with ivStatus as the view it works on.
        LaputaDeviceUtils.setDialogStatusBarTran(dialog, ivStatus, false);
        LaputaCommonImageView civClose = dialog.findViewById(R.id.lciv_close);
        LaputaCommonImageView civImg = dialog.findViewById(R.id.lciv_img);
        FrameLayout flContent = dialog.findViewById(R.id.fl_content);
        if (laputaWindowBean != null) {
            if (laputaWindowBean.expoStatInfo != null) {
                // First exposure report, sent only when expoStatInfo is present; a second,
                // floor-level report is sent at the end of the method.
                LaputaStatUtils.sendExposureParam(context, laputaWindowBean.expoStatInfo.mtaEventId, laputaWindowBean.expoStatInfo.mtaEventParam, laputaWindowBean.pageBuryPoint, laputaWindowBean.expoStatInfo.mtaJsonParam);
            }
            if (laputaWindowBean.style != null) {
                LaputaWindowBean.StyleBean styleBean = laputaWindowBean.style;
                // With no style, no colors, sizes or images are applied and the layout's defaults
                // remain.
                rlContent.setBackgroundColor(styleBean.bgColor);
                if (styleBean.packageX != null) {
                    // In full-screen mode both dimensions are -1, the value Android uses for
                    // MATCH_PARENT; otherwise the package width and height are used.
                    LaputaCellUtils.setSize(styleBean.isFullScreen ? -1 : styleBean.packageX.width, styleBean.isFullScreen ? -1 : styleBean.packageX.height, flContent);
                }
                if (styleBean.adsImages != null) {
                    LaputaViewManager civLpViewManager = new LaputaViewManager(civImg);
                    // When isNeedNotch is set, the status-bar height is added to the vertical gap,
                    // e.g. a gap of 10 with a 24-pixel status bar gives 34; otherwise the gap is
                    // used unchanged.
                    civLpViewManager.setSize(styleBean.adsImages.width, styleBean.adsImages.height)
                            .setViewMargin(new int[]{styleBean.isNeedNotch ? styleBean.adsImages.verticalGap + LaputaDeviceUtils.getStatusBarHeight() : styleBean.adsImages.verticalGap, 0, 0, styleBean.adsImages.horizontalGap});
                    // The failure image comes from the custom resource provider for this window's
                    // type and custom type; a null result or resId 0 falls back to the transparent
                    // shape.
                    DrawableResData drawableResData = Laputa.getInstance().getCustomResourceProvider().getDefaultImgResData(laputaWindowBean.type, laputaWindowBean.customType);
                    LaputaCellUtils.setCornerImage(civImg, laputaWindowBean.contentImgUrl, styleBean.adsImages.cornerRadiusArray, JDDisplayImageOptions.createSimple()
                            .showImageOnLoading(R.drawable.laputa_shape_transparent)
                            .showImageOnFail(drawableResData != null && drawableResData.resId != 0 ? drawableResData.resId : R.drawable.laputa_shape_transparent));
                }
                // The close button is sized and offset the same way as the ad image, including the
                // status-bar offset.
                if (styleBean.closeImages != null) {
                    LaputaViewManager cLpViewManager = new LaputaViewManager(civClose);
                    cLpViewManager.setSize(styleBean.closeImages.width, styleBean.closeImages.height)
                            .setViewMargin(new int[]{styleBean.isNeedNotch ? styleBean.closeImages.verticalGap + LaputaDeviceUtils.getStatusBarHeight() : styleBean.closeImages.verticalGap, 0, 0, styleBean.closeImages.horizontalGap});
                    LaputaImageUtils.displayImage(laputaWindowBean.closeImgUrl, civClose, JDDisplayImageOptions.createSimple()
                            .showImageOnLoading(R.drawable.laputa_shape_transparent)
                            .showImageOnFail(R.drawable.laputa_shape_transparent));
                }

            }

        }

        // Tapping the ad image reports a click, then either routes to login or follows the jump
        // link, and in every case notifies the OK listener last.
        civImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (laputaWindowBean != null) {
                    if (laputaWindowBean.jumpLinkInfo != null) {
                        LaputaStatUtils.sendClickParam(view.getContext(), laputaWindowBean.jumpLinkInfo.mtaEventId, laputaWindowBean.jumpLinkInfo.mtaEventParam, laputaWindowBean.pageBuryPoint, laputaWindowBean.jumpLinkInfo.mtaJsonParam);
                    }
                    //需要登录，用户未登录
                    if (laputaWindowBean.needLogin && !Laputa.getInstance().hasLogin()) {
                        if (busSupport != null) {
                            //通过总线事件交由楼层页面跳转登录
                            if (laputaWindowBean.jumpLinkInfo != null) {
                                // The jump info is sent as JSON on the event bus so the floor page
                                // can log in first and then jump; an empty JSON string is sent as
                                // "".
                                String json = LaputaJsonUtils.toJson(laputaWindowBean.jumpLinkInfo);
                                ArrayMap<String, String> arrayMap = new ArrayMap<>();
                                arrayMap.put("bus_producer_login_jump", TextUtils.isEmpty(json) ? "" : json);
                                busSupport.post(BusSupport.obtainEvent("bus_type_floor_fragment", "bus_producer_login_jump", arrayMap, null));
                            } else {
                                // Without jump info there is nothing to resume after login, so the
                                // login page is opened directly.
                                Laputa.getInstance().getLoginProvider().jumpLogin(view.getContext());
                            }
                        } else {
                            // Without a bus there is no page to hand the jump to, so only the
                            // login page is opened.
                            Laputa.getInstance().getLoginProvider().jumpLogin(view.getContext());
                        }

                    } else {
                        LaputaJumpUtils.setClick(view.getContext(), null, laputaWindowBean.jumpLinkInfo, null, false);
                    }
                }
                if (dialog.mOnOkClickListener != null) {
                    dialog.mOnOkClickListener.onClick(view);
                }
            }
        });
        // Close reports a click when closeInfos is present, then forwards to the cancel listener.
        civClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (laputaWindowBean != null && laputaWindowBean.closeInfos != null) {
                    LaputaStatUtils.sendClickParam(view.getContext(), laputaWindowBean.closeInfos.mtaEventId, laputaWindowBean.closeInfos.mtaEventParam, laputaWindowBean.pageBuryPoint, laputaWindowBean.closeInfos.mtaJsonParam);
                }
                if (dialog.mOnCancelClickListener != null) {
                    dialog.mOnCancelClickListener.onClick(view);
                }
            }
        });
        // Taps on the content background cancel only when the style sets isTouchOutsideCancel;
        // with no style they do nothing.
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (laputaWindowBean != null && laputaWindowBean.style != null && laputaWindowBean.style.isTouchOutsideCancel) {
                    if (dialog != null && dialog.mOnCancelClickListener != null) {
                        dialog.mOnCancelClickListener.onClick(view);
                    }
                }

            }
        });
        if (context != null && laputaWindowBean != null) {
            // Floor-level exposure is sent every time a window dialog is built, separate from the
            // expoStatInfo report above.
            LaputaStatUtils.sendExposureParam(context, laputaWindowBean.floorBuryPoint, null, laputaWindowBean.pageBuryPoint, null);
        }
        return dialog;
    }
}
