/*
 * Renders an incoming custom chat message as a left-aligned intro card. Its look comes from a
 * style JSON string that JDHIMManager returns for the message's nativeId, and its text comes from
 * the "customJsonData" entry of the message's chatInfo; Gson parses both. initContentViews caches
 * the card's views into fields and setupContentView reads them, so any view that was not found
 * stays null and each bind skips it. The card has a top part with three rows of two labels each,
 * and an optional bottom part with two labels and one image; a row collapses when neither of its
 * labels has text. onContentViewClicked parses the same content JSON again and passes its
 * navProtocol and eventId, with the raw JSON and nativeId, to JDHUnifiedCardUtils.navigate.
 */
package com.jd.jdh_chat.ui.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.bean.CustomMessage;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.ui.entry.JDHUnifiedIntroTextCardEntity;
import com.jd.jdh_chat.ui.entry.JDHUnifiedIntroTextCardStyle;
import com.jd.jdh_chat.ui.widgets.JDHRoundCornerCardView;
import com.jd.jdh_chat.util.JDHChatDeviceUtils;
import com.jd.jdh_chat.util.JDHUnifiedCardTvDecorator;
import com.jd.jdh_chat.util.JDHUnifiedCardUtils;

/**
 * 左边的对话卡片(文本列表)消息展示
 */
public class JDHMessageVHUnifiedIntroTextLeft extends JDHMessageVHBaseLeft {

    /**
     * Top-part views: content labels 1 and 2 sit in llIntroTopLabels, 3 and 4 in
     * llIntroMiddleLabels, and 5 and 6 in llIntroBottomLabels. Each label is filled from the
     * same-numbered topLabelContent field of both the content entity and the style.
     */
    private JDHRoundCornerCardView cvIntroTextContainer;
    private ConstraintLayout clIntroTextTopPart;
    private LinearLayout llIntroTopLabels;
    private TextView tvIntroTextTopLabelContent1;
    private TextView tvIntroTextTopLabelContent2;
    private LinearLayout llIntroMiddleLabels;
    private TextView tvIntroTextTopLabelContent3;
    private TextView tvIntroTextTopLabelContent4;
    private LinearLayout llIntroBottomLabels;
    private TextView tvIntroTextTopLabelContent5;
    private TextView tvIntroTextTopLabelContent6;


    /**
     * Bottom-part views, bound only when the bottom container exists and the style does not set
     * hideBottomPart.
     */
    private ConstraintLayout clIntroTextBottomPart;
    private TextView tvIntroTextBottomLabelContent1;
    private TextView tvIntroTextBottomLabelContent2;
    private ImageView ivIntroTextBottomImage1;

    /**
     * Passes every argument to JDHMessageVHBaseLeft unchanged; the constructor itself looks up no
     * views.
     */
    public JDHMessageVHUnifiedIntroTextLeft(LayoutInflater inflater, View itemView, JDHChatMessageController chatMessageController) {
        super(inflater, itemView, chatMessageController);
    }

    @Override
    protected int getContentLayout() {
        // Layout resource that must contain every view id looked up in initContentViews.
        return R.layout.jdh_message_item_unified_intro_text;
    }


    @Override
    protected void initContentViews(View contentView) {
        // With no content view every field stays null, and each view step in setupContentView is
        // then skipped by its null check.
        if (null == contentView) {
            return;
        }
        // findViewById gives null for an id missing from the inflated layout, and that view is
        // then left untouched by every bind.
        cvIntroTextContainer = contentView.findViewById(R.id.cvIntroTextContainer);
        clIntroTextTopPart = contentView.findViewById(R.id.clIntroTextTopPart);
        llIntroTopLabels = contentView.findViewById(R.id.llIntroTopLabels);
        tvIntroTextTopLabelContent1 = contentView.findViewById(R.id.tvIntroTextTopLabelContent1);
        tvIntroTextTopLabelContent2 = contentView.findViewById(R.id.tvIntroTextTopLabelContent2);

        llIntroMiddleLabels = contentView.findViewById(R.id.llIntroMiddleLabels);
        tvIntroTextTopLabelContent3 = contentView.findViewById(R.id.tvIntroTextTopLabelContent3);
        tvIntroTextTopLabelContent4 = contentView.findViewById(R.id.tvIntroTextTopLabelContent4);

        llIntroBottomLabels = contentView.findViewById(R.id.llIntroBottomLabels);
        tvIntroTextTopLabelContent5 = contentView.findViewById(R.id.tvIntroTextTopLabelContent5);
        tvIntroTextTopLabelContent6 = contentView.findViewById(R.id.tvIntroTextTopLabelContent6);

        clIntroTextBottomPart = contentView.findViewById(R.id.clIntroTextBottomPart);
        tvIntroTextBottomLabelContent1 = contentView.findViewById(R.id.tvIntroTextBottomLabelContent1);
        tvIntroTextBottomLabelContent2 = contentView.findViewById(R.id.tvIntroTextBottomLabelContent2);
        ivIntroTextBottomImage1 = contentView.findViewById(R.id.ivIntroTextBottomImage1);
    }

    @Override
    protected void setupContentView(View contentView, JDHChatMessage baseChatMsg) {
        // The radii are set again on each bind as four values, one of 2 and three of 15.
        if (null != cvIntroTextContainer) {
            // 设置卡片四角圆角
            cvIntroTextContainer.setCardCornerAngles(2, 15, 15, 15);
            cvIntroTextContainer.setVisibility(View.GONE);
        }

        // Every early return from here on leaves the card hidden, so the text, visibility and
        // colours an earlier bind gave the views are not shown.
        if (null == baseChatMsg || null == baseChatMsg.baseMessage) {
            return;
        }
        if (!(baseChatMsg.baseMessage instanceof CustomMessage)) {
            return;
        }
        // Only a CustomMessage reaches this cast, since any other message type has already
        // returned with the card hidden.
        CustomMessage baseMessage = (CustomMessage) baseChatMsg.baseMessage;
        if (null == baseMessage || null == baseMessage.chatInfo) {
            return;
        }
        // 业务自定义的卡片样式(会话式卡片)
        String unifiedCardStyle = JDHIMManager.getInstance().getUnifiedCardStyle(baseMessage.nativeId);
        // 卡片内容数据
        Object customJsonDataObj = baseMessage.chatInfo.get("customJsonData");
        String customJsonData = "{}";
        if (null != customJsonDataObj) {
            customJsonData = String.valueOf(customJsonDataObj);
        }
        // Any exception thrown while parsing or binding is caught at the end of this block and
        // printed. Views changed before the throw keep their new state.
        try {
            // 样式 & 数据
            // 卡片样式
            JDHUnifiedIntroTextCardStyle cardStyle = new Gson().fromJson(unifiedCardStyle, JDHUnifiedIntroTextCardStyle.class);
            // 卡片数据
            JDHUnifiedIntroTextCardEntity cardEntity = new Gson().fromJson(customJsonData, JDHUnifiedIntroTextCardEntity.class);
            // Gson gives null for a null or empty input string, so a null style from
            // getUnifiedCardStyle ends the bind here with the card hidden. Content missing from
            // chatInfo falls back to "{}", which parses to an entity whose fields are all null, so
            // the card is shown with every text label hidden.
            if (null == cardStyle || null == cardEntity) {
                return;
            }
            // 开始展示卡片
            if (null != cvIntroTextContainer) {
                cvIntroTextContainer.setVisibility(View.VISIBLE);
            }

            // 卡片上半部背景颜色
            if (null != clIntroTextTopPart) {
                try {
                    // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB". An
                    // unknown or null colour throws, and this inner catch absorbs it so the labels
                    // below are still bound, while the view keeps its earlier background.
                    clIntroTextTopPart.setBackgroundColor(Color.parseColor(cardStyle.topPartBgColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 上标题1
            if (null != tvIntroTextTopLabelContent1) {
                // Each label follows the same rule: non-empty text shows it and applies its style
                // through JDHUnifiedCardTvDecorator when one is given, and null or empty text
                // hides it. A label with text but no style keeps whatever text appearance it had
                // from the layout or a previous bind.
                if (null != cardEntity && !TextUtils.isEmpty(cardEntity.topLabelContent1)) {
                    tvIntroTextTopLabelContent1.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent1.setText(cardEntity.topLabelContent1);
                    if (null != cardStyle.topLabelContent1) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent1, cardStyle.topLabelContent1);
                    }
                } else {
                    tvIntroTextTopLabelContent1.setVisibility(View.GONE);
                }
            }
            // 上标题2
            if (null != tvIntroTextTopLabelContent2) {
                if (null != cardEntity && !TextUtils.isEmpty(cardEntity.topLabelContent2)) {
                    tvIntroTextTopLabelContent2.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent2.setText(cardEntity.topLabelContent2);
                    if (null != cardStyle.topLabelContent2) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent2, cardStyle.topLabelContent2);
                    }
                } else {
                    tvIntroTextTopLabelContent2.setVisibility(View.GONE);
                }
            }
            // Row visibility is derived from the two labels just bound, so it must run after them.
            // For example, label 1 "A" and an empty label 2 give VISIBLE then GONE, and the row
            // stays visible. If either label view was not found, the row is hidden even when the
            // other label has text.
            if (null != llIntroTopLabels) {
                // 上标题1、2都不展示则把整个上标题列隐藏起来
                if (null != tvIntroTextTopLabelContent1 && null != tvIntroTextTopLabelContent2 && (tvIntroTextTopLabelContent1.getVisibility() == View.VISIBLE || tvIntroTextTopLabelContent2.getVisibility() == View.VISIBLE)) {
                    llIntroTopLabels.setVisibility(View.VISIBLE);
                } else {
                    llIntroTopLabels.setVisibility(View.GONE);
                }
            }

            // 中标题1
            if (null != tvIntroTextTopLabelContent3) {
                if (null != cardEntity && !TextUtils.isEmpty(cardEntity.topLabelContent3)) {
                    tvIntroTextTopLabelContent3.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent3.setText(cardEntity.topLabelContent3);
                    if (null != cardStyle.topLabelContent3) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent3, cardStyle.topLabelContent3);
                    }
                } else {
                    tvIntroTextTopLabelContent3.setVisibility(View.GONE);
                }
            }
            // 中标题2
            if (null != tvIntroTextTopLabelContent4) {
                if (null != cardEntity && !TextUtils.isEmpty(cardEntity.topLabelContent4)) {
                    tvIntroTextTopLabelContent4.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent4.setText(cardEntity.topLabelContent4);
                    if (null != cardStyle.topLabelContent4) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent4, cardStyle.topLabelContent4);
                    }
                } else {
                    tvIntroTextTopLabelContent4.setVisibility(View.GONE);
                }
            }
            // Same rule as the top row, applied to labels 3 and 4.
            if (null != llIntroMiddleLabels) {
                // 中标题1、2都不展示则把整个中标题列隐藏起来
                if (null != tvIntroTextTopLabelContent3 && null != tvIntroTextTopLabelContent4 && (tvIntroTextTopLabelContent3.getVisibility() == View.VISIBLE || tvIntroTextTopLabelContent4.getVisibility() == View.VISIBLE)) {
                    llIntroMiddleLabels.setVisibility(View.VISIBLE);
                } else {
                    llIntroMiddleLabels.setVisibility(View.GONE);
                }
            }
            // 下标题1
            if (null != tvIntroTextTopLabelContent5) {
                if (null != cardEntity && !TextUtils.isEmpty(cardEntity.topLabelContent5)) {
                    tvIntroTextTopLabelContent5.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent5.setText(cardEntity.topLabelContent5);
                    if (null != cardStyle.topLabelContent5) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent5, cardStyle.topLabelContent5);
                    }
                } else {
                    tvIntroTextTopLabelContent5.setVisibility(View.GONE);
                }
            }
            // 下标题2
            if (null != tvIntroTextTopLabelContent6) {
                if (null != cardEntity && !TextUtils.isEmpty(cardEntity.topLabelContent6)) {
                    tvIntroTextTopLabelContent6.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent6.setText(cardEntity.topLabelContent6);
                    if (null != cardStyle.topLabelContent6) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent6, cardStyle.topLabelContent6);
                    }
                } else {
                    tvIntroTextTopLabelContent6.setVisibility(View.GONE);
                }
            }
            // Same rule again, applied to labels 5 and 6.
            if (null != llIntroBottomLabels) {
                // 下标题1、2都不展示则把整个下标题列隐藏起来
                if (null != tvIntroTextTopLabelContent5 && null != tvIntroTextTopLabelContent6 && (tvIntroTextTopLabelContent5.getVisibility() == View.VISIBLE || tvIntroTextTopLabelContent6.getVisibility() == View.VISIBLE)) {
                    llIntroBottomLabels.setVisibility(View.VISIBLE);
                } else {
                    llIntroBottomLabels.setVisibility(View.GONE);
                }
            }

            // Stays false when the bottom container was not found, so the bottom labels and image
            // are then not touched at all.
            boolean needToHandleBottomPart = false;
            if (null != clIntroTextBottomPart) {
                // 是否需要隐藏下半部
                if (null != cardStyle && cardStyle.hideBottomPart) {
                    // When the bottom part is hidden, its labels, image and background are not
                    // rebound, so they keep the values of an earlier bind inside the gone
                    // container.
                    clIntroTextBottomPart.setVisibility(View.GONE);
                    needToHandleBottomPart = false;
                } else {
                    clIntroTextBottomPart.setVisibility(View.VISIBLE);
                    needToHandleBottomPart = true;
                }
                // 卡片下半部背景
                if (needToHandleBottomPart) {
                    try {
                        // As in the top part, an unparsable colour only skips the background
                        // change.
                        clIntroTextBottomPart.setBackgroundColor(Color.parseColor(cardStyle.bottomPartBgColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (needToHandleBottomPart) {
                // 下标题1
                if (null != tvIntroTextBottomLabelContent1) {
                    if (null != cardEntity && !TextUtils.isEmpty(cardEntity.bottomLabelContent1)) {
                        tvIntroTextBottomLabelContent1.setVisibility(View.VISIBLE);
                        tvIntroTextBottomLabelContent1.setText(cardEntity.bottomLabelContent1);
                        if (null != cardStyle.bottomLabelContent1) {
                            JDHUnifiedCardTvDecorator.decorate(tvIntroTextBottomLabelContent1, cardStyle.bottomLabelContent1);
                        }
                    } else {
                        tvIntroTextBottomLabelContent1.setVisibility(View.GONE);
                    }
                }
                // 下标题2
                if (null != tvIntroTextBottomLabelContent2) {
                    if (null != cardEntity && !TextUtils.isEmpty(cardEntity.bottomLabelContent2)) {
                        tvIntroTextBottomLabelContent2.setVisibility(View.VISIBLE);
                        tvIntroTextBottomLabelContent2.setText(cardEntity.bottomLabelContent2);
                        if (null != cardStyle.bottomLabelContent2) {
                            JDHUnifiedCardTvDecorator.decorate(tvIntroTextBottomLabelContent2, cardStyle.bottomLabelContent2);
                        }
                    } else {
                        tvIntroTextBottomLabelContent2.setVisibility(View.GONE);
                    }
                }
                // 下图片
                if (null != ivIntroTextBottomImage1) {
                    // The bottom image depends only on the style, not on the content entity. It is
                    // shown when the style has bottomImage1 and a message controller exists, and
                    // hidden otherwise.
                    if (null != messageController && null != cardStyle.bottomImage1) {
                        ivIntroTextBottomImage1.setVisibility(View.VISIBLE);
                        // The style's width and height are converted with JDHChatDeviceUtils.dp2px
                        // and passed to loadImage as the requested size, with jdh_default_image as
                        // the fallback drawable.
                        int imageWidth = JDHChatDeviceUtils.dp2px(context, cardStyle.bottomImage1.width);
                        int imageHeight = JDHChatDeviceUtils.dp2px(context, cardStyle.bottomImage1.height);
                        messageController.loadImage(ivIntroTextBottomImage1, cardStyle.bottomImage1.url,
                                R.drawable.jdh_default_image, imageWidth, imageHeight);
                    } else {
                        ivIntroTextBottomImage1.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentViewClicked(JDHChatMessage baseChatMsg) {
        // The base class handling runs first, and navigation for this card type follows.
        super.onContentViewClicked(baseChatMsg);

        if (null == baseChatMsg || null == baseChatMsg.baseMessage) {
            return;
        }
        if (!(baseChatMsg.baseMessage instanceof CustomMessage)) {
            return;
        }
        CustomMessage baseMessage = (CustomMessage) baseChatMsg.baseMessage;
        if (null == baseMessage || null == baseMessage.chatInfo) {
            return;
        }

        // 卡片内容数据
        Object customJsonDataObj = baseMessage.chatInfo.get("customJsonData");
        // Content is parsed the same way as in setupContentView, but the style is not read, so
        // navigation does not depend on it.
        String customJsonData = "{}";
        if (null != customJsonDataObj) {
            customJsonData = String.valueOf(customJsonDataObj);
        }
        try {
            // 卡片数据
            JDHUnifiedIntroTextCardEntity cardEntity = new Gson().fromJson(customJsonData, JDHUnifiedIntroTextCardEntity.class);
            // An empty string parses to null and ends the click without navigating.
            if (null == cardEntity) {
                return;
            }
            String navProtocol = cardEntity.navProtocol;
            String eventId = cardEntity.eventId;
            // The full raw JSON is passed along with the two extracted fields. Null fields, as
            // with "{}" content, are passed through unchanged.
            JDHUnifiedCardUtils.navigate(getContext(), customJsonData, navProtocol, eventId, baseMessage.nativeId);
        } catch (Exception e) {
            // Malformed JSON makes Gson throw; the exception is printed here and no navigation
            // happens.
            e.printStackTrace();
        }
    }
}
