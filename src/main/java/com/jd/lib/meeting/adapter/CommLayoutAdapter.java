/*
 * Keeps a list of meeting member tiles (MeetingViewHolder) alongside a list of UserInfo and places
 * tile views inside a MeetingChatLayout. The constructor and setDataList build one holder per
 * distinct getPinApp() key but attach no views. addViewList inflates a single tile, sets its
 * avatar, loading and call-number state, and inserts it into both mViewList and the layout just
 * before the last tile. deleteViewList releases a tile and detaches it by index. Clicks on any
 * tile are matched against mViewList at click time and passed to the OnItemClickListener with that
 * holder's UserInfo.
 */
package com.jd.lib.meeting.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jd.jdrtc.MemberParticipateStatus;
import com.jd.lib.avsdk.JDConferenceManager;
import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.R;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.sdk.ImageLoaderInterface;
import com.jd.lib.meeting.RoomClient;
import com.jd.lib.meeting.utils.MeetingLog;
import com.jd.lib.meeting.utils.MeetingUtils;
import com.jd.lib.meeting.widget.MeetingChatLayout;
import com.jd.lib.meeting.widget.MeetingLoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.SurfaceViewRenderer;

public class CommLayoutAdapter {
    private static String TAG = "CommLayoutAdapter";
    private Context mContext;
    /**
     * Holds the caller's list itself after construction, but a private copy after setDataList;
     * getDataList returns whichever is current.
     */
    private CopyOnWriteArrayList<UserInfo> mDataList;
    /**
     * Indexes here are what deleteViewList takes, and getCount reports this size, which can be
     * smaller than mDataList when getPinApp() keys repeat.
     */
    private ArrayList<MeetingViewHolder> mViewList;
    private MeetingChatLayout mMeetingChatLayout;
    /**
     * Key passed to JDConferenceManager.getInstance each time getRoomClient runs.
     */
    private String mInstanceId = null;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 更新数据监听
     */
    public interface OnDataChangedListener {

        /**
         * 数据更新
         */
        void onChanged();
    }

    /**
     * Only stored and handed back by its getter and setter; this class never calls onChanged
     * itself.
     */
    private OnDataChangedListener onDataChangedListener;

    /**
     * ItemClick监听
     */
    public interface OnItemClickListener {

        /**
         * Item点击
         */
        void onLayoutItemClick(UserInfo userInfo, View view);

    }

    /**
     * Holders are built here but their views are not added to mMeetingChatLayout; tiles reach the
     * layout only through addViewList.
     */
    public CommLayoutAdapter(Context mContext, CopyOnWriteArrayList<UserInfo> dataList, MeetingChatLayout mMeetingChatLayout, String mInstanceId) {
        this.mContext = mContext;
        this.mDataList = dataList;
        this.mMeetingChatLayout = mMeetingChatLayout;
        this.mInstanceId = mInstanceId;
        setViewList(mDataList);
    }

    /**
     * Each existing holder's SurfaceViewRenderer is released and its view removed from the layout
     * before mViewList is replaced, so no old tile stays attached or holds its renderer.
     */
    public void setDataList(List<UserInfo> dataList) {
        if (mViewList != null) {
            for (MeetingViewHolder holder : mViewList) {
                holder.surfaceView.release();
                mMeetingChatLayout.removeView(holder.itemLayout);
            }
        }
        // The CopyOnWriteArrayList constructor copies the elements, so later changes to the
        // caller's list do not show up in mDataList.
        mDataList = new CopyOnWriteArrayList<>(dataList);
        setViewList(dataList);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Rebuilds mViewList from scratch by walking dataList. Members with the same getPinApp() get
     * a single holder, since existInViewList checks the holders already added in this pass.
     */
    private void setViewList(List<UserInfo> dataList) {
        ArrayList<View> viewList = new ArrayList<>();
        mViewList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (!existInViewList(dataList.get(i).getPinApp())) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.meeting_chat_item, null, false);
                MeetingViewHolder holder = new MeetingViewHolder(view, dataList.get(i));
                mViewList.add(holder);
                // The listener scans the mViewList field when clicked rather than keeping this
                // holder, so it reports the UserInfo of whichever holder currently owns the
                // clicked view.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (MeetingViewHolder holder : mViewList) {
                            if (holder.itemLayout.equals(view)) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onLayoutItemClick(holder.userInfo, view);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Only indexes below mViewList.size() are handled; larger ones return with nothing changed,
     * and callers must pass a non-negative index.
     */
    public void deleteViewList(int index) {
        if (mViewList == null) {
            return;
        }
        if (index < mViewList.size()) {
            MeetingViewHolder holder = mViewList.get(index);
            // The renderer is released before the holder leaves the list and its view leaves the
            // layout.
            holder.surfaceView.release();
            holder = mViewList.remove(index);
            mMeetingChatLayout.removeView(holder.itemLayout);
        }
    }

    /**
     * Builds one tile for item and inserts it; a null mViewList means no data list was set up, so
     * nothing is inflated.
     */
    public void addViewList(Activity mActivity, UserInfo item, boolean isShowOutCall) {
        MeetingLog.d(TAG, "addViewList item.pin = " + item.getPin()
                        + " item.isVideoEnable = " + item.isVideoEnable()
                        + " item.appId = " + item.getAppId()
                        + " item.mps = " + item.getMps()
                        + " item.mvs = " + item.getMvs()
                        + " item.mms = " + item.getMms()
                        + " item.avatar = " + item.getAvatar(), false,
                null);

        if (mViewList == null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.meeting_chat_item, null, false);
        MeetingViewHolder holder = new MeetingViewHolder(view, item);
        if (item != null) {
            MeetingLog.d(TAG, "addViewList isClientCall = " + getRoomClient().isClientCall, false,
                    null);
            // In client-call mode the avatar is not loaded here; the meeting info interface
            // receives pin, appId and the ImageView to fill itself.
            if (getRoomClient().isClientCall) {
                MeetingLog.d(TAG, "addViewList_isClientCall pin = " + item.getPin() + " appId = " + item.getAppId(), false,
                        null);
                if (getRoomClient().getMeetingInfoInterface() != null) {
                    getRoomClient().getMeetingInfoInterface().onMemberAvatarLoad(item.getPin(), item.getAppId(), holder.userImageView);
                }
            } else {
                String avatar = item.getAvatar();

                // Priority: the meeting image loader with a non-empty avatar; otherwise the global
                // loader, which then receives the avatar even when it is empty.
                ImageLoaderInterface imageLoader = JDRtcSdk.Sdk().getMeetingImageLoader();
                if (imageLoader != null && !TextUtils.isEmpty(avatar)) {//会议用头像优先
                    //加载图片
                    imageLoader.loadImage(holder.userImageView, avatar);
                } else {
                    ImageLoaderInterface meetingImageLoader = JDRtcSdk.Sdk().getImageLoader();
                    if (meetingImageLoader != null) {//全局头像次之
                        //加载图片
                        meetingImageLoader.loadImage(holder.userImageView, avatar);
                    }
                }
            }
        }

        // SWIG enum values are converted to ints so they can be compared with the int from
        // item.getMps().
        int CALLING = MemberParticipateStatus.kMemberParticipateInviting.swigValue();
        int CALLING_NUMBER = MemberParticipateStatus.kMemberParticipatePSTNCalling.swigValue();
        int ENTERING = MemberParticipateStatus.kMemberParticipateEntering.swigValue();
        // Inviting, entering, phone-calling or isAnswer() tiles show the loading overlay and hide
        // the bottom bar; the call-number label then sits on the overlay instead of the bottom
        // bar.
        if (item.getMps() == CALLING || item.isAnswer() || item.getMps() == ENTERING || item.getMps() == CALLING_NUMBER) {
            holder.userItemLoading.setVisibility(View.VISIBLE);
            holder.subUserItemLoading.setVisibility(View.VISIBLE);
            // For appId "pstn" with isShowOutCall, the label shows getOutCallNum(pin) with its
            // icon; for the other listed appId it shows getOutCallNum(name) without the icon, and
            // only when name is non-empty.
            if (isShowOutCall && "pstn".equals(item.getAppId())) {
                MeetingLog.d(TAG, "addViewList_isShowOutCall_showLoading", false, getRoomClient().epi);
                holder.loadingCallLayout.setVisibility(View.VISIBLE);
                holder.loadingCallImage.setVisibility(View.VISIBLE);
                holder.loadingCallNum.setText(MeetingUtils.getOutCallNum(item.getPin()));
            } else if ("jdh.jiayi_dyf".equals(item.getAppId()) && !TextUtils.isEmpty(item.getName())) {
                holder.loadingCallLayout.setVisibility(View.VISIBLE);
                holder.loadingCallImage.setVisibility(View.GONE);
                holder.loadingCallNum.setText(MeetingUtils.getOutCallNum(item.getName()));
            } else {
                holder.loadingCallLayout.setVisibility(View.GONE);
            }
            holder.bottomCallLayout.setVisibility(View.GONE);
        } else {
            holder.userItemLoading.setVisibility(View.GONE);
            holder.subUserItemLoading.setVisibility(View.GONE);
            if (isShowOutCall && "pstn".equals(item.getAppId())) {
                MeetingLog.d(TAG, "addViewList_isShowOutCall_showChatBottom", false, getRoomClient().epi);
                holder.bottomCallLayout.setVisibility(View.VISIBLE);
                holder.bottomCallImage.setVisibility(View.VISIBLE);
                holder.bottomCallNum.setText(MeetingUtils.getOutCallNum(item.getPin()));
            } else if ("jdh.jiayi_dyf".equals(item.getAppId()) && !TextUtils.isEmpty(item.getName())) {
                holder.bottomCallLayout.setVisibility(View.VISIBLE);
                holder.bottomCallImage.setVisibility(View.GONE);
                holder.bottomCallNum.setText(MeetingUtils.getOutCallNum(item.getName()));
            } else {
                holder.bottomCallLayout.setVisibility(View.GONE);
            }
        }

        // With video on, the avatar image and its background are hidden; without video both are
        // shown.
        if (item.isVideoEnable()) {
            holder.userImageView.setVisibility(View.GONE);
            holder.userImageBackground.setVisibility(View.GONE);
        } else {
            holder.userImageView.setVisibility(View.VISIBLE);
            holder.userImageBackground.setVisibility(View.VISIBLE);
        }
        // The new holder goes just before the current last one, which stays last. For example, [A,
        // B, C] plus D becomes [A, B, D, C]. If the list is empty, the holder is simply stored.
        if (mViewList != null) {
            MeetingLog.d(TAG, "addViewList_mViewList_size = " + mViewList.size(), false, getRoomClient().epi);
            MeetingViewHolder viewClient = mViewList.isEmpty() ? null : mViewList.remove(mViewList.size() - 1);
            mViewList.add(holder);
            if (viewClient != null) {
                mViewList.add(viewClient);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (MeetingViewHolder holder : mViewList) {
                        if (holder.itemLayout.equals(view)) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onLayoutItemClick(holder.userInfo, view);
                            }
                        }
                    }
                }
            });
        }
        // The item layout takes its pressed and selected drawable state from its parent view.
        holder.itemLayout.setDuplicateParentStateEnabled(true);
        // After the insert above, size() - 2 is the new holder's list index, for example 2 for [A,
        // B, D, C]. So the view lands just before the last tile's view. When it is the only
        // holder it is appended.
        if (mViewList.size() > 1) {
            mMeetingChatLayout.addView(holder.itemLayout, mViewList.size() - 2);
        } else {
            mMeetingChatLayout.addView(holder.itemLayout);
        }
    }


    /**
     * References to one tile's child views, looked up once at construction, plus the UserInfo the
     * tile was built for.
     */
    public static class MeetingViewHolder {
        public UserInfo userInfo;
        public RelativeLayout itemLayout;
        public ImageView userImageView;
        public View userImageBackground;
        public RelativeLayout userItemLoading;
        public MeetingLoadingView subUserItemLoading;
        public ImageView speakerImageView;
        public TextView itemText;
        public SurfaceViewRenderer surfaceView;
        public LinearLayout loadingCallLayout;
        public LinearLayout bottomCallLayout;
        public TextView loadingCallNum;
        public TextView bottomCallNum;
        public ImageView loadingCallImage;
        public ImageView bottomCallImage;

        public MeetingViewHolder(@NonNull View itemView, UserInfo userInfo) {
            this.itemLayout = itemView.findViewById(R.id.meeting_item_layout);
            this.surfaceView = itemView.findViewById(R.id.meeting_item_surface);
            this.userImageView = itemView.findViewById(R.id.meeting_item_user_image);
            this.userImageBackground = itemView.findViewById(R.id.meeting_item_background_view);
            this.userItemLoading = itemView.findViewById(R.id.meeting_item_user_loading);
            this.subUserItemLoading = itemView.findViewById(R.id.meeting_item_loading);
            this.speakerImageView = itemView.findViewById(R.id.meeting_item_speaker_image);
            this.itemText = itemView.findViewById(R.id.meeting_item_text);

            // These are found through itemLayout rather than itemView, so they must sit inside
            // meeting_item_layout in the inflated layout.
            this.loadingCallLayout = itemLayout.findViewById(R.id.meeting_item_loading_call_layout);
            this.bottomCallLayout = itemLayout.findViewById(R.id.meeting_item_bottom_call_layout);
            this.loadingCallNum = itemLayout.findViewById(R.id.meeting_item_loading_call_num);
            this.loadingCallImage = itemLayout.findViewById(R.id.meeting_item_loading_call_image);
            this.bottomCallNum = itemLayout.findViewById(R.id.meeting_item_bottom_call_num);
            this.bottomCallImage = itemLayout.findViewById(R.id.meeting_item_bottom_call_image);

            this.userInfo = userInfo;
        }
    }

    public ArrayList<MeetingViewHolder> getViewList() {
        return mViewList;
    }

    public List<UserInfo> getDataList() {
        return mDataList;
    }

    public OnDataChangedListener getOnDataChangedListener() {
        return onDataChangedListener;
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    /**
     * Counts holders, not data items.
     */
    public int getCount() {
        return mViewList.size();
    }

    /**
     * Looked up on every call, never cached, so it follows whatever room client the instance
     * currently has.
     */
    public RoomClient getRoomClient() {
        return JDConferenceManager.getInstance(mInstanceId).getRoomClient();
    }

    /**
     * Linear scan that skips null holders and holders without a UserInfo; key must be non-null
     * because key.equals is called on it.
     */
    public boolean existInViewList(String key) {
        for (MeetingViewHolder holder : mViewList) {
            if (holder == null || holder.userInfo == null) {
                continue;
            }
            if (key.equals(holder.userInfo.getPinApp())) {
                return true;
            }
        }
        return false;
    }

}
