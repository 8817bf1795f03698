/*
 * RecyclerView adapter showing one avatar per UserInfo in an invite list. Binding loads the avatar
 * URL through the meeting image loader when the loader exists and the URL is non-empty, and
 * otherwise sets the member's default drawable. The list is kept by reference, so callers that
 * change it must notify this adapter themselves.
 */
package com.jd.lib.meeting.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.R;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.sdk.ImageLoaderInterface;

import java.util.List;

public class InviteMemberAdapter extends RecyclerView.Adapter<InviteMemberAdapter.InviteMemberViewHolder> {

    private Activity mContext;
    private List<UserInfo> InviteMemberList;

    public InviteMemberAdapter(Activity context, List<UserInfo> memberList) {
        this.mContext = context;
        this.InviteMemberList = memberList;
    }

    @NonNull
    @Override
    public InviteMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes in member_invite_item
        // are not applied against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.member_invite_item, null);
        return new InviteMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InviteMemberViewHolder holder, @SuppressLint("RecyclerView") int position) {
        UserInfo info = InviteMemberList.get(position);
        // A null entry leaves the recycled ImageView showing whatever it was last bound to.
        if (info != null) {
            String avatar = info.getAvatar();

            ImageLoaderInterface imageLoader = JDRtcSdk.Sdk().getMeetingImageLoader();
            if (imageLoader != null && !TextUtils.isEmpty(avatar)) {//会议用头像优先
                //加载图片
                imageLoader.loadImage(holder.imageView, avatar);
            } else {
                holder.imageView.setImageResource(info.getDrawableId());//默认头像
            }
        }
    }

    @Override
    public int getItemCount() {
        return InviteMemberList.size();
    }

    public static class InviteMemberViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public InviteMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_avatar);
        }
    }

}
