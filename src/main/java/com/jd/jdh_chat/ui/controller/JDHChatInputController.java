/*
 * Connects a chat input bar view to the surrounding chat screen: it applies a JDHInputConfig's
 * styling, forwards text, panel and send events, and turns voice-recording events into indicator
 * updates. The constructor only stores the views and a default config, so listeners and the
 * Handler exist only after resetView runs, normally through setConfig. Record-button callbacks
 * post numbered messages to that Handler, whose switch updates the record indicator and tip style
 * on the main looper and tracks lastAudioRecordIndicatorState to decide whether volume updates are
 * drawn. Text edits go to an optional external watcher and, when @-mentions are enabled, to
 * JDHAtUserHelper. Sending chooses the plain or @-user message form of the page helper.
 */
package com.jd.jdh_chat.ui.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.dh.chat_audio.play.AudioTrackPlay;
import com.jd.dh.chat_audio.record.AudioRecordController;
import com.jd.dh.jdh_chat.R;
import com.jd.dh.jdh_im.bean.AtUser;
import com.jd.dh.uichat_input.widgets.ChattingInputAudioRecordButton;
import com.jd.dh.uichat_input.widgets.ChattingInputControlView;
import com.jd.dh.uichat_recode.entry.ChattingTipTextState;
import com.jd.dh.uichat_recode.widgets.ChattingRecodeIndicatorView;
import com.jd.jdh_chat.ui.callback.JDHChatInputCallback;
import com.jd.jdh_chat.ui.callback.JDHInputTextWatcher;
import com.jd.jdh_chat.ui.config.JDHInputConfig;
import com.jd.jdh_chat.ui.entry.JDHAtSpannableData;
import com.jd.jdh_chat.ui.helper.JDHAtUserHelper;
import com.jd.jdh_chat.ui.style.JDHInputAudioTipStyle;
import com.jd.jdh_chat.util.JDHChatDeviceUtils;
import com.jd.jdh_chat.util.PermissionUtils;

import java.util.ArrayList;

public class JDHChatInputController {
    private JDHChatViewController chatViewController;
    private ChattingInputControlView chattingInputView;
    private JDHChatInputCallback callback;
    /**
     * Starts as the input view's context and is replaced by the Activity in setConfig; it is used
     * for dp conversion, toasts, the input method service and the Handler's looper.
     */
    private Context context;
    /**
     * Stays null until resetView runs, and every record callback checks it, so recording events
     * before configuration change no UI.
     */
    private Handler handler;
    private JDHInputConfig inputConfig;
    private JDHInputTextWatcher textWatcher;
    private ChattingRecodeIndicatorView chatRecodeView;


    /**
     * Builds no listeners and no Handler here; setConfig or resetView must be called before the
     * input bar reacts to events.
     */
    JDHChatInputController(JDHChatViewController chatViewController, ChattingInputControlView chattingInputView,
                           ChattingRecodeIndicatorView chatRecodeView) {
        this.chatViewController = chatViewController;
        this.chattingInputView = chattingInputView;
        this.chatRecodeView = chatRecodeView;
        this.context = chattingInputView.getContext();
        this.inputConfig = new JDHInputConfig();
    }

    //初始化配置
    void setConfig(Activity activity, JDHInputConfig config, JDHChatInputCallback callback, JDHInputTextWatcher textWatcher) {
        // Keeping an Activity here lets showImm pass its instanceof check and set the window's
        // soft-input mode; a null activity keeps the previous context.
        if (activity != null) {
            this.context = activity;
        }
        this.callback = callback;
        this.textWatcher = textWatcher;
        // A null config falls back to defaults, so inputConfig is non-null whenever resetView
        // applies it.
        inputConfig = config == null ? new JDHInputConfig() : config;
        resetView();
    }

    /**
     * Applies every config value to the input view again and then replaces the Handler with a new
     * one, so it can be called again after a config change.
     */
    void resetView() {
        if (inputConfig == null) {
            inputConfig = new JDHInputConfig();
        }
        // Registers both listeners here instead of in the constructor, so none of the input bar's
        // events reach this controller before the first reset.
        chattingInputView.setOnInputControlViewListener(inputViewListener);
        chattingInputView.setAudioRecordButtonListener(audioRecordListener);
        chattingInputView.getInputLayout().setBackgroundResource(inputConfig.inputEditBgRes);
        // Config paddings, heights and sizes are in dp or sp and are converted to pixels through
        // dp2px before use.
        chattingInputView.getInputEdit().setPadding(JDHChatDeviceUtils.dp2px(context, inputConfig.inputEditPaddingLeft),
                JDHChatDeviceUtils.dp2px(context, inputConfig.inputEditPaddingTop), JDHChatDeviceUtils.dp2px(context,
                        inputConfig.inputEditPaddingRight), JDHChatDeviceUtils.dp2px(context,
                        inputConfig.inputEditPaddingBottom));
        chattingInputView.getInputEdit().setTextSize(TypedValue.COMPLEX_UNIT_SP, inputConfig.inputTextSize);
        chattingInputView.getInputEdit().setMaxLines(inputConfig.inputEditMaxLines);
        // setFilters replaces any filters already on the edit text, leaving only the length limit
        // from the config.
        chattingInputView.getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputConfig.inputEditMaxLength)});
        chattingInputView.getInputEdit().setHint(inputConfig.inputEditHide);
        chattingInputView.hasAudio(inputConfig.hasAudio);
        chattingInputView.hasFunction(inputConfig.hasFunction);
        // The drawer switch icon follows the function controller's current drawer state, not a
        // fixed default.
        if (chatViewController.getChatFunctionController().isFunctionDrawerOpen()) {
            chattingInputView.setfunctionDrawerSwitchViewImageResource(inputConfig.inputFunctionOpenResId);
        } else {
            chattingInputView.setfunctionDrawerSwitchViewImageResource(inputConfig.inputFunctionCloseResId);
        }
        chattingInputView.getInputMic().setVisibility(inputConfig.needInputMic ? View.VISIBLE : View.GONE);
        chattingInputView.resetRefreshView();
        // A reset always returns the bar to keyboard mode.
        chattingInputView.showKeyboardPanel();
        TextView sendTextView = chattingInputView.getSendButton();
        // Only the left and right padding come from the config; top and bottom are zero because
        // the height is set on the layout params.
        int defaultPadding = JDHChatDeviceUtils.dp2px(context, inputConfig.sendButtonPadding);
        sendTextView.setPadding(defaultPadding, 0, defaultPadding, 0);
        sendTextView.getLayoutParams().height = JDHChatDeviceUtils.dp2px(context, inputConfig.sendButtonHeight);
        sendTextView.setBackgroundResource(inputConfig.sendButtonBgRes);
        sendTextView.setTextColor(inputConfig.sendButtonTextColor);
        sendTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, inputConfig.sendButtonTextSize);
        sendTextView.setText(inputConfig.sendButtonText);
        // Messages are handled on the context's main looper, whichever thread posts them, so the
        // indicator view is only touched from that thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Recording is allowed to start (the permission was granted), so the tip
                    // switches to the pressed style.
                    case MSG_UPDATE_UI_AUDIO_RECORD_START_MSG:
                        if (inputConfig != null) {
                            updateAudioTipStyle(inputConfig.pressedAudioTipStyle);
                        }
                        break;
                    // Shows a toast, hides the indicator and restores the default tip style.
                    case MSG_UPDATE_UI_AUDIO_RECORD_CANCEL_MSG:
                        showToast("发送已取消");
                        chatRecodeView.setVisibility(View.GONE);
                        if (inputConfig != null) {
                            updateAudioTipStyle(inputConfig.defaultAudioTipStyle);
                        }
                        break;
                    // Successful finish and failure share handling: the default tip style returns
                    // and the indicator is hidden.
                    case MSG_UPDATE_UI_AUDIO_RECORD_FINISH_MSG:
                    case MSG_UPDATE_UI_AUDIO_RECORD_ERROR_MSG:
                        if (inputConfig != null) {
                            updateAudioTipStyle(inputConfig.defaultAudioTipStyle);
                        }
                        chatRecodeView.setVisibility(View.GONE);
                        break;
                    case MSG_VOICE_REFRESH_VOLUME:
                        // the volume indicator is not shown while the cancel tip is visible
                        if (lastAudioRecordIndicatorState != MSG_UPDATE_UI_AUDIO_RECORD_SHOW_CANCEL_TIP_MSG) {
                            chatRecodeView.showRecordingVolume(msg.arg1);
                        }
                        break;
                    // Storing this state makes the volume case skip updates until a hide-cancel or
                    // start-countdown message overwrites it.
                    case MSG_UPDATE_UI_AUDIO_RECORD_SHOW_CANCEL_TIP_MSG:
                        chatRecodeView.setVisibility(View.VISIBLE);
                        if (inputConfig != null) {
                            updateAudioTipStyle(inputConfig.cancelAudioTipStyle);
                        }
                        chatRecodeView.setTipTextState(ChattingTipTextState.STATE_CANCEL, 0);
                        chatRecodeView.showRecodeCancelIcon();
                        lastAudioRecordIndicatorState = msg.what;
                        break;
                    // arg1 holds the remaining seconds from OnCountDown, shown through the time
                    // tip state.
                    case MSG_UPDATE_UI_AUDIO_RECORD_TEN_SECOND_COUNTDOWN:
                        chatRecodeView.setVisibility(View.VISIBLE);
                        int tenSecondCountDown = msg.arg1;
                        chatRecodeView.setTipTextState(ChattingTipTextState.STATE_TIME, tenSecondCountDown);
                        break;
                    // arg1 holds the count from OnRecordCountDown and is written into the
                    // indicator's time text.
                    case MSG_UPDATE_UI_AUDIO_RECORD_TIME_COUNTDOWN:
                        chatRecodeView.setVisibility(View.VISIBLE);
                        int timeCountdown = msg.arg1;
                        chatRecodeView.setRecodeTimeText(timeCountdown);
                        break;
                    // A new recording resets the tip to default, the time text to 0 and the stored
                    // state, so volume updates are drawn again.
                    case MSG_UPDATE_UI_AUDIO_RECORD_TIME_START_COUNTDOWN:
                        chatRecodeView.setVisibility(View.VISIBLE);
                        chatRecodeView.setTipTextState(ChattingTipTextState.STATE_DEFAULT, 0);
                        chatRecodeView.setRecodeTimeText(0);
                        if (inputConfig != null) {
                            updateAudioTipStyle(inputConfig.pressedAudioTipStyle);
                        }
                        chatRecodeView.showRecordingAudioAnimation();
                        lastAudioRecordIndicatorState = msg.what;
                        break;
                    // Leaving the cancel zone restores the pressed style and recording animation
                    // and stores the state, so volume updates resume.
                    case MSG_UPDATE_UI_AUDIO_RECORD_HIDE_CANCEL_TIP_MSG:
                        chatRecodeView.setVisibility(View.VISIBLE);
                        if (inputConfig != null) {
                            updateAudioTipStyle(inputConfig.pressedAudioTipStyle);
                        }
                        chatRecodeView.setTipTextState(ChattingTipTextState.STATE_DEFAULT, 0);
                        chatRecodeView.showRecordingAudioAnimation();
                        lastAudioRecordIndicatorState = msg.what;
                        break;
                }
            }
        };
    }

    /**
     * A null style is ignored; otherwise background, text, color and size are passed to the input
     * view together.
     */
    private void updateAudioTipStyle(JDHInputAudioTipStyle jdhInputAudioTipStyle) {
        if (jdhInputAudioTipStyle != null && chattingInputView != null) {
            chattingInputView.setRecordTipsStyle(jdhInputAudioTipStyle.background,
                    jdhInputAudioTipStyle.text,
                    jdhInputAudioTipStyle.textColor,
                    jdhInputAudioTipStyle.textSize);
        }
    }

    /**
     * Created when the object is built but only attached to the view in resetView.
     */
    private ChattingInputControlView.OnInputControlViewListener inputViewListener = new ChattingInputControlView.OnInputControlViewListener() {
        @Override
        public void onEditTextFocus() {
            // Focusing the edit text closes the function drawer and scrolls the message list to
            // the bottom.
            chatViewController.getChatFunctionController().closeFunctionDrawer();
            chatViewController.getChatMessageController().scrollToBottom(250);
        }

        @Override
        public void onEditTextUnFocus() {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (textWatcher != null) {
                textWatcher.onTextChanged(s, start, before, count);
            }
            // Dereferences inputConfig without a null check, relying on the constructor and
            // setConfig always assigning it; the helper gets the edit text and the change range
            // and reports whether an @ was entered.
            if (inputConfig.useAt) {
                boolean entered = JDHAtUserHelper.proceedUserInput(chattingInputView.getInputEdit(), s.toString(), start,
                        before, count);
                if (entered && callback != null) {
                    callback.onAtEntered();
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (textWatcher != null) {
                textWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textWatcher != null) {
                textWatcher.afterTextChanged(s);
            }
        }

        @Override
        public void onFunctionDrawerSwitchClicked() {
            chatViewController.getChatFunctionController().onFunctionDrawerClicked();
        }

        @Override
        public void onAudioSwitchClick(View v) {
            // The selected state marks audio mode; selecting asks the callback for the record
            // permission instead of opening the audio panel here, and deselecting goes back to the
            // keyboard.
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                if (callback != null) {
                    callback.requestAudioPermission();
                }
            } else {
                chattingInputView.showKeyboardPanel();
            }
        }

        @Override
        public void onAudioPanelShow() {
            chatViewController.getChatFunctionController().closeFunctionDrawer();
            // Falls back to the keyboard drawable when there is no config; the same fallback
            // appears in onKeyboardPanelShow with the voice drawable.
            chattingInputView.setInputSwitchImageResource(inputConfig == null ? R.drawable.jdh_input_keyboard_ic :
                    inputConfig.inputSwitchAudioResId);
            if (inputConfig != null) {
                updateAudioTipStyle(inputConfig.defaultAudioTipStyle);
            }
        }

        @Override
        public void onKeyboardPanelShow() {
            chatViewController.getChatFunctionController().closeFunctionDrawer();
            chattingInputView.setInputSwitchImageResource(inputConfig == null ? R.drawable.jdh_input_voice_ic
                    : inputConfig.inputSwitchKeyboardResId);
        }

        @Override
        public void onSendButtonClick(Editable views) {
            // Empty text or a missing page helper means nothing is sent and the callback is not
            // told.
            if (!TextUtils.isEmpty(views) && chatViewController.getPageHelper() != null) {
                if (inputConfig.useAt) {
                    // @ users are collected from the editable itself; only a non-empty list
                    // selects the @ form of sendTextMessage, and then the callback runs after the
                    // send with true and the list.
                    ArrayList<AtUser> atUserList = JDHAtUserHelper.getRealAtUserList(views);
                    if (atUserList != null && atUserList.size() > 0) {
                        chatViewController.getPageHelper().sendTextMessage(views.toString(), atUserList);
                        if (callback != null) callback.onMessageSend(true, atUserList, views);
                    } else {
                        // Without @ users, the callback gets false and null before the plain text
                        // is sent.
                        if (callback != null) callback.onMessageSend(false, null, views);
                        chatViewController.getPageHelper().sendTextMessage(views.toString());
                    }
                } else {
                    if (callback != null) callback.onMessageSend(false, null, views);
                    chatViewController.getPageHelper().sendTextMessage(views.toString());
                }
            }
        }

        @Override
        public void onInputMicClick() {
            if (callback != null) {
                callback.onInputMicClicked();
            }
        }
    };

    /**
     * Replaces the whole text and puts the cursor at its end, or at 0 when the text is empty.
     */
    public void resetEditText(String text) {
        chattingInputView.getInputEdit().setText(text);
        Editable editable = chattingInputView.getText();
        chattingInputView.setTextSelection(TextUtils.isEmpty(editable) ? 0 : editable.length());
    }

    /**
     * Same cursor rule as resetEditText, applied after appending.
     */
    public void appendEditText(CharSequence text) {
        chattingInputView.appendText(text);
        Editable editable = chattingInputView.getText();
        chattingInputView.setTextSelection(TextUtils.isEmpty(editable) ? 0 : editable.length());
    }

    public CharSequence getInputEditable() {
        return chattingInputView.getText();
    }

    public void insertText(CharSequence source) {
        chattingInputView.insertText(source);
    }

    void clearTextEditFocus() {
        chattingInputView.clearTextEditFocus();
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown by an explicit force request; a
     * missing service is tolerated.
     */
    void hideImm() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(chattingInputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showImm() {
        // The soft-input mode is set before focusing the edit text and showing the keyboard.
        // Nothing happens when the context is not an Activity.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            chattingInputView.getInputEdit().requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(chattingInputView.getInputEdit(), 0);
        }
    }

    /**
     * Each record-button event becomes a Handler message; while handler is null the UI part of
     * each event is dropped.
     */
    private ChattingInputAudioRecordButton.OnAudioRecordListener audioRecordListener = new ChattingInputAudioRecordButton.OnAudioRecordListener() {
        @Override
        public void OnStart() {
            // The permission check only chooses between the start message and a toast; scrolling
            // and stopping playback happen either way.
            if (PermissionUtils.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_START_MSG);
                }
            } else {
                showToast("您未开启本机语音操作权限，请开启权限后再操作");
            }
            chatViewController.getChatMessageController().scrollToBottom(10);
            AudioTrackPlay.stopAudioPlay();
        }

        @Override
        public void onStartFinish() {
            // Releases the playback track controller after the start phase ends.
            AudioTrackPlay.releaseAudioTrackController();
        }

        @Override
        public void OnStartCount() {
            // The controller listener is set before recording starts, so the controller's first
            // callbacks already reach audioRecordControllerListener.
            AudioRecordController.getInst().setAudioRecordControllerThreadListener(audioRecordControllerListener);
            AudioRecordController.getInst().startRecordAudio();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_TIME_START_COUNTDOWN);
            }
        }

        // The finish message is posted first, then the file path and duration in seconds are sent
        // as a voice message if a page helper exists.
        @Override
        public void OnSuccess(String path, int second) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_FINISH_MSG);
            }
            if (chatViewController.getPageHelper() != null) {
                chatViewController.getPageHelper().sendVoiceMessage(path, second);
            }
        }

        @Override
        public void OnShowCancelTip() {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_SHOW_CANCEL_TIP_MSG);
            }
        }

        @Override
        public void OnHideCancleTip() {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_HIDE_CANCEL_TIP_MSG);
            }
        }

        @Override
        public void OnCancel() {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_CANCEL_MSG);
            }
        }

        @Override
        public void OnFail(String msg) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_ERROR_MSG);
            }
        }

        // Countdown values travel in arg1 because sendEmptyMessage carries only the message code.
        @Override
        public void OnCountDown(int secondCountDown) {
            if (handler != null) {
                Message message = new Message();
                message.what = MSG_UPDATE_UI_AUDIO_RECORD_TEN_SECOND_COUNTDOWN;
                message.arg1 = secondCountDown;
                handler.sendMessage(message);
            }
        }

        @Override
        public void OnRecordCountDown(int recordCountDown) {
            if (handler != null) {
                Message message = new Message();
                message.what = MSG_UPDATE_UI_AUDIO_RECORD_TIME_COUNTDOWN;
                message.arg1 = recordCountDown;
                handler.sendMessage(message);
            }
        }

        // Volume arrives in arg1; the Handler drops it while the cancel tip is shown.
        @Override
        public void OnRefreshVolume(int volume) {
            if (handler != null) {
                Message message = new Message();
                message.what = MSG_VOICE_REFRESH_VOLUME;
                message.arg1 = volume;
                handler.sendMessage(message);
            }
        }

        // The button asks the controller to stop; the finished file comes back through OnSuccess.
        @Override
        public void StopRecordAudio() {
            AudioRecordController.getInst().stopRecordAudio();
        }
    };

    public void showAudioPanel() {
        chattingInputView.showAudioPanel();
    }

    /**
     * Uses the current context, which is the Activity once setConfig received one.
     */
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * true selects the open icon and false the close icon; without a config both fall back to the
     * same drawable.
     */
    void onFunctionDrawShowOrHide(boolean b) {
        if (b) {
            chattingInputView.setfunctionDrawerSwitchViewImageResource(inputConfig == null
                    ? R.drawable.jdh_input_function_ic : inputConfig.inputFunctionOpenResId);
        } else {
            chattingInputView.setfunctionDrawerSwitchViewImageResource(inputConfig == null
                    ? R.drawable.jdh_input_function_ic : inputConfig.inputFunctionCloseResId);
        }

    }

    // replaces the character just before the cursor with the @user span
    public void insertInputText(AtUser entity) {
        // Example: text "hi @" with the cursor at 4 gives position 3; "hi " is kept, the span
        // replaces "@", and the empty tail follows.
        Editable input = chattingInputView.getInputEdit().getEditableText();
        int position = chattingInputView.getInputEdit().getSelectionStart() - 1;
        // A cursor at 0 gives -1, and a missing selection gives -2, so both return early, as does
        // a position past the end.
        if (TextUtils.isEmpty(input) || input.length() <= position || position < 0) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        CharSequence beforeEdit = input.subSequence(0, position);
        ssb.append(beforeEdit);
        int startPosition = ssb.length();
        JDHAtSpannableData atSpannable = new JDHAtSpannableData(entity);
        ssb.append(atSpannable.spannedText());
        // SPAN_INCLUSIVE_EXCLUSIVE makes text typed at the span's start join it, while text typed
        // right after its end stays outside it.
        ssb.setSpan(atSpannable, startPosition, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Taken before the tail is appended, so the cursor lands directly after the inserted @
        // text.
        int selectionPos = ssb.length();
        CharSequence afterEdit = input.subSequence(position + 1, input.length());
        ssb.append(afterEdit);
        // setText with the builder keeps the span attached in the edit text.
        chattingInputView.getInputEdit().setText(ssb);
        chattingInputView.getInputEdit().setSelection(selectionPos);
    }

    /**
     * Starts at -1, which matches no message code, so volume updates are drawn before any cancel
     * tip is shown.
     */
    private int lastAudioRecordIndicatorState = -1;

    /**
     * Codes for the Handler switch; each must be distinct because any two equal values would put
     * two cases on one label.
     */
    private static final int MSG_UPDATE_UI_AUDIO_RECORD_START_MSG = 2;
    private static final int MSG_UPDATE_UI_AUDIO_RECORD_CANCEL_MSG = 3;
    private static final int MSG_UPDATE_UI_AUDIO_RECORD_FINISH_MSG = 4;
    private static final int MSG_UPDATE_UI_AUDIO_RECORD_ERROR_MSG = 5;
    private static final int MSG_UPDATE_UI_AUDIO_RECORD_SHOW_CANCEL_TIP_MSG = 6;
    private static final int MSG_UPDATE_UI_AUDIO_RECORD_HIDE_CANCEL_TIP_MSG = 7;
    private static final int MSG_UPDATE_UI_AUDIO_RECORD_TEN_SECOND_COUNTDOWN = 8;
    private static final int MSG_UPDATE_UI_AUDIO_RECORD_TIME_COUNTDOWN = 9;
    private static final int MSG_UPDATE_UI_AUDIO_RECORD_TIME_START_COUNTDOWN = 10;
    private static final int MSG_VOICE_REFRESH_VOLUME = 107;

    /**
     * Forwards the recording controller's events to the input view; on start it also stops any
     * voice message being played in the chat.
     */
    private AudioRecordController.OnAudioRecordControllerListener audioRecordControllerListener
            = new AudioRecordController.OnAudioRecordControllerListener() {
        @Override
        public void OnStart() {
            chattingInputView.onAudioRecordStart();
            chatViewController.getVoicePlayController().stopPlaying();
        }

        @Override
        public void OnRefreshVolume(int volume) {
            chattingInputView.onAudioRecordRefreshVolume(volume);
        }

        @Override
        public void OnFinish(String path, int second) {
            chattingInputView.onAudioRecordFinish(path, second);
        }

        @Override
        public void OnError(Exception e) {
            // The exception goes to the view unchanged; this listener shows no toast of its own.
            chattingInputView.onAudioRecordError(e);
        }
    };
}
