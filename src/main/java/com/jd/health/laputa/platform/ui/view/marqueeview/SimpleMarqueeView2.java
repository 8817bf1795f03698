/*
 * A ViewFlipper that builds one TextView per message and fades between them every three seconds
 * once flipping starts. setMessages stops flipping and rebuilds every child, so callers must start
 * flipping again afterwards. setTextViewData restyles the current children and is kept for
 * children built later. Flipping only runs with two or more children.
 */
package com.jd.health.laputa.platform.ui.view.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jd.health.laputa.platform.bean.TextViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Flips through one-line messages, one text a message (its toString()), the message as the
 * view's tag.
 */
public class SimpleMarqueeView2<T> extends ViewFlipper {
    /**
     * Milliseconds between flips.
     */
    private static final int FLIP_INTERVAL = 3000;
    private final List<T> mMessages = new ArrayList<>();
    private TextViewData mTextViewData;

    public SimpleMarqueeView2(Context context) {
        this(context, null);
    }

    public SimpleMarqueeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public List<T> getMessages() {
        return mMessages;
    }

    /**
     * Copies the items into mMessages, so later changes to the caller's list have no effect.
     * Passing null clears everything.
     */
    public void setMessages(List<T> messages) {
        stopFlipping();
        removeAllViews();
        mMessages.clear();
        if (messages != null) {
            mMessages.addAll(messages);
        }
        for (T message : mMessages) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // A null message shows as blank text. The message object is also set as the tag, so
            // code holding the view can recover it.
            textView.setText(message == null ? "" : message.toString());
            textView.setTag(message);
            // The style applies only if setTextViewData was called first; otherwise the TextView
            // keeps its defaults.
            applyTextStyle(textView);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setTextViewData(TextViewData textViewData) {
        mTextViewData = textViewData;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                applyTextStyle((TextView) getChildAt(i));
            }
        }
    }

    private void applyTextStyle(TextView textView) {
        if (mTextViewData == null) {
            return;
        }
        // The font size is taken in pixels, and a size of 0 or less keeps the default. A colour of
        // 0 keeps the default colour.
        if (mTextViewData.fontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextViewData.fontSize);
        }
        if (mTextViewData.fontColor != 0) {
            textView.setTextColor(mTextViewData.fontColor);
        }
    }

    @Override
    public void startFlipping() {
        // With one child or none, flipping is skipped, so a single message stays still. reStart
        // goes through this same check.
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }

    public void reStart() {
        startFlipping();
    }

    /**
     * Stops the timer but keeps the children and the displayed child, so reStart resumes from the
     * current message.
     */
    public void pause() {
        stopFlipping();
    }
}
