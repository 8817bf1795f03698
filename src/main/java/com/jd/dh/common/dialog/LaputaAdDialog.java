/*
 * Shows an advertisement image with a close button, set up from a JSON style string. The
 * constructor inflates the layout, parses the JSON into a LaputaFullScreenAdBean, sizes and
 * positions both images, and wires their clicks. If the JSON is empty or parses to null, it stops
 * early and the entity stays null. show() checks a per-user, per-ad timestamp in JdPersist to
 * decide whether the ad may appear, then records the new time and displays it.
 */
package com.jd.dh.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jd.dh.common.R;
import com.jd.dh.common.bean.LaputaFullScreenAdBean;
import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.utils.UserUtils;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaDialogManager;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class LaputaAdDialog extends Dialog {

    public LaputaDialogManager laputaDialogManager;
    public String styleJson;
    public String pageId;

    public LaputaAdDialog(@NonNull Context context, LaputaDialogManager laputaDialogManager, String pageId, String styleJson) {
        super(context, R.style.JD_Dialog_From_Bottom);
        this.styleJson = styleJson;
        this.laputaDialogManager = laputaDialogManager;
        this.pageId = pageId;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.common_dialog_laputa_ad);
        // With no style, the views and entity are never set, so show() later returns without
        // displaying anything.
        if(TextUtils.isEmpty(styleJson)) {
            return;
        }
        // 获取控件
        ivAd = (LaputaCommonImageView) findViewById(R.id.common_dialog_laputa_ad_iv_image);
        ivClose = (ImageView) findViewById(R.id.common_dialog_laputa_ad_iv_close);
        // 解析JSON字符串
        entity = new Gson().fromJson(styleJson,LaputaFullScreenAdBean.class);
        if (entity == null) return;
        // 渲染dialog
        renderDialog();
        // 处理事件
        handleEvents();
    }

    /**
     * 渲染图片内容
     */
    private void renderDialog() {
        LaputaFullScreenAdBean.Style.AdsImages adsImages = entity.getStyle().getAdsImages();
        LaputaCellUtils.setSizeFormat(adsImages.getWidth(), adsImages.getHeight(), ivAd);
        // Builds a four-entry margin list with the vertical gap first and the horizontal gap last;
        // the two middle entries are fixed at "0".
        LinkedList<String> contentMarginList = new LinkedList<>();
        contentMarginList.add(adsImages.getVerticalGap());
        contentMarginList.add("0");
        contentMarginList.add("0");
        contentMarginList.add(adsImages.getHorizontalGap());
        LaputaCellUtils.setMarginFormat(contentMarginList,ivAd);
        List<String> radiusList = adsImages.getBorderRadius();
        // Rounded corners are used only when at least four radii are given. Each of the first four
        // must parse as a decimal integer, and any further entries are ignored. Otherwise the
        // image is loaded plainly with Glide.
        if (radiusList != null && radiusList.size() >= 4) {
            int[] radius = new int[] {
                    Integer.parseInt(radiusList.get(0)),
                    Integer.parseInt(radiusList.get(1)),
                    Integer.parseInt(radiusList.get(2)),
                    Integer.parseInt(radiusList.get(3)),
            };
            LaputaCellUtils.setCornerImage(ivAd, entity.getContentImgUrl(),
                    radius, null);
        } else {
            Glide.with(getContext())
                    .load(entity.getContentImgUrl())
                    .into(ivAd);
        }

        LaputaFullScreenAdBean.Style.CloseImages closeImages = entity.getStyle().getCloseImages();
        LaputaCellUtils.setSizeFormat(closeImages.getWidth(), closeImages.getHeight(), ivClose);
        List<String> closeMarginList = Arrays.asList(
                closeImages.getVerticalGap(),
                "0","0",
                closeImages.getHorizontalGap());
        LaputaCellUtils.setMarginFormat(closeMarginList,ivClose);
        Glide.with(getContext())
                .load(entity.getCloseImgUrl())
                .into(ivClose);
    }

    /**
     * 处理事件逻辑
     */
    private void handleEvents() {
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The optional manager is told first, then the dialog is dismissed. Only after
                // that is the ad's router URL opened with the application context.
                if(laputaDialogManager != null) {
                    laputaDialogManager.dialogDismiss(LaputaAdDialog.this, pageId);
                }
                dismiss();
                BerlinOpenApp.getInstance().openApp(getContext().getApplicationContext(),entity.getJumpLinkInfo().getRouterUrl());
            }
        });


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(laputaDialogManager != null) {
                    laputaDialogManager.dialogDismiss(LaputaAdDialog.this, pageId);
                }
                dismiss();
            }
        });
    }

    /** 广告图片 */
    private LaputaCommonImageView ivAd;

    /** 关闭按钮 */
    private ImageView ivClose;

    /**
     * 实体
     */
    private LaputaFullScreenAdBean entity;

    /**
     * Prefix of the key that holds the last time this ad was shown, in epoch milliseconds; the
     * full key is prefix + user pin + "_" + ad id.
     */
    public static final String SP_KEY_LAPUTA_AD_PREFIX = "laputa_ad_";

    /**
     * Prefix used by WebViewAlertDialog for keys that store a dialog's showType string; the key is
     * built the same way from pin and id.
     */
    public static final String SP_KEY_LAPUTA_DIALOG_PREFIX = "laputa_dialog_";

    /**
     * 弹框展示
     */
    @Override
    public void show() {
        if(entity == null) {
            return;
        }
        // 上次弹窗的时间戳
        String key = SP_KEY_LAPUTA_AD_PREFIX + UserUtils.getWJLoginHelper().getPin() + "_" + entity.getId();
        long lastShowTime = JdPersist.getLong(key,0);
        // 若 showType = installFirst，则仅首次触发该广告弹框
        String showType = entity.getContentInfo().getShowType();
        // installFirst shows the ad only while no timestamp has been stored, so it appears once
        // per user and ad.
        if("installFirst".equals(showType)) {
            if(lastShowTime > 0) return;
        }
        // 当前的时间戳
        long current = System.currentTimeMillis();
        if("day".equals(showType)) {
            // 若 showType = day, day为数值，则 day天内仅展示一次。换算成毫秒需要*24*60*60*1000
            if(!TextUtils.isEmpty(entity.getContentInfo().getDay())) {
                // Example: day "3" gives 3 * 86,400,000 = 259,200,000 ms, so the ad is skipped
                // until three days after it was last shown. The 24L makes the product a long so
                // large day counts do not overflow int. An empty day value turns this limit off.
                if((current - lastShowTime) < (Integer.parseInt(entity.getContentInfo().getDay()) * 24L * 60 * 60 * 1000)) {
                    return;
                }
            }
        }
        // The timestamp is written just before showing, for every show type, so each display
        // restarts the day window.
        JdPersist.putLong(key,current);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
