/*
 * Builds the chat screen in code: it creates a JDHChatView, wires a JDHChatPageHelper into its
 * controller, and sets the message, input, function-drawer and tag configs, then opens a group
 * chat when the "gid" extra is non-empty and a single chat otherwise. Lifecycle events are
 * forwarded to the page helper with the session id. Chosen pictures come back through
 * onActivityResult and are sent one by one. Video calls and '@' mentions use the members seen in
 * the loaded rows. Picture taps open a full-screen preview run by the JDHPreViewController
 * singleton.
 */
package com.jd.jdh_chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jd.dh.common.tools.image.ImageLoader;
import com.jd.dh.common.tools.permission.PermissionUtil;
import com.jd.dh.common.utils.rtc.RtcSdkHelper;
import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.bean.AtUser;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.jdh_im.bean.MessageParam;
import com.jd.dh.picture_viewer.config.JDHPictureChooseConfig;
import com.jd.dh.picture_viewer.ui.JDHPictureChooseActivity;
import com.jd.dh.uichat_grid.widgets.JDHPageGridView;
import com.jd.dh.uichat_list.adapter.holder.JDHBaseChatMessageViewHolder;
import com.jd.jdh_chat.bean.PicBean;
import com.jd.jdh_chat.contact.JDHMemberManager;
import com.jd.jdh_chat.contact.entry.JDHMemberInfo;
import com.jd.jdh_chat.dialog.JDHSaveBottomDialog;
import com.jd.jdh_chat.im.JDHChatPageHelper;
import com.jd.jdh_chat.im.JDHIMManager;
import com.jd.jdh_chat.ui.callback.JDHChatInputCallback;
import com.jd.jdh_chat.ui.callback.JDHMessageCallback;
import com.jd.jdh_chat.ui.callback.JDHPreViewListener;
import com.jd.jdh_chat.ui.config.JDHFunctionConfig;
import com.jd.jdh_chat.ui.config.JDHInputConfig;
import com.jd.jdh_chat.ui.config.JDHMessageConfig;
import com.jd.jdh_chat.ui.config.JDHTagConfig;
import com.jd.jdh_chat.ui.controller.JDHChatMessageController;
import com.jd.jdh_chat.ui.controller.JDHChatViewController;
import com.jd.jdh_chat.ui.controller.JDHPreViewController;
import com.jd.jdh_chat.ui.entry.JDHChatMessage;
import com.jd.jdh_chat.ui.preview.JDHPicPreViewActivity;
import com.jd.jdh_chat.ui.preview.JDHPicPreViewFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The chat screen (link jingdong://bundle-dhapp/IMProxyActivity): a JDHChatView driven by its
 * JDHChatViewController and a JDHChatPageHelper. Extras: "gid" opens that group chat; otherwise
 * "sessionId", "toPin" and "toApp" open a single chat.
 */
public class IMProxyActivity extends AppCompatActivity {
    /**
     * Request code for the picture chooser, matched again in onActivityResult.
     */
    private static final int REQUEST_PICTURE = 1;
    private JDHChatView chatView;
    private JDHChatPageHelper pageHelper;
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatView = new JDHChatView(this);
        setContentView(chatView);
        final JDHChatViewController controller = chatView.getViewController();
        pageHelper = new JDHChatPageHelper(chatView);
        controller.setupPageHelper(pageHelper);
        // Each picture the chat shows is handed to ImageLoader with the size and placeholder the
        // chat asks for.
        controller.setImageLoaderCallback((imageView, url, placeholderId, width, height) ->
                ImageLoader.getInstance().displayImageWithSize(width, height, imageView, url, placeholderId));
        controller.setMessageConfig(this, null, new JDHMessageConfig(), messageCallback);
        JDHInputConfig inputConfig = new JDHInputConfig();
        // Turns on '@' mentions in the input; inputCallback.onAtEntered then offers the members.
        inputConfig.useAt = true;
        controller.setInputConfig(this, inputConfig, inputCallback, null);
        JDHFunctionConfig functionConfig = new JDHFunctionConfig();
        functionConfig.items.add(new JDHPageGridView.GridItem(R.drawable.jdh_default_image, "图片"));
        functionConfig.items.add(new JDHPageGridView.GridItem(R.drawable.meeting_video_open_btn, "视频通话"));
        // Position 0 opens the picture chooser; any other position asks for the phone permission
        // and places a video call only if it is granted.
        functionConfig.listener = (position, item) -> {
            if (position == 0) {
                JDHPictureChooseActivity.startForResult(this, new JDHPictureChooseConfig(), REQUEST_PICTURE);
            } else {
                PermissionUtil.requestPhonePermission(this, granted -> {
                    if (granted) {
                        callPatient();
                    }
                });
            }
        };
        controller.setFunctionConfig(this, functionConfig);
        controller.setTagConfig(this, new JDHTagConfig());

        // The listener is static and uses only its arguments, so keeping it in the singleton holds
        // no reference to this activity.
        JDHPreViewController.INSTANCE.init(getApplication());
        JDHPreViewController.INSTANCE.setJDHPreViewListener(preViewListener);

        String gid = getIntent().getStringExtra("gid");
        // With gid "g1" the session is "g1" and group is true; with no gid the "sessionId" extra
        // is used and group is false.
        boolean group = !TextUtils.isEmpty(gid);
        sessionId = group ? gid : getIntent().getStringExtra("sessionId");
        pageHelper.onChatPageCreate(sessionId, getIntent().getStringExtra("toPin"),
                getIntent().getStringExtra("toApp"), group, null);
    }

    /** A video call to the chat's patient: the single chat's peer, or the group chat's member who is not the doctor. */
    private void callPatient() {
        // A single chat names its peer in "toPin"; a group chat has none and falls back to the
        // first other member.
        String pin = getIntent().getStringExtra("toPin");
        if (TextUtils.isEmpty(pin)) {
            List<JDHMemberInfo> others = otherMembers();
            if (others.isEmpty()) {
                return;
            }
            // The first sender seen in the loaded rows, since otherMembers keeps insertion order.
            pin = others.get(0).pin;
        }
        JDHMemberInfo member = JDHMemberManager.getInstance().getMember(pin);
        // With no member record the avatar is null, while the name still comes from
        // JDHMemberManager.
        RtcSdkHelper.getInstance().call(member != null ? member.avatar : null,
                JDHMemberManager.getInstance().getMemberNameByPin(pin), pin);
    }

    /** The members seen in this chat (the senders of its rows), but the login user. */
    private List<JDHMemberInfo> otherMembers() {
        // Insertion order is kept, so members come out in the order their first row appears.
        final Map<String, JDHMemberInfo> members = new LinkedHashMap<>();
        for (JDHChatMessage row : chatView.getViewController().getChatMessageController().getAllDatas()) {
            MessageParam param = row.baseMessage.msgParam;
            // Skips rows with no sender and rows of the login user, comparing pins without regard
            // to case.
            if (!TextUtils.isEmpty(param.sender) && !param.sender.equalsIgnoreCase(JDHIMManager.getInstance().getCurrentLoginPin())) {
                JDHMemberInfo member = JDHMemberManager.getInstance().getMember(param.sender);
                // The key is lowercased, so "AbC" and "abc" count as one member and the first
                // record found is kept; a sender unknown to JDHMemberManager gets a record built
                // from the row's own fields.
                members.putIfAbsent(param.sender.toLowerCase(Locale.ROOT),
                        member != null ? member : new JDHMemberInfo(param.sender, param.senderApp, param.name, param.avatar));
            }
        }
        return new ArrayList<>(members.values());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards each lifecycle step to the page helper; stop and destroy pass the session
        // chosen in onCreate.
        pageHelper.onChatPageResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pageHelper.onChatPageStop(sessionId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller's references are released before the page helper is told the page is
        // gone.
        chatView.getViewController().releaseReferences();
        pageHelper.onChatPageDestroy(sessionId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(JDHPictureChooseActivity.INTENT_RESULT);
            if (paths != null) {
                // Each chosen path becomes its own image message, sent in the order the chooser
                // returned them.
                for (String path : paths) {
                    pageHelper.sendImageMessage(path);
                }
            }
        }
    }

    private final JDHMessageCallback messageCallback = new JDHMessageCallback() {
        @Override
        public void onBigImageShowOrHide(boolean show, int backgroundColorRes) {
        }

        @Override
        public void showBigImage(ImageMessage message) {
            ArrayList<PicBean> pictures = new ArrayList<>();
            int position = 0;
            // Index of the tapped message among the session's pictures: if it is the third image,
            // position is 2; if its msgId is not found, the preview opens at 0.
            List<BaseMessage> images = chatView.getViewController().getChatMessageController().getSessionImages();
            for (BaseMessage image : images) {
                ImageMessage m = (ImageMessage) image;
                if (TextUtils.equals(m.msgParam.msgId, message.msgParam.msgId)) {
                    position = pictures.size();
                }
                pictures.add(new PicBean(m.imgUrl, m.thumbUrl, m.imgPath, m.thumbPath));
            }
            Intent intent = new Intent(IMProxyActivity.this, JDHPicPreViewActivity.class);
            intent.putParcelableArrayListExtra("data", pictures);
            intent.putExtra("pos", position);
            JDHPreViewController.INSTANCE.startPreviewPrecess(IMProxyActivity.this);
            JDHPreViewController.INSTANCE.startPreView(IMProxyActivity.this, intent);
        }

        @Override
        public JDHBaseChatMessageViewHolder getMessageViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType,
                                                                 JDHChatMessageController controller) {
            return null;
        }

        @Override
        public void formatMessageType(JDHChatMessage message) {
        }

        @Override
        public void onHeaderClicked(JDHChatMessage message, JDHMemberInfo member) {
        }

        @Override
        public CharSequence formatMessageRiskTip(JDHChatMessage message) {
            return null;
        }
    };

    private final JDHChatInputCallback inputCallback = new JDHChatInputCallback() {
        @Override
        public void onAtEntered() {
            final List<JDHMemberInfo> members = otherMembers();
            if (members.isEmpty()) {
                return;
            }
            String[] names = new String[members.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = JDHMemberManager.getInstance().getMemberNameByPin(members.get(i).pin);
            }
            // which indexes names and members alike, since both arrays were filled in the same
            // order.
            new AlertDialog.Builder(IMProxyActivity.this).setItems(names, (dialog, which) -> {
                AtUser user = new AtUser();
                user.pin = members.get(which).pin;
                user.app = members.get(which).app;
                user.nickname = names[which];
                // The chosen member goes into the input as an AtUser carrying its pin, app and
                // display name.
                chatView.getViewController().getChatInputController().insertInputText(user);
            }).show();
        }

        @Override
        public void requestAudioPermission() {
            PermissionUtil.requestAudioPermission(IMProxyActivity.this, granted -> {
                if (granted) {
                    // The audio panel opens only once the permission is granted; a refusal leaves
                    // the input as it was.
                    chatView.getViewController().getChatInputController().showAudioPanel();
                }
            });
        }

        @Override
        public void onMessageSend(boolean hasAt, ArrayList<AtUser> atUsers, Editable text) {
            // Only clears the input field here.
            chatView.getViewController().getChatInputController().resetEditText("");
        }

        @Override
        public void onInputMicClicked() {
        }
    };

    private static final JDHPreViewListener preViewListener = new JDHPreViewListener() {
        @Override
        public void loadImg(JDHPicPreViewFragment fragment, ImageView img, String url, Integer width, Integer height,
                            boolean isFirst) {
            if (fragment == null || img == null) {
                return;
            }
            // Success is reported as soon as the load is handed to ImageLoader, not when the
            // picture has been drawn; null sizes are passed as 0.
            fragment.onLoadImgStart(isFirst);
            ImageLoader.getInstance().displayImageWithSize(width == null ? 0 : width, height == null ? 0 : height,
                    img, url, R.drawable.jdh_default_image);
            fragment.onLoadImgSuccess();
        }

        @Override
        public void onRequestStoragePermission(ViewModelStoreOwner component, JDHSaveBottomDialog fragment, String url) {
            // Acts only when the component is an Activity and the dialog exists; the picture is
            // saved to DCIM only after the storage permission is granted.
            if (component instanceof Activity && fragment != null) {
                PermissionUtil.requestPermission((Activity) component, "保存图片需要存储权限",
                        granted -> {
                            if (granted) {
                                fragment.saveToDcIm(url);
                            }
                        }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    };
}
