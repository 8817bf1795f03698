/*
 * Turns taps on page cells into navigation and shows the page's pop-up dialogs. getJumpData merges
 * a cell's link info with its parent's page and tracking fields into a JumpData. Every setClick
 * overload ends in the five-argument form, which picks one route (login gate, back-to-top, web,
 * floor page, router, micro app) and then may send click statistics. The dialog builders
 * skipDialog, skipNewGiftDialog and showLocationPermission share one pattern: return null for a
 * finishing or destroyed activity, wire buttons, post a DialogEvent with the page id on cancel and
 * on several close paths, and dismiss themselves when shown while their page is no longer current.
 * The launchers start activities with string extras and add FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity; the class keeps no state.
 */
package com.jd.health.laputa.platform.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.hdhealth.hdnetwork.HdJsonBeanResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.hdhealth.hdnetwork.bean.CommonResponse;
import com.jd.health.laputa.LaputaEngine;
import com.jd.health.laputa.eventbus.BusSupport;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.R;
import com.jd.health.laputa.platform.adapter.GridDividerItemDecoration;
import com.jd.health.laputa.platform.adapter.MyFamilyDialogAdapter;
import com.jd.health.laputa.platform.adapter.NewGiftBagDialogAdapter;
import com.jd.health.laputa.platform.bean.DialogData;
import com.jd.health.laputa.platform.bean.DialogEvent;
import com.jd.health.laputa.platform.bean.DsMyFamilyList;
import com.jd.health.laputa.platform.bean.JumpData;
import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.bean.LogoutEvent;
import com.jd.health.laputa.platform.bean.NewGiftBagDialogData;
import com.jd.health.laputa.platform.bean.NewGiftBagGuideStyleData;
import com.jd.health.laputa.platform.bean.NewGiftBagTipsData;
import com.jd.health.laputa.platform.bean.RequestLocPermissionEvent;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.net.LaputaHttpManager;
import com.jd.health.laputa.platform.ui.activity.LaputaActivity;
import com.jd.health.laputa.platform.ui.activity.LaputaDialogActivity;
import com.jd.health.laputa.platform.ui.fragment.LaputaFragment;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;
import com.jd.health.laputa.structure.BaseCell;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * 该类主要负责楼层间、楼层与分层之间跳转
 */
public class LaputaJumpUtils {
    /**
     * Value of a cell's action that makes setClick ask the floor fragment to scroll back to the
     * top instead of navigating; it is checked before any of the link fields.
     */
    public static final String ACTION_BACK_TOP = "backTop";
    /**
     * Fills the page-level tracking fields from the cell's parent first, then lets a LaputaCell
     * add its own item fields and override values. A null cell, or a cell that is not a
     * LaputaCell, yields a JumpData that holds only the given link info. The given link always
     * wins over the cell's own mJumpLinkInfo.
     */
    public static JumpData getJumpData(BaseCell baseCell, JumpLinkInfo jumpLinkInfo) {
        JumpData jumpData = new JumpData();
        jumpData.jumpLinkInfo = jumpLinkInfo;
        if (baseCell != null && baseCell.parent != null) {
            jumpData.floorBuryPoint = baseCell.parent.mFloorBuryPoint;
            jumpData.touchstoneExpIds = baseCell.parent.mTouchstoneExpIds;
            jumpData.pageId = baseCell.parent.mPageId;
            jumpData.pageBuryPoint = baseCell.parent.mPageBuryPoint;
            jumpData.pageName = baseCell.parent.mPageName;
        }
        if (baseCell instanceof LaputaCell) {
            LaputaCell laputaCell = (LaputaCell) baseCell;
            // An empty cell-level experiment id keeps the parent's value instead of blanking it; a
            // non-empty one replaces it.
            if (!TextUtils.isEmpty(laputaCell.mTouchstoneExpIds)) {
                jumpData.touchstoneExpIds = laputaCell.mTouchstoneExpIds;
            }
            // itemPos is one-based for statistics: a cell at pos 0 reports "1" and a cell at pos 4
            // reports "5". floorId is an empty string when the cell has no parent.
            jumpData.itemId = laputaCell.id_2;
            jumpData.floorId = laputaCell.parent != null ? laputaCell.parent.mFloorId : "";
            jumpData.itemPos = String.valueOf(laputaCell.pos + 1);
            jumpData.itemType = laputaCell.stringType;
            jumpData.name = laputaCell.mName;
            jumpData.needLogin = laputaCell.mNeedLogin;
            jumpData.action = laputaCell.mAction;
        }
        return jumpData;
    }

    /**
     * Uses the cell's own mJumpLinkInfo. For a null cell or one that is not a LaputaCell it
     * returns an empty JumpData with no link info, not null, so setClick still runs and falls
     * through to the micro-app branch.
     */
    public static JumpData getJumpData(BaseCell baseCell) {
        JumpData jumpData = new JumpData();
        if (baseCell instanceof LaputaCell) {
            jumpData = getJumpData(baseCell, ((LaputaCell) baseCell).mJumpLinkInfo);
        }
        return jumpData;
    }

    /**
     * Shortest form: jump data comes from the cell alone, there is no extra bundle, and click
     * statistics are sent.
     */
    public static void setClick(final Context context, BaseCell baseCell) {
        setClick(context, baseCell, getJumpData(baseCell), null);
    }

    /**
     * Same as the two-argument form, but the caller decides whether click statistics are sent.
     */
    public static void setClick(final Context context, BaseCell baseCell, boolean isStat) {
        setClick(context, baseCell, getJumpData(baseCell), null, isStat);
    }

    /**
     * Same as the five-argument link form with statistics switched on.
     */
    public static void setClick(final Context context, BaseCell baseCell, JumpLinkInfo jumpLinkInfo, final Bundle bundle) {
        setClick(context, baseCell, jumpLinkInfo, bundle, true);
    }

    /**
     * A null link falls back to the cell's own link info. A non-null link replaces it while the
     * cell's page, floor and item fields are kept.
     */
    public static void setClick(final Context context, BaseCell baseCell, JumpLinkInfo jumpLinkInfo, final Bundle bundle, final boolean isStat) {
        setClick(context, baseCell, jumpLinkInfo != null ? getJumpData(baseCell, jumpLinkInfo) : getJumpData(baseCell), bundle, isStat);
    }

    /**
     * Same as the main form with statistics switched on.
     */
    public static void setClick(final Context context, BaseCell baseCell, JumpData jumpData, final Bundle bundle) {
        setClick(context, baseCell, jumpData, bundle, true);
    }

    /**
     * Routing is first-match in this order: login gate, back-to-top action, web link, floor page
     * by identityId, router URL, then micro app. A link carrying both linkUrl and identityId
     * therefore opens only the web page. When isStat is true, statistics are sent after routing
     * even if the login gate stopped the jump; only the double-click guard and a null jumpData
     * skip them.
     */
    public static void setClick(final Context context, final BaseCell baseCell, final JumpData jumpData, final Bundle bundle, final boolean isStat) {
        // Drops the whole click, statistics included, when it follows the previous one too quickly
        // as judged by LaputaClickCountUtils.
        if (LaputaClickCountUtils.isFastDoubleClick()) {
            return;
        }
        if (null != jumpData) {
            // When login is required and missing, the target is not opened. If the cell's engine
            // offers BusSupport and there is link info, the link is sent as JSON to the floor
            // fragment so it can continue the jump after login. Otherwise the plain login page is
            // opened through the login provider.
            if (jumpData.needLogin && !Laputa.getInstance().hasLogin()) {
                BusSupport busSupport = baseCell != null && baseCell.serviceManager != null ? (BusSupport) baseCell.serviceManager.getService(BusSupport.class) : null;
                if (busSupport != null && jumpData.jumpLinkInfo != null) {
                    String jsonR = LaputaJsonUtils.toJson(jumpData.jumpLinkInfo);
                    ArrayMap<String, String> args = new ArrayMap<String, String>();
                    // An empty string is sent when the JSON comes back empty, so the argument map
                    // never holds null.
                    args.put("bus_producer_login_jump", TextUtils.isEmpty(jsonR) ? "" : jsonR);
                    busSupport.post(BusSupport.obtainEvent("bus_type_floor_fragment", "bus_producer_login_jump", args, null));
                } else {
                    Laputa.getInstance().getLoginProvider().jumpLogin(context);
                }
            } else if (ACTION_BACK_TOP.equals(jumpData.action) && baseCell != null && baseCell.serviceManager != null) {
                BusSupport busSupport = (BusSupport) baseCell.serviceManager.getService(BusSupport.class);
                if (busSupport != null) {
                    ArrayMap<String, String> args = new ArrayMap<String, String>();
                    // The argument map is empty; the event name alone carries the request.
                    busSupport.post(BusSupport.obtainEvent("bus_type_floor_fragment", "bus_producer_back_top", args, null));
                }
            } else if (null != jumpData.jumpLinkInfo && !LaputaTextUtils.isTextEmpty(jumpData.jumpLinkInfo.linkUrl)) { // 链接类型
                Laputa.getInstance().getJumpProvider().openWeb(context, jumpData.jumpLinkInfo.linkUrl);
            } else if (null != jumpData.jumpLinkInfo && !LaputaTextUtils.isTextEmpty(jumpData.jumpLinkInfo.identityId)) {  // 楼层间跳转
                if (null != bundle) {
                    skipFloorActivity(context, jumpData.jumpLinkInfo.identityId, jumpData.jumpLinkInfo.dataIds, bundle);
                } else {
                    skipFloorActivity(context, jumpData.jumpLinkInfo.identityId, jumpData.jumpLinkInfo.dataIds, null);
                }
            } else if (null != jumpData.jumpLinkInfo && !LaputaTextUtils.isTextEmpty(jumpData.jumpLinkInfo.routerUrl)) { // 跳转标识
                // This exact router URL is handled here as a logout with confirmation instead of
                // being passed to the jump provider; any other router URL goes to openApp.
                if ("router://HDUserManagerModule/hasUserLogout".equals(jumpData.jumpLinkInfo.routerUrl)) {  //退出登录
                    logout(context, baseCell);
                } else {
                    Laputa.getInstance().getJumpProvider().openApp(context, jumpData.jumpLinkInfo.routerUrl);
                }
            } else { // 小程序
                Laputa.getInstance().getJumpProvider().openMicroApp(context, jumpData.jumpLinkInfo);
            }

            if (isStat) {
                // For cells typed "product" the cell's id_2 is copied into skuId just before
                // sending, so product clicks carry the item id.
                if (null != baseCell && "product".equals(baseCell.stringType)) {
                    jumpData.skuId = baseCell.id_2;
                }
                LaputaStatUtils.sendClickParam(context, jumpData);
            }
        }
    }

    /**
     * 分层间跳转
     *
     * @param context
     * @param pageId
     * @param dataIds
     * @param extras
     */
    private static void skipFloorActivity(Context context, String pageId, String dataIds, Bundle extras) {
        // A null context or empty page id makes this a silent no-op.
        if (context == null || TextUtils.isEmpty(pageId)) {
            return;
        }
        Intent intent = new Intent(context, LaputaActivity.class);
        // A caller-supplied bundle is reused and written into, so any pageId it already held is
        // overwritten by the link's page id.
        if (null == extras) {
            extras = new Bundle();
        }
        extras.putString("pageId", pageId);
        // dataIds is optional and only added when non-empty, so the target activity must cope with
        // its absence.
        if (!TextUtils.isEmpty(dataIds)) {
            extras.putString("dataIds", dataIds);
        }
        intent.putExtras(extras);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Asks for confirmation when a context for the dialog can be found, otherwise logs out at
     * once. Both paths do the same three steps in the same order: the login provider's logout, a
     * close-activity request to the floor fragment through BusSupport when one is reachable, and a
     * global LogoutEvent.
     */
    private static void logout(final Context context, BaseCell baseCell) {
        Context context1 = context;
        // For a context that is not an Activity, the engine's context is tried instead, and only
        // when the cell's serviceManager is a LaputaEngine; otherwise it stays null.
        if (!(context1 instanceof Activity)) {
            context1 = baseCell != null && baseCell.serviceManager instanceof LaputaEngine ? ((LaputaEngine) baseCell.serviceManager).getContext() : null;
        }
        if (context1 != null) {
            final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(context1, "确定退出登录吗？", "取消", "退出登录");
            // The left button is the cancel choice and only closes the dialog.
            dialog.setOnLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Copied into a final local so the anonymous listener below can read it.
            final BaseCell finalBaseCell = baseCell;
            dialog.setOnRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logout runs before the dismiss and the close request, so listeners of the
                    // close event and LogoutEvent already see the user as logged out.
                    Laputa.getInstance().getLoginProvider().jumpLogout();
                    dialog.dismiss();
                    if (finalBaseCell != null && finalBaseCell.serviceManager != null) {
                        BusSupport busSupport = finalBaseCell.serviceManager.getService(BusSupport.class);
                        if (busSupport != null) {
                            busSupport.post(BusSupport.obtainEvent("bus_type_floor_fragment", "bus_producer_close_activity", null, null));
                        }
                    }
                    EventBus.getDefault().post(new LogoutEvent());
                }
            });
            dialog.show();
        } else {
            Laputa.getInstance().getLoginProvider().jumpLogout();
            if (baseCell != null && baseCell.serviceManager != null) {
                BusSupport busSupport = baseCell.serviceManager.getService(BusSupport.class);
                if (busSupport != null) {
                    busSupport.post(BusSupport.obtainEvent("bus_type_floor_fragment", "bus_producer_close_activity", null, null));
                }
            }
            EventBus.getDefault().post(new LogoutEvent());
        }
    }

	/**
	 * 跳转dialog
	 * @param context
	 * @param dialogData
	 */
	public static void skipDialogActivity(Context context, DialogData dialogData) {
		// Passes the common and the type-specific dialog data as extras only when each is present,
		// so the receiving activity must cope with either one missing. A null dialogData still
		// starts the activity with no extras.
		Intent intent = new Intent(context, LaputaDialogActivity.class);
		if(null != dialogData){
			if(null != dialogData.commonDialogData){
				intent.putExtra("commonDialogData", dialogData.commonDialogData);
			}
			if(null != dialogData.t){
				intent.putExtra("otherDialogData", dialogData.t);
			}
		}
		// Starting from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

    /**
     * 展示Dialog弹框
     * @param act
     * @param dialogData
     */
    public static Dialog skipDialog(final Activity act, final DialogData dialogData) {
        // Returns null without showing anything for null data or an unusable activity. isDestroyed
        // exists only from API 17, hence the version check before it.
        if (dialogData == null || act == null || act.isFinishing() || (Build.VERSION.SDK_INT >= 17 && act.isDestroyed())) {
            return null;
        }
        // Only a DsMyFamilyList payload fills the grid; any other payload type leaves the list
        // hidden and shows just title, content and button.
        DsMyFamilyList dsMyFamilyList = null;
        if (dialogData.t instanceof DsMyFamilyList) {
            dsMyFamilyList = (DsMyFamilyList) dialogData.t;
        }
        final JDDialog jdDialog = JDDialog.newJDDialog(act);
        jdDialog.setContentView(R.layout.laputa_storey_dialog_family);

        TextView titleTv = jdDialog.findViewById(R.id.tv_title);
        TextView contentTv = jdDialog.findViewById(R.id.tv_content);
        titleTv.setText(dialogData.commonDialogData.title);
        contentTv.setText(dialogData.commonDialogData.content);

        TextView confirmTv = jdDialog.findViewById(R.id.tv_ok);
        RecyclerView recyclerView = jdDialog.findViewById(R.id.rv_content);
        // Grid sizing: more than 8 families caps the height at 205dp so the list scrolls, 4 or
        // more fill the width, and columns are min(4, count). For example 3 families give a
        // 3-column wrap-content grid; 10 families give 4 columns and 3 rows inside the 205dp box.
        if (dsMyFamilyList != null && dsMyFamilyList.families != null && dsMyFamilyList.families.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = dsMyFamilyList.families.size() > 8 ? LaputaCellUtils.dp2px(205) : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = dsMyFamilyList.families.size() >= 4 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            // The layout params were changed in place, so a new layout pass is requested for them
            // to take effect.
            recyclerView.requestLayout();
            recyclerView.setLayoutManager(new GridLayoutManager(act, Math.min(4, dsMyFamilyList.families.size())));
            final int leftRightSpace = LaputaCellUtils.dp2px(14);
            final int topBottomSpace = LaputaCellUtils.dp2px(15);
            // Spacing between grid cells comes from the 14dp and 15dp values above, converted to
            // pixels once.
            GridDividerItemDecoration gridItemDecoration = new GridDividerItemDecoration(leftRightSpace, topBottomSpace, 0);
            MyFamilyDialogAdapter adapter = new MyFamilyDialogAdapter(dsMyFamilyList.families);
            recyclerView.addItemDecoration(gridItemDecoration);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button reuses the normal click routing without a cell, so the login
                // gate and statistics still apply but the cell-based bus login jump and
                // back-to-top do not.
                setClick(v.getContext(), null, dialogData.commonDialogData.jumpData, null);
                jdDialog.dismiss();
                // dismiss() does not run the cancel listener, so the closing event has to be
                // posted here as well.
                EventBus.getDefault().post(new DialogEvent(dialogData != null && dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "", false));
            }
        });

        jdDialog.show();
        // Cancel covers closing by back press or outside touch, which bypass the confirm button.
        jdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventBus.getDefault().post(new DialogEvent(dialogData != null && dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "", false));
            }
        });

        jdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // If the page this dialog belongs to is no longer the current one, the dialog
                // closes itself and reports itself as closed.
                if (LaputaCellUtils.isNotCurrentPage(dialogData != null && dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "")) {
                    dialog.dismiss();
                    EventBus.getDefault().post(new DialogEvent(dialogData != null && dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "", false));
                }
            }
        });
        return jdDialog;
    }


    /**
     * 展示新人礼Dialog弹框
     * @param dialogData
     */
    public static Dialog skipNewGiftDialog(final LaputaDialogManager laputaDialogManager, final LaputaFragment fragment, final DialogData dialogData) {
        // The fragment supplies the host activity and is also needed to start login for a result
        // when a user who is not logged in taps accept.
        final Activity act = fragment != null ? fragment.getActivity() : null;
        if (dialogData == null || act == null || act.isFinishing() || (Build.VERSION.SDK_INT >= 17 && act.isDestroyed())) {
            return null;
        }
        NewGiftBagDialogData newGiftBagDialogData = null;
        if (dialogData.t instanceof NewGiftBagDialogData) {
            newGiftBagDialogData = (NewGiftBagDialogData) dialogData.t;
        }
        final JDDialog jdDialog = JDDialog.newJDDialog(act);
        jdDialog.setContentView(R.layout.laputa_dialog_new_gift_bag);

        // A transparent window background lets the images in the layout define the visible shape
        // of the dialog.
        if(null != jdDialog.getWindow()) {
            jdDialog.getWindow().setBackgroundDrawableResource(R.drawable.laputa_shape_transparent);
        }
        LaputaCommonImageView civContentMask = jdDialog.findViewById(R.id.civ_content_mask);
        // Fixed positions go through the LaputaCellUtils format helpers here; image sizes, images
        // and fonts come from the style data further down.
        LaputaCellUtils.setMarginBottomFormat(38, civContentMask);

        LaputaCommonImageView civClose = jdDialog.findViewById(R.id.civ_close);
        LaputaCellUtils.setMarginRightFormat(19, civClose);

        LaputaCommonImageView civContentBg = jdDialog.findViewById(R.id.civ_bg);

        LaputaCommonImageView civAcceptBgShadow = jdDialog.findViewById(R.id.civ_accept_bg_shadow);
        LaputaCellUtils.setMarginBottomFormat(9, civAcceptBgShadow);

        RecyclerView recyclerViewContent = jdDialog.findViewById(R.id.rv_content);
        LaputaCellUtils.setHeightFormat(245, recyclerViewContent);
        LaputaCellUtils.setMargin(new int[]{LaputaCellUtils.getFormatSize(107), LaputaCellUtils.getFormatSize(15),
                LaputaCellUtils.getFormatSize(84), LaputaCellUtils.getFormatSize(15)}, recyclerViewContent);

        LaputaCommonImageView civTitle = jdDialog.findViewById(R.id.civ_title);
        LaputaCellUtils.setMarginTopRightFormat(66, 31, civTitle);

        TextView titleText = jdDialog.findViewById(R.id.tv_title);

        LaputaCommonImageView civAcceptBg = jdDialog.findViewById(R.id.civ_accept_bg);
        final NewGiftBagDialogData finalNewGiftBagDialogData = newGiftBagDialogData;

        Space space = jdDialog.findViewById(R.id.space);
        LaputaCellUtils.setMarginTopFormat(7, space);

        final FrameLayout flLoading = jdDialog.findViewById(R.id.fl_loading);
        // The empty listener makes the loading overlay take every tap while it is visible, so the
        // accept button beneath cannot be pressed again during a request.
        flLoading.setOnClickListener(new View.OnClickListener() { // 拦截点击
            @Override
            public void onClick(View v) {
            }
        });
        // Both the style data and the tips data are required. Without either one the gift list is
        // hidden and the accept button gets no listener, leaving the close button as the only
        // working control.
        if (finalNewGiftBagDialogData != null && finalNewGiftBagDialogData.newGiftBagGuideStyleData != null && finalNewGiftBagDialogData.newGiftBagTipsData != null) {
            // Loading and failure both show a transparent placeholder, so nothing appears until an
            // image arrives.
            JDDisplayImageOptions options = JDDisplayImageOptions.createSimple();
            options.showImageOnLoading(R.drawable.laputa_shape_transparent);
            options.showImageOnFail(R.drawable.laputa_shape_transparent);

            final NewGiftBagGuideStyleData newGiftBagGuideStyleData = finalNewGiftBagDialogData.newGiftBagGuideStyleData;
            final NewGiftBagTipsData newGiftBagTipsData = finalNewGiftBagDialogData.newGiftBagTipsData;

            //内容遮罩容器
            LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getMaskImgWidth()),
                    LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getMaskImgHeight()), civContentMask);
            LaputaImageUtils.displayImage(newGiftBagGuideStyleData.getMaskImgUrl(), civContentMask, options);

            //开心收下按钮
            LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getBtnImgWidth()),
                    LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getBtnImgHeight()), civAcceptBg);
            LaputaImageUtils.displayImage(newGiftBagGuideStyleData.getBtnImgUrl(), civAcceptBg, options);

            //开心收下按钮下方阴影
            LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getBtnShadowImgWidth()),
                    LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getBtnShadowImgHeight()), civAcceptBgShadow);
            LaputaImageUtils.displayImage(newGiftBagGuideStyleData.getBtnShadowImgUrl(), civAcceptBgShadow, options);


            //内容背景
            LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getBgImgWidth()),
                    LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getBgImgHeight()), civContentBg);
            LaputaImageUtils.displayImage(newGiftBagGuideStyleData.getBgImgUrl(), civContentBg, options);
            // A negative top margin shifts the background image up by 10 format units.
            LaputaCellUtils.setMarginTopFormat(-10, civContentBg);

            //关闭按钮
            LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(25),
                    LaputaCellUtils.getFormatSize(25), civClose);
            LaputaImageUtils.displayImage(newGiftBagGuideStyleData.getCloseImgUrl(), civClose, options);

            //标题背景图
            LaputaCellUtils.setSize(LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getSubTitleBgImgWidth()),
                    LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getSubTitleBgImgHeight()), civTitle);
            LaputaImageUtils.displayImage(newGiftBagGuideStyleData.getSubTitleBgImgUrl(), civTitle, options);

            //标题字体大小、颜色、字体family、字重
            float titleSize = LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getSubTitleFontSize());
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            titleText.setTextColor(LaputaCellUtils.parseColor(newGiftBagGuideStyleData.getSubTitleColor()));
            LaputaCellUtils.setFontType(titleText, newGiftBagGuideStyleData.getSubTitleFontFamily(), newGiftBagGuideStyleData.getSubTitleFontWeight());

            // The price text defaults to "0元" and gets the optional unit appended, so price "99"
            // with unit "元" becomes "99元".
            String price = "0元";
            if (!TextUtils.isEmpty(newGiftBagTipsData.getPrice())) {
                price = newGiftBagTipsData.getPrice();
            }
            String unit = "";
            if (!TextUtils.isEmpty(newGiftBagGuideStyleData.getSubTitleUnit())) {
                unit = newGiftBagGuideStyleData.getSubTitleUnit();
            }
            price = price + unit;

            String titleStr = null;
            int startIndex = -1;
            // The subtitle is a template where "%.0f" marks the price. Every occurrence is
            // replaced, but startIndex records only the first, so only that one gets highlighted.
            if (!TextUtils.isEmpty(newGiftBagGuideStyleData.getSubTitle())) {
                startIndex = newGiftBagGuideStyleData.getSubTitle().indexOf("%.0f");
                titleStr = newGiftBagGuideStyleData.getSubTitle().replace("%.0f", TextUtils.isEmpty(price) ? "0元" : price);
            }

            // A missing subtitle hides both the title background image and the title text.
            if (TextUtils.isEmpty(titleStr)) {
                civTitle.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
            } else {
                civTitle.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);

                Spannable WordtoSpan = new SpannableString(titleStr);


                // The highlight spans the inserted price. For subtitle "Save %.0f now" with price
                // "99" and no unit: startIndex 5, title "Save 99 now", endIndex 5 + 2 = 7,
                // covering "99".
                int endIndex = startIndex + (TextUtils.isEmpty(price) ? 1 : price.length());

                // The bounds check skips the spans when the placeholder is absent (startIndex -1)
                // or the range falls outside the text, leaving the title with only its base style.
                if (startIndex >= 0 && startIndex < titleStr.length() && endIndex > startIndex && endIndex <= titleStr.length()) {
                    WordtoSpan.setSpan(new AbsoluteSizeSpan(LaputaCellUtils.getFormatSize(newGiftBagGuideStyleData.getSubTitlePriceFontSize())), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    WordtoSpan.setSpan(new ForegroundColorSpan(LaputaCellUtils.parseColor(newGiftBagGuideStyleData.getSubTitlePriceColor())), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Size, colour and typeface for the price come from their own style fields,
                    // separate from the rest of the subtitle.
                    WordtoSpan.setSpan(new LaputaCustomTypefaceSpan(LaputaCellUtils.getTypeFace(act, newGiftBagGuideStyleData.getSubTitlePriceFontFamily(), newGiftBagGuideStyleData.getSubTitlePriceFontWeight())), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                titleText.setText(WordtoSpan);
            }
            //礼包楼层列表
            recyclerViewContent.setLayoutManager(new LinearLayoutManager(act));
            recyclerViewContent.setAdapter(new NewGiftBagDialogAdapter(newGiftBagTipsData.getGiftFloorItems(), newGiftBagGuideStyleData));

            // Kept so the success callback can start the follow-up jump from the activity instead
            // of the view's context.
            final Activity hostActivity = act;
            civAcceptBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is counted before the login check, so taps by users who are not
                    // logged in are counted too.
                    if (dialogData.commonDialogData != null) {
                        LaputaStatUtils.sendClickParam(v.getContext(), "JDHealth_Home_NewgiftbagPopupClick", "JDHealth_Home_JDHealth_Home_NewgiftbagPopup", dialogData.commonDialogData.mPageStatId);
                    }
                    // Logged-in users claim the gift through the network; others have the dialog
                    // closed and are sent to login.
                    if (Laputa.getInstance().hasLogin()) {
                        if (newGiftBagTipsData != null) {
                            // The overlay stays up until success, failure or no-data arrives;
                            // onReady leaves it alone.
                            flLoading.setVisibility(View.VISIBLE);
                            LaputaHttpManager.bindBigGiftBag(newGiftBagTipsData.getAppKey(), newGiftBagTipsData.getActivityId()).request(new HdJsonBeanResponseListener<CommonResponse>() {
                                @Override
                                public void onSuccess(CommonResponse o) {
                                    flLoading.setVisibility(View.GONE);
                                    // The server message is shown whatever the code. Only code 0
                                    // closes the dialog and follows the style's jump link; any
                                    // other code keeps the dialog open for another try.
                                    if (!LaputaTextUtils.isTextEmpty(o.getMessage())) {
                                        LaputaToastUtils.showToast(o.getMessage());
                                    }
                                    if (o.getCode() == 0) {
                                        jdDialog.dismiss();
                                        if (laputaDialogManager != null) {
                                            // Tells the dialog manager that no dialog is showing
                                            // any more; this path posts no DialogEvent.
                                            laputaDialogManager.mIsShowing = false;
                                        }
                                        // No cell is passed, so needLogin stays false and the jump
                                        // goes straight to the link's target, with statistics.
                                        setClick(hostActivity, null, newGiftBagGuideStyleData.getJumpLinkInfo(), null);
                                    }
                                }

                                @Override
                                public void onFailed(NetErrorException netErrorException) {
                                    // Network failure and an empty reply both keep the dialog open
                                    // with a retry toast.
                                    flLoading.setVisibility(View.GONE);
                                    LaputaToastUtils.showToast("领取异常，请稍后重试");
                                }

                                @Override
                                public void onNoData() {
                                    flLoading.setVisibility(View.GONE);
                                    LaputaToastUtils.showToast("领取异常，请稍后重试");
                                }

                                @Override
                                public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
                                }
                            });
                        } else {
                            LaputaToastUtils.showToast("领取异常，请稍后重试");
                            flLoading.setVisibility(View.GONE);
                            jdDialog.dismiss();
                            EventBus.getDefault().post(new DialogEvent(dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "", false));
                        }
                    } else {
                        if (laputaDialogManager != null) {
                            // Clears the manager's showing flag before the dialog closes and login
                            // opens.
                            laputaDialogManager.mIsShowing = false;
                        }
                        jdDialog.dismiss();
                        // Request code 4 tells the fragment's result handling that this login came
                        // from the gift dialog.
                        LaputaJumpUtils.skipLoginForResult(fragment, 4);
                    }
                }
            });
        } else {
            recyclerViewContent.setVisibility(View.GONE);
        }

        // The close button is wired even when the content data is missing, so the dialog can
        // always be closed.
        civClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogData.commonDialogData != null) {
                    LaputaStatUtils.sendClickParam(v.getContext(), "JDHealth_Home_NewgiftbagPopupClick", "JDHealth_Home_JDHealth_Home_NewgiftbagPopupX", dialogData.commonDialogData.mPageStatId);
                }
                jdDialog.dismiss();
                EventBus.getDefault().post(new DialogEvent(dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "", false));
            }
        });
        jdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel by back press or outside touch reports the dialog as closed, like the
                // close button does.
                EventBus.getDefault().post(new DialogEvent(dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "", false));
            }
        });

        jdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // If the page this dialog belongs to is no longer current, the dialog closes
                // itself and reports itself as closed.
                if (LaputaCellUtils.isNotCurrentPage(dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "")) {
                    dialog.dismiss();
                    EventBus.getDefault().post(new DialogEvent(dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "", false));
                }
            }
        });
        // Exposure is recorded once per call, just before the dialog is shown.
        LaputaStatUtils.sendExposureParam(act, "JDHealth_Home_NewgiftbagPopupExpo", dialogData.commonDialogData != null ? dialogData.commonDialogData.mPageStatId : "");
        jdDialog.show();
        return jdDialog;
    }

    public static Dialog showLocationPermission(Activity act, final DialogData dialogData) {
        // Unlike the other builders this one also requires commonDialogData, since the message
        // text is read from it.
        if (dialogData == null || dialogData.commonDialogData == null || act == null || act.isFinishing() || (Build.VERSION.SDK_INT >= 17 && act.isDestroyed())) {
            return null;
        }
        // Falls back to a built-in prompt when the content is empty. The left button is cancel and
        // the right one asks for the location permission.
        final JDDialog jdDialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(act, TextUtils.isEmpty(dialogData.commonDialogData.content) ? "打开“定位服务”来允许“示例应用”确定您的位置" : dialogData.commonDialogData.content, "取消", "设置");
        jdDialog.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jdDialog.dismiss();
                // Cancel reports the dialog as closed, the same as a back press or outside touch
                // below.
                EventBus.getDefault().post(new DialogEvent(dialogData != null && dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "", false));
            }
        });

        jdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventBus.getDefault().post(new DialogEvent(dialogData != null && dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "", false));
            }
        });

        jdDialog.setOnRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings choice posts RequestLocPermissionEvent with code 3 instead of a
                // DialogEvent, leaving the permission request to whoever subscribes to that event.
                jdDialog.dismiss();
                EventBus.getDefault().post(new RequestLocPermissionEvent(3));
            }
        });

        jdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // If the page this dialog belongs to is no longer current, the dialog closes
                // itself and reports itself as closed.
                if (LaputaCellUtils.isNotCurrentPage(dialogData != null && dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "")) {
                    dialog.dismiss();
                    EventBus.getDefault().post(new DialogEvent(dialogData != null && dialogData.commonDialogData != null ? dialogData.commonDialogData.pageId : "", false));
                }
            }
        });
        jdDialog.show();
        return jdDialog;
    }

    /**
     * 跳转登录
     */
    public static void skipLoginForResult(Fragment fragment, int requestCode) {
        // Does nothing for a fragment with no activity or a host that is finishing or destroyed,
        // because starting for a result needs a live activity.
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || (Build.VERSION.SDK_INT >= 17 && fragment.getActivity().isDestroyed())) {
            return;
        }
        Laputa.getInstance().getLoginProvider().jumpLoginForResult(fragment, requestCode);
    }

    /**
     * 打开pageId的落楼页
     *
     * @param context
     * @param pageId
     */
    public static void openLaputaActivity(Context context, String pageId) {
        // Short form with no data ids and no bargain extras.
        openLaputaActivity(context, pageId, null, null, null);
    }

    /**
     * Short form with data ids but no bargain extras.
     */
    public static void openLaputaActivity(Context context, String pageId, String dataIds) {
        openLaputaActivity(context, pageId, dataIds, null, null);
    }

    /**
     * 打开pageId的落楼页
     *
     * @param context
     * @param pageId
     * @param dataIds
     */
    public static void openLaputaActivity(Context context, String pageId, String dataIds, String bargainId, String bargainPageIdentification) {
        // An empty page id or a null context is ignored. Each optional value becomes an extra only
        // when non-empty; bargainId is stored under "orderId" and the page identification under
        // "customPageIdentification".
        if (TextUtils.isEmpty(pageId) || null == context) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("pageId", pageId);
        if (!TextUtils.isEmpty(dataIds)) {
            bundle.putString("dataIds", dataIds);
        }
        if (!TextUtils.isEmpty(bargainId)) {
            bundle.putString("orderId", bargainId);
        }
        if (!TextUtils.isEmpty(bargainPageIdentification)) {
            bundle.putString("customPageIdentification", bargainPageIdentification);
        }
        Intent intent = new Intent(context, LaputaActivity.class);
        intent.putExtras(bundle);
        // Starting from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Parses the HTTP error body as a CommonResponse and shows its message, or a generic retry
     * toast when the body or its message is missing. Returns the body's code, or -1 when there is
     * no body or it parses to null.
     */
    public static int showNewGiftErrorMessage(NetErrorException e) {
        int code = -1;
        if (e != null && e.getHttpError() != null && e.getHttpError().getHttpResponse() != null && e.getHttpError().getHttpResponse().getJSONObject() != null) {
            CommonResponse res = LaputaJsonUtils.parseObject(e.getHttpError().getHttpResponse().getJSONObject().toString(), CommonResponse.class);
            if (res != null && !LaputaTextUtils.isTextEmpty(res.getMessage())) {
                LaputaToastUtils.showToast(res.getMessage());
            } else {
                LaputaToastUtils.showToast("领取失败，点击重新领取哦~");
            }
            if (res != null) {
                code = res.getCode();
            }
        } else {
            LaputaToastUtils.showToast("领取失败，点击重新领取哦~");
        }
        return code;
    }

    /**
     * 获取cell从1开始的位置
     *
     * @param cell
     * @return
     */
    public static String getPosition(BaseCell cell) {
        // A cell at pos 0 gives "1", pos 2 gives "3"; a null cell also gives "1".
        if (null != cell) {
            return String.valueOf(cell.pos + 1);
        }
        return "1";
    }
}
