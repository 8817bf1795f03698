/*
 * A chat input bar that inflates its layout, forwards every child-view event to one optional
 * OnInputControlViewListener, and swaps between a text-entry panel and an audio-record panel. The
 * flags useAudio and useFunction, set through hasAudio and hasFunction, decide whether the audio
 * switch and the function-drawer button appear. With functions on, the drawer button and the send
 * button take turns: the drawer button shows while the trimmed text is empty, and send shows once
 * there is text. Recording callbacks from outside are passed straight to the record button. The
 * mRefreshView flag makes the first showKeyboardPanel call in an Activity skip requesting focus,
 * and resetRefreshView sets it up again.
 */
package com.jd.dh.uichat_input.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.uichat_input.R;

public class ChattingInputControlView extends LinearLayout {
    protected ImageButton mAudioLeft;
    protected EditText mInputEdit;
    protected ChattingInputAudioRecordButton mRecordButton;
    protected ImageButton functionDrawerSwitchView;
    protected TextView mSendButton;
    protected ImageView mInputMic;
    protected FrameLayout mAudioRecordLayout;
    protected LinearLayout mInputLayout;
    protected TextView mRecordTips;
    /**
     * Starts true, is cleared by the first showKeyboardPanel call made in an Activity context, and
     * is set back to true by resetRefreshView.
     */
    private boolean mRefreshView = true;
    /**
     * May be null; each callback site checks it first, so events are simply dropped until a
     * listener is set.
     */
    private OnInputControlViewListener mListener;
    /**
     * Both flags default to false, so the audio switch and the drawer button stay hidden until
     * hasAudio or hasFunction turns them on.
     */
    private boolean useAudio;
    private boolean useFunction;

    public ChattingInputControlView(Context context) {
        this(context, null);
    }

    public ChattingInputControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChattingInputControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        // Attaching to this is what lets the findViewById calls below find the children; if the
        // layout lacks one of these ids, setting its listener below throws a NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.uichat_input_control_view, this, true);

        mAudioLeft = findViewById(R.id.uichat_input_audio_switch);
        mInputLayout = findViewById(R.id.uichat_input_edit_layout);
        mInputMic = findViewById(R.id.uichat_input_edit_mic);
        mInputEdit = findViewById(R.id.uichat_input_edittext);
        mSendButton = findViewById(R.id.uichat_input_send_button);
        functionDrawerSwitchView = findViewById(R.id.uichat_input_function_switch);

        mAudioRecordLayout = findViewById(R.id.uichat_input_audio_record_layout);
        mRecordButton = findViewById(R.id.uichat_input_audio_record_button);
        mRecordTips = findViewById(R.id.uichat_input_audio_record_tips);

        //焦点改变监听
        mInputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mListener != null) {
                        mListener.onEditTextFocus();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onEditTextUnFocus();
                    }
                }
            }
        });

        //mInputEdit内容改变监听
        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means whitespace-only text such as "  " still counts as empty: send
                // stays disabled and, with functions on, the drawer button stays visible.
                String content = mInputEdit.getText().toString().trim();
                mSendButton.setEnabled(!TextUtils.isEmpty(content));
                if (useFunction) {
                    functionDrawerSwitchView.setVisibility(TextUtils.isEmpty(content) ? VISIBLE : GONE);
                    // Send is always the opposite of the drawer button, so exactly one of the two
                    // is visible.
                    mSendButton.setVisibility(functionDrawerSwitchView.getVisibility() == VISIBLE ? GONE : VISIBLE);
                } else {
                    mSendButton.setVisibility(VISIBLE);
                    functionDrawerSwitchView.setVisibility(GONE);
                }
                if (mListener != null) {
                    mListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mListener != null) {
                    mListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.afterTextChanged(s);
                }
            }
        });

        functionDrawerSwitchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFunctionDrawerSwitchClicked();
                }
            }
        });
        //listener控制点击事件
        mAudioLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAudioSwitchClick(v);
                }
            }
        });

        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = mInputEdit.getText();
                // The listener sees the text before the field is cleared; clearing fires
                // onTextChanged again, which disables send and, with functions on, brings back the
                // drawer button.
                if (!TextUtils.isEmpty(text)) {
                    if (mListener != null) {
                        mListener.onSendButtonClick(text);
                    }
                    mInputEdit.setText(null);
                }
            }
        });

        mInputMic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onInputMicClick();
                }
            }
        });

    }

    public ImageView getInputMic() {
        return mInputMic;
    }

    public LinearLayout getInputLayout() {
        return mInputLayout;
    }

    public TextView getSendButton() {
        return mSendButton;
    }

    //外部录音相关回调####################################################################################
    public void onAudioRecordStart() {
        mRecordButton.onAudioRecordStart();
    }

    public void onAudioRecordFinish(String path, int duration) {
        mRecordButton.onAudioRecordFinish(path, duration);
    }

    public void onAudioRecordRefreshVolume(int phase) {
        mRecordButton.onAudioRecordRefreshVolume(phase);
    }

    public void onAudioRecordError(Exception e) {
        mRecordButton.onAudioRecordError(e);
    }

    //录音相关回调#####################################################################################

    //切换面板####################################################################################
    public void showAudioPanel() {
        // The drawer button shows whenever functions are on, whatever the text is, because send is
        // hidden in this panel.
        mAudioLeft.setVisibility(useAudio ? VISIBLE : GONE);
        mAudioRecordLayout.setVisibility(VISIBLE);
        if (useFunction) {
            functionDrawerSwitchView.setVisibility(VISIBLE);
        } else {
            functionDrawerSwitchView.setVisibility(GONE);
        }
        mSendButton.setVisibility(GONE);

        if (mListener != null) {
            mListener.onAudioPanelShow();
        }

        // Clearing focus first makes the listener get onEditTextUnFocus; the keyboard is then
        // hidden using the edit field's window token.
        mInputEdit.clearFocus();
        mInputLayout.setVisibility(GONE);
        hideImm(mInputEdit.getContext(), mInputEdit);
    }

    private void hideImm(Context context, View v) {
        // With a view, hides the keyboard for that view's window; with null, it calls
        // toggleSoftInput, which flips the keyboard state rather than only hiding it.
        InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void showKeyboardPanel() {

        mAudioLeft.setVisibility(useAudio ? VISIBLE : GONE);
        mAudioRecordLayout.setVisibility(GONE);

        if (mListener != null) {
            mListener.onKeyboardPanelShow();
        }

        //set button is available
        String text = mInputEdit.getText().toString().trim();
        mSendButton.setEnabled(!TextUtils.isEmpty(text));
        if (useFunction) {
            functionDrawerSwitchView.setVisibility(TextUtils.isEmpty(text) ? VISIBLE : GONE);
            mSendButton.setVisibility(functionDrawerSwitchView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else {
            functionDrawerSwitchView.setVisibility(GONE);
            mSendButton.setVisibility(VISIBLE);
        }
        mInputLayout.setVisibility(VISIBLE);

        // Only runs when the context is an Activity; the window is set to keep the keyboard hidden
        // on entry and to resize for it.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // The first call after construction or resetRefreshView only clears the flag; later
            // calls focus the edit field (firing onEditTextFocus) and toggle the keyboard.
            if (mRefreshView) {
                mRefreshView = false;
            } else {
                mInputEdit.requestFocus();
                hideImm(mInputEdit.getContext(), null);
            }
        }


    }
    //切换面板####################################################################################


    public void setRecordTipsStyle(int backgroundId, String text, int textColor, int textSizeValue) {
        mRecordTips.setText(text);
        mRecordTips.setTextColor(textColor);
        // The size is taken in sp, so it scales with the user's font setting.
        mRecordTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeValue);
        mAudioRecordLayout.setBackgroundResource(backgroundId);
    }

    public void setAudioRecordButtonListener(ChattingInputAudioRecordButton.OnAudioRecordListener l) {
        mRecordButton.setOnAudioRecordButtonListener(l);
    }

    // public api#######################################
    public void appendText(CharSequence text) {
        mInputEdit.append(text);
    }

    public void resetText(CharSequence text) {
        mInputEdit.setText(text);
    }

    public void insertText(CharSequence text) {
        // The cursor start is used as the insert point; -1 or a cursor at the end falls through to
        // append, which puts the text at the same place.
        int textIndex = mInputEdit.getSelectionStart();
        Editable etContent = mInputEdit.getEditableText();

        String oldStr = etContent.toString();

        if (textIndex >= 0 && textIndex < oldStr.length()) {
            etContent.insert(textIndex, text);
        } else {
            textIndex = etContent.length();
            etContent.append(text);
        }
        // Writes the edited content back through setText, so the stored length may differ from the
        // expected one; the next lines allow for that.
        mInputEdit.setText(etContent);

        // Cursor rule: for old "abc", cursor 1 and insert "xy", expected and real length are both
        // 5, giving 1+2-5+5=3, right after "xy"; if the stored text came out as length 4, the
        // cursor goes to 2; if it came out longer than 5, the cursor goes to 5.
        int newContentLength = oldStr.length() + text.length();
        int realLength = mInputEdit.getEditableText().length();
        if (newContentLength >= realLength) {
            textIndex = textIndex + text.length() - newContentLength + realLength;
        } else {
            textIndex = newContentLength;
        }
        mInputEdit.setSelection(textIndex);
    }

    /**
     * startCursorIndex must lie in 0..length, since Editable.insert throws
     * IndexOutOfBoundsException outside that range; the cursor is then placed as in the other
     * insertText.
     */
    public void insertText(CharSequence text, int startCursorIndex) {
        int textIndex = startCursorIndex;
        Editable etContent = mInputEdit.getText();

        String oldStr = etContent.toString();

        etContent.insert(textIndex, text);

        mInputEdit.setText(etContent);

        int newContentLength = oldStr.length() + text.length();
        int realLength = mInputEdit.getEditableText().length();
        if (newContentLength >= realLength) {
            textIndex = textIndex + text.length() - newContentLength + realLength;
        } else {
            textIndex = newContentLength;
        }
        mInputEdit.setSelection(textIndex);
    }

    public void setTextSelection(int cursorIndex) {
        mInputEdit.setSelection(cursorIndex);
    }

    public Editable getText() {
        return mInputEdit.getText();
    }

    public EditText getInputEdit() {
        return mInputEdit;
    }

    public void clearTextEditFocus() {
        mInputEdit.clearFocus();
    }

    /**
     * Makes the next showKeyboardPanel call skip requesting focus and toggling the keyboard.
     */
    public void resetRefreshView() {
        mRefreshView = true;
    }

    /**
     * set input setting panel listener
     */
    public void setOnInputControlViewListener(OnInputControlViewListener listener) {
        mListener = listener;
    }

    /**
     * Listener managing all event callbacks.
     */
    public interface OnInputControlViewListener {
        /**
         * Called only for non-empty text, before the field is cleared.
         */
        void onSendButtonClick(Editable text);

        void onInputMicClick();

        void onAudioSwitchClick(View v);

        void onEditTextFocus();

        void onEditTextUnFocus();

        void onTextChanged(CharSequence s, int start, int before, int count);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void afterTextChanged(Editable s);

        /**
         * Called before focus is cleared and the keyboard is hidden.
         */
        void onAudioPanelShow();

        void onKeyboardPanelShow();

        void onFunctionDrawerSwitchClicked();
    }

    public void setfunctionDrawerSwitchViewImageResource(int resId) {
        functionDrawerSwitchView.setImageResource(resId);
    }

    public void setInputSwitchImageResource(int resId) {
        mAudioLeft.setImageResource(resId);
    }

    /**
     * Turning audio off forces the keyboard panel, which hides the record layout and may use up
     * the mRefreshView flag.
     */
    public void hasAudio(boolean useAudio) {
        this.useAudio = useAudio;
        if (!useAudio) {
            showKeyboardPanel();
        }
        mAudioLeft.setVisibility(useAudio ? VISIBLE : GONE);
    }

    /**
     * Applies the same send/drawer visibility rule as onTextChanged right away, so the bar is
     * correct before the next edit.
     */
    public void hasFunction(boolean useFunction) {
        this.useFunction = useFunction;
        String text = mInputEdit.getText().toString().trim();
        mSendButton.setEnabled(!TextUtils.isEmpty(text));
        if (useFunction) {
            functionDrawerSwitchView.setVisibility(TextUtils.isEmpty(text) ? VISIBLE : GONE);
            mSendButton.setVisibility(functionDrawerSwitchView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else {
            functionDrawerSwitchView.setVisibility(GONE);
            mSendButton.setVisibility(VISIBLE);
        }
        mAudioLeft.setVisibility(useAudio ? VISIBLE : GONE);
    }
}
