/*
 * An AppCompatEditText whose touch dispatch catches any Exception, reapplies the text it held, and
 * reports the touch as not handled instead of crashing.
 */
package com.jd.dh.uichat_input.widgets;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class TouchNoCrashEditText extends AppCompatEditText {

    public TouchNoCrashEditText(@NonNull Context context) {
        super(context);
    }

    public TouchNoCrashEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchNoCrashEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        }catch(Exception e) {
            // Clearing and then setting the saved content again rebuilds the field's text state;
            // returning false marks the event as unconsumed.
            Editable content = getText();
            setText("");
            setText(content);
            return false;
        }
    }
}
