/*
 * Renders a custom chat message as a two-part image-and-text card on the right side of the
 * conversation, and opens the card's target when it is tapped. initContentViews fills the view
 * fields that setupContentView later binds. setupContentView fetches a style JSON from
 * JDHIMManager by the message's nativeId, reads the data JSON from chatInfo under
 * "customJsonData", and parses both with Gson. The style then decides colours, image sizes and
 * which parts exist, while the data supplies the label texts and can override the top image URL. A
 * tap parses the data again and hands its navigation fields to JDHUnifiedCardUtils.navigate.
 */
package com.jd.jdh_chat.ui.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.bean.CustomMessage;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.ui.entry.JDHUnifiedImgTextCardEntity;
import com.jd.jdh_chat.ui.entry.JDHUnifiedImgTextCardStyle;
import com.jd.jdh_chat.ui.widgets.JDHRoundCornerCardView;
import com.jd.jdh_chat.util.JDHChatDeviceUtils;
import com.jd.jdh_chat.util.JDHUnifiedCardTvDecorator;
import com.jd.jdh_chat.util.JDHUnifiedCardUtils;

/**
 * 统一图文卡片_右侧样式
 */
public class JDHMessageVHUnifiedImgTextRight extends JDHMessageVHBaseRight {

    // 图文容器
    private JDHRoundCornerCardView cvImgTextContainer;

    // 上半部分容器
    private ConstraintLayout clImgTextTopPart;
    // 顶部图片
    private ImageView ivImgTextTopImage1;
    // 顶部标签内容1
    private TextView tvImgTextTopLabelContent1;
    // 顶部标签内容2
    private TextView tvImgTextTopLabelContent2;
    // 顶部标签内容3
    private TextView tvImgTextTopLabelContent3;

    // 下半部分容器
    private ConstraintLayout clImgTextBottomPart;
    // 底部标签内容1
    private TextView tvImgTextBottomLabelContent1;
    // 底部标签内容2
    private TextView tvImgTextBottomLabelContent2;
    // 底部图片
    private ImageView ivImgTextBottomImage1;

    /**
     * 构造函数
     */
    public JDHMessageVHUnifiedImgTextRight(LayoutInflater inflater, View itemView, JDHChatMessageController messageController) {
        // Forwards its arguments to the right-side base holder; no views are looked up in the
        // constructor.
        super(inflater, itemView, messageController);
    }

    /**
     * 返回聊天视图布局id
     */
    @Override
    protected int getContentLayout() {
        // This layout id is the same one the left-hand holder returns, so any id change in it
        // affects both holders.
        return R.layout.jdh_message_item_unified_img_text;
    }

    /**
     * 初始化聊天视图的子View
     */
    @Override
    protected void initContentViews(View contentView) {
        // With a null content view every field stays null; each use in setupContentView is
        // guarded, so such a bind leaves all child views untouched.
        if (null == contentView) return;

        cvImgTextContainer = contentView.findViewById(R.id.cvImgTextContainer);

        clImgTextTopPart = contentView.findViewById(R.id.clImgTextTopPart);
        ivImgTextTopImage1 = contentView.findViewById(R.id.ivImgTextTopImage1);
        tvImgTextTopLabelContent1 = contentView.findViewById(R.id.tvImgTextTopLabelContent1);
        tvImgTextTopLabelContent2 = contentView.findViewById(R.id.tvImgTextTopLabelContent2);
        tvImgTextTopLabelContent3 = contentView.findViewById(R.id.tvImgTextTopLabelContent3);

        clImgTextBottomPart = contentView.findViewById(R.id.clImgTextBottomPart);
        tvImgTextBottomLabelContent1 = contentView.findViewById(R.id.tvImgTextBottomLabelContent1);
        tvImgTextBottomLabelContent2 = contentView.findViewById(R.id.tvImgTextBottomLabelContent2);
        ivImgTextBottomImage1 = contentView.findViewById(R.id.ivImgTextBottomImage1);
    }

    /**
     * 设置聊天视图子View
     */
    @Override
    protected void setupContentView(View contentView, JDHChatMessage chatMessage) {
        if (null != cvImgTextContainer) {
            // Here the 2 sits in the second argument, where the left-hand holder passes it first;
            // the call runs before the message is checked, so it happens on every bind.
            cvImgTextContainer.setCardCornerAngles(15, 2, 15, 15);
        }

        // Non-custom payloads return before any child view is touched, leaving them as an earlier
        // bind set them.
        if (null == chatMessage || null == chatMessage.baseMessage || !(chatMessage.baseMessage instanceof CustomMessage))
            return;

        CustomMessage cm = (CustomMessage) chatMessage.baseMessage;
        if (null == cm || null == cm.chatInfo) return;
        // The style depends only on nativeId, so every message with the same nativeId gets the
        // same style lookup.
        String styleJson = JDHIMManager.getInstance().getUnifiedCardStyle(cm.nativeId);
        Object cjd = cm.chatInfo.get("customJsonData");
        // The "{}" fallback still parses into an entity, so a message without "customJsonData" is
        // drawn from the style alone and no null-entity return happens.
        String jsonData = null != cjd ? String.valueOf(cjd) : "{}";

        try {
            // 解析卡片样式和卡片数据
            JDHUnifiedImgTextCardStyle cardStyle = new Gson().fromJson(styleJson, JDHUnifiedImgTextCardStyle.class);
            JDHUnifiedImgTextCardEntity cardEntity = new Gson().fromJson(jsonData, JDHUnifiedImgTextCardEntity.class);
            // Gson returns null for null input, so without a style JSON the card container is
            // hidden and the bind stops here.
            if (null != cvImgTextContainer) {
                cvImgTextContainer.setVisibility(null == cardStyle ? View.GONE : View.VISIBLE);
            }
            // When the style parses but the data gives null, the container was just made visible
            // yet none of its children are updated.
            if (null == cardStyle || null == cardEntity) return;

            /********************************** 顶部布局 ************************************/
            // 顶部背景
            if (null != clImgTextTopPart) {
                try {
                    // A null or bad colour string is caught right here, so only the top background
                    // is skipped and it keeps the colour from before.
                    clImgTextTopPart.setBackgroundColor(Color.parseColor(cardStyle.topPartBgColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 顶部图片1
            if (null != ivImgTextTopImage1) {
                // The image is shown as soon as a controller and a style topImage1 exist; no URL
                // check is made, and jdh_default_image goes to loadImage with it.
                if (null != messageController && null != cardStyle.topImage1) {
                    ivImgTextTopImage1.setVisibility(View.VISIBLE);
                    // Example: topImageUrl1 null or "" selects topImage1.url; any non-empty value
                    // from the data replaces the style URL.
                    String url = TextUtils.isEmpty(cardEntity.topImageUrl1) ? cardStyle.topImage1.url : cardEntity.topImageUrl1;
                    // The pixel size comes from the style's topImage1 width and height in dp,
                    // converted with the holder's context.
                    int width = JDHChatDeviceUtils.dp2px(context, cardStyle.topImage1.width);
                    int height = JDHChatDeviceUtils.dp2px(context, cardStyle.topImage1.height);
                    messageController.loadImage(ivImgTextTopImage1, url, R.drawable.jdh_default_image, width, height);
                } else {
                    ivImgTextTopImage1.setVisibility(View.GONE);
                }
            }
            // 顶部标签1
            if (null != tvImgTextTopLabelContent1) {
                // Unlike the left-hand holder, this label needs only non-empty text; the text is
                // set first and decorated only when the style has an entry, so a missing style
                // entry shows plain text.
                if (null != cardEntity && !TextUtils.isEmpty(cardEntity.topLabelContent1)) {
                    tvImgTextTopLabelContent1.setVisibility(View.VISIBLE);
                    tvImgTextTopLabelContent1.setText(cardEntity.topLabelContent1);
                    if (null != cardStyle.topLabelContent1) {
                        JDHUnifiedCardTvDecorator.decorate(tvImgTextTopLabelContent1, cardStyle.topLabelContent1);
                    }
                } else {
                    tvImgTextTopLabelContent1.setVisibility(View.GONE);
                }
            }
            // 顶部标签2
            if (null != tvImgTextTopLabelContent2) {
                // Same as label 1: text alone decides visibility, and the style decoration is
                // optional.
                if (null != cardEntity && !TextUtils.isEmpty(cardEntity.topLabelContent2)) {
                    tvImgTextTopLabelContent2.setVisibility(View.VISIBLE);
                    tvImgTextTopLabelContent2.setText(cardEntity.topLabelContent2);
                    if (null != cardStyle.topLabelContent2) {
                        JDHUnifiedCardTvDecorator.decorate(tvImgTextTopLabelContent2, cardStyle.topLabelContent2);
                    }
                } else {
                    tvImgTextTopLabelContent2.setVisibility(View.GONE);
                }
            }
            // 顶部标签3
            if (null != tvImgTextTopLabelContent3) {
                // Label 3 follows the same text-only visibility rule.
                if (null != cardEntity && !TextUtils.isEmpty(cardEntity.topLabelContent3)) {
                    tvImgTextTopLabelContent3.setVisibility(View.VISIBLE);
                    tvImgTextTopLabelContent3.setText(cardEntity.topLabelContent3);
                    if (null != cardStyle.topLabelContent3) {
                        JDHUnifiedCardTvDecorator.decorate(tvImgTextTopLabelContent3, cardStyle.topLabelContent3);
                    }
                } else {
                    tvImgTextTopLabelContent3.setVisibility(View.GONE);
                }
            }

            /********************************** 底部布局 ************************************/
            // 底部整体
            boolean shouldShowBottomPart = false;
            // If the bottom container view is missing, shouldShowBottomPart remains false and the
            // bottom labels and image are skipped entirely.
            if (null != clImgTextBottomPart) {
                // With hideBottomPart true the bottom area becomes GONE and nothing below it is
                // bound; otherwise the area is shown and then filled.
                if (null != cardStyle && cardStyle.hideBottomPart) {
                    clImgTextBottomPart.setVisibility(View.GONE);
                    shouldShowBottomPart = false;
                } else {
                    clImgTextBottomPart.setVisibility(View.VISIBLE);
                    shouldShowBottomPart = true;
                }
                // 底部背景
                if (shouldShowBottomPart) {
                    try {
                        // This bottom colour parse has its own catch, so a bad value here does not
                        // stop the bottom labels and image from binding.
                        clImgTextBottomPart.setBackgroundColor(Color.parseColor(cardStyle.bottomPartBgColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The children are only bound while the area is visible; when it is hidden they keep
            // their earlier visibility inside the GONE parent.
            if (shouldShowBottomPart) {
                // 底部标签1
                if (null != tvImgTextBottomLabelContent1) {
                    // Like the top labels here, non-empty text alone makes the label visible, and
                    // the style only decorates it when present.
                    if (null != cardEntity && !TextUtils.isEmpty(cardEntity.bottomLabelContent1)) {
                        tvImgTextBottomLabelContent1.setVisibility(View.VISIBLE);
                        tvImgTextBottomLabelContent1.setText(cardEntity.bottomLabelContent1);
                        if (null != cardStyle.bottomLabelContent1) {
                            JDHUnifiedCardTvDecorator.decorate(tvImgTextBottomLabelContent1, cardStyle.bottomLabelContent1);
                        }
                    } else {
                        tvImgTextBottomLabelContent1.setVisibility(View.GONE);
                    }
                }
                // 底部标签2
                if (null != tvImgTextBottomLabelContent2) {
                    // Same text-first rule as bottom label 1.
                    if (null != cardEntity && !TextUtils.isEmpty(cardEntity.bottomLabelContent2)) {
                        tvImgTextBottomLabelContent2.setVisibility(View.VISIBLE);
                        tvImgTextBottomLabelContent2.setText(cardEntity.bottomLabelContent2);
                        if (null != cardStyle.bottomLabelContent2) {
                            JDHUnifiedCardTvDecorator.decorate(tvImgTextBottomLabelContent2, cardStyle.bottomLabelContent2);
                        }
                    } else {
                        tvImgTextBottomLabelContent2.setVisibility(View.GONE);
                    }
                }
                // 底部图片1
                if (null != ivImgTextBottomImage1) {
                    // The bottom image shows whenever the style defines bottomImage1 and a
                    // controller exists; its URL always comes from the style, never from the
                    // message data.
                    if (null != messageController && null != cardStyle.bottomImage1) {
                        ivImgTextBottomImage1.setVisibility(View.VISIBLE);
                        int width = JDHChatDeviceUtils.dp2px(context, cardStyle.bottomImage1.width);
                        int height = JDHChatDeviceUtils.dp2px(context, cardStyle.bottomImage1.height);
                        messageController.loadImage(ivImgTextBottomImage1, cardStyle.bottomImage1.url, R.drawable.jdh_default_image, width, height);
                    } else {
                        ivImgTextBottomImage1.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Other exceptions are printed and swallowed; views updated before the failure keep
            // their new state and later ones keep their old state.
            e.printStackTrace();
        }
    }

    /**
     * 聊天内容点击回调
     */
    @Override
    public void onContentViewClicked(JDHChatMessage chatMessage) {
        // The base click handling runs first for every message; only a custom message with a
        // parsable data payload also reaches navigation.
        super.onContentViewClicked(chatMessage);
        if (null == chatMessage || null == chatMessage.baseMessage || !(chatMessage.baseMessage instanceof CustomMessage))
            return;

        CustomMessage cm = (CustomMessage) chatMessage.baseMessage;
        if (null == cm || null == cm.chatInfo) return;
        // The style is not consulted on a tap, so navigation works from the data JSON even when no
        // style exists for this nativeId.
        String jsonData = cm.chatInfo.get("customJsonData") != null ? String.valueOf(cm.chatInfo.get("customJsonData")) : "{}";
        try {
            JDHUnifiedImgTextCardEntity entity = new Gson().fromJson(jsonData, JDHUnifiedImgTextCardEntity.class);
            // A null parse result ends the tap here; otherwise navigate is called even if the
            // navigation fields are empty.
            if (null == entity) return;
            // 执行默认跳转操作
            String navProtocol = entity.navProtocol;
            String eventId = entity.eventId;
            // The whole raw data string and the message's nativeId are passed on as well as the
            // two fields taken from it.
            JDHUnifiedCardUtils.navigate(getContext(), jsonData, navProtocol, eventId, cm.nativeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
