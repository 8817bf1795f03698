/*
 * Static helpers that bind chat message rows to their style objects and message data. The reset
 * methods default unset style values, convert dp sizes with JDHChatDeviceUtils.dp2px and apply
 * them to the views. resetHeaderView also writes its clamped values back into the style, and the
 * tip rows are hidden when their style is null. The image helpers prefer a local file that exists
 * on disk, fall back to the stored URLs, and hand the choice to the controller's loadImage. The
 * audio helpers size the voice bubble and swap play animations, and isHideMessage decides from
 * message state and chatInfo lists whether a row is hidden for a pin.
 */
package com.jd.jdh_chat.ui.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.uichat_list.widgets.JDHCircleImageView;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.ui.style.JDHBaseTextStyle;
import com.jd.jdh_chat.ui.style.JDHMessageHeaderStyle;
import com.jd.jdh_chat.ui.style.JDHMessageRiskStyle;
import com.jd.jdh_chat.ui.style.JDHMessageTextLinkTipStyle;
import com.jd.jdh_chat.ui.style.JDHTextMessageStyle;
import com.jd.jdh_chat.util.JDHChatDeviceUtils;
import com.jd.jdh_chat.util.JDHFileType;

import java.io.File;
import java.util.List;
import java.util.Map;

import jd.jszt.jimcommonsdk.utils.FileUtils;
import jd.jszt.jimtraffic.image.ImageUtils;

public class JDHMessageItemHelper {

    /**
     * Sizes are in dp. A headerSize of 0 or less becomes 40, and a size of 40 leaves the header
     * layout params untouched. Avatar size falls back to headerSize when it is outside (0,
     * headerSize], and the border is clamped to 0..avatarSize/2. For example, header 0, avatar 50
     * and border 30 end as 40, 40 and 20. The normalised values stay in headerStyle.
     */
    public static void resetHeaderView(
            RelativeLayout headerLayout, JDHCircleImageView avatarView,
            ImageView levelView, JDHMessageHeaderStyle headerStyle
    ) {
        if (headerStyle == null) {
            return;
        }

        if (headerLayout != null) {
            if (headerStyle.headerSize <= 0) {
                headerStyle.headerSize = 40;
            }
            if (headerStyle.headerSize != 40) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
                layoutParams.width = JDHChatDeviceUtils.dp2px(headerLayout.getContext(), headerStyle.headerSize);
                layoutParams.height = JDHChatDeviceUtils.dp2px(headerLayout.getContext(), headerStyle.headerSize);
                headerLayout.setLayoutParams(layoutParams);
            }
        }

        if (avatarView != null) {
            if (headerStyle.avatarSize <= 0 || headerStyle.avatarSize > headerStyle.headerSize) {
                headerStyle.avatarSize = headerStyle.headerSize;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            layoutParams.width = JDHChatDeviceUtils.dp2px(avatarView.getContext(), headerStyle.avatarSize);
            layoutParams.height = JDHChatDeviceUtils.dp2px(avatarView.getContext(), headerStyle.avatarSize);
            avatarView.setLayoutParams(layoutParams);

            if (headerStyle.avatarBorderWidth < 0) {
                headerStyle.avatarBorderWidth = 0;
            }
            if (headerStyle.avatarBorderWidth > headerStyle.avatarSize / 2) {
                headerStyle.avatarBorderWidth = headerStyle.avatarSize / 2;
            }
            // The border width is applied even when it is 0, which clears a width set earlier on
            // the same view. Overlay and color are set only when there is a border.
            avatarView.setBorderWidth(JDHChatDeviceUtils.dp2px(avatarView.getContext(), headerStyle.avatarBorderWidth));
            if (headerStyle.avatarBorderWidth > 0) {
                avatarView.setBorderOverlay(headerStyle.avatarBorderOverlay);
                avatarView.setBorderColor(headerStyle.avatarBorderColor);
            }
        }

        // The level badge is touched only when levelSize > 0, and it is capped at headerSize. A
        // margin that is negative or above headerSize - levelSize is reset to 0; with header 40
        // and level 16, a margin of 30 exceeds 24 and becomes 0.
        if (levelView != null && headerStyle.levelSize > 0) {
            if (headerStyle.levelSize > headerStyle.headerSize) {
                headerStyle.levelSize = headerStyle.headerSize;
            }
            if (headerStyle.levelMargin < 0 || headerStyle.levelMargin > headerStyle.headerSize - headerStyle.levelSize) {
                headerStyle.levelMargin = 0;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) levelView.getLayoutParams();
            layoutParams.width = JDHChatDeviceUtils.dp2px(levelView.getContext(), headerStyle.levelSize);
            layoutParams.height = JDHChatDeviceUtils.dp2px(levelView.getContext(), headerStyle.levelSize);
            layoutParams.rightMargin = JDHChatDeviceUtils.dp2px(levelView.getContext(), headerStyle.levelMargin);
            layoutParams.bottomMargin = JDHChatDeviceUtils.dp2px(levelView.getContext(), headerStyle.levelMargin);
            levelView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Text defaults to 15sp and #333333 when unset. The margin toward the avatar goes on the right
     * when isLeftForMargin is true and on the left otherwise, and the opposite margin is not
     * reset. The layout params must be LinearLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    public static void resetTextMessageStyle(
            TextView messageTextView, JDHTextMessageStyle textMessageStyle,
            boolean isLeftForMargin
    ) {
        if (messageTextView == null || textMessageStyle == null) {
            return;
        }

        resetTextView(messageTextView, textMessageStyle, 15, Color.parseColor("#333333"));

        messageTextView.setPadding(
                JDHChatDeviceUtils.dp2px(messageTextView.getContext(), textMessageStyle.leftPadding),
                JDHChatDeviceUtils.dp2px(messageTextView.getContext(), textMessageStyle.topPadding),
                JDHChatDeviceUtils.dp2px(messageTextView.getContext(), textMessageStyle.rightPadding),
                JDHChatDeviceUtils.dp2px(messageTextView.getContext(), textMessageStyle.bottomPadding)
        );
        messageTextView.setBackgroundResource(textMessageStyle.backgroundRes);
        messageTextView.setLinkTextColor(textMessageStyle.textLinkColor);
        // lineSpacing is added as extra pixels after dp conversion, with a multiplier of 1 so the
        // font's own spacing is kept.
        messageTextView.setLineSpacing(
                JDHChatDeviceUtils.dp2px(messageTextView.getContext(), textMessageStyle.lineSpacing),
                1
        );

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageTextView.getLayoutParams();
        if (isLeftForMargin) {
            layoutParams.rightMargin = JDHChatDeviceUtils.dp2px(messageTextView.getContext(), textMessageStyle.marginOfHeader);
        } else {
            layoutParams.leftMargin = JDHChatDeviceUtils.dp2px(messageTextView.getContext(), textMessageStyle.marginOfHeader);
        }
        messageTextView.setLayoutParams(layoutParams);
    }

    /**
     * A null style hides the tip. Otherwise the tip is shown with 12sp and #CCCCCF defaults, a
     * null text shown as empty, and a top margin from riskTopMargin. The parent must supply
     * RelativeLayout.LayoutParams.
     */
    public static void resetTipText(TextView tipTextView, CharSequence text, JDHMessageRiskStyle riskStyle) {
        if (tipTextView == null) {
            return;
        }
        if (riskStyle == null) {
            tipTextView.setVisibility(View.GONE);
            return;
        }

        // LinkMovementMethod lets clickable spans in the tip text receive taps.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        resetTextView(tipTextView, riskStyle, 12, Color.parseColor("#CCCCCF"));
        tipTextView.setText(text == null ? "" : text);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipTextView.getLayoutParams();
        layoutParams.topMargin = JDHChatDeviceUtils.dp2px(tipTextView.getContext(), riskStyle.riskTopMargin);
        tipTextView.setLayoutParams(layoutParams);
        tipTextView.setVisibility(View.VISIBLE);
    }

    /**
     * All three views must be non-null, or nothing changes. The left icon appears only when the
     * style has a non-empty icon address and a controller exists to load it. It is a square of
     * textLinkTipLeftIconSize dp, loaded with placeholder 0. The text defaults are 12sp and
     * #878993.
     */
    public static void resetTextLinkTip(
            LinearLayout textLinkTipLayout, TextView textLinkTipText, ImageView textLinkTipIcon,
            JDHChatMessageController controller, JDHMessageTextLinkTipStyle textLinkTipStyle
    ) {
        if (textLinkTipLayout == null || textLinkTipText == null || textLinkTipIcon == null) {
            return;
        }
        if (textLinkTipStyle == null) {
            textLinkTipLayout.setVisibility(View.GONE);
            return;
        }

        textLinkTipLayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textLinkTipLayout.getLayoutParams();
        layoutParams.topMargin = JDHChatDeviceUtils.dp2px(textLinkTipLayout.getContext(), textLinkTipStyle.textLinkTipTopMargin);
        textLinkTipLayout.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(textLinkTipStyle.textLinkTipLeftIcon) && controller != null) {
            int textLinkTipLeftIconSquareSize = JDHChatDeviceUtils.dp2px(textLinkTipIcon.getContext(), textLinkTipStyle.textLinkTipLeftIconSize);
            layoutParams = (LinearLayout.LayoutParams) textLinkTipIcon.getLayoutParams();
            layoutParams.width = textLinkTipLeftIconSquareSize;
            layoutParams.height = textLinkTipLeftIconSquareSize;
            textLinkTipIcon.setLayoutParams(layoutParams);
            textLinkTipIcon.setVisibility(View.VISIBLE);
            controller.loadImage(
                    textLinkTipIcon,
                    textLinkTipStyle.textLinkTipLeftIcon, 0,
                    textLinkTipLeftIconSquareSize, textLinkTipLeftIconSquareSize
            );
        } else {
            textLinkTipIcon.setVisibility(View.GONE);
        }

        resetTextView(textLinkTipText, textLinkTipStyle, 12, Color.parseColor("#878993"));
    }

    /**
     * A textSize of 0 or less, or a textColor of exactly 0, counts as unset and falls back to the
     * default, so fully transparent black can't be chosen as a color. Size is applied in sp.
     */
    public static void resetTextView(TextView textView, JDHBaseTextStyle imageTipStyle, int defaultTextSize, int defaultTextColor) {
        if (textView == null || imageTipStyle == null) {
            return;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, imageTipStyle.textSize > 0 ? imageTipStyle.textSize : defaultTextSize);
        textView.setTextColor(imageTipStyle.textColor != 0 ? imageTipStyle.textColor : defaultTextColor);
    }

    /**
     * The background color is set before the null-message check, so an empty bubble still shows
     * it. The thumbnail is preferred and sized by showWidth/showHeight. Only when no thumbnail
     * source exists is the full image used, sized by imgWidth/imgHeight cast to int. These sizes
     * go into the layout params as pixels with no dp conversion. With neither source the layout is
     * left as it was.
     */
    public static void fillImageMsg(ImageView image, ImageMessage imageMessage, JDHChatMessageController controller) {
        if (image == null) {
            return;
        }

        image.setBackgroundResource(R.color.jdh_chat_message_image_bg);

        if (imageMessage == null) {
            return;
        }

        String imagePath = getImageThumbPath(imageMessage);
        if (!TextUtils.isEmpty(imagePath)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = imageMessage.showWidth;
            layoutParams.height = imageMessage.showHeight;
            image.setLayoutParams(layoutParams);
            if (null != controller) {
                controller.loadImage(
                        image, imagePath, R.drawable.jdh_message_item_image_default,
                        imageMessage.showWidth, imageMessage.showHeight
                );
            }
            return;
        }

        imagePath = getImagePath(imageMessage);
        if (!TextUtils.isEmpty(imagePath)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = (int) imageMessage.imgWidth;
            layoutParams.height = (int) imageMessage.imgHeight;
            image.setLayoutParams(layoutParams);
            if (null != controller) {
                controller.loadImage(
                        image, imagePath, R.drawable.jdh_message_item_image_default,
                        (int) imageMessage.imgWidth, (int) imageMessage.imgHeight
                );
            }
            return;
        }
    }

    // 获取图片展示URI 本地 > 网络 > 空
    public static String getImageThumbPath(ImageMessage message) {
        // Never returns null. A thumbPath that is missing on disk or names a directory falls back
        // to thumbUrl.
        String result = "";
        if (message == null) {
            return result;
        }
        String thumbPath = message.thumbPath;
        if (!TextUtils.isEmpty(thumbPath)) {
            File file = new File(thumbPath);
            if (file.exists() && file.isFile()) {
                result = thumbPath;
            } else if (!TextUtils.isEmpty(message.thumbUrl)) {
                result = message.thumbUrl;
            }
        } else if (!TextUtils.isEmpty(message.thumbUrl)) {
            result = message.thumbUrl;
        }
        return result;
    }

    // 获取图片展示URI 本地 > 网络 > 空
    public static String getImagePath(ImageMessage message) {
        // Same rule as getImageThumbPath, applied to imgPath and imgUrl.
        String result = "";
        if (message == null) {
            return result;
        }
        String imageUrl = message.imgPath;
        if (!TextUtils.isEmpty(imageUrl)) {
            File file = new File(imageUrl);
            if (file.exists() && file.isFile()) {
                result = imageUrl;
            } else if (!TextUtils.isEmpty(message.imgUrl)) {
                result = message.imgUrl;
            }
        } else if (!TextUtils.isEmpty(message.imgUrl)) {
            result = message.imgUrl;
        }
        return result;
    }

    /**
     * Width grows linearly with radio: getVoiceLayoutWith gives screenWidth * 0.85 * radio / 60.
     * Then 0.6 of the screen width is added, px2dip converts the sum, and the result is stored as
     * the layout width. For a 1080-pixel screen and radio 30: 1080*0.85*30/60 = 459, plus 648
     * gives 1107 before conversion.
     */
    public static void setAudioItemWidth(Context context, float radio, LinearLayout layout) {
        float audioWidth = getVoiceLayoutWith(JDHChatDeviceUtils.getScreenWidth(context), (float) radio, 60);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        float width = JDHChatDeviceUtils.px2dip(context, audioWidth + JDHChatDeviceUtils.getScreenWidth(context) * 0.6f);
        params.width = (int) width;
        layout.setLayoutParams(params);
    }

    /**
     * Sender rows use the left-named drawables and all other rows the right-named ones.
     */
    public static void setAudioImage(ImageView iv, boolean isSender, boolean isPlaying) {
        if (isPlaying) {
            if (isSender) {
                playRecordingAudioAnimation(iv, R.drawable.jdh_messga_item_audio_play_left);
            } else {
                playRecordingAudioAnimation(iv, R.drawable.jdh_messga_item_audio_play_right);
            }
        } else {
            if (isSender) {
                cancelRecordingAudioAnimation(iv, R.drawable.jdh_message_item_audio_left_1);
            } else {
                cancelRecordingAudioAnimation(iv, R.drawable.jdh_message_item_audio_right_1);
            }
        }
    }

    // 播放语音动画
    private static void playRecordingAudioAnimation(ImageView iv, int bgRes) {
        // Any running animation on the current drawable is stopped before the image is replaced.
        // The new resource must inflate to an AnimationDrawable, or the cast below throws
        // ClassCastException.
        Drawable drawable = iv.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        iv.setImageResource(bgRes);
        AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
        anim.start();
    }

    // 取消语音动画
    private static void cancelRecordingAudioAnimation(ImageView iv, int bgRes) {
        // Stops a running animation first, then shows bgRes in its place.
        Drawable drawableTemp = iv.getDrawable();
        if (drawableTemp instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawableTemp;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        iv.setImageResource(bgRes);
    }

    private static float getVoiceLayoutWith(float screenWidth, float radio, float baseValue) {
        // 屏宽的0.85倍，按radio与基准值的比例计算长度
        float width = screenWidth * 0.85f * radio / baseValue;
        return width;
    }

    // 是否存在原始图片
    public static boolean isImageMessageHasOriginal(ImageMessage message) {
        // True only when chatInfo holds a non-empty String under 'originalImgUrl'; a value of any
        // other type counts as absent.
        boolean result = false;
        if (message == null) {
            return result;
        }
        if (message.chatInfo == null) {
            return result;
        }
        Object originalImgUrl_ = message.chatInfo.get("originalImgUrl");
        if (originalImgUrl_ instanceof String && !TextUtils.isEmpty(originalImgUrl_.toString())) {
            result = true;
        }
        return result;
    }

    // 获取原始图片网络地址
    public static String getImageMessageOriginalUrl(ImageMessage message) {
        // Returns that same 'originalImgUrl' string, or '' whenever isImageMessageHasOriginal is
        // false.
        String result = "";
        if (!isImageMessageHasOriginal(message)) {
            return result;
        }
        Object originalImgUrl_ = message.chatInfo.get("originalImgUrl");
        if (originalImgUrl_ instanceof String && !TextUtils.isEmpty(originalImgUrl_.toString())) {
            result = originalImgUrl_.toString();
        }
        return result;
    }

    // 获取原始图片本地路径 （本地图片路径 > 原图下载路径）
    public static String getImageMessageOriginalPath(ImageMessage message) {
        // Answers only when an original exists. imgPath is returned without checking that the file
        // is on disk. Without imgPath, the computed download location is returned, whether or not
        // the download has happened.
        String result = "";
        if (!isImageMessageHasOriginal(message)) {
            return result;
        }
        if (!TextUtils.isEmpty(message.imgPath)) {
            result = message.imgPath;
        } else {
            result = getImageMessageOriginalDownloadFilePath(message);
        }
        return result;
    }

    /**
     * Prefers imgUrl over thumbUrl, and returns '' when both are empty or the message is null.
     */
    public static String getImageMessageThumbnailUrl(ImageMessage message) {
        String result = "";
        if (message == null) {
            return result;
        }
        if (!TextUtils.isEmpty(message.imgUrl)) {
            result = message.imgUrl;
        } else {
            if (!TextUtils.isEmpty(message.thumbUrl)) {
                result = message.thumbUrl;
            }
        }
        return result;
    }

    // 如果不存在原图则返回本地，否则返回网络
    public static String getImageMessageThumbnailPath(ImageMessage message) {
        // The local imgPath is used only when there is no original and imgPath is non-empty, with
        // no check that the file exists. In every other case the result is thumbUrl, or '' when
        // that is empty.
        String imageUrl = "";
        if (!isImageMessageHasOriginal(message) && !TextUtils.isEmpty(message.imgPath)) {
            imageUrl = message.imgPath;
        } else {
            if (!TextUtils.isEmpty(message.thumbUrl)) {
                imageUrl = message.thumbUrl;
            }
        }
        return imageUrl;
    }

    /**
     * Same location as getImageMessageOriginalDownloadFilePath, but guarded: '' unless chatInfo
     * has a non-null 'originalImgUrl' whose toString is non-empty. Unlike
     * isImageMessageHasOriginal, this guard accepts a value of any type.
     */
    public static String getImageMessageOriginalDownloadPath(ImageMessage message) {
        String result = "";
        if (message == null) {
            return result;
        }
        if (message.chatInfo == null || message.chatInfo.get("originalImgUrl") == null || TextUtils
                .isEmpty(message.chatInfo.get("originalImgUrl").toString())) {
            return result;
        }
        String originalImgName = getImageMessageOriginalDownloadFileName(message);
        if (!TextUtils.isEmpty(originalImgName)) {
            result = FileUtils.getImageDir() + originalImgName;
        }
        return result;
    }

    /**
     * Names the file after msgParam.msgId and adds the extension that JDHFileType.getExtension
     * finds in thumbPath, or in imgType when thumbPath is empty. For example, if getExtension
     * returns 'png' for msgId 'm1', the name is 'm1.png'. With no extension the bare msgId is
     * used.
     */
    public static String getImageMessageOriginalDownloadFileName(ImageMessage message) {
        String originalImgName = "";
        if (message == null) {
            return originalImgName;
        }
        originalImgName = message.msgParam.msgId;
        String thumbPath = message.thumbPath;
        if (TextUtils.isEmpty(thumbPath)) {
            thumbPath = message.imgType;
        }
        if (!TextUtils.isEmpty(thumbPath)) {
            String extension = JDHFileType.getExtension(thumbPath);
            if (!TextUtils.isEmpty(extension)) {
                originalImgName += "." + extension;
            }
        }
        return originalImgName;
    }

    /**
     * Unguarded: the image directory plus the file name, whether or not the message has an
     * original. Returns '' only when the name is empty.
     */
    public static String getImageMessageOriginalDownloadFilePath(ImageMessage message) {
        String result = "";
        String originalImgName = getImageMessageOriginalDownloadFileName(message);
        if (!TextUtils.isEmpty(originalImgName)) {
            result = FileUtils.getImageDir() + originalImgName;
        }
        return result;
    }

    // 获取可查看的图片路径   原图下载路径 > 图片本地 > 预览本地 > 图片网络 > 预览网络
    public static String getImageMessageViewerPath(ImageMessage message) {
        // Only the three local candidates are checked for existence. imgUrl and thumbUrl are
        // returned as soon as they are non-empty, so a local path that is set but missing on disk
        // falls through to them.
        String imageUrl = "";
        if (message == null) {
            return imageUrl;
        }
        // 是否存在原图
        if (isImageMessageHasOriginal(message)) {
            imageUrl = getImageMessageOriginalDownloadFilePath(message);
            File file = new File(imageUrl);
            if (file.exists() && file.isFile()) {
                return imageUrl;
            }
        }
        if (!TextUtils.isEmpty(message.imgPath)) {
            imageUrl = message.imgPath;
            File file = new File(imageUrl);
            if (file.exists() && file.isFile()) {
                return imageUrl;
            }
        }
        if (!TextUtils.isEmpty(message.thumbPath)) {
            imageUrl = message.thumbPath;
            File file = new File(imageUrl);
            if (file.exists() && file.isFile()) {
                return imageUrl;
            }
        }
        if (!TextUtils.isEmpty(message.imgUrl)) {
            imageUrl = message.imgUrl;
            return imageUrl;
        }
        if (!TextUtils.isEmpty(message.thumbUrl)) {
            imageUrl = message.thumbUrl;
            return imageUrl;
        }
        return "";
    }

    /**
     * 获取图片查看器内图片的实际尺寸
     *
     * @param message 图片信息
     * @return 宽高
     */
    public static int[] getImageMessageViewerSize(ImageMessage message) {
        // Follows the same order as getImageMessageViewerPath, so the size matches the image that
        // method picks. Local files are measured with ImageUtils.getBtimapWidthAndHeight. Remote
        // sources use the sizes stored on the message: imgWidth/imgHeight for imgUrl and
        // showWidth/showHeight for thumbUrl. With no source, or a null message, {0, 0} is
        // returned.
        int[] imageSize = new int[2];
        if (message == null) {
            return imageSize;
        }
        // 是否存在原图
        String imageUrl;
        if (isImageMessageHasOriginal(message)) {
            imageUrl = getImageMessageOriginalDownloadFilePath(message);
            File file = new File(imageUrl);
            if (file.exists() && file.isFile()) {
                return ImageUtils.getBtimapWidthAndHeight(imageUrl);
            }
        }
        if (!TextUtils.isEmpty(message.imgPath)) {
            imageUrl = message.imgPath;
            File file = new File(imageUrl);
            if (file.exists() && file.isFile()) {
                return ImageUtils.getBtimapWidthAndHeight(message.imgPath);
            }
        }
        if (!TextUtils.isEmpty(message.thumbPath)) {
            imageUrl = message.thumbPath;
            File file = new File(imageUrl);
            if (file.exists() && file.isFile()) {
                return ImageUtils.getBtimapWidthAndHeight(message.thumbPath);
            }
        }
        if (!TextUtils.isEmpty(message.imgUrl)) {
            imageSize[0] = (int) message.imgWidth;
            imageSize[1] = (int) message.imgHeight;
            return imageSize;
        }
        if (!TextUtils.isEmpty(message.thumbUrl)) {
            imageSize[0] = message.showWidth;
            imageSize[1] = message.showHeight;
            return imageSize;
        }
        return imageSize;
    }

    /**
     * Returns true to hide. A missing pin, message or msgParam, or a state of 0, hides the row.
     * The checks run in order, and the first one that decides wins.
     */
    public static boolean isHideMessage(BaseMessage message, String pin) {
        if (TextUtils.isEmpty(pin) || message == null || message.msgParam == null) {
            return true;
        }

        if (message.msgParam.state == 0) {
            return true;
        }

        // 单聊且发送者与接收者都不是本人
        if (TextUtils.isEmpty(message.msgParam.gid) && !TextUtils.equals(pin.toLowerCase(), message.msgParam.sender.toLowerCase())
                && !TextUtils.isEmpty(message.msgParam.receiver) && !TextUtils.equals(pin.toLowerCase(), message.msgParam.receiver.toLowerCase())) {
            // Reached in a single chat (empty gid) when the pin is neither sender nor receiver.
            // Both sides are lower-cased first, so pins that differ only in case match, and an
            // empty receiver skips this check.
            return true;
        }

        // 扩展信息隐藏
        Map chatInfo = message.chatInfo;
        // Without chatInfo nothing else can hide the message, so it is shown.
        if (chatInfo == null) {
            return false;
        }
        Object hideMsg_ = chatInfo.get("hide");
        // Only a real Boolean true hides the message; a String 'true' does not.
        if (hideMsg_ instanceof Boolean && (Boolean) hideMsg_) {
            return true;
        }

        // 黑名单消息隐藏
        Object msgHidePins_ = chatInfo.get("msgHidePins");
        // The hide list is checked before visiblePins, so a pin on both lists is hidden. Matching
        // ignores case and skips null entries.
        if (msgHidePins_ instanceof List) {
            List hidePins = (List) msgHidePins_;
            int size = hidePins.size();
            for (int i = 0; i < size; i++) {
                if (hidePins.get(i) != null && pin.equalsIgnoreCase(hidePins.get(i).toString())) {
                    return true;
                }
            }
        }

        // 白名单消息显示
        Object visiblePins_ = chatInfo.get("visiblePins");
        // When visiblePins is a List, only pins on it see the message, and an empty list hides it
        // from everyone. For example, visiblePins ['A'] shows the message for pin 'a' and hides it
        // for 'b'.
        if (visiblePins_ instanceof List) {
            List visiblePins = (List) visiblePins_;
            int size = visiblePins.size();
            for (int i = 0; i < size; i++) {
                if (visiblePins.get(i) != null && pin.equalsIgnoreCase(visiblePins.get(i).toString())) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }
}
