/*
 * Declares the two sides of a floor page: View holds what the presenter may call on the page, such
 * as refresh results, background and header updates, dialogs, and login and city skips, while
 * Presenter holds what the page may call on the presenter, such as loading, scrolling, visibility
 * changes, floor updates and request results. Both sides expose getShareData in a whole-map and a
 * single-key form.
 */
package com.jd.health.laputa.platform.contract;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.health.laputa.platform.bean.FloorData;
import com.jd.health.laputa.platform.bean.HeadNavData;
import com.jd.health.laputa.platform.ui.fragment.LaputaFragment;
import com.jd.health.laputa.platform.utils.LaputaDialogManager;
import com.jd.health.laputa.vlayout.VirtualLayoutManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * A floor page: what its presenter asks of the fragment, and what the fragment asks of the presenter.
 */
public interface LaputaFragmentContract {

    /**
     * Several calls return a boolean (refreshFailed, refreshSuccess, isCurrentFragmentShow,
     * isResumeRefresh, isChild), so the presenter gets an answer back from the page rather than
     * only sending commands.
     */
    interface View {
        boolean refreshFailed(NetErrorException e);

        boolean refreshSuccess(FloorData floorData);

        void requestFailed(boolean isRefresh);

        void requestSuccess(boolean isRefresh);

        void refreshFinish();

        void onHeadNavData(HeadNavData headNavData);

        RecyclerView getRecyclerView();

        void setBgColorOrImg(int bgColor, String imageUrl, String key, int height);

        void closeActivity();

        void closeActivityWithIntercept();

        void setHeadNavHeight(int height);

        void autoRefresh();

        void setStatusTextColor(boolean isDark);

        void showDefaultView(boolean showFailAll, String errCode, int failImageId, int failBtnId, int failId);

        void showFailView(String customPageIdentification, boolean showFailAll);

        boolean isCurrentFragmentShow();

        void skipCitySelect(String city);

        boolean hasLocationPermissionNew();

        boolean isResumeRefresh();

        void setNoResumeRefresh();

        void showDialog(LaputaDialogManager laputaDialogManager);

        /**
         * Takes only a request code; Presenter.dealRequestCode takes a request code, a result code
         * and an Intent, the shape of an Android activity result.
         */
        void skipLoginForResult(int requestCode);

        void setOtherCount(int otherCount);

        void resetNavView();

        void refresh(boolean autoRefresh);

        void setDarkEnabled(boolean darkEnable);

        void setVirtualLayoutManager(VirtualLayoutManager virtualLayoutManager);

        boolean isChild();

        Map<String, Object> getShareData();

        Object getShareData(String key);

        void sendSavePageDataMsg();

        void moveBgImg(int absY);

        void updateCustomPageIdentification(String customPageIdentification);

        void setHideFloor(boolean isHide, boolean isNeedSearchFullTree, boolean isHideByServer, JSONObject searchHideObject);

        /**
         * Hand the presenter the page's FragmentManager and its LaputaFragment.
         */
        FragmentManager getLaputaFragmentManager();

        LaputaFragment getLaputaFragment();
    }

    /**
     * Calls the page makes on its presenter; setFloorParams takes the page id, order id and data
     * ids, and setDataIds also accepts the ids as a JSONObject.
     */
    interface Presenter {
        void initFloor();

        void setFloorParams(String pageId, String orderId, String dataIds);

        void refresh();

        void setHeaderMoving(int alpha, int top);

        void initCustomPageIdentification(String customPageIdentification);

        void setMsgCount(int msgCount);

        void setOfferTop(int offerTop);

        void updateJdReact();

        void notifyMineData();

        void sendPV();

        void setCurrentCity(String city);

        void loadMore();

        void locationCity();

        void dealRequestCode(int requestCode, int resultCode, Intent data);

        void notifyData(String pageId);

        void showDialog();

        void dismissDialog();

        void setDialogShowing(boolean isShowing);

        void updateNewGift();

        void onStartPull();

        /**
         * Scrolling can target a floor by custom id, a floor by id with a top offset, or the top
         * of the list.
         */
        void scrollToByCustomId(String customId);

        void scrollToById(String id, int topOffset);

        void scrollToTop();

        void setCustomFloorIdentification(String action, String customFloorIdentification);

        void setDataIds(String dataIds);

        void setDataIds(JSONObject jsonObject);

        void sendHiddenChanged(boolean isHidden);

        void onHiddenChanged(boolean hidden);

        void setUserVisibleHint(boolean isVisibleToUser);

        void updateFloorRedDot(String type, String customId, int dotNum);

        Map<String, Object> getShareData();

        Object getShareData(String key);

        void savePageData();

        void verifiedPass();

        void showCurrentPage(boolean isShow);

        /**
         * Two overloads: this one passes new JSON data for the floor matched by type, id key and
         * custom id, while the next takes a LaputaFragment.OnFindFloorListener in place of JSON
         * data.
         */
        void updateFloorByType(String type, String idKey, String customId, JSONObject updateDataJson);

        void updateFloorByType(String type, String customId, LaputaFragment.OnFindFloorListener listener);
    }
}
