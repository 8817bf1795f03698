/*
 * Collects dialog requests from parsed floors into a queue and shows them one at a time for one
 * page. The floor types and dialog types it listens for must be added with addNeedDialogTypes
 * before parsing, since onParse ignores any other type. mIsShowing, mDialog and mDialogData
 * describe the dialog on screen. showDialog fills them; dialogDismiss, allDialogDismiss and
 * dialogDismissWhenConfigurationChanged clear them, and only then can showDialog take the next
 * entry.
 */
package com.jd.health.laputa.platform.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.jd.health.laputa.eventbus.BusSupport;
import com.jd.health.laputa.platform.Laputa;
import com.jd.health.laputa.platform.api.provider.ILaputaDialogProvider;
import com.jd.health.laputa.platform.bean.CommonDialogData;
import com.jd.health.laputa.platform.bean.DialogData;
import com.jd.health.laputa.platform.bean.DialogEvent;
import com.jd.health.laputa.floor.bean.DialogFloorGuideData;
import com.jd.health.laputa.floor.bean.DialogNewComerPackData;
import com.jd.health.laputa.floor.dialog.LaputaFloorDialogFactory;
import com.jd.health.laputa.platform.bean.DialogGuideBean;
import com.jd.health.laputa.platform.bean.DialogTipsWebBean;
import com.jd.health.laputa.platform.bean.DsMyFamilyList;
import com.jd.health.laputa.platform.bean.LaputaWindowBean;
import com.jd.health.laputa.platform.bean.NewGiftBagDialogData;
import com.jd.health.laputa.platform.dialog.JdhStoreyDialog;
import com.jd.health.laputa.platform.dialog.StoreyDialogFactory;
import com.jd.health.laputa.platform.ui.fragment.LaputaFragment;
import com.jd.health.laputa.support.ParseListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A page's dialog queue. Floors of the dialog types ("type:dialogType") are collected while the
 * page parses: a floor with items gives one dialog per item, else the floor itself; its
 * "dialogType" (else the type's first) picks how it shows. One dialog shows at a time; closing it
 * (dialogDismiss, or a DialogEvent) lets the next one show.
 * dialogType -1: the app's dialog (LaputaSetting's dialog provider); 3: family; 4: newcomer gift;
 * 5: location permission.
 */
public class LaputaDialogManager implements ParseListener {
    public BusSupport mBusSupport;
    /**
     * While true, showDialog shows nothing; because it is public, it can also be set from outside.
     */
    public boolean mIsShowing;
    public DialogData mDialogData;
    public Dialog mDialog;
    private final String mPageId;
    /**
     * Maps a floor type to its allowed dialog types. Set order is kept, so the first one added is
     * the default for floors without a dialogType.
     */
    private final Map<String, Set<Integer>> mNeedDialogTypes = new LinkedHashMap<>();
    /**
     * Pending dialogs, shown from the front.
     */
    private final List<DialogData> mNeedShowDialogData = new ArrayList<>();

    public LaputaDialogManager(String pageId) {
        mPageId = pageId;
    }

    public void clearNeedDialogTypes() {
        mNeedDialogTypes.clear();
    }

    /**
     * @param typeAndDialogType "floorType:dialogType", e.g. "popScreen:-1"
     */
    public void addNeedDialogTypes(String typeAndDialogType) {
        int colon = typeAndDialogType != null ? typeAndDialogType.lastIndexOf(':') : -1;
        // lastIndexOf lets the type itself hold colons: "a:b:4" gives type "a:b" and dialog type
        // 4. No colon, or an empty type such as ":4", is ignored.
        if (colon <= 0) {
            return;
        }
        try {
            // A suffix that is not an integer, such as "popScreen:x", throws here and the entry is
            // skipped.
            int dialogType = Integer.parseInt(typeAndDialogType.substring(colon + 1));
            String type = typeAndDialogType.substring(0, colon);
            Set<Integer> types = mNeedDialogTypes.get(type);
            if (types == null) {
                types = new LinkedHashSet<>();
                mNeedDialogTypes.put(type, types);
            }
            // Adding the same pair twice changes nothing.
            types.add(dialogType);
        } catch (NumberFormatException ignored) {
        }
    }

    public void clearNeedShowDialogData() {
        mNeedShowDialogData.clear();
    }

    @Override
    public void onParse(String type, JSONObject data) {
        Set<Integer> types = mNeedDialogTypes.get(type);
        if (types == null || types.isEmpty() || data == null) {
            return;
        }
        // With "popScreen" allowing -1 (added first) and 4, a floor without dialogType gets -1,
        // and one with dialogType 3 is dropped.
        int dialogType = data.optInt("dialogType", types.iterator().next());
        if (!types.contains(dialogType)) {
            return;
        }
        JSONArray items = data.optJSONArray("items");
        // Each item becomes its own dialog with the floor's dialog type; an entry that is not an
        // object is skipped by addDialog.
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                addDialog(type, dialogType, items.optJSONObject(i));
            }
        } else {
            addDialog(type, dialogType, data);
        }
    }

    private void addDialog(String type, int dialogType, JSONObject json) {
        if (json == null) {
            return;
        }
        DialogData dialogData = new DialogData();
        CommonDialogData common = new CommonDialogData();
        common.dialogType = dialogType;
        common.cellType = type;
        common.pageId = mPageId;
        common.title = json.optString("title");
        common.content = json.optString("content");
        common.isOutCancel = json.optBoolean("isOutCancel");
        dialogData.commonDialogData = common;
        // The whole JSON text is kept so createDialog can parse it into the bean its dialog type
        // needs.
        dialogData.json = json.toString();
        mNeedShowDialogData.add(dialogData);
    }

    /**
     * Shows the next dialog of the queue unless one shows.
     */
    public void showDialog(LaputaFragment fragment) {
        // Loops so that an entry that gives no dialog, or a dialog not yet showing, makes way for
        // the next. Each entry is removed before it is tried, so a failed one is not tried again.
        while (!mIsShowing && !mNeedShowDialogData.isEmpty() && fragment != null && fragment.getActivity() != null) {
            DialogData dialogData = mNeedShowDialogData.remove(0);
            Dialog dialog = createDialog(fragment, dialogData);
            if (dialog != null) {
                mDialogData = dialogData;
                mDialog = dialog;
                // Taken from the dialog rather than set to true, so only a dialog actually on
                // screen stops the loop.
                mIsShowing = dialog.isShowing();
            }
        }
    }

    private Dialog createDialog(LaputaFragment fragment, DialogData dialogData) {
        Activity activity = fragment.getActivity();
        // Dialog types without a case here, such as 1 or 6, give null and the entry is dropped.
        switch (dialogData.commonDialogData.dialogType) {
            case -1:
                ILaputaDialogProvider provider = Laputa.getInstance().getDialogProvider();
                // With no provider set, no dialog shows and the entry is dropped.
                return provider != null ? provider.showDialog(fragment, this, mPageId, dialogData.json) : null;
            case 0:
                return showStoreyDialog(StoreyDialogFactory.getInstance().createWebDialog(activity, dialogData.commonDialogData,
                        LaputaJsonUtils.parseObject(dialogData.json, DialogTipsWebBean.class)));
            case 2:
                return showStoreyDialog(StoreyDialogFactory.getInstance().createGuideDialog(activity, dialogData.commonDialogData,
                        LaputaJsonUtils.parseObject(dialogData.json, DialogGuideBean.class)));
            case 3:
                // Types 3 and 4 hand the parsed bean in dialogData.t to LaputaJumpUtils, which
                // returns the dialog.
                dialogData.t = LaputaJsonUtils.parseObject(dialogData.json, DsMyFamilyList.class);
                return LaputaJumpUtils.skipDialog(activity, dialogData);
            case 4:
                // the newcomer pack floor has its own dialog; other floors the gift bag one
                if ("newcomerPack".equals(dialogData.commonDialogData.cellType)) {
                    return showStoreyDialog(LaputaFloorDialogFactory.getInstance().getNewGiftDialog(fragment, dialogData.commonDialogData,
                            DialogNewComerPackData.parse(dialogData.json), mBusSupport));
                }
                dialogData.t = LaputaJsonUtils.parseObject(dialogData.json, NewGiftBagDialogData.class);
                return LaputaJumpUtils.skipNewGiftDialog(this, fragment, dialogData);
            case 5:
                return LaputaJumpUtils.showLocationPermission(activity, dialogData);
            case 7:
                return showStoreyDialog(StoreyDialogFactory.getInstance().getCommonWindowDialog(activity,
                        LaputaJsonUtils.parseObject(dialogData.json, LaputaWindowBean.class), mBusSupport));
            case 8:
                return showStoreyDialog(LaputaFloorDialogFactory.getInstance().getFloorGuideDialog(fragment, activity,
                        LaputaJsonUtils.parseObject(dialogData.json, DialogFloorGuideData.class)));
            default:
                return null;
        }
    }

    /**
     * Shows a factory's dialog; its ok, cancel and back close it and let the next one show.
     */
    private Dialog showStoreyDialog(final JdhStoreyDialog dialog) {
        // A factory that gives no dialog makes createDialog return null, so the entry is dropped.
        if (dialog == null) {
            return null;
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogDismiss(dialog, mPageId);
            }
        };
        dialog.mOnOkClickListener = close;
        dialog.mOnCancelClickListener = close;
        // A cancel already dismisses the dialog, so this listener only updates the manager.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dialogDismiss(dialog, mPageId);
            }
        });
        // Shown before returning, so showDialog reads isShowing as true.
        dialog.show();
        return dialog;
    }

    /**
     * A dialog of this manager closed: the page may show the next one.
     */
    public void dialogDismiss(Dialog dialog, String pageId) {
        // A dialog other than the current one still posts the event but leaves the state alone.
        if (dialog == mDialog) {
            mDialog = null;
            mIsShowing = false;
        }
        // An empty pageId falls back to this manager's page; the event carries false.
        EventBus.getDefault().post(new DialogEvent(TextUtils.isEmpty(pageId) ? mPageId : pageId, false));
    }

    /**
     * The page is hidden: its dialog closes and waits to show again.
     */
    public void allDialogDismiss(String pageId) {
        if (mDialog != null && mDialog.isShowing()) {
            Dialog dialog = mDialog;
            if (mDialogData != null) {
                // Put back at the front, so the next showDialog shows this dialog first again.
                mNeedShowDialogData.add(0, mDialogData);
            }
            // Cleared before dismiss, so a dismiss hook that calls dialogDismiss finds no match
            // and leaves the state unchanged.
            mDialog = null;
            mIsShowing = false;
            dialog.dismiss();
        }
    }

    public void dialogDismissWhenConfigurationChanged() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Unlike allDialogDismiss, this does not queue the dialog again, and it clears the state
        // even when nothing was showing.
        mDialog = null;
        mIsShowing = false;
    }
}
