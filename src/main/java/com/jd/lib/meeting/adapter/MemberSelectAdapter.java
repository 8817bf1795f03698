/*
 * RecyclerView adapter for a strip of selected member avatars that keeps the strip centred.
 * addItem and removeItem change the shared list, notify the RecyclerView, then recompute left and
 * right padding on the given view from the app width and a fixed 69dp per item. Avatar binding
 * prefers the meeting image loader with a non-empty URL and falls back to the global image loader.
 */
package com.jd.lib.meeting.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.R;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.sdk.ImageLoaderInterface;
import com.jd.lib.meeting.utils.DpiUtil;
import com.jd.lib.meeting.utils.MeetingLog;

import java.util.List;

public class MemberSelectAdapter extends RecyclerView.Adapter<MemberSelectAdapter.MemberSelectViewHolder> {

    private Activity mContext;
    private List<UserInfo> memberList;
    /**
     * The view whose left and right padding the centring code sets.
     */
    private RecyclerView recyclerView;

    public MemberSelectAdapter(Activity mContext, List<UserInfo> memberList, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.memberList = memberList;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public MemberSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.member_select_item, null);
        return new MemberSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberSelectViewHolder holder, @SuppressLint("RecyclerView") int position) {
        UserInfo info = memberList.get(position);
        MeetingLog.d("MemberSelectAdapter", "onBindViewHolder1", false, null);
        if (info != null) {
            String avatar = info.getAvatar();
            MeetingLog.d("MemberSelectAdapter", "avatar = " + avatar, false, null);

            ImageLoaderInterface imageLoader = JDRtcSdk.Sdk().getMeetingImageLoader();
            if (imageLoader != null && !TextUtils.isEmpty(avatar)) {//会议用头像优先
                MeetingLog.d("MemberSelectAdapter", "load_image", false, null);
                //加载图片
                imageLoader.loadImage(holder.imageView, avatar);
            } else {
                // The global loader is called even when avatar is empty, unlike the
                // default-drawable fallback used for invites.
                ImageLoaderInterface meetingImageLoader = JDRtcSdk.Sdk().getImageLoader();
                if (meetingImageLoader != null) {//全局头像次之
                    //加载图片
                    meetingImageLoader.loadImage(holder.imageView, avatar);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    public class MemberSelectViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MemberSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_avatar);
        }
    }

    /**
     * Appends at the end and notifies an insert at the last index before re-centring.
     */
    public void addItem(UserInfo businessInfo) {
        memberList.add(businessInfo);
        int i = memberList.size();
        notifyItemInserted(memberList.size() - 1);
        if (i != memberList.size()) {
            notifyItemRangeChanged(i, memberList.size() - i);
        }
        // Example: if dip2px gives 207 for 69dp and getAppWidth gives 1080, three items leave 1080
        // - 621 = 459, so the left padding is 229 and the right padding 229.
        setAncestralRecyclerCenterHor(memberList.size(), DpiUtil.dip2px(mContext, 69), recyclerView);
    }

    public void removeItem(UserInfo businessInfo) {
        // indexOf matches by equals and returns -1 when the member is absent, which falls to the
        // log branch; the list is then left unchanged but padding is still recomputed.
        int index = memberList.indexOf(businessInfo);
        if (index < memberList.size() && index >= 0) {
            memberList.remove(index);
            // A full rebind is requested rather than a single removal notification.
            notifyDataSetChanged();
        } else {
            MeetingLog.d("MemberSelectAdapter", "removeItem_outOfIndex", false, null);
        }
        setAncestralRecyclerCenterHor(memberList.size(), DpiUtil.dip2px(mContext, 69), recyclerView);
    }

    /**
     * Left padding gets (leftover - space) / 2 and right padding leftover / 2; with space at 0dp
     * both are equal. When the items fill or exceed the app width, padding is cleared to zero.
     */
    private void setAncestralRecyclerCenterHor(int childViewCount, int childViewWidth, View view) {
        int spaceWidth = DpiUtil.dip2px(mContext, 0);
        int paddingLeft = (DpiUtil.getAppWidth(mContext) -
                childViewCount * (childViewWidth + spaceWidth));
        if (paddingLeft > 0) {
            view.setPadding((paddingLeft - spaceWidth) / 2, 0, paddingLeft / 2, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Animates both paddings over 300ms with acceleration, from the centred value for
     * childViewCount + 1 items to the value for childViewCount items. Example: with 1080 width and
     * 207 per item, count 2 gives 459 / 2 = 229 to 666 / 2 = 333. Only the target leftover is
     * checked against zero.
     */
    private void setAncestralRecyclerCenterHor2(int childViewCount, int childViewWidth, View view) {
        int spaceWidth = DpiUtil.dip2px(mContext, 0);
        int paddingLeft1 = (DpiUtil.getAppWidth(mContext) -
                (childViewCount + 1) * (childViewWidth + spaceWidth));
        int paddingLeft2 = (DpiUtil.getAppWidth(mContext) -
                childViewCount * (childViewWidth + spaceWidth));
        if (paddingLeft2 > 0) {
            ValueAnimator va = ValueAnimator.ofInt((paddingLeft1 - spaceWidth) / 2, (paddingLeft2 - spaceWidth) / 2);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setPadding((int) animation.getAnimatedValue(), 0,
                            (int) animation.getAnimatedValue(), 0);
                }
            });
            va.setInterpolator(new AccelerateInterpolator());
            va.setDuration(300L);
            va.start();
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }
}
