/*
 * Binds a custom IM message into a right-side intro-text card and handles taps on it. The card's
 * look comes from a style JSON that JDHIMManager supplies by the message's nativeId. Its text
 * comes from the "customJsonData" entry of the message's chatInfo, and Gson parses both.
 * initContentViews caches the views, and every field is null-checked before use, so a missing id
 * only skips its part. setupContentView hides the card, then shows it again once both payloads
 * parse. It fills up to six labels in three rows and an optional bottom part with two labels and
 * an image. onContentViewClicked parses the same customJsonData again and passes it to
 * JDHUnifiedCardUtils.navigate.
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

import java.util.HashMap;

/**
 * Holds one cached view per card slot: three rows of two labels in the top part, and two labels
 * plus an image in the bottom part.
 */
public class JDHMessageVHUnifiedIntroTextRight extends JDHMessageVHBaseRight {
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

    private ConstraintLayout clIntroTextBottomPart;
    private TextView tvIntroTextBottomLabelContent1;
    private TextView tvIntroTextBottomLabelContent2;
    private ImageView ivIntroTextBottomImage1;

    public JDHMessageVHUnifiedIntroTextRight(LayoutInflater layoutInflater, View convertView, JDHChatMessageController controller) {
        super(layoutInflater, convertView, controller);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.jdh_message_item_unified_intro_text;
    }

    @Override
    protected void initContentViews(View contentView) {
        // A null content view leaves every field null, and each later step then skips its view.
        if (contentView == null) {
            return;
        }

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
    protected void setupContentView(View contentView, JDHChatMessage message) {
        if (cvIntroTextContainer != null) {
            // Corner values are applied again on each bind before the card is hidden, so the card
            // always has them when it is shown again.
            cvIntroTextContainer.setCardCornerAngles(15, 2, 15, 15);
            cvIntroTextContainer.setVisibility(View.GONE);
        }

        // Every early return leaves the card hidden, so what a previous bind of this reused holder
        // put in the views is not shown.
        if (message == null || message.baseMessage == null) {
            return;
        }

        if (!(message.baseMessage instanceof CustomMessage)) {
            return;
        }
        // The instanceof check above means this cast cannot fail.
        CustomMessage imCustomMessage = (CustomMessage)message.baseMessage;
        if (imCustomMessage == null || imCustomMessage.chatInfo == null) {
            return;
        }

        // A null or empty style string makes Gson return null, and the null check below then ends
        // the bind with the card hidden.
        String json = JDHIMManager.getInstance().getUnifiedCardStyle(imCustomMessage.nativeId);
        // Each bind reads chatInfo again, so the card always reflects the message's current
        // customJsonData.
        Object customObj = imCustomMessage.chatInfo.get("customJsonData");
        // A missing entry falls back to "{}", which Gson parses into a non-null entity. The bind
        // then continues, and each label whose field is empty is hidden.
        String customData = customObj != null ? String.valueOf(customObj) : "{}";
        // Malformed JSON or any later failure is caught and printed. If it happens before the card
        // is made visible, the card stays hidden.
        try {
            JDHUnifiedIntroTextCardStyle style = new Gson().fromJson(json, JDHUnifiedIntroTextCardStyle.class);
            JDHUnifiedIntroTextCardEntity cardEntity = new Gson().fromJson(customData, JDHUnifiedIntroTextCardEntity.class);
            if (style == null || cardEntity == null) {
                return;
            }
            // Both payloads are parsed by this point, and only here does the card become visible
            // again.
            if (cvIntroTextContainer != null) {
                cvIntroTextContainer.setVisibility(View.VISIBLE);
            }

            if (clIntroTextTopPart != null) {
                try {
                    // A missing or malformed colour string throws from parseColor. Catching it
                    // here keeps the previous background and still lets the labels bind.
                    clIntroTextTopPart.setBackgroundColor(Color.parseColor(style.topPartBgColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each label is shown with its text only when the entity field is non-empty, and
            // otherwise it is set GONE. The style decorator runs only when the style has an entry
            // for that slot. Labels 2 to 6 and the two bottom labels follow the same pattern.
            if (tvIntroTextTopLabelContent1 != null) {
                if (cardEntity != null && !TextUtils.isEmpty(cardEntity.topLabelContent1)) {
                    tvIntroTextTopLabelContent1.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent1.setText(cardEntity.topLabelContent1);
                    if (style.topLabelContent1 != null) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent1, style.topLabelContent1);
                    }
                } else {
                    tvIntroTextTopLabelContent1.setVisibility(View.GONE);
                }
            }

            if (tvIntroTextTopLabelContent2 != null) {
                if (cardEntity != null && !TextUtils.isEmpty(cardEntity.topLabelContent2)) {
                    tvIntroTextTopLabelContent2.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent2.setText(cardEntity.topLabelContent2);
                    if (style.topLabelContent2 != null) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent2, style.topLabelContent2);
                    }
                } else {
                    tvIntroTextTopLabelContent2.setVisibility(View.GONE);
                }
            }

            // This must run after labels 1 and 2 have their visibility set, since it reads it. For
            // example, label 1 "A" with label 2 empty shows the row with one label. Both empty
            // sets the row GONE, so no blank row takes up space.
            if (llIntroTopLabels != null) {
                if (tvIntroTextTopLabelContent1 != null && tvIntroTextTopLabelContent2 != null
                        && (tvIntroTextTopLabelContent1.getVisibility() == View.VISIBLE || tvIntroTextTopLabelContent2.getVisibility() == View.VISIBLE)) {
                    llIntroTopLabels.setVisibility(View.VISIBLE);
                } else {
                    llIntroTopLabels.setVisibility(View.GONE);
                }
            }

            if (tvIntroTextTopLabelContent3 != null) {
                if (cardEntity != null && !TextUtils.isEmpty(cardEntity.topLabelContent3)) {
                    tvIntroTextTopLabelContent3.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent3.setText(cardEntity.topLabelContent3);
                    if (style.topLabelContent3 != null) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent3, style.topLabelContent3);
                    }
                } else {
                    tvIntroTextTopLabelContent3.setVisibility(View.GONE);
                }
            }

            if (tvIntroTextTopLabelContent4 != null) {
                if (cardEntity != null && !TextUtils.isEmpty(cardEntity.topLabelContent4)) {
                    tvIntroTextTopLabelContent4.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent4.setText(cardEntity.topLabelContent4);
                    if (style.topLabelContent4 != null) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent4, style.topLabelContent4);
                    }
                } else {
                    tvIntroTextTopLabelContent4.setVisibility(View.GONE);
                }
            }

            // Same rule as the first row, here for labels 3 and 4.
            if (llIntroMiddleLabels != null) {
                if (tvIntroTextTopLabelContent3 != null && tvIntroTextTopLabelContent4 != null
                        && (tvIntroTextTopLabelContent3.getVisibility() == View.VISIBLE || tvIntroTextTopLabelContent4.getVisibility() == View.VISIBLE)) {
                    llIntroMiddleLabels.setVisibility(View.VISIBLE);
                } else {
                    llIntroMiddleLabels.setVisibility(View.GONE);
                }
            }

            if (tvIntroTextTopLabelContent5 != null) {
                if (cardEntity != null && !TextUtils.isEmpty(cardEntity.topLabelContent5)) {
                    tvIntroTextTopLabelContent5.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent5.setText(cardEntity.topLabelContent5);
                    if (style.topLabelContent5 != null) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent5, style.topLabelContent5);
                    }
                } else {
                    tvIntroTextTopLabelContent5.setVisibility(View.GONE);
                }
            }

            if (tvIntroTextTopLabelContent6 != null) {
                if (cardEntity != null && !TextUtils.isEmpty(cardEntity.topLabelContent6)) {
                    tvIntroTextTopLabelContent6.setVisibility(View.VISIBLE);
                    tvIntroTextTopLabelContent6.setText(cardEntity.topLabelContent6);
                    if (style.topLabelContent6 != null) {
                        JDHUnifiedCardTvDecorator.decorate(tvIntroTextTopLabelContent6, style.topLabelContent6);
                    }
                } else {
                    tvIntroTextTopLabelContent6.setVisibility(View.GONE);
                }
            }

            // Same rule again, for labels 5 and 6.
            if (llIntroBottomLabels != null) {
                if (tvIntroTextTopLabelContent5 != null && tvIntroTextTopLabelContent6 != null
                        && (tvIntroTextTopLabelContent5.getVisibility() == View.VISIBLE || tvIntroTextTopLabelContent6.getVisibility() == View.VISIBLE)) {
                    llIntroBottomLabels.setVisibility(View.VISIBLE);
                } else {
                    llIntroBottomLabels.setVisibility(View.GONE);
                }
            }

            // Set only when the bottom part is shown; also gates filling its contents below
            boolean needSetBottomPartBgColor = false;
            if (clIntroTextBottomPart != null) {
                // When the style sets hideBottomPart, the bottom part is set GONE and its
                // background colour is not parsed.
                if (style != null && style.hideBottomPart) {
                    clIntroTextBottomPart.setVisibility(View.GONE);
                } else {
                    clIntroTextBottomPart.setVisibility(View.VISIBLE);
                    needSetBottomPartBgColor = true;
                }
                if (needSetBottomPartBgColor) {
                    try {
                        // A bad bottom colour is caught on its own, so the bottom labels and image
                        // still get filled.
                        clIntroTextBottomPart.setBackgroundColor(Color.parseColor(style.bottomPartBgColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // When the bottom part is hidden, its labels and image keep whatever an earlier bind
            // gave them. They are not seen, because their parent is GONE.
            if (needSetBottomPartBgColor) {
                if (tvIntroTextBottomLabelContent1 != null) {
                    if (cardEntity != null && !TextUtils.isEmpty(cardEntity.bottomLabelContent1)) {
                        tvIntroTextBottomLabelContent1.setVisibility(View.VISIBLE);
                        tvIntroTextBottomLabelContent1.setText(cardEntity.bottomLabelContent1);
                        if (style.bottomLabelContent1 != null) {
                            JDHUnifiedCardTvDecorator.decorate(tvIntroTextBottomLabelContent1, style.bottomLabelContent1);
                        }
                    } else {
                        tvIntroTextBottomLabelContent1.setVisibility(View.GONE);
                    }
                }

                if (tvIntroTextBottomLabelContent2 != null) {
                    if (cardEntity != null && !TextUtils.isEmpty(cardEntity.bottomLabelContent2)) {
                        tvIntroTextBottomLabelContent2.setVisibility(View.VISIBLE);
                        tvIntroTextBottomLabelContent2.setText(cardEntity.bottomLabelContent2);
                        if (style.bottomLabelContent2 != null) {
                            JDHUnifiedCardTvDecorator.decorate(tvIntroTextBottomLabelContent2, style.bottomLabelContent2);
                        }
                    } else {
                        tvIntroTextBottomLabelContent2.setVisibility(View.GONE);
                    }
                }

                if (ivIntroTextBottomImage1 != null) {
                    // The image is shown only when a controller exists to load it and the style
                    // describes it. Its width and height are converted with dp2px before they go
                    // to loadImage, with jdh_default_image as the placeholder.
                    if (messageController == null || style.bottomImage1 == null) {
                        ivIntroTextBottomImage1.setVisibility(View.GONE);
                    } else {
                        ivIntroTextBottomImage1.setVisibility(View.VISIBLE);
                        int width = JDHChatDeviceUtils.dp2px(context, style.bottomImage1.width);
                        int height = JDHChatDeviceUtils.dp2px(context, style.bottomImage1.height);
                        messageController.loadImage(ivIntroTextBottomImage1, style.bottomImage1.url, R.drawable.jdh_default_image, width, height);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentViewClicked(JDHChatMessage message) {
        // The base class handles the click first, and the card's own navigation runs after it.
        super.onContentViewClicked(message);

        if (message == null || message.baseMessage == null) {
            return;
        }

        if (!(message.baseMessage instanceof CustomMessage)) {
            return;
        }
        CustomMessage imCustomMessage = (CustomMessage)message.baseMessage;
        if (imCustomMessage == null || imCustomMessage.chatInfo == null) {
            return;
        }

        HashMap<String, Object> chatInfo = imCustomMessage.chatInfo;
        Object customObj = chatInfo.get("customJsonData");
        // Uses the same "{}" fallback as setupContentView, so a missing entry still produces an
        // entity, one whose navigation fields come from "{}".
        String json = customObj != null ? String.valueOf(customObj) : "{}";
        try {
            JDHUnifiedIntroTextCardEntity entity = new Gson().fromJson(json, JDHUnifiedIntroTextCardEntity.class);
            if (entity == null) {
                return;
            }
            String actionRouter = entity.navProtocol;
            String eventId = entity.eventId;
            String globalSessionId = imCustomMessage.nativeId;
            // The raw JSON string goes along with navProtocol and eventId, and the message's
            // nativeId serves as the global session id.
            JDHUnifiedCardUtils.navigate(getContext(), json, actionRouter, eventId, globalSessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
