/*
 * Builds two kinds of full-screen floor dialogs for a LaputaFragment and hands them back unshown:
 * a paged guide that scrolls the fragment's list toward the floor its first page points at, and a
 * new-comer gift-pack dialog. Both return null unless the host Activity is still alive and their
 * data is present. The gift dialog lays out a titled grid from style and tips data, then wires its
 * accept button to either a bind request or a login hand-off. Outcomes are reported back through
 * BusSupport events, page jumps and setOkClick on the dialog. One shared factory instance is
 * reached through getInstance, backed by a holder class.
 */
package com.jd.health.laputa.floor.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jd.framework.json.JDJSON;
import com.jd.hdhealth.hdnetwork.HdJsonBeanResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.hdhealth.hdnetwork.bean.CommonResponse;
import com.jd.health.laputa.eventbus.BusSupport;
import com.jd.health.laputa.floor.R;
import com.jd.health.laputa.floor.adapter.FloorGuideViewHolder;
import com.jd.health.laputa.floor.adapter.NewComerPackAdapter;
import com.jd.health.laputa.floor.bean.DialogFloorGuideData;
import com.jd.health.laputa.floor.bean.DialogNewComerPackData;
import com.jd.health.laputa.floor.bean.NewComerPackData;
import com.jd.health.laputa.floor.bean.NewComerPackStyle;
import com.jd.health.laputa.floor.bean.NewGiftItemData;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.adapter.GridDividerItemDecoration;
import com.jd.health.laputa.platform.bean.CommonDialogData;
import com.jd.health.laputa.platform.dialog.JdhStoreyDialog;
import com.jd.health.laputa.platform.net.LaputaHttpManager;
import com.jd.health.laputa.platform.ui.fragment.LaputaFragment;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.platform.ui.view.viewpager.LaputaViewPagerAdapter;
import com.jd.health.laputa.platform.ui.view.viewpager.LaputaViewPagerHolder;
import com.jd.health.laputa.platform.ui.view.viewpager.LaputaViewPagerHolderCreator;
import com.jd.health.laputa.platform.utils.LaputaCellUtils;
import com.jd.health.laputa.platform.utils.LaputaCustomTypefaceSpan;
import com.jd.health.laputa.platform.utils.LaputaDeviceUtils;
import com.jd.health.laputa.platform.utils.LaputaImageViewManager;
import com.jd.health.laputa.platform.utils.LaputaJumpUtils;
import com.jd.health.laputa.platform.utils.LaputaStatUtils;
import com.jd.health.laputa.platform.utils.LaputaTextUtils;
import com.jd.health.laputa.platform.utils.LaputaTextViewManager;
import com.jd.health.laputa.platform.utils.LaputaToastUtils;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * <p>
 * 楼层弹框工厂类
 */
public class LaputaFloorDialogFactory {

    /**
     * Private so that the only instance is the one created by SingletonHolder.
     */
    private LaputaFloorDialogFactory() {
    }

    /**
     * The instance is created when SingletonHolder is first loaded, which happens on the first
     * call here, and the JVM's class initialisation makes that creation happen once even across
     * threads.
     */
    public static LaputaFloorDialogFactory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 获取楼层引导弹框实例
     *
     * @param laputaFragment LaputaFragment
     * @param context        Activity
     * @param floorGuideData DialogFloorGuideData
     * @return JdhStoreyDialog
     */
    public JdhStoreyDialog getFloorGuideDialog(final LaputaFragment laputaFragment, Activity context, final DialogFloorGuideData floorGuideData) {
        // Stays null, and null is returned, when the Activity is finishing or destroyed or when
        // there are no guide pages, so callers must check before showing.
        JdhStoreyDialog floorGuideDialog = null;
        // isDestroyed exists only from API 17, so older devices are checked for finishing alone.
        if (context != null && !context.isFinishing() && (Build.VERSION.SDK_INT < 17 || !context.isDestroyed())
                && floorGuideData != null && floorGuideData.guides != null && floorGuideData.guides.size() > 0) {
            floorGuideDialog = new JdhStoreyDialog(context);
            floorGuideDialog.setFullScreen(true);
            floorGuideDialog.setContentView(R.layout.laputafloor_dialog_floor_guide);
            // A zero dim amount leaves the window behind undarkened; the guide pages paint their
            // own background through cl_content.
            floorGuideDialog.setDimAmount(0);
            LaputaDeviceUtils.setDialogStatusBarTran(floorGuideDialog, floorGuideDialog.findViewById(R.id.iv_status), false);
            ViewGroup clContent = floorGuideDialog.findViewById(R.id.cl_content);
            final ViewPager vpGuide = floorGuideDialog.findViewById(R.id.vp_guide);
            final JdhStoreyDialog dialog = floorGuideDialog;
            // Without a style the content view keeps the background from the layout.
            if (floorGuideData.style != null) {
                clContent.setBackgroundColor(floorGuideData.style.bgColor);
            }
            // Each page gets its own FloorGuideViewHolder, and every holder shares the same pager,
            // guide data, fragment and dialog, so a page can act on the dialog or the list.
            LaputaViewPagerAdapter<DialogFloorGuideData.GuidesBean> adapter = new LaputaViewPagerAdapter<>(floorGuideData.guides, new LaputaViewPagerHolderCreator<DialogFloorGuideData.GuidesBean>() {
                @Override
                public LaputaViewPagerHolder<DialogFloorGuideData.GuidesBean> createViewHolder() {
                    return new FloorGuideViewHolder(vpGuide, floorGuideData, laputaFragment, dialog);
                }
            });
            vpGuide.setAdapter(adapter);
            // The adapter is notified right after being attached so the pager builds its pages
            // from the list it was given.
            adapter.notifyDataSetChanged();
            // Only the first guide page drives the initial scroll below; later pages are left to
            // FloorGuideViewHolder.
            final DialogFloorGuideData.GuidesBean guidesBean = floorGuideData.guides.get(0);
            // laputaFragment is used here without a null check, so callers must pass a fragment;
            // with no RecyclerView no scroll is scheduled and the dialog is still returned.
            if (laputaFragment.getRecyclerView() != null) {
                // Posting to the RecyclerView defers the scroll until after its pending layout, so
                // getLocationOnScreen below reads a laid-out position.
                laputaFragment.getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (laputaFragment != null && guidesBean != null && guidesBean.images != null && guidesBean.images.size() > 0) {
                            // Only the first image that names a layoutId is used; the return after
                            // scrollToById stops the loop, so any later images on that page never
                            // move the list.
                            for (DialogFloorGuideData.ImagesBean imagesBean : guidesBean.images) {
                                if (imagesBean != null && !TextUtils.isEmpty(imagesBean.layoutId) && laputaFragment != null) {
                                    RecyclerView recyclerView = laputaFragment.getRecyclerView();
                                    // Falls back to 0 if the RecyclerView has gone by the time the
                                    // runnable runs, so the offset is then worked out from the
                                    // screen top.
                                    int location = 0;
                                    if (recyclerView != null) {
                                        int[] position = new int[2];
                                        recyclerView.getLocationOnScreen(position);
                                        location = position[1];
                                    }
                                    // The image's second frame value is its y; formatY turns it,
                                    // together with the list's screen y and the page's
                                    // maxDistance, into the offset passed to scrollToById, and a
                                    // frame with fewer than two values gives offset 0.
                                    int offset = (imagesBean.frame != null && imagesBean.frame.size() > 1) ? FloorGuideViewHolder.formatY(imagesBean.frame.get(1), location, guidesBean.maxDistance) : 0;
                                    laputaFragment.scrollToById(imagesBean.layoutId, offset);
                                    return;
                                }
                            }
                        }
                    }
                });
            }

        }
        return floorGuideDialog;
    }

    /**
     * 获取新人礼包弹框实例
     *
     * @param laputaFragment   LaputaFragment
     * @param dialogData       DialogNewComerPackData
     * @param commonDialogData CommonDialogData
     * @param busSupport       BusSupport
     * @return JdhStoreyDialog
     */
    public JdhStoreyDialog getNewGiftDialog(final LaputaFragment laputaFragment, final CommonDialogData commonDialogData, final DialogNewComerPackData dialogData, final BusSupport busSupport) {
        // Stays null, and null is returned, when the fragment, either data object or a live
        // Activity is missing.
        JdhStoreyDialog newComerPackDialog = null;
        // The Activity comes from the fragment, so a fragment that is not attached yields null
        // here and no dialog.
        Activity context = laputaFragment != null ? laputaFragment.getActivity() : null;

        if (commonDialogData != null && dialogData != null && context != null && !context.isFinishing() && (Build.VERSION.SDK_INT < 17 || !context.isDestroyed())) {
            newComerPackDialog = new JdhStoreyDialog(context);
            newComerPackDialog.setContentView(R.layout.laputafloor_dialog_new_comer_pack);
            // getWindow can be null, so the transparent window background is only set when a
            // window exists.
            if (newComerPackDialog.getWindow() != null) {
                newComerPackDialog.getWindow().setBackgroundDrawableResource(R.drawable.laputafloor_shape_transparent);
            }
            LaputaDeviceUtils.setDialogStatusBarTran(newComerPackDialog, newComerPackDialog.findViewById(R.id.iv_status), false);

            LaputaCommonImageView civContentMask = newComerPackDialog.findViewById(R.id.civ_content_mask);
            // These Format helpers take design-unit numbers such as 38, 19 and 9 and scale them
            // through LaputaCellUtils before setting margins and sizes, as getFormatSize does
            // explicitly for the grid margins below.
            LaputaCellUtils.setMarginBottomFormat(38, civContentMask);
            LaputaCommonImageView civClose = newComerPackDialog.findViewById(R.id.civ_close);
            LaputaCellUtils.setMarginTopFormat(19, civClose);
            LaputaCommonImageView civBg = newComerPackDialog.findViewById(R.id.civ_bg);
            LaputaCommonImageView civAcceptBgShadow = newComerPackDialog.findViewById(R.id.civ_accept_bg_shadow);
            LaputaCellUtils.setMarginBottomFormat(9, civAcceptBgShadow);

            RecyclerView recyclerView = newComerPackDialog.findViewById(R.id.rv_content);
            LaputaCellUtils.setHeightFormat(245, recyclerView);
            // The grid's four margins are the design values 107, 15, 84 and 15, each scaled by
            // getFormatSize.
            LaputaCellUtils.setMargin(new int[]{LaputaCellUtils.getFormatSize(107), LaputaCellUtils.getFormatSize(15), LaputaCellUtils.getFormatSize(84), LaputaCellUtils.getFormatSize(15)}, recyclerView);

            LaputaCommonImageView civTitle = newComerPackDialog.findViewById(R.id.civ_title);
            LaputaCellUtils.setMarginTopRightFormat(66, 31, civTitle);
            TextView tvTitle = newComerPackDialog.findViewById(R.id.tv_title);
            LaputaCommonImageView civAcceptBg = newComerPackDialog.findViewById(R.id.civ_accept_bg);
            Space space = newComerPackDialog.findViewById(R.id.space);
            final FrameLayout flLoading = newComerPackDialog.findViewById(R.id.fl_loading);
            flLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 加载中拦截点击
                }
            });

            // Final copy so the listeners created below can capture the dialog.
            final JdhStoreyDialog dialog = newComerPackDialog;
            // Without a modal style, gift data or tips data the grid is hidden, the title views
            // keep their layout state and the accept button gets no click listener; only the close
            // button is wired.
            if (dialogData.modalStyleBean == null || dialogData.newComerPackData == null || dialogData.newComerPackData.tipsData == null) {
                recyclerView.setVisibility(View.GONE);
            } else {
                NewComerPackData.NewGiftData tipsData = dialogData.newComerPackData.tipsData;
                // One options object is shared by every image set below, so each shows a
                // transparent drawable while loading and when loading fails.
                final JDDisplayImageOptions displayImageOptions = JDDisplayImageOptions.createSimple();
                displayImageOptions.showImageOnLoading(R.drawable.laputafloor_shape_transparent);
                displayImageOptions.showImageOnFail(R.drawable.laputafloor_shape_transparent);
                // Stays null when the style has no subTitle, which leaves priceSuffix empty and
                // priceText null, so the title views are hidden further down.
                NewComerPackStyle.ModalStyleBean.SubTitleBean titleBean = null;
                if (dialogData.modalStyleBean != null) {
                    new LaputaImageViewManager(civContentMask).setImageViewData(dialogData.modalStyleBean.mask, null, displayImageOptions);
                    new LaputaImageViewManager(civAcceptBg).setImageViewData(dialogData.modalStyleBean.receiveBtn, null, displayImageOptions);
                    if (dialogData.modalStyleBean.receiveBtn != null) {
                        new LaputaImageViewManager(civAcceptBgShadow).setImageViewData(dialogData.modalStyleBean.receiveBtn.shadow, null, displayImageOptions);
                    }
                    new LaputaImageViewManager(civBg).setImageViewData(dialogData.modalStyleBean.bgImg, null, displayImageOptions);
                    new LaputaImageViewManager(civClose).setImageViewData(dialogData.modalStyleBean.close, null, displayImageOptions);
                    if (dialogData.modalStyleBean.subTitle != null) {
                        titleBean = dialogData.modalStyleBean.subTitle;
                        new LaputaImageViewManager(civTitle).setImageViewData(dialogData.modalStyleBean.subTitle.bgImg, null, displayImageOptions);
                        new LaputaTextViewManager(tvTitle).setTextViewData(dialogData.modalStyleBean.subTitle, null);
                    }
                }
                // Worked example: tipsData.price "10" and a price suffix text "元" give "10元". If
                // tipsData.price is empty, "0" plus the suffix is used in its place, or "0元" when
                // there is no suffix, so price is never empty from here on.
                String priceSuffix = titleBean != null && titleBean.price != null && !TextUtils.isEmpty(titleBean.price.text) ? titleBean.price.text : "";
                String price = !TextUtils.isEmpty(tipsData.price) ? tipsData.price : (TextUtils.isEmpty(priceSuffix) ? "0元" : "0");
                price += priceSuffix;
                // priceText stays null and priceIndex stays -1 when the subtitle has no text,
                // which sends control to the branch that hides both title views.
                String priceText = null;
                int priceIndex = -1;
                if (titleBean != null && !TextUtils.isEmpty(titleBean.text)) {
                    // priceIndex is taken from the template before the replacement, so it marks
                    // where the price starts in priceText. Example: template "新人礼%.0f" gives index
                    // 3, and price "10元" turns it into "新人礼10元", with the price covering 3 to 6.
                    priceIndex = titleBean.text.indexOf("%.0f");
                    // replace substitutes every "%.0f" in the template, but only the first one, at
                    // priceIndex, gets the price styling.
                    priceText = titleBean.text.replace("%.0f", TextUtils.isEmpty(price) ? "0元" : price);
                }
                if (!TextUtils.isEmpty(priceText)) {
                    civTitle.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    Spannable spannable = new SpannableString(priceText);
                    // price is never empty at this point, so cs is the price length; in the
                    // example above it is 3, which puts priceEndIndex at 6.
                    int cs = TextUtils.isEmpty(price) ? 1 : price.length();
                    int priceEndIndex = priceIndex + cs;
                    // setSpan throws if the range lies outside the text, so styling is applied
                    // only when the placeholder was found and the whole price fits inside
                    // priceText; a template without "%.0f" still shows, just without price
                    // styling.
                    if (priceIndex >= 0 && priceIndex < priceText.length() && priceEndIndex > priceIndex && priceEndIndex <= priceText.length()) {
                        if (titleBean != null && titleBean.price != null) {
                            // Size, colour and typeface all cover the same range, so the price is
                            // the only part of the title styled from titleBean.price.
                            spannable.setSpan(new AbsoluteSizeSpan(titleBean.price.fontSize), priceIndex, priceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(titleBean.price.fontColor), priceIndex, priceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new LaputaCustomTypefaceSpan(LaputaCellUtils.getTypeFace(context, titleBean.price.fontFamily, titleBean.price.fontWeight)), priceIndex, priceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    tvTitle.setText(spannable);
                } else {
                    civTitle.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.GONE);
                }

                //礼包列表
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.addItemDecoration(new GridDividerItemDecoration(0, 0, 0));
                // The adapter starts without data; header views are added during the loop and the
                // grid items are handed over afterwards through setNewData.
                final NewComerPackAdapter newComerPackAdapter = new NewComerPackAdapter(null);
                List<NewGiftItemData> datas = new ArrayList<>();
                // Both the equity style and at least one gift item are needed before any headers
                // or grid items are built, so otherwise datas stays empty and no footer is added.
                if (dialogData.modalStyleBean.content != null && dialogData.modalStyleBean.content.equity != null) {
                    if (tipsData.giftFloorItems != null && tipsData.giftFloorItems.size() > 0) {
                        NewComerPackStyle.ContentBean.EquityBean equity = dialogData.modalStyleBean.content.equity;
                        for (NewGiftItemData giftItemData : tipsData.giftFloorItems) {
                            // Gifts with prizeType 5 become header views built from the equity
                            // style instead of grid cells, and each such gift adds its own header;
                            // every other non-null gift goes into the grid list, and null entries
                            // are skipped.
                            if (giftItemData != null && giftItemData.prizeType == 5) {
                                // The header is inflated from the application context with no
                                // parent, and the adapter receives it through addHeaderView.
                                View headerView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.laputafloor_dialog_new_comer_pack_header, null);
                                LaputaCommonImageView civBgHeader = headerView.findViewById(R.id.civ_bg);
                                LaputaCommonImageView civAvatar = headerView.findViewById(R.id.civ_avatar);
                                TextView tvTitleHeader = headerView.findViewById(R.id.tv_title);
                                LaputaCellUtils.setMarginTopFormat(35, tvTitleHeader);
                                TextView tvDesc = headerView.findViewById(R.id.tv_desc);
                                LaputaCellUtils.setMarginTopFormat(4, tvDesc);

                                new LaputaImageViewManager(civBgHeader).setImageViewData(equity.bgImg, null);
                                new LaputaImageViewManager(civAvatar).setImageViewData(equity.avatar, null);
                                new LaputaTextViewManager(tvTitleHeader).setTextViewData(equity.name, null);
                                String name = LaputaTextUtils.getTextNotNull(giftItemData.mainTitle);
                                // x is the text between the gift name and its quota, or empty when
                                // the equity style has no x.
                                String x = dialogData.modalStyleBean.content.equity.x != null ? LaputaTextUtils.getTextNotNull(equity.x.text) : "";
                                String number = LaputaTextUtils.getTextNotNull(giftItemData.quota);
                                // The spans are built only when there is a quota; otherwise the
                                // header shows the plain main title.
                                if (!LaputaTextUtils.isTextNull(number)) {
                                    // Spans are placed by the lengths of the joined parts.
                                    // Example: name "会员", x "×" and number "3" give "会员×3", with x
                                    // styled from 2 to 3 and the number from 3 to 4.
                                    String nameX = name + x;
                                    String fullText = nameX + number;
                                    Spannable spannable = new SpannableString(fullText);
                                    // With an empty x the range name.length() to nameX.length()
                                    // would be empty, so x styling needs both text and an x style.
                                    if (!LaputaTextUtils.isTextNull(x) && x.length() > 0 && equity.x != null) {
                                        spannable.setSpan(new AbsoluteSizeSpan(equity.x.fontSize), name.length(), nameX.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannable.setSpan(new ForegroundColorSpan(equity.x.fontColor), name.length(), nameX.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannable.setSpan(new LaputaCustomTypefaceSpan(LaputaCellUtils.getTypeFace(context.getApplicationContext(), equity.x.fontFamily, equity.x.fontWeight)), name.length(), nameX.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    if (!LaputaTextUtils.isTextNull(number) && number.length() > 0 && equity.number != null) {
                                        spannable.setSpan(new AbsoluteSizeSpan(equity.number.fontSize), nameX.length(), fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannable.setSpan(new ForegroundColorSpan(equity.number.fontColor), nameX.length(), fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannable.setSpan(new LaputaCustomTypefaceSpan(LaputaCellUtils.getTypeFace(context.getApplicationContext(), equity.number.fontFamily, equity.number.fontWeight)), nameX.length(), fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    tvTitleHeader.setText(spannable);
                                } else {
                                    tvTitleHeader.setText(name);
                                }
                                // The set names the padding attribute; the description's padding
                                // is instead applied after this call through setPaddingWithVRatio,
                                // with 0.7 as the vertical ratio.
                                HashSet<String> paddings = new HashSet<>();
                                paddings.add("padding");
                                // The description style is applied first, and setTextNotNull then
                                // fills in the gift's disTitle.
                                new LaputaTextViewManager(tvDesc).setTextViewData(equity.desc, paddings, true, false).setTextNotNull(giftItemData.disTitle);
                                if (equity.desc != null) {
                                    LaputaCellUtils.setPaddingWithVRatio(equity.desc.padding, tvDesc, 0.7f);
                                }

                                newComerPackAdapter.addHeaderView(headerView);
                            } else if (giftItemData != null) {
                                datas.add(giftItemData);
                            }
                        }
                    }
                }
                // Called even when datas is empty, so the adapter always receives the content
                // style and jumpData along with the list.
                newComerPackAdapter.setNewData(datas, dialogData.modalStyleBean.content, true, dialogData.jumpData);
                // The footer is added only when there are grid items; its height follows the mask
                // image height, and it gets no size when there is no mask.
                if (datas.size() > 0) {
                    ImageView civFooter = new ImageView(context.getApplicationContext());
                    newComerPackAdapter.addFooterView(civFooter);
                    if (dialogData.modalStyleBean != null && dialogData.modalStyleBean.mask != null) {
                        LaputaCellUtils.setSize(0, dialogData.modalStyleBean.mask.height, civFooter);
                    }
                }
                recyclerView.setAdapter(newComerPackAdapter);

                // Final copies that the accept listener and the request callbacks below capture.
                final FrameLayout flLoading_f = flLoading;
                final JdhStoreyDialog dialog_f = dialog;
                final NewComerPackData.NewGiftData tipsData_f = tipsData;
                final Activity context_f = context;

                // Only set when tips data exists. Logged-in users trigger a bind request, and the
                // dialog stays open, with the loading layer covering it, until the response
                // arrives. Logged-out users have the login step handed off and the dialog is
                // closed at once.
                civAcceptBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonDialogData != null) {
                            LaputaStatUtils.sendClickParam(v.getContext(), "JDHealth_Home_NewgiftbagPopupClick", "JDHealth_Home_JDHealth_Home_NewgiftbagPopup", commonDialogData.mPageStatId);
                        }
                        // hasLogin is read at click time, so a login that finishes while the
                        // dialog is open is seen on the next tap.
                        if (Laputa.getInstance().hasLogin()) {
                            if (dialogData != null && dialogData.newComerPackData != null) {
                                // Shown before the request so the loading layer, whose listener
                                // swallows clicks, blocks repeated taps until a callback hides it
                                // again.
                                flLoading_f.setVisibility(View.VISIBLE);
                                // The request is keyed by the gift data's appKey and activityId;
                                // every callback below first hides the loading layer.
                                LaputaHttpManager.bindBigGiftBag(dialogData.newComerPackData.appKey, dialogData.newComerPackData.activityId).request(new HdJsonBeanResponseListener<CommonResponse>() {
                                    @Override
                                    public void onReady(HttpGroup.HttpSettingParams params) {

                                    }

                                    @Override
                                    public void onSuccess(CommonResponse response) {
                                        flLoading_f.setVisibility(View.GONE);
                                        // Any server message is toasted whatever the code is, and
                                        // codes other than 0 and 7 leave the dialog open so the
                                        // user can tap again.
                                        if (!LaputaTextUtils.isTextEmpty(response.getMessage())) {
                                            LaputaToastUtils.showToast(response.getMessage());
                                        }
                                        // Codes 0 and 7 run the same three steps in order: close
                                        // the dialog through setOkClick, post the gift-refresh
                                        // event so floors reload, then follow the tips jump link.
                                        if (response.getCode() == 0 || response.getCode() == 7) {
                                            if (dialog_f != null && v != null) {
                                                dialog_f.setOkClick(v);
                                            }
                                            if (busSupport != null) {
                                                busSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_new_gift_refresh", new ArrayMap<String, String>(), null));
                                            }
                                            if (tipsData_f != null && context_f != null) {
                                                LaputaJumpUtils.setClick(context_f, null, tipsData_f.jumpLinkInfo, null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(NetErrorException exception) {
                                        flLoading_f.setVisibility(View.GONE);
                                        // The error code comes back from showNewGiftErrorMessage,
                                        // and only code 7 runs the same close, refresh and jump
                                        // steps as a successful bind; any other code leaves the
                                        // dialog open.
                                        int code = LaputaJumpUtils.showNewGiftErrorMessage(exception);
                                        if (code == 7) {
                                            if (dialog_f != null && v != null) {
                                                dialog_f.setOkClick(v);
                                            }
                                            if (busSupport != null) {
                                                busSupport.post(BusSupport.obtainEvent("bus_type_floor_view", "bus_producer_new_gift_refresh", new ArrayMap<String, String>(), null));
                                            }
                                            if (tipsData_f != null && context_f != null) {
                                                LaputaJumpUtils.setClick(context_f, null, tipsData_f.jumpLinkInfo, null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNoData() {
                                        flLoading_f.setVisibility(View.GONE);
                                        LaputaToastUtils.showToast("领取失败，点击重新领取哦~");
                                    }
                                });
                            } else {
                                // Without gift data there is nothing to bind, so the user is shown
                                // the failure toast and the dialog is closed.
                                LaputaToastUtils.showToast("领取失败，点击重新领取哦~");
                                flLoading_f.setVisibility(View.GONE);
                                if (dialog_f != null) {
                                    dialog_f.setOkClick(v);
                                }
                            }

                        } else {
                            // With a bus, the fragment is asked to run the login step and gets
                            // appKey, activityId and the jump link serialised as JSON, each
                            // falling back to an empty value, presumably to finish the claim after
                            // login.
                            if (busSupport != null) {
                                ArrayMap<String, String> params = new ArrayMap<>();
                                params.put("appKey", LaputaTextUtils.getTextNotEmpty(dialogData != null && dialogData.newComerPackData != null ? dialogData.newComerPackData.appKey : ""));
                                params.put("activityId", LaputaTextUtils.getTextNotEmpty(dialogData != null && dialogData.newComerPackData != null ? dialogData.newComerPackData.activityId : ""));
                                String jumpLinkInfoStr = dialogData != null && dialogData.jumpData != null && dialogData.jumpData.jumpLinkInfo != null ? JDJSON.toJSONString(dialogData.jumpData.jumpLinkInfo) : null;
                                params.put("jumpLinkInfo", TextUtils.isEmpty(jumpLinkInfoStr) ? "" : jumpLinkInfoStr);
                                busSupport.post(BusSupport.obtainEvent("bus_type_floor_fragment", "bus_producer_new_gift_skip_login", params, null));
                            } else {
                                // Without a bus, login is started directly from the fragment with
                                // request code 4, so the fragment receives the result.
                                LaputaJumpUtils.skipLoginForResult(laputaFragment, 4);
                            }
                            // The dialog closes in both login paths, whichever way login was
                            // started.
                            if (dialog_f != null) {
                                dialog_f.setOkClick(v);
                            }
                        }
                    }
                });
            }

            // A second final copy, because the one above is scoped to the tips-data branch and the
            // close button is wired in every case.
            final JdhStoreyDialog dialog_f = dialog;
            // Closing sends its own click stat, distinct from the accept button's, then closes
            // through setOkClick.
            civClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonDialogData != null) {
                        LaputaStatUtils.sendClickParam(v.getContext(), "JDHealth_Home_NewgiftbagPopupClick", "JDHealth_Home_JDHealth_Home_NewgiftbagPopupX", commonDialogData.mPageStatId);
                    }
                    if (dialog_f != null) {
                        dialog_f.setOkClick(v);
                    }
                }
            });
            // 埋点：JDHealth_Home_NewgiftbagPopupExpo 新人见面礼弹框曝光
            LaputaStatUtils.sendExposureParam(context, "JDHealth_Home_NewgiftbagPopupExpo", commonDialogData != null ? commonDialogData.mPageStatId : "");
            // Full screen is set here, after the content and listeners are in place, whereas the
            // guide dialog sets it before its content view.
            newComerPackDialog.setFullScreen(true);
        }
        return newComerPackDialog;
    }

    /**
     * Holds the single factory instance; it is initialised only when getInstance first touches
     * this class.
     */
    private static class SingletonHolder {
        private static LaputaFloorDialogFactory instance = new LaputaFloorDialogFactory();
    }
}
